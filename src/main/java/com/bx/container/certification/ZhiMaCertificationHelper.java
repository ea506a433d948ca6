package com.bx.container.certification;

public class ZhiMaCertificationHelper {

    public interface ZhiMaCertificationCallback {
        /**
         * 芝麻认证回调接口
         *
         * @param params 芝麻认证结果参数
         * @param sign   签名
         */
        void onResult(String params, String sign);

        /**
         * 认证失败回调接口
         */
        void onFail();
    }

    /**
     * Single shared slot: setting it replaces any pending callback. The activity nulls it after
     * one result or failure.
     */
    public static ZhiMaCertificationCallback callback;
}
