package com.ixrovio.live.liveroom.common.dialog

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.ixrovio.live.R
import com.mivomex.common.view.BaseDialogFragment

/**
 * Shares the room to the viewer's moments: the viewer writes a line and taps share; the room
 * posts it and closes the dialog once the post succeeds. [source] is where the share began.
 */
class ShareToBXDiscoverDialog(val source: String = "") : BaseDialogFragment() {
    private var onShareClick: ((String) -> Unit)? = null

    fun setOnShareClick(listener: (String) -> Unit) {
        onShareClick = listener
    }

    fun show(manager: FragmentManager) = showDialog(manager)

    override fun getLayoutResId(): Int = R.layout.live_dialog_share_to_bx_discover

    override fun initViews() {
        val input = contentView.findViewById<EditText>(R.id.etShareContent)
        contentView.findViewById<TextView>(R.id.tvShare)?.setOnClickListener {
            onShareClick?.invoke(input?.text?.toString().orEmpty())
        }
    }
}
