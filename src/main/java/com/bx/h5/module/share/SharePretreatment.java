/*
 * Contract for per-channel share preprocessing. filter tells whether an implementation handles a
 * channel, and pretreat receives the initial object along with per-platform data. The default
 * pretreatWithChannel forwards the implementation and its arguments to
 * SharePretreatmentDefaults.applyChannel.
 */
package com.bx.h5.module.share;

import com.alibaba.fastjson.JSONObject;
import com.velvatra.share.share.model.ShareModel;

import javax.annotation.Nullable;

import pretreatment.SharePretreatmentDefaults;

public interface SharePretreatment<T> {

    /**
     * 对分享预处理
     *
     * @param initParam 初始化的参数
     * @param data      额外的参数，规定各个平台分享内容
     */
    void pretreat(@Nullable T initParam, @Nullable JSONObject data);

    /**
     * 按平台对分享内容预处理
     */
    default void pretreatWithChannel(@Nullable ShareModel shareModel,
                                     @Nullable JSONObject data,
                                     @Nullable String platform) {
        SharePretreatmentDefaults.applyChannel(this, shareModel, data, platform);
    }

    boolean filter(@Nullable String channel);
}
