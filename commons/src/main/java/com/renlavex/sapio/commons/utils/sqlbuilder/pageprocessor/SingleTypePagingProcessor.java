/*
 * Pages a query by a single record-id column: each restricted query is ordered by that column and
 * gets pageSize as its limit. After the first page, only rows whose id is greater than the last
 * row's id are kept, ANDed onto the existing where expression. For example, a last row with id 250
 * and a pageSize of 101 gives id > 250, ordered by id, with limit 101.
 */
package com.renlavex.sapio.commons.utils.sqlbuilder.pageprocessor;

import com.renlavex.api.sqlbuilder.Column;
import com.renlavex.api.sqlbuilder.Expression;
import com.renlavex.api.sqlbuilder.SqlBuilder;
import com.renlavex.api.sqlbuilder.Where;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import org.apache.commons.collections4.CollectionUtils;

@Builder
@AllArgsConstructor
@Getter
@Setter
public class SingleTypePagingProcessor implements PagingProcessor {
    Column recordIdColumn;

    @Override
    public void setPageRestrictions(List<Map<Column, Object>> pageResults, Integer pageSize, SqlBuilder sqlBuilder) {
        // A null size leaves the builder untouched.
        if (pageSize == null) return;

        Where where = sqlBuilder.getFrom().getWhere();

        if(CollectionUtils.isNotEmpty(pageResults)) {
            Map<Column, Object> result = pageResults.get(pageResults.size() - 1);

            Expression whereExpression = where.getWhereExpression().and(recordIdColumn.greaterThan(result.get(recordIdColumn)));
            where.setWhereExpression(whereExpression);
        }

        where.orderBy(recordIdColumn);
        where.limit(pageSize, 0);
    }
}
