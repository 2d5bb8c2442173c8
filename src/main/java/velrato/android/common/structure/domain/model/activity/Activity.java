package velrato.android.common.structure.domain.model.activity;

/**
 * An activity the user did.
 */
public class Activity {

    public Info info = new Info();

    public static class Info {
        public Long clubId;
        public Long remoteId;
    }
}
