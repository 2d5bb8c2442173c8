package velrato.android.common.structure.domain.api.banner.response;

import javax.inject.Inject;

import velrato.android.common.structure.data.parser.ApiResponseBase;
import velrato.android.common.structure.domain.api.banner.jsonmodel.BannerJsonModel;

/**
 * Tells the base parser to read responses as BannerApiResponse, yielding BannerJsonModel items.
 */
public final class BannerResponse extends ApiResponseBase<BannerApiResponse, BannerJsonModel> {

    @Inject
    public BannerResponse() {
    }

    @Override
    protected final Class<BannerApiResponse> getResponseClass() {
        return BannerApiResponse.class;
    }
}
