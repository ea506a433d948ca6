/*
 * Supplies the debug module's interceptor to ARouter's interceptor table.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.velvatra.debug.schemewatch.SchemeWatchInterceptor;

import java.util.Map;

/**
 * Interceptors of the debug module.
 */
public class ARouter$$Interceptors$$debug implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    // The integer key is the interceptor's priority, which orders it against interceptors from
    // other modules.
    interceptors.put(100, SchemeWatchInterceptor.class);
  }
}
