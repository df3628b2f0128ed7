/*
 * Adds paging restrictions to a builder, given the previous page's rows (empty before the first
 * page) and the row limit.
 */
package com.renlavex.sapio.commons.utils.sqlbuilder.pageprocessor;

import com.renlavex.api.sqlbuilder.Column;
import com.renlavex.api.sqlbuilder.SqlBuilder;

import java.util.List;
import java.util.Map;

public interface PagingProcessor {
    void setPageRestrictions(List<Map<Column, Object>> pageResults, Integer pageSize, SqlBuilder sqlBuilder);
}
