package velrato.android.common.structure.domain.model.socialupdate;

/**
 * One update of a social stream.
 */
public class SocialUpdateModel {

    /**
     * The stream an update is stored for.
     */
    public enum StreamType {
        MAIN(0);

        public final int value;

        StreamType(int value) {
            this.value = value;
        }
    }

    public long id;
    public int streamType;
    public String userName;
    public String text;
    public int likes;
    public boolean liked;
    public int comments;
    public String commentedBy;
}
