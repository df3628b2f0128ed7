/*
 * Entry points that wrap a SqlBuilder query in a lazily paged list; no query runs until the list's
 * first row is requested.
 */
package com.renlavex.sapio.commons.utils.sqlbuilder;

import com.renlavex.api.sqlbuilder.Column;
import com.renlavex.api.sqlbuilder.SqlBuilder;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.utils.sqlbuilder.pageprocessor.PagingProcessor;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public class SqlBuilderPagingUtil {

    /**
     * Uses the license page size alone; if the license gives none, the whole result is fetched by
     * one unrestricted query.
     */
    public static List<Map<Column, Object>> queryDatabase(SqlBuilder sqlBuilder, ExemplarContext context, PagingProcessor pagingProcessor) throws ServerException, RemoteException {
        AutoPagingSqlBuilderContext pagingContext = new AutoPagingSqlBuilderContext(context, pagingProcessor, sqlBuilder);
        return new AutoPagingSqlBuilderList(pagingContext);
    }

    /**
     * The effective page size is the smaller of pageSize and the license size; pageSize must be
     * non-null.
     */
    public static List<Map<Column, Object>> queryDatabase(SqlBuilder sqlBuilder, ExemplarContext context, PagingProcessor pagingProcessor, Integer pageSize)
        throws ServerException, RemoteException {
        AutoPagingSqlBuilderContext pagingContext = new AutoPagingSqlBuilderContext(context, pagingProcessor, pageSize, sqlBuilder);
        return new AutoPagingSqlBuilderList(pagingContext);
    }

}
