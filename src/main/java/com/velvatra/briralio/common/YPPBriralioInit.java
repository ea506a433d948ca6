package com.velvatra.briralio.common;

import android.content.Context;
import android.view.View;

/**
 * The Briralio containers' process-wide settings: the status views (loading, error) that the host
 * app gives the containers in place of the bundled ones. The error view needs the
 * {@code briralio_mask_error_retry} and {@code tvBack} children.
 */
public class YPPBriralioInit {

    public interface StatusViewCreator {
        View createLoadingView(Context context);

        View createErrorView(Context context);
    }

    private static final YPPBriralioInit INSTANCE = new YPPBriralioInit();

    private StatusViewCreator defaultStatusViewCreator;

    public static YPPBriralioInit getInstance() {
        return INSTANCE;
    }

    public StatusViewCreator getDefaultStatusViewCreator() {
        return defaultStatusViewCreator;
    }
}
