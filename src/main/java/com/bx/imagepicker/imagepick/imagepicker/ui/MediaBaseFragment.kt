/*
 * Shows a grid of album media inside a bottom sheet and handles the results of the preview,
 * capture and crop screens. initViews sets viewModel, and initData reads it to build the adapter,
 * observe the selection and register the sheet callback. If initData ran first, none of that would
 * be wired up. The selection lives in viewModel.selectedCollection. Selection changes, returned
 * results and becoming visible all end in notifyDataSetChanged, which redraws the selection marks.
 * A result under request 24 opens a crop screen under request 25, and the crop output is appended
 * to the selection and sent to the timeline route.
 */
package com.bx.imagepicker.imagepick.imagepicker.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bx.imagepicker.R
import com.bx.imagepicker.imagepick.imagepicker.helper.SelectionSpec
import com.bx.imagepicker.imagepick.imagepicker.model.AlbumItem
import com.bx.imagepicker.imagepick.imagepicker.ui.adapter.AlbumMediaAdapter
import com.bx.imagepicker.imagepick.imagepicker.ui.crop.CropActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.velvatra.android.luxalbum.utils.MediaStoreCompat
import com.bx.imagepicker.imagepick.imagepicker.widget.MediaGridInset
import com.elralix.ui.base.BaseFragment
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dpToPx
import com.velvatra.storage.cache.CommonSPService
import java.io.File

open class MediaBaseFragment : BaseFragment() {

    //滚动监听
    var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Created only when the spec enables capture. Otherwise it stays null, and the request-24
     * branch finds no photo path.
     */
    var mediaStoreCompat: MediaStoreCompat? = null
        private set
    private var selectionSpec: SelectionSpec? = null
    var albumAdapter: AlbumMediaAdapter? = null
        private set

    var viewModel: ImagePickerViewModel? = null
        private set

    var emptyView: TextView? = null
        private set

    // Last slide offset reported by the bottom sheet
    private var sheetOffset = 0f

    /**
     * Kept so onDestroyView can remove exactly this callback from the shared behavior, which
     * outlives this fragment's view.
     */
    private var sheetCallback: BottomSheetBehavior.BottomSheetCallback? = null

    val moduleName = "image_picker"
    /**
     * Created on first use, as a preference store named by moduleName.
     */
    val spService: CommonSPService by lazy { CommonSPService(moduleName) }

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.m
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initData() {
        super.initData()
        selectionSpec = SelectionSpec.getSharedInstance()
        // A null spec or a null flag both count as capture disabled.
        if (selectionSpec?.capture == true) {
            mediaStoreCompat = MediaStoreCompat(activity, this)
            if (selectionSpec?.captureStrategy != null)
                mediaStoreCompat!!.setCaptureStrategy(selectionSpec?.captureStrategy)
        }

        emptyView = rootView.findViewById(R.id.p0)

        // Clamped because GridLayoutManager needs at least one span, so a spanCount of 0 becomes
        // 1.
        val spanCount = Math.max(SelectionSpec.getSharedInstance().spanCount, 1)
        // The third argument is true only when this instance is a VideoFragment.
        albumAdapter =
            AlbumMediaAdapter(
                viewModel?.selectedCollection, spanCount,
                this is VideoFragment, this
            )
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.Y)!!
        val layoutManager = GridLayoutManager(activity, spanCount)
        recyclerView.layoutManager = layoutManager
        val spacing = recyclerView.resources.getDimensionPixelSize(R.dimen.b)
        addGridInset(
            recyclerView, spanCount, spacing
        )
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = albumAdapter
        // With no item animator, redrawing the selection marks through notifyDataSetChanged plays
        // no change animation.
        recyclerView.itemAnimator = null
        val params = recyclerView.layoutParams
        // Starts at 300dp, the same height onStateChanged restores when the sheet settles
        // collapsed. onSlide switches it to MATCH_PARENT.
        params.height = dpToPx(300)
        recyclerView.layoutParams = params

        // Attached only if scrollListener is set before initData runs. Assigning it later does not
        // attach it.
        scrollListener?.let {
            requireView().findViewById<RecyclerView>(R.id.Y)!!
                .addOnScrollListener(it)
        }

        // The observer is tied to the fragment view lifecycle and redraws selection marks on
        // every change.
        viewModel?.selectedCollection?.observe(viewLifecycleOwner) {
            albumAdapter?.notifyDataSetChanged()
        }
        viewModel?.bottomSheetBehavior?.value?.let {
            sheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // 4: collapsed
                    if (newState == 4 && sheetOffset == 0f) {
                        view?.findViewById<ViewGroup>(R.id.Y)
                            ?.apply {
                                val param = layoutParams
                                param.height = LuxScreenUtil.dp2px(300f)
                                layoutParams = param
                            }
                        viewModel?.bottomSheetBehavior?.value?.isHideable = false
                    } else {
                        viewModel?.bottomSheetBehavior?.value?.isHideable = true
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // The offset is recorded for onStateChanged. The height is reassigned only
                    // when it is not already MATCH_PARENT, so later slide frames don't request a
                    // new layout.
                    sheetOffset = slideOffset
                    view?.findViewById<ViewGroup>(R.id.Y)?.apply {
                        val param = layoutParams
                        if (param.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                            param.height = ViewGroup.LayoutParams.MATCH_PARENT
                            layoutParams = param
                        }
                    }
                }
            }
            it.addBottomSheetCallback(sheetCallback!!)
        }

        // When the grid is at its top and the sheet is collapsed, the parent may not intercept. At
        // the top in any other state, the parent may take the drag and move the sheet. Below the
        // top, the grid keeps the gesture. Returning false lets the RecyclerView still process the
        // event.
        requireView().findViewById<RecyclerView>(R.id.Y)!!.setOnTouchListener { v, event ->
            if (!requireView().findViewById<RecyclerView>(R.id.Y)!!
                    .canScrollVertically(-1)
            ) {
                // 4: collapsed
                if (viewModel?.bottomSheetBehavior?.value?.state == 4) {
                    requireView().findViewById<RecyclerView>(R.id.Y)!!
                        .requestDisallowInterceptTouchEvent(true)
                } else {
                    requireView().findViewById<RecyclerView>(R.id.Y)!!
                        .requestDisallowInterceptTouchEvent(false)
                }
            } else {
                requireView().findViewById<RecyclerView>(R.id.Y)!!
                    .requestDisallowInterceptTouchEvent(true)
            }
            false
        }
    }

    override fun initViews() {
        super.initViews()
        // The activity scope shares one ViewModel, and with it the selection and
        // bottomSheetBehavior, with the host activity. The fragment scope is used only when no
        // activity is attached.
        viewModel =
            if (activity != null) ViewModelProvider(requireActivity())[ImagePickerViewModel::class.java]
            else ViewModelProvider(this)[ImagePickerViewModel::class.java]
    }

    override fun dispatchInvisible() {
        super.dispatchInvisible()
        // Image loads pause while hidden and resume in dispatchVisible.
        Glide.with(this).pauseRequests()
    }

    override fun dispatchVisible() {
        super.dispatchVisible()
        Glide.with(this).resumeRequests()
    }

    override fun onDestroyView() {
        // The callback is removed before super so the shared behavior stops calling into this view
        // once it is gone.
        sheetCallback?.let { viewModel?.bottomSheetBehavior?.value?.removeBottomSheetCallback(it) }
        sheetCallback = null
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are not OK are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) return
        // The returned bundle carries the selection list and a collection type, defaulting to 0,
        // which are passed to selectItems.
        if (requestCode == 23) {
            val bundle = data?.getBundleExtra("extra_result_bundle")
            if (bundle != null) {
                val ps = bundle.getParcelableArrayList<AlbumItem>("state_selection")
                val collectionType = bundle.getInt("state_collection_type", 0)
                if (ps != null) {
                    viewModel?.selectItems(
                        ps,
                        collectionType
                    )
                }
                // A missing source_page reads as -1 and only redraws. A value of 2 sets the count
                // and redraws. Any other value, for example 0, also sends the selection to the
                // timeline route with pageSource album_preview.
                val sourcePage = data?.getIntExtra("source_page", -1) ?: -1
                if (sourcePage != -1) {
                    if (sourcePage != 2) {
                        val sourceType = data?.getStringExtra("sourceType")
                        val postcard = ARouter.getInstance()
                            .build("/dynamic/createTimeline")
                            .withInt("publishType", 0)
                            .withString("sourceType", sourceType)
                            .withString("pageSource", "album_preview")
                        // This bundle shadows the outer one. It is saved from the selection as it
                        // stands after selectItems.
                        val bundle = viewModel?.selectedCollection?.value?.saveState()
                        postcard.withBundle("extra_result_bundle", bundle).navigation()
                        viewModel?.selectedCount?.value = 1
                    } else {
                        viewModel?.selectedCount?.value = 1
                        albumAdapter?.notifyDataSetChanged()
                    }
                } else {
                    albumAdapter?.notifyDataSetChanged()
                }
            }
        } else if (requestCode == 24) {
            // If the capture path is empty or the file is absent, the crop screen is started
            // without input_uri.
            val currentPhotoPath = mediaStoreCompat?.currentPhotoPath
            val cropIntent = Intent(activity, CropActivity::class.java)
            val bundle = Bundle()
            if (!TextUtils.isEmpty(currentPhotoPath)) {
                val file = File(currentPhotoPath!!)
                if (file.exists()) {
                    bundle.putParcelable("input_uri", Uri.fromFile(file))
                }
            }
            cropIntent.putExtras(bundle)
            // The crop output comes back under request 25.
            startActivityForResult(cropIntent, 25)
        } else if (requestCode == 25) {
            // With null data no item is added, but selectedCount is still set to 1.
            data?.apply { onCropResult(this) }
            viewModel?.selectedCount?.value = 1
        } else if (requestCode == 8193) {
            viewModel?.selectedCount?.value = 1
        }
    }

    /**
     * Builds one AlbumItem from output_path and output_uri, appends it to the current selection
     * list, writes the list back with collection type 1, then opens the timeline route.
     */
    fun onCropResult(data: Intent) {
        val outputUri = data.getParcelableExtra<Uri>("output_uri")
        val items = ArrayList<AlbumItem>()
        val item = AlbumItem()
        //裁剪后的图片path
        item.filePath = data.getStringExtra("output_path")
        item.uri = outputUri
        // The id is the current time in milliseconds.
        item.id = System.currentTimeMillis()
        items.add(item)
        val selectList = viewModel?.selectedCollection?.value?.asList()
        selectList?.addAll(items)
        viewModel?.selectedCollection?.value?.overwrite(
            selectList as ArrayList<AlbumItem?>,
            1
        )
        navigateToCreateTimeline(data.getStringExtra("sourceType"))
    }

    /**
     * Open so subclasses can change the route. Unlike the request-23 path, it adds no pageSource
     * extra.
     */
    open fun navigateToCreateTimeline(sourceType: String?) {
        val postcard = ARouter.getInstance()
            .build("/dynamic/createTimeline")
            .withInt("publishType", 0)
            .withString("sourceType", sourceType)
        val bundle = viewModel?.selectedCollection?.value?.saveState()
        postcard.withBundle("extra_result_bundle", bundle).navigation()
    }

    /**
     * The selection may change while the fragment is hidden, so marks are redrawn when it becomes
     * visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            albumAdapter?.notifyDataSetChanged()
        }
    }

    fun addGridInset(recyclerView: RecyclerView, spanCount: Int, spacing: Int) {
        // Only added when the RecyclerView has no decorations, so repeated setup does not stack
        // the spacing.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(MediaGridInset(spanCount, spacing, true, LuxScreenUtil.dp2px(6f)))
        }
    }
}
