package velrato.android.common.structure.data.db.query;

/**
 * A query on the local database, given as its SQL text.
 */
public class RawQuery {

    public final String sql;

    public RawQuery(String sql) {
        this.sql = sql;
    }
}
