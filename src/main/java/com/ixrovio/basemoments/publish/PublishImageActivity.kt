package com.ixrovio.basemoments.publish

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.basemoments.R
import com.ixrovio.basemoments.data.response.MediaItem
import com.ixrovio.basemoments.data.response.MomentsUploadEntity
import com.ixrovio.basemoments.manager.PublishMomentsManager
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.mivomex.common.base.UniverseBaseActivity
import com.velvatra.android.luxalbum.helper.ImagePicker
import com.velvatra.android.luxalbum.helper.MimeType
import com.velvatra.android.luxalbum.helper.SelectStyle
import com.velvatra.android.luxalbum.model.AlbumItem
import com.velvatra.android.luxalbum.utils.FileUtils
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.permission.YppPermission

/**
 * The page that writes a new moment (route /moments/publishImage, which PublishMomentsManager.startPublish opens):
 * its text, the pictures picked in the app's image picker on [PublishImageAdapter]'s grid (its "add_img" cell
 * last, while fewer than nine are picked), and the publish button, which hands the moment to
 * [PublishMomentsManager.uploadImages] and closes; the own page's float view shows the publishing.
 */
class PublishImageActivity : UniverseBaseActivity() {

    private lateinit var adapter: PublishImageAdapter

    override fun getLayoutId() = R.layout.moments_activity_publish_image

    override fun initView() {
        adapter = PublishImageAdapter((resources.displayMetrics.widthPixels - LuxScreenUtil.dpToPx(56f)) / 3)
        val grid = requireViewById<RecyclerView>(R.id.rvPublishImage)
        grid.layoutManager = GridLayoutManager(this, 3)
        grid.adapter = adapter
        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            if (adapter.data[position].filePath == ADD_IMAGE) {
                pickImages()
            }
        })
        showPictures(emptyList())
        requireViewById<View>(R.id.tvPublish).setOnClickListener { publish() }
    }

    /** The picked pictures, then the add cell while there is room for another. */
    private fun showPictures(pictures: List<MediaItem>) {
        val items = ArrayList(pictures)
        if (items.size < MAX_PICTURES) {
            items.add(MediaItem().apply { filePath = ADD_IMAGE })
        }
        adapter.setNewData(items)
    }

    private fun pictures() = adapter.data.filter { it.filePath != ADD_IMAGE }

    private fun pickImages() {
        YppPermission.requestStorageDefault(this, "xxqNormal") { granted ->
            // Nothing opens when storage permission is denied.
            if (granted) {
                ImagePicker.ofActivity(this)
                    .chooseWithOptions(MimeType.ofImage(), false)
                    .setSelectStyle(SelectStyle.COUNTABLE)
                    .setCaptureEnabled(true)
                    .setSpanCount(4)
                    .setMaxSelectable(MAX_PICTURES - pictures().size)
                    .launchPicker(REQUEST_PICK)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 121 is the picker's result code
        if (requestCode != REQUEST_PICK || resultCode != 121) {
            return
        }
        val picked = data?.getBundleExtra("extra_result_bundle")?.getParcelableArrayList<AlbumItem>("state_selection") ?: return
        showPictures(pictures() + picked.map {
            MediaItem().apply {
                id = it.id.toString()
                width = it.width
                height = it.height
                cropUri = it.cropUri?.toString()
                filePath = it.cropUri?.let { uri -> FileUtils.getPath(this@PublishImageActivity, uri) } ?: it.path
            }
        })
    }

    /** Hands the moment on as an image moment; the manager refuses one without pictures. */
    private fun publish() {
        val entity = MomentsUploadEntity()
        entity.content = requireViewById<EditText>(R.id.etPublishContent).text.toString()
        entity.mediaType = PublishMomentsManager.typeImage
        entity.imageUrls = pictures().map { it.filePath ?: "" }
        entity.mediaItems = ArrayList(adapter.data)
        PublishMomentsManager.instance.uploadImages(entity)
        finish()
    }

    companion object {
        private const val ADD_IMAGE = "add_img"
        private const val MAX_PICTURES = 9
        private const val REQUEST_PICK = 101
    }
}
