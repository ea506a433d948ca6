/*
 * The dialog reads its tutorial id from the arguments that newInstance sets, and makes a
 * TutorialCommentViewModel scoped to itself. The adapter is built over that view model's comments
 * list, and the observer hands it no new data, only a notify. initViews asks for the first page,
 * and the adapter's load-more listener asks for each later page. Every post to commentListLiveData
 * redraws the count and the list, then either ends or completes the load-more state.
 */
package com.ixrovio.basemoments.tutorial.comment

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.basemoments.R
import com.mivomex.common.view.BaseDialogFragment

/**
 * A tutorial's comments over the page (layout basemoments_dialog_comment_content_layout): the list
 * of the tutorial's comments, paged as the list is scrolled, and their count; a tap outside closes it.
 */
class TutorialCommentContentFragment : BaseDialogFragment() {

    private lateinit var viewModel: TutorialCommentViewModel
    private var adapter: TutorialCommentListAdapter? = null

    override fun getLayoutResId(): Int = R.layout.basemoments_dialog_comment_content_layout

    override fun getTheme(): Int = R.style.CustomCommentBottomSheetDialogTheme

    override fun initViews() {
        // The id may be null when the fragment was made without newInstance; loadComments gets it
        // as it is.
        val tutorialId = arguments?.getString(TUTORIAL_ID)
        viewModel = ViewModelProviders.of(this).get(TutorialCommentViewModel::class.java)
        contentView.requireViewById<android.view.View>(R.id.rlRootView).setOnClickListener { dismiss() }
        val recyclerView = contentView.requireViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The observer below passes no data to the adapter and only calls notifyDataSetChanged, so
        // the rows follow whatever viewModel.comments holds at that moment.
        adapter = TutorialCommentListAdapter(viewModel.comments)
        recyclerView.adapter = adapter
        adapter?.setOnLoadMoreListener({ viewModel.loadComments(tutorialId, false) }, recyclerView)
        viewModel.commentListLiveData.observe(this, Observer {
            // The count is the size of the list held so far, so it grows as pages load: with 20
            // comments held it reads "20条评论".
            contentView.requireViewById<TextView>(R.id.tv_commentCount).text = "${viewModel.comments.size}条评论"
            adapter?.notifyDataSetChanged()
            // loadMoreEnd stops further paging calls, while loadMoreComplete lets the next scroll
            // to the bottom call loadComments(tutorialId, false) again.
            if (viewModel.reachedEnd) adapter?.loadMoreEnd() else adapter?.loadMoreComplete()
        })
        // true asks for the first page; the load-more listener passes false for the pages after
        // it.
        viewModel.loadComments(tutorialId, true)
    }

    companion object {
        private const val TUTORIAL_ID = "tutorialId"
        private const val AUTHOR_UID = "authorUid"

        /**
         * The ids go into the arguments bundle, which the platform restores when it recreates the
         * fragment, so initViews reads them from there.
         */
        fun newInstance(tutorialId: String?, authorUid: String?): TutorialCommentContentFragment {
            val fragment = TutorialCommentContentFragment()
            val args = Bundle()
            args.putString(TUTORIAL_ID, tutorialId)
            args.putString(AUTHOR_UID, authorUid)
            fragment.arguments = args
            return fragment
        }
    }
}
