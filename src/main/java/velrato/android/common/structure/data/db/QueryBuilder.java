package velrato.android.common.structure.data.db;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a SELECT statement piece by piece; values are bound as parameters.
 */
public class QueryBuilder {

    /**
     * A built statement and the values bound to its parameters.
     */
    public static final class Query {
        public final String sql;
        public final String[] args;

        Query(String sql, String[] args) {
            this.sql = sql;
            this.args = args;
        }
    }

    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    public QueryBuilder select() {
        sql.append("SELECT *");
        return this;
    }

    /**
     * Appends the keyword and the items joined by commas, e.g. FROM a, b.
     */
    public QueryBuilder appendList(String keyword, String[] items) {
        sql.append(' ').append(keyword).append(' ').append(TextUtils.join(", ", items));
        return this;
    }

    public QueryBuilder appendColumn(String keyword, String column) {
        sql.append(' ').append(keyword).append(' ').append(column);
        return this;
    }

    public QueryBuilder equalTo(Object value) {
        sql.append(" = ?");
        args.add(String.valueOf(value));
        return this;
    }

    public Query build() {
        return new Query(sql.toString(), args.toArray(new String[args.size()]));
    }
}
