/*
 * Shows a bottom-anchored dialog listing the comments on one item, given its biz id, type and
 * owner uid. It can jump to one comment on first load. initViews finds the views, registers the
 * view-model observers, reads the arguments, builds the adapter and only then starts the first
 * load, so every result reaches updateComments. updateComments redraws the list and updates the
 * count, paging and footer. Taps open a reply editor, an action sheet, or a profile page,
 * depending on whether the viewer is the comment's author or the item's owner. Every method first
 * asks PatchDispatcher and returns early when it reports isSupported.
 */
package com.ixrovio.usercenter.comment

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.widget.empty.NoMoreBottomView
import com.ixrovio.usercenter.R
import com.ixrovio.userinfo.provider.LoginManager
import com.ixrovio.userinfo.provider.UserManager
import com.mivomex.common.util.NumberConvertUtils
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.view.BaseDialogFragment
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.dialog.LuxActionSheet
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class CommentListFragment : BaseDialogFragment() {

    /**
     * Filled from the arguments by parseArguments and passed on every load, delete and write call.
     */
    private var bizId: String? = null
    private var ugcType: String? = null
    /**
     * Owner of the commented item. Viewers who match it get delete rights over any comment and a
     * reply option on others' comments.
     */
    private var uid: String? = null
    /**
     * Id of a comment to open on the first non-null result; empty or null means no jump.
     */
    private var replyCommitId: String? = null

    private var commentCountView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var bottomCommentLayout: ConstraintLayout? = null
    private var rootLayout: FrameLayout? = null
    private var rootConstraintLayout: ConstraintLayout? = null

    private var commentCountListener: CommentCountListener? = null

    private var viewModel: CommentViewModel? = null
    private var adapter: CommentListAdapter? = null

    /**
     * One-shot flag so the jump or auto-open in updateComments happens only for the first non-null
     * list.
     */
    private var autoScroll = true

    companion object {

        /**
         * The bundle keys written here must match those read back in parseArguments; replyCommitId
         * may be null.
         */
        fun newInstance(biz: String, ugcType: String, uid: String, replyCommitId: String?):
                CommentListFragment {
            val patch = PatchDispatcher.dispatch(arrayOf(biz, ugcType, uid, replyCommitId),
                    this, false, 807, 0)
            // When the dispatcher supports the call, its result is returned in place of a new
            // fragment.
            if (patch.isSupported) return patch.result as CommentListFragment
            AppMethodBeat.i(49805)
            val fragment = CommentListFragment()
            val bundle = Bundle().apply {
                putString("biz_id", biz)
                putString("ugc_type", ugcType)
                putString("uid", uid)
                putString("reply_commit_id", replyCommitId)
            }
            fragment.arguments = bundle
            AppMethodBeat.o(49805)
            return fragment
        }
    }

    override fun onCreate(bundle: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf(bundle),
                        this, false, 816, 0).isSupported) return
        AppMethodBeat.i(49857)
        super.onCreate(bundle)
        setStyle(DialogFragment.STYLE_NORMAL,
                R.style.CustomCommentBottomSheetDialogTheme)
        AppMethodBeat.o(49857)
    }

    override fun onStart() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 816, 1).isSupported) return
        AppMethodBeat.i(49859)
        super.onStart()
        // These layout flags let the dialog's content lay out behind the system bars.
        dialog?.window?.decorView?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        AppMethodBeat.o(49859)
    }

    private fun showEnterAnimation() {
        if (PatchDispatcher.dispatch(arrayOf(),
                this, false, 816, 2).isSupported) return
        AppMethodBeat.i(49861)
        val dismissAnimation = AnimationUtils.loadAnimation(context,
                R.anim.design_bottom_sheet_slide_in)
        rootConstraintLayout?.startAnimation(dismissAnimation)
        AppMethodBeat.o(49861)
    }

    private fun showExitAnimation() {
        if (PatchDispatcher.dispatch(arrayOf(),
                this, false, 816, 3).isSupported)
            return
        AppMethodBeat.i(49863)
        val dismissAnimation = AnimationUtils.loadAnimation(context,
                R.anim.design_bottom_sheet_slide_out)
        rootConstraintLayout?.startAnimation(dismissAnimation)
        AppMethodBeat.o(49863)
    }

    /**
     * Returns the same style that onCreate sets through setStyle.
     */
    override fun getTheme() = R.style.CustomCommentBottomSheetDialogTheme

    /**
     * Ordering matters: the view model and its observers must exist before loadComments runs.
     * Arguments must be parsed before bizId and ugcType are used. The adapter must exist before
     * the load-more listener and empty view are attached.
     */
    override fun initViews() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 816, 4).isSupported) return
        AppMethodBeat.i(49866)
        rootConstraintLayout = contentView.findViewById(R.id.clRootView)
        rootLayout = contentView.findViewById(R.id.rlRootView)
        // A tap on the outer frame clears its background and closes the dialog; the exit animation
        // then runs from onDismiss.
        rootLayout?.setOnClickListener {
            if (PatchDispatcher.dispatch(arrayOf(it),
                            this, false, 810, 0).isSupported) return@setOnClickListener
            AppMethodBeat.i(49822)
            rootLayout?.setBackgroundColor(
                    ResourceUtil.getColor(R.color.transparent))
            dismiss()
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(49822)
        }
        commentCountView = contentView.findViewById(R.id.tv_commentCount)
        recyclerView = contentView.findViewById(R.id.recyclerView)
        bottomCommentLayout = contentView.findViewById(R.id.clBottomComment)
        bottomCommentLayout?.setOnClickListener {
            if (PatchDispatcher.dispatch(arrayOf(it),
                            this, false, 811, 0).isSupported) return@setOnClickListener
            AppMethodBeat.i(49827)
            showCommentWriteDialog()
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(49827)
        }
        initViewModel()
        parseArguments()

        recyclerView?.layoutManager = LinearLayoutManager(context)
        // The adapter is built from the view model's comment list. updateLoadMoreState later calls
        // notifyDataSetChanged on it after each result.
        adapter = CommentListAdapter(viewModel?.comments)
        recyclerView?.adapter = adapter
        // Paging: the adapter asks for the next page with false, while the initial load below
        // passes true.
        adapter?.setOnLoadMoreListener({
            if (PatchDispatcher.dispatch(arrayOf(),
                    this, false, 812, 0).isSupported)
                return@setOnLoadMoreListener
            AppMethodBeat.i(49832)
            viewModel?.loadComments(bizId, ugcType, false)
            AppMethodBeat.o(49832)
        }, recyclerView)
        // Keeps header and footer visible together with the empty view, so the no-more footer can
        // coexist with it.
        adapter?.setHeaderFooterEmpty(true, true)
        initEmptyView()
        viewModel?.loadComments(bizId, ugcType, true)
        adapter?.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            if (PatchDispatcher.dispatch(arrayOf(adapter, view, position),
                            this, false, 813, 0).isSupported) return@OnItemClickListener
            AppMethodBeat.i(49837)
            // Logged-out users, or a position with no item, get no response to the tap.
            if (!LoginManager.checkLogin(null) || adapter.data?.get(position) == null) {
                AppMethodBeat.o(49837)
                return@OnItemClickListener
            }
            val item = adapter.data?.get(position) as CommentItem
            // The comment's author or the item's owner gets the action sheet; anyone else goes
            // straight to the reply editor.
            if (UserManager.isCurrentUser(item.uid) || UserManager.isCurrentUser(uid)) {
                showCommentActions(item)
            } else {
                replyToComment(item)
            }
            AppMethodBeat.o(49837)
        })
        adapter?.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            if (PatchDispatcher.dispatch(arrayOf(adapter, view, position),
                            this, false, 814, 0).isSupported) return@OnItemChildClickListener
            AppMethodBeat.i(49843)
            val item = adapter.data?.get(position) as CommentItem
            // Local uid shadows the field. Only the name and avatar views yield the author's uid;
            // any other child gives an empty string.
            val uid = when {
                view.id == com.ixrovio.basemoments.R.id.tvReplyName -> item.uid
                view.id == com.ixrovio.basemoments.R.id.ivAvatar -> item.uid
                else -> ""
            }
            // Tapping your own name or avatar does nothing; otherwise the profile page is opened
            // with that uid.
            if (UserManager.isCurrentUser(uid)) {
                AppMethodBeat.o(49843)
                return@OnItemChildClickListener
            }
            ARouter.getInstance()
                    .build("/userCenter/personal/detail")
                    .withString("uid", uid)
                    .navigation()
            AppMethodBeat.o(49843)
        })
        showEnterAnimation()
        AppMethodBeat.o(49866)
    }

    private fun parseArguments() {
        if (PatchDispatcher.dispatch(arrayOf(),
                this, false, 816, 5).isSupported) return
        AppMethodBeat.i(49868)
        val arguments = arguments
        if (arguments != null) {
            bizId = arguments.getString("biz_id")
            ugcType = arguments.getString("ugc_type")
            uid = arguments.getString("uid")
            replyCommitId = arguments.getString("reply_commit_id")
        }
        AppMethodBeat.o(49868)
    }

    private fun initViewModel() {
        if (PatchDispatcher.dispatch(arrayOf(),
                this, false, 816, 6).isSupported) return
        AppMethodBeat.i(49870)
        // The view model is scoped to this fragment, so it is shared with anything else asking
        // this fragment's provider.
        viewModel = ViewModelProvider(this).get(CommentViewModel::class.java)
        adapter?.loadMoreComplete()

        // Each posted list goes to updateComments; both observers use the fragment as lifecycle
        // owner.
        viewModel?.commentListLiveData?.observe(this, Observer<CommentList>(::updateComments))
        // Any action result, such as a delete, triggers a full reload with true rather than a
        // local list edit.
        viewModel?.actionLiveData?.observe(this, Observer {
            if (PatchDispatcher.dispatch(arrayOf(it),
                            this, false, 809, 0).isSupported) return@Observer
            AppMethodBeat.i(49816)
            viewModel?.loadComments(bizId, ugcType, true)
            AppMethodBeat.o(49816)
        })
        AppMethodBeat.o(49870)
    }

    /**
     * Null lists are ignored entirely. For a non-null list, the one-shot auto action runs first,
     * then the count, paging, footer and empty view are refreshed.
     */
    private fun updateComments(list: CommentList?) {
        if (PatchDispatcher.dispatch(arrayOf(list),
                        this, false, 808, 0).isSupported) return
        AppMethodBeat.i(49811)
        if (list != null) {
            if (autoScroll) {
                // With a target comment, jump to it. Otherwise, open the writer when fewer than
                // three comments are loaded, e.g. two comments opens it and three does not.
                if (!TextUtils.isEmpty(replyCommitId)) {
                    scrollToReplyComment()
                } else {
                    (viewModel?.comments != null && viewModel?.comments?.size!! < 3).let {
                        when (it) {
                            true -> showCommentWriteDialog()
                            false -> {}
                        }
                    }
                }
                autoScroll = false
            }
            // The header count is only rewritten on a refresh, so paging loads leave it unchanged.
            if (viewModel?.isRefreshing() == true) {
                updateCommentCount(NumberConvertUtils.parseInt(list.count.toString()))
            }
            updateLoadMoreState()
            showNoMoreView(viewModel?.isEnded() == true)
            // The empty layout is shown only once the list is known to be empty, because
            // initEmptyView starts with it off.
            adapter?.setUseEmpty(viewModel?.comments?.isEmpty() ?: false)
            // The external listener is told the count for every non-null list, paging results
            // included.
            commentCountListener?.onCountChanged(NumberConvertUtils.parseInt(list.count.toString()))
        }
        AppMethodBeat.o(49811)
    }

    private fun scrollToReplyComment() {
        if (PatchDispatcher.dispatch(arrayOf(),
                this, false, 816, 7).isSupported) return
        AppMethodBeat.i(49873)
        if (viewModel?.comments != null) {
            // Finds the first comment whose id equals replyCommitId, together with its position.
            val index = viewModel?.comments?.withIndex()?.find {
                it.value.commentId == replyCommitId
            }
            // When no comment matches, the fallback has a null value, so nothing is opened and no
            // scroll happens.
            val (i, u) = index ?: IndexedValue(0, null)
            u?.let {
                when {
                    // Same rule as an item tap: author or owner sees actions, others reply.
                    UserManager.isCurrentUser(it.uid) || UserManager.isCurrentUser(uid) -> {
                        showCommentActions(it)
                    }
                    else -> {
                        replyToComment(it)
                    }
                }
                if (viewModel?.comments != null && viewModel?.comments?.size!! > i) {
                    recyclerView?.scrollToPosition(i)
                }
            }
        }
        AppMethodBeat.o(49873)
    }

    private fun replyToComment(item: CommentItem) {
        if (PatchDispatcher.dispatch(arrayOf(item),
                this, false, 816, 8).isSupported) return
        AppMethodBeat.i(49875)
        // Passes the target's uid, name and comment id so the editor replies to that comment;
        // showCommentWriteDialog opens it without a target.
        CommentWriteFragment.newInstance(bizId, ugcType, item.uid, item.username, item.commentId)
                .showDialog(childFragmentManager)
        AppMethodBeat.o(49875)
    }

    private fun showCommentWriteDialog() {
        if (PatchDispatcher.dispatch(arrayOf(),
                this, false, 816, 9).isSupported) return
        AppMethodBeat.i(49877)
        CommentWriteFragment.newInstance(bizId, ugcType).showDialog(childFragmentManager)
        AppMethodBeat.o(49877)
    }

    /**
     * Adds a single no-more footer only when paging has ended and the list is non-empty. The
     * footer count check stops repeat calls from stacking footers.
     */
    private fun showNoMoreView(ended: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(ended),
                this, false, 816, 10).isSupported) return
        AppMethodBeat.i(49880)
        if (ended) {
            val empty = viewModel?.comments?.isEmpty()!!
            if (!empty) {
                if (adapter != null && adapter?.footerLayoutCount == 0 && context != null) {
                    adapter?.addFooterView(NoMoreBottomView(context!!, null))
                }
            }
        }
        AppMethodBeat.o(49880)
    }

    private fun updateCommentCount(commentCount: Int) {
        if (PatchDispatcher.dispatch(arrayOf(commentCount),
                this, false, 816, 11).isSupported) return
        AppMethodBeat.i(49882)
        // Non-positive counts show no number, e.g. 5 gives "5" and 0 gives an empty string in the
        // formatted title.
        val countText = if (commentCount > 0) {
            commentCount.toString()
        } else {
            ""
        }
        // Notifies the listener here as well as at the end of updateComments.
        commentCountListener?.onCountChanged(commentCount)
        commentCountView?.text = getString(com.ixrovio.basemoments.R.string.basemoments_commentCount, countText)
        AppMethodBeat.o(49882)
    }

    private fun updateLoadMoreState() {
        if (PatchDispatcher.dispatch(arrayOf(),
                this, false, 816, 12).isSupported) return
        AppMethodBeat.i(49884)
        adapter?.notifyDataSetChanged()
        // Load-more stays enabled unless the view model reports the end; with no view model it
        // defaults to enabled.
        adapter?.setEnableLoadMore(viewModel?.isEnded()?.not() ?: true)
        AppMethodBeat.o(49884)
    }

    /**
     * Builds the action sheet options from the viewer's roles. The owner viewing someone else's
     * comment gets reply and delete. An author viewing their own comment gets delete only.
     */
    private fun showCommentActions(commentItem: CommentItem) {
        if (PatchDispatcher.dispatch(arrayOf(commentItem),
                this, false, 816, 13).isSupported) return
        AppMethodBeat.i(49886)
        var actionSheet: LuxActionSheet? = null
        with(LuxActionSheet.Builder()) {
            val models = arrayListOf<ActionSheetModel>()

            if (UserManager.isCurrentUser(uid) && !UserManager.isCurrentUser(commentItem.uid)) {
                models.add(ActionSheetModel(getString(R.string.basemoments_answer_text)).apply {
                    titleColor = ContextCompat.getColor(requireContext(), R.color.black)
                })
            }

            if (UserManager.isCurrentUser(uid) || UserManager.isCurrentUser(commentItem.uid)) {
                models.add(ActionSheetModel(getString(R.string.basemoments_delete_text)).apply {
                    titleColor = ContextCompat.getColor(requireContext(), com.ixrovio.basemoments.R.color.red)
                })
            }
            setItems(models)
            // Clicks are matched by comparing the tapped model's title with the two string
            // resources, not by position.
            setListener(object : ActionSheetListener {
                override fun onItemClick(i: Int) {
                    if (PatchDispatcher.dispatch(arrayOf(i),
                                    this, false, 815, 0).isSupported) return
                    AppMethodBeat.i(49848)
                    actionSheet?.dismiss()
                    // The index is bounds-checked, because the option list can hold one or two
                    // entries.
                    if (i < models.size) {
                        when {
                            TextUtils.equals(getString(com.ixrovio.usercenter.R.string.basemoments_answer_text),
                                    models[i].title) -> {
                                replyToComment(commentItem)
                            }
                            TextUtils.equals(getString(com.ixrovio.usercenter.R.string.basemoments_delete_text),
                                    models[i].title) -> {
                                // Delete goes through the view model; its action result then
                                // reloads the list via the observer in initViewModel.
                                viewModel?.deleteComment(bizId, commentItem.commentId, ugcType)
                            }
                        }
                    }
                    AppMethodBeat.o(49848)
                }

                override fun onCancel() {
                }
            })
            // The sheet is shown in the parent fragment manager, and the returned instance is kept
            // so onItemClick can dismiss it.
            actionSheet = show(parentFragmentManager)
        }
        AppMethodBeat.o(49886)
    }

    override fun getLayoutResId() = R.layout.basemoments_dialog_comment_content_layout

    override fun onDestroyView() {
        if (PatchDispatcher.dispatch(arrayOf(),
                this, false, 816, 14).isSupported) return
        AppMethodBeat.i(49891)
        // Animations are cleared before the view is torn down, so none keep running on detached
        // views.
        contentView?.clearAnimation()
        rootConstraintLayout?.clearAnimation()
        super.onDestroyView()
        AppMethodBeat.o(49891)
    }

    private fun initEmptyView() {
        if (PatchDispatcher.dispatch(arrayOf(),
                this, false, 816, 15).isSupported) return
        AppMethodBeat.i(49892)
        // The empty layout is attached but hidden until updateComments finds an empty list.
        adapter?.setEmptyView(R.layout.basemoments_empty_comment_layout)
        adapter?.setUseEmpty(false)
        AppMethodBeat.o(49892)
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (PatchDispatcher.dispatch(arrayOf(dialog),
                this, false, 816, 16).isSupported) return
        AppMethodBeat.i(49894)
        // The slide-out starts before the base class handles the dismissal.
        showExitAnimation()
        super.onDismiss(dialog)
        AppMethodBeat.o(49894)
    }

    fun setCommentCountListener(listener: CommentCountListener) {
        if (PatchDispatcher.dispatch(arrayOf(listener),
                this, false, 816, 17).isSupported) return
        AppMethodBeat.i(49896)
        commentCountListener = listener
        AppMethodBeat.o(49896)
    }

    fun getDialogStyle(): Int {
        return 2
    }

    override fun getDimAmount(): Float {
        return 0f
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    /**
     * Receives the total comment count from updateCommentCount and from each non-null list in
     * updateComments.
     */
    interface CommentCountListener {
        fun onCountChanged(count: Int)
    }
}
