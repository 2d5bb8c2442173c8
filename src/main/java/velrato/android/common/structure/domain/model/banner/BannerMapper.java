/*
 * Copies the three fields of an API banner into a Banner one to one; together with
 * JsonModelOperator it maps a whole banner list.
 */
package velrato.android.common.structure.domain.model.banner;

import javax.inject.Inject;

import rx.functions.Func1;
import velrato.android.common.structure.domain.api.banner.jsonmodel.BannerJsonModel;

/**
 * Maps the API's banner json model to a Banner.
 */
public class BannerMapper implements Func1<BannerJsonModel, Banner> {

    @Inject
    public BannerMapper() {
    }

    @Override
    public Banner call(BannerJsonModel jsonModel) {
        return new Banner(jsonModel.id, jsonModel.imageUrl, jsonModel.linkUrl);
    }
}
