package com.velvatra.android.security.securityservice;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The security provider that ARouter resolves (at /security/service).
 */
public interface ISecurityService extends IProvider {
    /**
     * The app's keys of the media engine (its app id and sign) come from the native security
     * library, which the tree doesn't hold: without it there are none (0 and no bytes), and an
     * engine started with them refuses.
     */
    default long getAppId() {
        return 0L;
    }

    default byte[] getAppSign() {
        return new byte[0];
    }

    default long getZegoAppId() {
        return getAppId();
    }

    default byte[] getZegoAppSign() {
        return getAppSign();
    }
}
