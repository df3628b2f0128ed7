/*
 * Holds one fetched page of a paged SqlBuilder query, together with everything needed to fetch the
 * page after it; each fetch yields a new context instead of changing this one. A starting context
 * has an empty page and hasNextPage set, so the first getNextPage call runs the query. getNextPage
 * builds a fresh builder from the stored one, lets the PagingProcessor restrict it using the
 * current page and a limit of pageSize plus one, and runs it through DataRecordManager.
 * withCallResult then decides from the row count whether more pages exist.
 */
package com.renlavex.sapio.commons.utils.sqlbuilder;

import com.renlavex.api.datarecord.DataRecordManager;
import com.renlavex.api.sqlbuilder.Column;
import com.renlavex.api.sqlbuilder.SqlBuilder;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.utils.sqlbuilder.pageprocessor.PagingProcessor;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;

public class AutoPagingSqlBuilderContext implements Serializable {
    private final ExemplarContext exemplarContext;
    private final List<Map<Column, Object>> currentPage;
    private final boolean hasNextPage;
    private final Integer pageSize;
    private final PagingProcessor pagingProcessor;
    private final SqlBuilder sqlBuilder;

    public AutoPagingSqlBuilderContext(ExemplarContext context, PagingProcessor pagingProcessor, SqlBuilder sqlBuilder) throws ServerException, RemoteException {
        this.exemplarContext = context;
        this.pagingProcessor = pagingProcessor;
        this.sqlBuilder = sqlBuilder;
        this.hasNextPage = true;
        this.currentPage = new ArrayList<>();
        // The page size comes from the user's app license info and may be null, in which case no
        // paging restrictions are applied and the first fetch is treated as the last page.
        this.pageSize = exemplarContext.getDataMgmtServer().getAppLicenseInfo(context.getUser()).getQueryPageSize();
    }

    public AutoPagingSqlBuilderContext(ExemplarContext context, PagingProcessor pagingProcessor, Integer pageSize, SqlBuilder sqlBuilder) throws ServerException, RemoteException {
        this.exemplarContext = context;
        this.pagingProcessor = pagingProcessor;
        this.sqlBuilder = sqlBuilder;
        this.hasNextPage = true;
        this.currentPage = new ArrayList<>();
        // Math.min unboxes the caller's pageSize, so it must not be null; a null license size
        // becomes Integer.MAX_VALUE, so a caller size of 500 gives 500 both with a license size of
        // 1000 and with no license size.
        this.pageSize =
            Math.min(pageSize,
                ObjectUtils.defaultIfNull(exemplarContext.getDataMgmtServer().getAppLicenseInfo(context.getUser()).getQueryPageSize(), Integer.MAX_VALUE));
    }

    public boolean hasNextPage() {
        return hasNextPage;
    }

    public AutoPagingSqlBuilderContext withCallResult(List<Map<Column, Object>> resultObject) {
        boolean hasNextPage = false;
        List<Map<Column, Object>> newCurrentResults = new ArrayList<>(resultObject);
        // One extra row is requested per page; receiving it means another page exists.
        if (pageSize != null) {
            // With pageSize 100 the query asks for 101 rows: if 101 come back, the first 100 are
            // kept and another page is reported, while 100 or fewer rows mean this is the last
            // page.
            if (resultObject.size() > pageSize) {
                hasNextPage = true;
                newCurrentResults = newCurrentResults.subList(0, newCurrentResults.size() - 1);
            }
        }

        return new AutoPagingSqlBuilderContext(this.exemplarContext, newCurrentResults, hasNextPage, this.pageSize, this.pagingProcessor, this.sqlBuilder);

    }

    public AutoPagingSqlBuilderContext getNextPage() {
        try {
            // Returns null rather than running a query once the last page has been reached; any
            // failure in the query is rethrown unchecked.
            if (!hasNextPage) {
                return null;
            }

            SqlBuilder nextPageBuilder = setupNextSqlBuilderPage();
            List<Map<Column, Object>> resultMaps = getExemplarContext().getInstance(DataRecordManager.class).queryDatabase(nextPageBuilder, exemplarContext.getUser());
            return withCallResult(resultMaps);
        } catch (Throwable t) {
            throw new IllegalStateException("Failed to call queryDatabase method", t);
        }
    }

    private SqlBuilder setupNextSqlBuilderPage() {
        final SqlBuilder sqlCopy = new SqlBuilder(sqlBuilder);
        // Integer.MAX_VALUE also skips the restrictions, so the whole result comes back in one
        // query and withCallResult can never see more than pageSize rows.
        if (pageSize != null && pageSize != Integer.MAX_VALUE) {
            pagingProcessor.setPageRestrictions(currentPage, pageSize+1, sqlCopy);
        }
        return sqlCopy;
    }

    public AutoPagingSqlBuilderContext(ExemplarContext exemplarContext, List<Map<Column, Object>> currentPage, boolean hasNextPage, Integer pageSize,
                                       PagingProcessor pagingProcessor, SqlBuilder sqlBuilder) {
        this.exemplarContext = exemplarContext;
        this.currentPage = currentPage;
        this.hasNextPage = hasNextPage;
        this.pageSize = pageSize;
        this.pagingProcessor = pagingProcessor;
        this.sqlBuilder = sqlBuilder;
    }

    public ExemplarContext getExemplarContext() {
        return this.exemplarContext;
    }

    public List<Map<Column, Object>> getCurrentPage() {
        return this.currentPage;
    }

    public boolean isHasNextPage() {
        return this.hasNextPage;
    }

    public Integer getPageSize() {
        return this.pageSize;
    }

    public PagingProcessor getPagingProcessor() {
        return this.pagingProcessor;
    }

    public SqlBuilder getSqlBuilder() {
        return this.sqlBuilder;
    }
}
