package com.velvatra.android.doricdownload.view.jsbrowse;

import com.velvatra.adapter.entity.SectionEntity;
import com.velvatra.android.doricdownload.utils.ComponentCacheData;

/**
 * A row of the script browser: a component's name as a header, or the component's held script.
 */
public class BriralioJsBrowseModel extends SectionEntity<ComponentCacheData> {

    public BriralioJsBrowseModel(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public BriralioJsBrowseModel(ComponentCacheData data) {
        super(data);
    }
}
