/*
 * Reads once, at construction, which database engine dataMgmtServer reports, and uses that to
 * escape regex metacharacters in literals for SQL regular expressions. It also folds lists of
 * SQL-builder Expressions into one OR chain or one AND chain.
 */
package com.renlavex.sapio.commons.utils;

import com.renlavex.api.sqlbuilder.Expression;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;

import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

public class ExemplarSQLManager extends ManagerBase {

    private final boolean isMySQL;
    private final boolean isOracle;

    /**
     * The engine flags are set only here and cannot change for the life of the instance.
     */
    @IgnoreAccessRestriction
    private ExemplarSQLManager(ExemplarContext exemplarContext) throws RemoteException {
        super();
        setExemplarContext(exemplarContext);
        isMySQL = dataMgmtServer.isMySQL();
        isOracle = dataMgmtServer.isOracle();
    }

    /**
     * This is an instance field, so each manager compiles its own copy. It matches braces,
     * parentheses, square brackets, dot, plus, star, question mark, caret, dollar, backslash and
     * pipe.
     */
    Pattern SPECIAL_REGEX_CHARS = Pattern.compile("[{}()\\[\\].+*?^$\\\\|]");

    public String escapeSQLRegex(String literalToEscape) {

        // After Java and Matcher unescaping, MySQL puts two literal backslashes before each match
        // and Oracle puts one. So "a.b" becomes a\\.b for MySQL and a\.b for Oracle. Any other
        // engine throws.
        if (isMySQL)
            return SPECIAL_REGEX_CHARS.matcher(literalToEscape).replaceAll("\\\\\\\\$0");

        else if (isOracle)
            return SPECIAL_REGEX_CHARS.matcher(literalToEscape).replaceAll("\\\\$0");

        else
            throw new UnsupportedOperationException("Unknown DB edition");
    }

    /**
     * An empty list returns null, and a null list throws. Null entries are skipped, the first
     * non-null entry becomes the seed, and the result nests to the left: [a, null, b, c] gives (a
     * or b) or c. A list of only nulls returns null.
     */
    public Expression bigOr(List<Expression> sqlBuilderExprList) {
        if (sqlBuilderExprList.isEmpty()) {
            return null;
        }

        LinkedList<Expression> queue = new LinkedList<>(sqlBuilderExprList);
        Expression expr = queue.poll();
        while (!queue.isEmpty()) {
            Expression cur = queue.poll();
            if (cur == null) {
                continue;
            }
            if (expr == null) {
                expr = cur;
                continue;
            }
            expr = expr.or(cur);
        }
        return expr;
    }

    /**
     * Same folding as bigOr but joined with and: [null, a, b] gives a and b.
     */
    public Expression bigAnd(List<Expression> sqlBuilderExprList) {
        if (sqlBuilderExprList.isEmpty()) {
            return null;
        }

        LinkedList<Expression> queue = new LinkedList<>(sqlBuilderExprList);
        Expression expr = queue.poll();
        while (!queue.isEmpty()) {
            Expression cur = queue.poll();
            if (cur == null) {
                continue;
            }
            if (expr == null) {
                expr = cur;
                continue;
            }
            expr = expr.and(cur);
        }
        return expr;
    }

}
