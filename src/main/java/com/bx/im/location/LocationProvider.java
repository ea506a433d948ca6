package com.bx.im.location;

import android.content.Context;

/**
 * 定位服务接口
 */

public interface LocationProvider {

    void requestLocation(Context context, Callback callback);

    /**
     * Takes longitude before latitude, the opposite order from Callback.onLocationSelected.
     */
    void openLocation(Context context, double longitude, double latitude, String address);

    public interface Callback {
        /**
         * 地址选择返回
         *
         * @param latitude  纬度
         * @param longitude 经度
         * @param address   地址
         */
        void onLocationSelected(double latitude, double longitude, String address);
    }
}
