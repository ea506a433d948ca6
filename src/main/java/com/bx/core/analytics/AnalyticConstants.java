package com.bx.core.analytics;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description：<埋点信息采集 参数配置>
 */
public interface AnalyticConstants {
    /**
     * 页面名
     */
    @SuppressWarnings("ConstantName")
    @Retention(RetentionPolicy.SOURCE)
    @StringDef()
    @interface PageName {

    }

    /**
     * 事件名
     */
    @SuppressWarnings("ConstantName")
    @Retention(RetentionPolicy.SOURCE)
    @StringDef()
    @interface EventName {

    }

    /**
     * 属性名
     */
    @SuppressWarnings("ConstantName")
    @Retention(RetentionPolicy.SOURCE)
    @StringDef()
    @interface PropertiesKey {

    }
}
