/*
 * Singleton that answers environment queries, such as the debug flag, app and user ids, token,
 * channel, region and device id, by forwarding each call to an IEnvironmentService implementation
 * looked up through ARouter when the singleton is created.
 */
package com.velvatra.environment;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

public class EnvironmentService implements IEnvironmentService {

    /**
     * Resolved once in the constructor; every getter below reads through it, so all answers come
     * from whichever implementation ARouter returns for the interface.
     */
    public IEnvironmentService delegate;

    /**
     * The static initializer runs on first use of this holder, so the ARouter lookup happens
     * during the first getInstance call and ARouter must be able to resolve the interface by then.
     */
    public static class Inner {
        public static EnvironmentService instance;

        static {
            instance = new EnvironmentService();
        }

        public static EnvironmentService getInstance() {
            return instance;
        }
    }

    public static EnvironmentService getInstance() {
        return Inner.getInstance();
    }

    private EnvironmentService() {
        delegate = ARouter.getInstance()
                .navigation(IEnvironmentService.class);
    }

    /**
     * Does nothing here; the delegate is not initialized through this object.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public boolean isDebug() {
        return delegate.isDebug();
    }

    @Override
    public String getAppId() {
        return delegate.getAppId();
    }

    @Override
    public String getVersion() {
        return delegate.getVersion();
    }

    @Override
    public Context getContext() {
        return delegate.getContext();
    }

    @Override
    public boolean isOverseas() {
        return delegate.isOverseas();
    }

    @Override
    public boolean isLoggedIn() {
        return delegate.isLoggedIn();
    }

    @Override
    public String getUserId() {
        return delegate.getUserId();
    }

    @Override
    public String getToken() {
        return delegate.getToken();
    }

    @Override
    public String getChannel() {
        return delegate.getChannel();
    }

    @Override
    public String getRegion() {
        return delegate.getRegion();
    }

    @Override
    public String getNewAppId() {
        return delegate.getNewAppId();
    }

    @Override
    public String getFlavor() {
        return delegate.getFlavor();
    }

    @Override
    public String getDeviceId() {
        return delegate.getDeviceId();
    }
}
