package com.velvatra.dubhe;

import android.view.View;

/**
 * The splash ad handed to the caller: the view it was bound to and the listener the caller sets.
 */
public class YppSplashAd implements ISplashAd {
    private View adView;
    private AdInteractionListener listener;

    public void attachView(View view) {
        this.adView = view;
    }

    @Override
    public View getView() {
        return adView;
    }

    public AdInteractionListener getInteractionListener() {
        return this.listener;
    }

    @Override
    public void setInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
