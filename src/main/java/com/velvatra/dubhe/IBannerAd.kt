/*
 * The banner ad contract, which holds only the listener type for show and click events.
 */
package com.velvatra.dubhe

import android.view.View

interface IBannerAd {
    interface AdInteractionListener {
        fun onAdShow(view: View?)
        fun onAdClick(view: View?)
    }
}
