/*
 * Shows a dialog built from a DialogInfo that newInstance passes through the arguments: a
 * background image, the first image of its list, a content text and up to two buttons. bindViews
 * reads the parcel, keeps its activityId, and wires the first one or two LiveButtonInfo entries to
 * the left and right buttons. A click closes the dialog and then acts on the button's schemeType,
 * either routing through ARouter or calling LiveApi.useActivityItem with the stored activityId.
 * Views are found through getViewById, which caches them by id until onDestroyView clears the
 * cache.
 */
package com.ixrovio.live.liveroom.activitycontainer.activitydialog.annual

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.DialogInfo
import com.ixrovio.baselive.im.msg.LiveButtonInfo
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import io.reactivex.subscribers.DisposableSubscriber

class ActiveNextDialog : ManagedDialogFragment() {

    /**
     * Set in bindViews from the DialogInfo; it stays null when there is no info argument and is
     * then sent as null to useActivityItem.
     */
    private var activityId: String? = null

    override fun getLayoutId(): Int = R.layout.live_dialog_next_layout

    override fun bindViews() {
        val patch = PatchDispatcher.dispatch(arrayOf(), this, false, 2704, 0)
        if (patch.isSupported) {
            return
        }
        AppMethodBeat.i(9519)
        // The key must match the one newInstance writes; with no DialogInfo nothing is bound and
        // the views keep their layout state.
        val dialogInfo = arguments?.getParcelable<DialogInfo>("dialogInfo")
        if (dialogInfo != null) {
            activityId = dialogInfo.activityId
            (getViewById(R.id.ivNextDialogBg) as YppImageView).load(dialogInfo.bgPic)
            // Only the first image is shown; an empty or null list leaves the image view unloaded.
            dialogInfo.imageList?.let {
                if (it.isNotEmpty()) {
                    (getViewById(R.id.ivNextDialogImg) as YppImageView).load(it[0]?.url)
                }
            }
            (getViewById(R.id.tvNextDialogContent) as TextView).text = dialogInfo.content
            dialogInfo.buttonList?.let {
                // One button shows only the left one from index 0; two or more show both from
                // indexes 0 and 1, so a third and later entries are ignored. An empty list matches
                // neither branch and shows no button.
                when {
                    it.size == 1 -> {
                        (getViewById(R.id.btnNextDialogLeft) as LuxButton).visibility = View.VISIBLE
                        setupLeftButton(it)
                    }
                    it.size >= 2 -> {
                        (getViewById(R.id.btnNextDialogLeft) as LuxButton).visibility = View.VISIBLE
                        (getViewById(R.id.btnNextDialogRight) as LuxButton).visibility = View.VISIBLE
                        setupLeftButton(it)
                        setupRightButton(it)
                    }
                }
            }
        }
        AppMethodBeat.o(9519)
    }

    /**
     * Requires at least one entry, since it reads index 0; bindViews checks the size first.
     */
    private fun setupLeftButton(list: ArrayList<LiveButtonInfo>) {
        val patch = PatchDispatcher.dispatch(arrayOf(list), this, false, 2704, 1)
        if (patch.isSupported) {
            return
        }
        AppMethodBeat.i(9520)
        // The entry is captured here, so the click handler uses this item even if the list later
        // changes.
        val buttonInfo = list[0]
        (getViewById(R.id.btnNextDialogLeft) as LuxButton).text = buttonInfo.text
        (getViewById(R.id.btnNextDialogLeft) as LuxButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val p = PatchDispatcher.dispatch(arrayOf(view), this, false, 2702, 0)
                if (p.isSupported) return
                AppMethodBeat.i(9429)
                handleButtonClick(buttonInfo)
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(9429)
            }
        })
        AppMethodBeat.o(9520)
    }

    private fun setupRightButton(list: ArrayList<LiveButtonInfo>) {
        val patch = PatchDispatcher.dispatch(arrayOf(list), this, false, 2704, 2)
        if (patch.isSupported) {
            return
        }
        AppMethodBeat.i(9521)
        // Reads index 1, so it is only called when the list holds two or more entries.
        val buttonInfo = list[1]
        (getViewById(R.id.btnNextDialogRight) as LuxButton).text = buttonInfo.text
        (getViewById(R.id.btnNextDialogRight) as LuxButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val p = PatchDispatcher.dispatch(arrayOf(view), this, false, 2703, 0)
                if (p.isSupported) return
                AppMethodBeat.i(9460)
                handleButtonClick(buttonInfo)
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(9460)
            }
        })
        AppMethodBeat.o(9521)
    }

    private fun handleButtonClick(info: LiveButtonInfo) {
        val patch = PatchDispatcher.dispatch(arrayOf(info), this, false, 2704, 3)
        if (patch.isSupported) {
            return
        }
        AppMethodBeat.i(9522)
        // The dialog closes before the scheme is handled, so every click closes it, even for
        // schemeType values that do nothing else.
        dismiss()
        when (info.schemeType) {
            "1" -> {
                info.scheme?.let {
                    // A null scheme leaves the click as a plain dismissal.
                    ARouter.getInstance().build(it).navigation()
                }
            }
            "2" -> {
                // Not tied to this dialog: its dismissal above would cancel the request.
                LiveApi.useActivityItem(activityId, 1)
                    .subscribeWith(object : DisposableSubscriber<Any?>() {

                        // Results, errors and completion are all dropped, so the outcome of the
                        // call has no effect on the screen.
                        override fun onNext(t: Any?) {
                        }

                        override fun onError(t: Throwable?) {
                        }

                        override fun onComplete() {
                        }
                    })
            }
            "3" -> {
                // Not tied to this dialog: its dismissal above would cancel the request.
                LiveApi.useActivityItem(activityId, 0)
                    .subscribeWith(object : DisposableSubscriber<Any?>() {

                        // Same call as the "2" branch, but it passes 0 as the second argument in
                        // place of 1.
                        override fun onNext(t: Any?) {
                        }

                        override fun onError(t: Throwable?) {
                        }

                        override fun onComplete() {
                        }
                    })
            }
        }
        AppMethodBeat.o(9522)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(9527)
        super.onDestroyView()
        // Clearing after super.onDestroyView keeps the cache from holding views of the destroyed
        // layout, which would otherwise be returned once the view is created again.
        clearViewCache()
        AppMethodBeat.o(9527)
    }

    /**
     * Taps outside the dialog do not close it; only a button click does.
     */
    override fun isCancelableOnTouchOutside(): Boolean = false

    /**
     * Lookup cache from view id to view, created lazily in getViewById.
     */
    private var viewCache2: HashMap<Int, View?>? = null

    override fun clearViewCache() {
        val patch = PatchDispatcher.dispatch(arrayOf(), this, false, 2704, 5)
        if (patch.isSupported) {
            return
        }
        AppMethodBeat.i(9526)
        viewCache2?.clear()
        AppMethodBeat.o(9526)
    }

    override fun getViewById(id: Int): View? {
        val patch = PatchDispatcher.dispatch(arrayOf(id), this, false, 2704, 4)
        if (patch.isSupported) {
            return patch.result as View?
        }
        AppMethodBeat.i(9525)
        // The map is made on first use and is never set back to null, so the later !! uses cannot
        // fail.
        if (viewCache2 == null) {
            viewCache2 = HashMap()
        }
        // A stored null, from an id that was not found, looks the same as a missing entry, so that
        // id is searched again on each call.
        var view = viewCache2!![id]
        if (view == null) {
            val rootView = this.view
            // Before the view exists, or after it is gone, the method returns null without caching
            // anything.
            if (rootView == null) {
                AppMethodBeat.o(9525)
                return null
            }
            view = rootView.findViewById(id)
            viewCache2!![id] = view
        }
        AppMethodBeat.o(9525)
        return view
    }

    companion object {
        fun newInstance(info: DialogInfo?): ActiveNextDialog {
            val patch = PatchDispatcher.dispatch(arrayOf(info), this, false, 2699, 0)
            if (patch.isSupported) {
                return patch.result as ActiveNextDialog
            }
            AppMethodBeat.i(9310)
            return ActiveNextDialog().also {
                // Stores the info under "dialogInfo", the key bindViews reads; a null info leaves
                // the dialog unbound.
                it.setArguments(Bundle().apply { putParcelable("dialogInfo", info) })
                AppMethodBeat.o(9310)
            }
        }
    }
}
