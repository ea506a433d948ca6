/*
 * Click listener that toggles a voice view's playback only while marked current and not loading,
 * and reports every click to AutoTrackerHelper.
 */
package com.elralix.zedui.widget.voice

import android.view.View
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class SetDataClickListener : View.OnClickListener {
    lateinit var voicePlayView: VoicePlayViewBase

    var isCurrent = false

    @TrackerDataInstrumented
    override fun onClick(v: View) {
        if (isCurrent && !voicePlayView.isLoading()) voicePlayView.togglePlay()
        AutoTrackerHelper.onViewClick(v)
    }
}
