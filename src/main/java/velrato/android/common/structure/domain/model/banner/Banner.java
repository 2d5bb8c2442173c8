/*
 * Immutable value holding a banner's id and its image and link URLs, built by BannerMapper from
 * the API model.
 */
package velrato.android.common.structure.domain.model.banner;

/**
 * A banner shown in the app.
 */
public class Banner {

    public final long id;
    public final String imageUrl;
    public final String linkUrl;

    public Banner(long id, String imageUrl, String linkUrl) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
    }
}
