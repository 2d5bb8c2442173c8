package velrato.android.virtuagym.db;

/**
 * A user as the social search hands it back, read with Gson.
 */
public class UserInfo {

    public int userId;
}
