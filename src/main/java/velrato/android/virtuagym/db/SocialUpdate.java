package velrato.android.virtuagym.db;

import com.google.gson.annotations.SerializedName;

import velrato.android.common.structure.domain.model.socialupdate.SocialUpdateModel;

/**
 * A row of the socialupdate table. Its JSON (Gson) names are the table's columns and the API's keys.
 */
public class SocialUpdate {

    public long id;
    @SerializedName("stream_type")
    public int streamType;
    @SerializedName("user_name")
    public String userName;
    public String text;
    public int likes;
    /** 1 when the user likes the update, else 0. */
    public int liked;
    public int comments;
    @SerializedName("commented_by")
    public String commentedBy;

    public void setFromModel(SocialUpdateModel model) {
        id = model.id;
        streamType = model.streamType;
        userName = model.userName;
        text = model.text;
        likes = model.likes;
        liked = model.liked ? 1 : 0;
        comments = model.comments;
        commentedBy = model.commentedBy;
    }
}
