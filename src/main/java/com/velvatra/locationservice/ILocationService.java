/*
 * Declares the location service contract as an ARouter IProvider, so implementations can be looked
 * up through the router.
 */
package com.velvatra.locationservice;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 定位服务
 */

public interface ILocationService extends IProvider {

    public void requestLocation(LocationListener listener);

    public void addListener(LocationListener listener);

    public void removeListener(LocationListener listener);

    public Location getLastLocation();
}
