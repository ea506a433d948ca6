/*
 * ARouter provider contract with one call that starts login without arguments.
 */
package com.velvatra.imservice;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface AutoLoginService extends IProvider {

    public void autoLogin();
}
