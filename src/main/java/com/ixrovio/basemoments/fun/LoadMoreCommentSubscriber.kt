/*
 * Handles a later page of comments for FunDetailViewModel, advancing its shared cursor and
 * publishing the page on moreCommentList.
 */
package com.ixrovio.basemoments.`fun`

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.data.response.FunCommentList
import com.ixrovio.network.XxqResultSubscriber

class LoadMoreCommentSubscriber(private val viewModel: FunDetailViewModel) : XxqResultSubscriber<FunCommentList>() {

    override fun onSuccesses(data: FunCommentList?) {
        AppMethodBeat.i(32307);
        super.onSuccesses(data)
        if (data != null) {
            // Storing the new anchor lets the next request continue after this page; a null body
            // leaves the cursor as it was.
            viewModel.setAnchor(data.anchor)
            viewModel.moreCommentList.value = data
        }
        AppMethodBeat.o(32307);
    }

    override fun reportError(reason: String) {
        AppMethodBeat.i(32308);
        super.reportError(reason)
        // An error clears commentList, the first-page field, and leaves moreCommentList unchanged.
        viewModel.commentList.value = null
        AppMethodBeat.o(32308);
    }
}
