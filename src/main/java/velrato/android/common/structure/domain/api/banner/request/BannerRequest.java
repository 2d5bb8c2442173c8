/*
 * Names the banners path; as a URL-only request it is sent as a GET with no body.
 */
package velrato.android.common.structure.domain.api.banner.request;

import velrato.android.common.structure.data.api.request.ApiUrlRequest;

/**
 * Request for the banner list.
 */
public final class BannerRequest extends ApiUrlRequest {

    @Override
    protected final String getUrl() {
        return "banners";
    }
}
