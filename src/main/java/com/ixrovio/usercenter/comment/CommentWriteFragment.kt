/*
 * Shows a bottom-anchored, undimmed input dialog for writing a new comment or a reply, and passes
 * the typed text to a CommentViewModel shared with the host screen. newInstance packs the target
 * ids and reply details into the arguments bundle. initViews wires the send button, reads those
 * arguments back through loadArguments, caps the input length, opens the keyboard after a delay
 * and gets the view model from the parent fragment or, failing that, the activity. On click,
 * trimmed non-empty text goes to sendComment, with the reply fields only when a reply username is
 * set; the keyboard is then hidden and the dialog dismissed. Most methods first call
 * PatchDispatcher and return early when isSupported is true, with AppMethodBeat.i and o paired
 * around every other exit.
 */
package com.ixrovio.usercenter.comment

import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.ViewModelProvider

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.R
import com.mivomex.common.util.NameLengthFilter
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class CommentWriteFragment : BaseDialogFragment() {

    private var editText: AppCompatEditText? = null
    private var sendView: TextView? = null
    private var viewModel: CommentViewModel? = null

    private var bizId: String? = null
    private var ugcType: String? = null
    private var replyUid: String? = null
    private var commentId: String? = null
    private var replyUsername: String? = null

    companion object {

        /**
         * uid, username and commentId default to empty strings, and loadArguments treats empty the
         * same as absent. For example, newInstance(id, type) stores an empty replay_username, so
         * the dialog shows the new-comment hint and sends with the three-argument sendComment.
         */
        fun newInstance(bizId: String?, ugcType: String?, uid: String = "",
                        username: String = "", commentId: String = ""): CommentWriteFragment {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(bizId, ugcType, uid, username, commentId),
                    this, false, 821, 0)
            // When the dispatcher handles the call, its result is cast and returned and no
            // arguments bundle is built.
            if (result.isSupported) return result.result as CommentWriteFragment
            return CommentWriteFragment().apply {
                AppMethodBeat.i(49968)
                Bundle().apply {
                    putString("biz_id", bizId)
                    putString("ugc_type", ugcType)
                    putString("reply_uid", uid)
                    // These key strings must match the ones read in loadArguments exactly, this
                    // one included, or the value reads back as null.
                    putString("replay_username", username)
                    putString("comment_id", commentId)
                    setArguments(this)
                }
                AppMethodBeat.o(49968)
            }
        }
    }

    override fun initViews() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 824, 0).isSupported) return
        AppMethodBeat.i(49977)
        editText = contentView.findViewById(R.id.etContent)
        sendView = contentView.findViewById(R.id.tvSendComment)
        sendView?.visibility = View.VISIBLE
        sendView?.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 822, 0).isSupported) return
                        AppMethodBeat.i(49972)
                        // If viewModel is still null, this block is skipped and nothing is sent,
                        // but the dialog is still dismissed below.
                        viewModel?.run {
                            if (editText?.text == null) {
                                AutoTrackerHelper.onViewClick(view)
                                AppMethodBeat.o(49972)
                                return
                            }
                            // The trim predicate strips leading and trailing spaces and control
                            // characters, so "  hi\n" becomes "hi". Whitespace-only text becomes
                            // empty and returns below without dismissing, which leaves the dialog
                            // open.
                            val content = editText?.text.toString().trim { it <= ' ' }
                            if (TextUtils.isEmpty(content)) {
                                AutoTrackerHelper.onViewClick(view)
                                AppMethodBeat.o(49972)
                                return
                            }
                            // An empty or null replyUsername means a top-level comment; otherwise
                            // commentId and replyUid are passed along to target the reply.
                            if (TextUtils.isEmpty(replyUsername))
                                viewModel?.sendComment(bizId, content, ugcType)
                            else
                                viewModel?.sendComment(bizId, content, ugcType, commentId, replyUid)
                            KeyboardUtil.hideKeyboard(editText)
                        }
                        dismiss()
                        AutoTrackerHelper.onViewClick(view)

                        AppMethodBeat.o(49972)
                    }
                })

        // This runs after editText is found, because it sets the hint. It also runs before any
        // click can fire, so bizId, ugcType and the reply fields are filled before onClick reads
        // them.
        loadArguments()

        // This replaces any filters from the layout with a single NameLengthFilter built with 280.
        editText?.filters = arrayOf<InputFilter>(NameLengthFilter(280))
        // The keyboard is requested 200 ms after initViews rather than immediately, through a
        // Runnable posted on editText.
        editText?.postDelayed(object : Runnable {
            override fun run() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 823, 0).isSupported) return
                AppMethodBeat.i(49974)
                KeyboardUtil.showKeyboard(editText)
                AppMethodBeat.o(49974)
            }
        }, 200)

        // Scoping the provider to the parent fragment or activity returns the host's existing
        // CommentViewModel instance, so sent comments reach whoever observes it there. If neither
        // is available, viewModel stays null and clicks send nothing.
        val fragment = parentFragment
        if (fragment != null) {
            viewModel = ViewModelProvider(fragment).get(CommentViewModel::class.java)
        } else if (activity != null && isAdded) {
            viewModel = ViewModelProvider(activity!!).get(CommentViewModel::class.java)
        }
        AppMethodBeat.o(49977)
    }

    override fun getLayoutResId() = com.ixrovio.usercenter.R.layout.basemoments_comment_input_layout_subclass

    private fun loadArguments() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 824, 1).isSupported) return
        AppMethodBeat.i(49979)
        arguments?.let {
            bizId = it.getString("biz_id")
            ugcType = it.getString("ugc_type")
            replyUid = it.getString("reply_uid")
            commentId = it.getString("comment_id")
            replyUsername = it.getString("replay_username")
        }
        // The hint mirrors the send branch: a generic prompt for new comments, or a reply prompt
        // with replyUsername formatted in.
        if (TextUtils.isEmpty(replyUsername)) {
            editText?.hint = getString(com.ixrovio.usercenter.R.string.basemoments_hurryup_comment)
        } else {
            editText?.hint = getString(com.ixrovio.usercenter.R.string.basemoments_comment_reply_text, replyUsername)
        }
        AppMethodBeat.o(49979)
    }

    fun getDialogStyle() = 2

    override fun onDestroyView() {
        AppMethodBeat.i(49988)
        super.onDestroyView()
        clearCache()
        AppMethodBeat.o(49988)
    }

    /**
     * A dim amount of zero keeps the screen behind the dialog undimmed, and the gravity below pins
     * the dialog to the bottom edge.
     */
    override fun getDimAmount() = 0F

    override fun getGravity() = Gravity.BOTTOM

    private var cache: HashMap<*, *>? = null
    fun clearCache() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 824, 3).isSupported) return
        AppMethodBeat.i(49987)
        cache?.clear()
        AppMethodBeat.o(49987)
    }

}
