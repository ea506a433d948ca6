/*
 * Ad exposure entity whose exposure id is always null.
 */
package com.bx.h5.model;

import com.elralix.ui.recycleview.BaseExposure;

/**
 * 广告曝光实体
 */

public class RecommendAdvertEntity extends BaseExposure {

    @Override
    public String getExposureId() {
        return null;
    }
}
