/*
 * Registers an ISecurityService under the ARouter path /security/service; its init does nothing.
 */
package com.velvatra.android.security;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvatra.android.security.securityservice.ISecurityService;

@Route(path = "/security/service")
public class SecurityServiceImpl implements ISecurityService {
    @Override
    public void init(Context context) {
    }
}
