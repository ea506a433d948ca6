/*
 * Reacts to the like button in a gallery preview by calling likeUgc on the fragment's view model
 * with its uid and the float view's current like state, which is null when no view was given.
 * Nothing happens when the view model or its uid value is null.
 */
package com.ixrovio.usercenter.personal.fragment

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.widget.GalleryFloatView
import com.velvatra.avenger.base.PatchDispatcher

class ShowPreviewGalleryListener(
        private val view: GalleryFloatView?,
        private val fragment: UserDetailFragment
) : GalleryFloatView.IPerviewInterface {

    override fun onLikeClick(position: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(position), this, false, 988, 0).isSupported) {
            return
        }

        AppMethodBeat.i(51803)

        (UserDetailFragment.viewModelOf(fragment))?.uid?.value?.let {
            UserDetailFragment.viewModelOf(fragment)?.likeUgc(it, view?.getIsLike())
        }

        AppMethodBeat.o(51803)
    }
}
