/*
 * Click handler that accepts a switch from audio to video. It dismisses the dialog, shows a toast,
 * then calls toggleAudioToVideo(true). viewModel must be assigned before any click.
 */
package com.bx.im.avchat.base

import android.content.DialogInterface
import com.bx.im.R
import com.velvatra.lux.utils.getString
import com.velvatra.lux.widget.toast.LuxToast

class AudioToVideoAcceptListener : DialogInterface.OnClickListener {

    lateinit var viewModel: AVChatBaseViewModel

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        LuxToast.showShortWithIcon(getString(R.string.audio_to_video_accepted))
        viewModel.toggleAudioToVideo(true)
    }

}
