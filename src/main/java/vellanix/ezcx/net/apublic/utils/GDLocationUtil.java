package vellanix.ezcx.net.apublic.utils;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德定位的封装：一个实例一个定位客户端
 */
public class GDLocationUtil {

    private AMapLocationClient mLocationClient;
    private final AMapLocationClientOption mOption = new AMapLocationClientOption();

    public GDLocationUtil(Context context) {
        mLocationClient = new AMapLocationClient(context.getApplicationContext());
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mOption);
    }

    public void setLocationListener(AMapLocationListener listener) {
        mLocationClient.setLocationListener(listener);
    }

    /**
     * @param interval         ms between fixes; 0 or less locates once
     * @param needAddress      whether fixes carry the address (city, district, POI name)
     * @param onceLocationLatest for a single fix, wait for the most accurate one of the first
     *                         seconds instead of taking the first
     */
    public void setLocationOptions(long interval, boolean needAddress, boolean onceLocationLatest) {
        if (interval > 0) {
            mOption.setOnceLocation(false);
            mOption.setInterval(interval);
            mOption.setOnceLocationLatest(false);
        } else {
            mOption.setOnceLocation(true);
            mOption.setOnceLocationLatest(onceLocationLatest);
        }
        mOption.setNeedAddress(needAddress);
        mLocationClient.setLocationOption(mOption);
    }

    public void startLocation() {
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
    }

    /** 停止定位并释放客户端；之后 startLocation 不再有效 */
    public void destroy() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }
}
