/*
 * Builds a dialog whose four display values travel in its arguments Bundle: newInstance stores
 * them under private keys, and initViews reads them back to fill the texts inside contentView.
 * Because the values sit in the fragment's arguments, a recreated fragment still has them.
 */
package com.ixrovio.live.liveroom.common.dialog

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.ixrovio.live.R
import com.mivomex.common.view.BaseDialogFragment

/**
 * Shown once the viewer has joined the anchor's fans club: the club's name, the viewer's number
 * in it, the club's level and the viewer's fans level.
 */
class JoinedFansDialog : BaseDialogFragment() {

    companion object {
        private const val KEY_NAME = "name"
        private const val KEY_ORDER = "order"
        private const val KEY_CLUB_LEVEL = "clubLevel"
        private const val KEY_FANS_LEVEL = "fansLevel"

        /**
         * Name, order and club level are stored as strings, while fansLevel is an Int formatted
         * into the level text alongside the club level.
         */
        fun newInstance(name: String, order: String, clubLevel: String, fansLevel: Int): JoinedFansDialog =
            JoinedFansDialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_NAME, name)
                    putString(KEY_ORDER, order)
                    putString(KEY_CLUB_LEVEL, clubLevel)
                    putInt(KEY_FANS_LEVEL, fansLevel)
                }
            }
    }

    fun show(manager: FragmentManager) = showDialog(manager)

    override fun getLayoutResId(): Int = R.layout.live_dialog_joined_fans

    override fun initViews() {
        // requireArguments throws if no arguments were set, so every instance must be built
        // through newInstance.
        val args = requireArguments()
        // Each view lookup uses a safe call, so a missing view id skips that text instead of
        // crashing.
        contentView.findViewById<TextView>(R.id.tvJoinedFansName)?.text = args.getString(KEY_NAME)
        contentView.findViewById<TextView>(R.id.tvJoinedFansOrder)?.text =
            getString(R.string.live_joined_fans_order, args.getString(KEY_ORDER))
        contentView.findViewById<TextView>(R.id.tvJoinedFansLevel)?.text =
            getString(R.string.live_joined_fans_level, args.getString(KEY_CLUB_LEVEL), args.getInt(KEY_FANS_LEVEL))
        // The OK button only dismisses the dialog and reports nothing back.
        contentView.findViewById<TextView>(R.id.tvJoinedFansOk)?.setOnClickListener { dismiss() }
    }
}
