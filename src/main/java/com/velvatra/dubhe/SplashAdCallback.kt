/*
 * The splash load callback receives the ready ISplashAd, or gets the inherited onError.
 */
package com.velvatra.dubhe

interface SplashAdCallback : AdBaseCallback {

    fun onSplashLoaded(splashAd: ISplashAd)

}
