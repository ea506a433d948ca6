/*
 * Answers script queries about the running environment: a numeric API type from DebugService and
 * the app id from EnvironmentService.
 */
package com.velvatra.briralio.common;

import com.github.pengfeizhou.jscore.JavaValue;
import com.velvatra.debugservice.DebugService;
import com.velvatra.environment.EnvironmentService;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;

/**
 * 环境插件
 */
@DoricPlugin(name = "environment")
public class BriralioEnvironmentPlugin extends DoricJavaPlugin {
    public BriralioEnvironmentPlugin(DoricContext briralioContext) {
        super(briralioContext);
    }

    /**
     * 获取API类型
     *
     * @param promise 回调
     */
    @DoricMethod
    public void apiType(DoricPromise promise) {
        // Test is checked before UAT, so test wins if both report true: 2 means test, 1 means UAT
        // and 0 means anything else. The values are doubles, matching script numbers.
        if (DebugService.getInstance().isTestEnvironment()) {
            promise.resolve(new JavaValue(2D));
        } else {
            if (DebugService.getInstance().isUatEnvironment()) {
                promise.resolve(new JavaValue(1D));
            } else {
                promise.resolve(new JavaValue(0D));
            }
        }
    }

    /**
     * 获取appId
     *
     * @param promise 回调
     */
    @DoricMethod
    public void appId(DoricPromise promise) {
        // Resolves with whatever app id the environment service reports.
        promise.resolve(new JavaValue(EnvironmentService.getInstance().getAppId()));
    }
}
