/*
 * Fetches the banner list with a BannerRequest. The reply goes first through an
 * ApiResponseOperator built from the injected response, then through a JsonModelOperator that maps
 * the JSON models to Banner objects using the injected mapper.
 */
package velrato.android.common.structure.domain.api.banner.loader;

import velrato.android.common.structure.data.api.jsonModel.JsonModelOperator;
import velrato.android.common.structure.data.api.loader.ApiLoader;
import velrato.android.common.structure.data.parser.ApiResponseOperator;
import velrato.android.common.structure.domain.api.banner.request.BannerRequest;
import velrato.android.common.structure.domain.api.banner.response.BannerResponse;
import velrato.android.common.structure.domain.model.banner.BannerMapper;
import velrato.android.common.structure.domain.model.banner.Banner;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public final class BannerLoader extends ApiLoader {

    @Inject
    public BannerLoader() {
        super();
    }

    /**
     * Both fields are set by BannerLoaderMembersInjector after construction and are read when
     * loadBanners is called.
     */
    BannerResponse response;
    BannerMapper mapper;

    public final Observable<List<Banner>> loadBanners() {

        // Both operators are built from the fields at call time, so the loader must be injected
        // before this method is used.
        return load(new BannerRequest())
                .map(new ApiResponseOperator(response))
                .map(new JsonModelOperator<>(mapper));
    }
}
