/*
 * Builds the mock registration call: it obtains MockService from ApiServiceManager, calls register
 * with the URL and applies the shared Flowable schedulers.
 */
package com.velvatra.debug.menu.mock;

import com.elralix.net.ApiServiceManager;
import com.velvatra.util.base.rx.RxSchedulers;

import io.reactivex.Flowable;

public class MockApi {

    public static Flowable<Object> register(String url) {
        MockService service = ApiServiceManager.getInstance().obtainService(MockService.class);
        return service.register(url).compose(RxSchedulers.getFlowableSchedulers());
    }
}
