/*
 * Binds an Android View to a string key, and either one may be null.
 */
package com.velvatra.sona.component.audio

import android.view.View

interface IAudioKTV {
    fun bindView(key: String?, view: View?)
}
