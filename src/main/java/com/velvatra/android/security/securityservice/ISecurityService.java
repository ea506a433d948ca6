package com.velvatra.android.security.securityservice;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The security provider that ARouter resolves (at /security/service).
 */
public interface ISecurityService extends IProvider {
}
