package velrato.android.common.structure.domain.api.banner.jsonmodel;

import com.google.gson.annotations.SerializedName;

/**
 * One banner as the API lists it.
 */
public class BannerJsonModel {

    public long id;
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("link_url")
    public String linkUrl;
}
