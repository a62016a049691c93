/*
 * Callbacks for an AMapLocation result, split into success and failure.
 */
package jobnew.fushikangapp.impl;

import com.amap.api.location.AMapLocation;

/**
 * 定位成功或失败的回调接口
 */

public interface MyLocationListener {

    void getLocationSuccess(AMapLocation aMapLocation);

    void getLocationFail(AMapLocation aMapLocation);

}
