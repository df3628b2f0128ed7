/*
 * Pages a query over pairs of source and target record ids, ordering by source then target and
 * passing pageSize as the limit. After the first page it resumes strictly after the last row's
 * pair, so rows that share a source id are not skipped when a page ends inside that source's
 * group.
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
public class TwoTypeRelationPagingProcessor implements PagingProcessor {
    Column sourceRecordId;
    Column targetRecordId;

    @Override
    public void setPageRestrictions(List<Map<Column, Object>> pageResults, Integer pageSize, SqlBuilder sqlBuilder) {
        if (pageSize == null) return;

        Where where = sqlBuilder.getFrom().getWhere();

        if(CollectionUtils.isNotEmpty(pageResults)) {
            Map<Column, Object> result = pageResults.get(pageResults.size() - 1);

            // For a last row with source 7 and target 12, this adds source > 7 OR (source = 7 AND
            // target > 12) to the existing expression.
            Expression whereExpression = where.getWhereExpression().and(
                    sourceRecordId.greaterThan(result.get(sourceRecordId))
                            .or(
                                    sourceRecordId.equalTo(result.get(sourceRecordId)).and(targetRecordId.greaterThan(result.get(targetRecordId)))
                            )
            );
            where.setWhereExpression(whereExpression);
        }

        where.orderBy(sourceRecordId, targetRecordId);
        where.limit(pageSize, 0);
    }
}
