/*
 * Shows media from the shared view model's all-media cursor in one list, and turns item taps into
 * image preview or video trimming. After newInstance, initData makes this fragment the adapter's
 * listener and loads the album banner, while lazyLoad feeds each new cursor to the adapter. Video
 * results come back through onActivityResult and join the shared selection. Selection counts are
 * passed up to the parent picker fragment.
 */
package com.bx.imagepicker.imagepick.imagepicker.ui

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.bx.imagepicker.R
import com.bx.imagepicker.imagepick.ImagePicker
import com.bx.imagepicker.imagepick.imagepicker.constants.ImagePickerAnalyticConstants
import com.bx.imagepicker.imagepick.imagepicker.helper.SelectionSpec
import com.bx.imagepicker.imagepick.imagepicker.listener.OnSelectNumListener
import com.velvatra.android.luxalbum.model.Album
import com.bx.imagepicker.imagepick.imagepicker.model.AlbumItem
import com.bx.imagepicker.imagepick.imagepicker.ui.adapter.AlbumMediaAdapter
import com.bx.imagepicker.imagepick.imagepicker.ui.imgpicker.BxMediaPickerFragment
import com.bx.imagepicker.imagepick.imagepicker.ui.preview.PreviewActivity
import com.bx.imagepicker.imagepick.imagepicker.utils.ImagePickerUtils
import com.bx.imagepicker.imagepick.imagepicker.utils.TraceUtils
import com.bx.imagepicker.imagepick.repository.model.AlbumBannerBO
import com.bx.imagepicker.imagepick.video.VideoCropActivity
import com.bx.imagepicker.imagepick.video.VideoEditActivity
import com.bx.repository.UserManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.Gson
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.storage.cache.CommonSPService
import com.velvatra.util.log.LogUtil

class AllMediaFragment : MediaBaseFragment(), AlbumMediaAdapter.OnMediaClickListener,
    OnSelectNumListener, AlbumMediaAdapter.OnRecommendCloseClickListener,AlbumMediaAdapter.OnRecommendClickListener {

    /**
     * Read from the "source_page" argument, falling back to 1 when arguments or the key are
     * missing; passed unchanged to the preview screen.
     */
    private var sourcePage = 1
    override fun lazyLoad() {
        AppMethodBeat.i(16814)
        super.lazyLoad()
        activity?.let {
            // The activity is the lifecycle owner here, so updates follow the activity rather than
            // this fragment's view.
            viewModel?.allMediaCursor?.observe(it, Observer<Cursor?> { cursor ->
                AppMethodBeat.i(16807)
                // Null or closed cursors are ignored, so the adapter keeps its previous list.
                if (cursor == null) {
                    AppMethodBeat.o(16807)
                    return@Observer
                }
                if (cursor.isClosed) {
                    LogUtil.log("VideoFragment observe.cursor closed")
                    AppMethodBeat.o(16807)
                    return@Observer
                }
                // Zero rows shows the empty hint; 12 rows, for example, hides it.
                emptyView?.visibility = if (cursor.count > 0) View.GONE else View.VISIBLE
                emptyView?.text = "相册中没有图片和视频"
                albumAdapter?.swapCursor(cursor)
                AppMethodBeat.o(16807)
            })
        }
        AppMethodBeat.o(16814)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_all_media
    }
    override fun initData()
    {
        AppMethodBeat.i(16812)
        super.initData()
        sourcePage = arguments?.getInt("source_page", 1) ?: 1

        albumAdapter?.setOnMediaClickListener(this)
        albumAdapter?.setOnSelectNumListener(this)
        albumAdapter?.setOnRecommendCloseClickListener(this)
        albumAdapter?.setOnRecommendClickListener(this)
        viewModel?.loadBanner()
        // Observed on the view lifecycle, so this observer is removed when the view is destroyed.
        viewModel?.bannerData?.observe(viewLifecycleOwner){itemAlbumBannerBO->
            AppMethodBeat.i(16802)
            val spService: CommonSPService = this@AllMediaFragment.spService
            val uid = UserManager.getInstance().uid
            // The stored banner JSON is kept per user under the user id followed by "_banner".
            val temp =  spService.getWithDefault(uid.toString()+"_banner","")
            // Comparison runs only when a stored banner and a current image URL both exist; a
            // matching URL skips binding entirely, while a different URL or no stored entry falls
            // through to binding.
            if(!TextUtils.isEmpty(temp) && !itemAlbumBannerBO?.imageUrl.isNullOrEmpty())
            {
                val itemAlbumBannerBO2: AlbumBannerBO = Gson().fromJson(
                    temp,
                    AlbumBannerBO::class.java
                )
                if (null != itemAlbumBannerBO2 && itemAlbumBannerBO?.imageUrl.equals(itemAlbumBannerBO2.imageUrl)) {
                    //缓存的广告与当前广告图片相同时不再展示
                    AppMethodBeat.o(16802)
                    return@observe
                }
            }
            // Binding happens even for a null banner or one without an image URL.
            albumAdapter?.bindBanner(itemAlbumBannerBO)
            albumAdapter?.notifyDataSetChanged()
            // Only a banner with both an image URL and a scheme scrolls the RecyclerView with id Y
            // to position 1 and sends the tracking event, using an empty content id when the
            // banner's is null.
            if(!itemAlbumBannerBO?.imageUrl.isNullOrEmpty() && !itemAlbumBannerBO?.scheme.isNullOrEmpty())
            {
                view?.findViewById<RecyclerView>(R.id.Y)?.let {
                    it.scrollToPosition(1)
                }
                val paramHashMap: HashMap<String, String> = LinkedHashMap<String, String>()
                paramHashMap[ImagePickerAnalyticConstants.PARAMS.ARTHUR_CONTENT_ID] = itemAlbumBannerBO?.arthurContentId ?: ""
                TraceUtils.trackEvent(
                    ImagePickerAnalyticConstants.PageImagePick.PAGEID,
                    ImagePickerAnalyticConstants.PageImagePick.ELEMENTID.CLICK_BANNER_ELEMENTID,
                    paramHashMap
                )
            }
            AppMethodBeat.o(16802)
        }

        AppMethodBeat.o(16812)
    }

    override fun onSelectNumChanged(num: Int) {
        AppMethodBeat.i(16823)
        // Under any other parent the count is dropped.
        val parentFragment = parentFragment
        if (parentFragment is BxMediaPickerFragment) {
            parentFragment.updateDoneButton(num)
        }
        AppMethodBeat.o(16823)
    }

    override fun onMediaClick(album: Album?, item: AlbumItem?, adapterPosition: Int) {
        AppMethodBeat.i(16817)
        // Per the toast, images and videos cannot be selected together; a conflict ends the tap
        // before any other check.
        val selectedItemCollection = viewModel?.selectedCollection?.value
        if (selectedItemCollection?.hasTypeConflict(item) == true) {
            LuxToast.show("图片和视频不能同时选择")
            AppMethodBeat.o(16817)
            return
        }
        // Null items and items that are neither video nor image do nothing.
        if (item?.isVideo() == true) {
            playVideoItem(item)
        } else if (item?.isImage() == true) {
            // At the limit, a tap on an already selected image still opens the preview, while an
            // unselected one gets the limit toast; a null collection skips both checks.
            if (viewModel?.selectedCollection?.value?.maxSelectableReached() == true) {
                if (viewModel?.selectedCollection?.value?.isSelected(item) == false) {
                    LuxToast.show(
                        getString(
                            R.string.max_select_image_count,
                            SelectionSpec.getSharedInstance().maxSelectable
                        )
                    )
                    AppMethodBeat.o(16817)
                    return
                }
            }
            // An image whose URI no longer resolves to a file is rejected before preview.
            if (!ImagePickerUtils.isImgExists(item.uri)) {
                LuxToast.show("图片不存在")
                AppMethodBeat.o(16817)
                return
            }
            val sourceType = arguments?.getString("sourceType")
            // The view model is force-unwrapped for the album list, so a null view model throws
            // here.
            PreviewActivity.start2(
                this,
                viewModel?.selectedCollection?.value?.toBundle(),
                item,
                23,
                viewModel!!.allAlbum.value,sourceType,sourcePage
            )
        }
        AppMethodBeat.o(16817)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(16821)
        super.onActivityResult(requestCode, resultCode, data)
        // Both video screens use request code 8193, so an OK result from either carrying an
        // AlbumItem under "DATA" is added to the selection; a cancel or missing item changes
        // nothing.
        if (requestCode == 8193 && resultCode == Activity.RESULT_OK) {
            val item: AlbumItem? = data?.getParcelableExtra("DATA")
            if (item != null) run {
                viewModel?.selectItems(mutableListOf(item), 2)
            }
        }
        AppMethodBeat.o(16821)
    }

    private fun playVideoItem(item: AlbumItem) {
        AppMethodBeat.i(16819)
        // Durations are in milliseconds and both bounds are inclusive: exactly 3000 ms is too
        // short, exactly 600000 ms too long.
        val duration: Long = item.duration
        if (duration <= 3000) {
            LuxToast.show(getString(R.string.least_select_video_duration, 3))
            AppMethodBeat.o(16819)
            return
        }
        if (duration >= 600000) {
            LuxToast.show(getString(R.string.max_select_video_duration))
            AppMethodBeat.o(16819)
            return
        }
        // maxVideoDuration is scaled by 1000 to match milliseconds; with 60, a 90000 ms clip goes
        // to cropping and a 45000 ms clip to editing.
        val imagePicker: ImagePicker = ImagePicker.getInstance()
        if (duration >= imagePicker.maxVideoDuration * 1000) {
            var intent = Intent(activity, VideoCropActivity::class.java)
            intent.putExtra("DATA", item)
            startActivityForResult(intent, 8193)
        } else {
            var intent = Intent(activity, VideoEditActivity::class.java)
            // The edit screen gets this fragment's own arguments with the item added; the crop
            // screen gets only the item.
            var bundle = arguments
            bundle?.putParcelable("DATA",item)
            if(null != bundle)
            {
                intent.putExtras(bundle)
            }
            startActivityForResult(intent, 8193)
        }
        AppMethodBeat.o(16819)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(16836)
        super.onDestroyView()
        AppMethodBeat.o(16836)
    }

    companion object {
        /**
         * A null bundle is allowed; initData then uses source page 1.
         */
        fun newInstance(bundle: Bundle?): AllMediaFragment {
            AppMethodBeat.i(16799)
            val fragment = AllMediaFragment()
            fragment.arguments = bundle
            AppMethodBeat.o(16799)
            return fragment
        }
    }
}
