package com.huawei.hms.support.hwid.result;

/**
 * Stand-in for the Huawei HMS sign-in SDK (not served by the registry): a signed-in Huawei ID.
 */
public class AuthHuaweiId {
    private final String idToken;

    public AuthHuaweiId(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
