package velrato.android.common.structure.domain.api.banner.response;

import velrato.android.common.structure.data.parser.ApiResponseBase;
import velrato.android.common.structure.domain.api.banner.jsonmodel.BannerJsonModel;

/**
 * The API's answer listing the banners.
 */
public class BannerApiResponse extends ApiResponseBase.Body<BannerJsonModel> {
}
