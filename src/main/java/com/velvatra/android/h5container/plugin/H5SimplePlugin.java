package com.velvatra.android.h5container.plugin;

import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.core.H5Plugin;

/**
 * Base of the container's plugins: keeps the page context it is given; subclasses declare their
 * actions and handle them.
 */
public abstract class H5SimplePlugin implements H5Plugin {
    public H5Context h5Context;

    @Override
    public void onPrepare(H5EventFilter filter) {
    }

    @Override
    public void onInitialize(H5Context context) {
        this.h5Context = context;
    }

    public H5Context getH5Context() {
        return h5Context;
    }
}
