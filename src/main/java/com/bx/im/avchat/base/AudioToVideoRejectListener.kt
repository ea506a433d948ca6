/*
 * Click handler that dismisses the dialog and calls toggleAudioToVideo(false). viewModel must be
 * assigned before any click.
 */
package com.bx.im.avchat.base

import android.content.DialogInterface

class AudioToVideoRejectListener : DialogInterface.OnClickListener {

    lateinit var viewModel: AVChatBaseViewModel


    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        viewModel.toggleAudioToVideo(false)
    }
}
