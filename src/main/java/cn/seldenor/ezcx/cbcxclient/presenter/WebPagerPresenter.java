/*
 * Sends a car type's file name and a city code to valuationStatic, then tells AboutAty whether to
 * load the city or the country price result. The numeric type is mapped to a name and stored in
 * the carType field, which the callbacks read later. Status 200 selects loadCityPriceResult, and
 * any other status or an error selects loadCountryPriceResult.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

import android.text.TextUtils;

import cn.seldenor.ezcx.cbcxclient.ui.activity.AboutAty;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class WebPagerPresenter extends BasePresenter<AboutAty> {
    /**
     * This field is shared between valuationStatic and its callbacks, and it keeps its previous
     * value when a later call passes an unknown type.
     */
    String carType = "";

    public void valuationStatic(int carType2, String cityCode) {
        Map map = new HashMap();
        // Example: 30 gives "express". Codes other than 39, 30 and 37 leave carType as the last
        // call set it, or "" on the first call.
        switch (carType2) {
            case 39:
                carType = "designatedDriver";
                break;
            case 30:
                carType = "express";
                break;
            case 37:
                carType = "tailoredTaxi";
                break;
        }
        map.put("file_name", carType);
        // An empty or null cityCode falls back to the stored "citycode", which itself defaults to
        // "".
        map.put("city_code", TextUtils.isEmpty(cityCode) ? SPUtils.get(mView, "citycode", "") : cityCode);
        compositeSubscription.add(ApiModel.getInstance()
                .valuationStatic(map)
                .compose(new SchedulerMapTransformer<BaseBean>(mView))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.loadCountryPriceResult(carType);
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == 200) {
                            mView.loadCityPriceResult(carType);
                        } else {
                            mView.loadCountryPriceResult(carType);
                        }
                    }
                }));
    }
}
