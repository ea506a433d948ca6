/*
 * Binds system notification rows. convert picks where each field comes from by patternId and hands
 * the values to bindContent. bindContent fills the views and shows or hides each part depending on
 * whether its text, image or link is empty. adjustImageHeight runs on every bind, so the image
 * height follows the screen width whether or not an image is loaded.
 */
package com.ixrovio.im.notification

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.ixrovio.im.R
import com.ixrovio.im.data.bean.NoticeBaseInfo
import com.ixrovio.lego.iconfont.IconFontUtils
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.elralix.ui.recycleview.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.util.base.ScreenUtil
import kotlin.math.ceil

/**
 * @Desc      : 系统通知
 */
class SystemNotifyListAdapter(data: ArrayList<NoticeBaseInfo>?) : BaseQuickAdapter<NoticeBaseInfo, BaseViewHolder>(R.layout.im_new_notify_item, data) {
    /**
     * A null item leaves the holder untouched, so the row keeps whatever was bound to it before.
     */
    override fun convert(holder: BaseViewHolder, item: NoticeBaseInfo?) {
        item?.run {
            // With patternId 1 every field, the button label included, comes from pattern, and
            // the fields are bound empty when pattern is null. Other ids use the item's own fields with a
            // fixed label.
            if (patternId == 1) {
                item.pattern.let {
                    bindContent(holder, item.createTimeStr, it?.title, it?.content, it?.headImage, it?.linkUrl, it?.linkTitle)
                }
            } else {
                bindContent(holder, item.createTimeStr, item.title, item.content, item.img, item.url, "立即查看")
            }
            // The button is registered on every row, including rows whose button area is hidden
            // because the url is empty.
            holder.addOnClickListener(R.id.tvCheckNow)
            IconFontUtils.setIconFont(holder.itemView.requireViewById<TextView>(R.id.tvForward))
        }
    }

    private fun bindContent(holder: BaseViewHolder, createTime: String?, title: String?, content: String?, img: String?, url: String?, btnName: String?) {
        holder.itemView.requireViewById<TextView>(R.id.tvCreateTime).text = createTime
        holder.itemView.requireViewById<TextView>(R.id.tvNotifyTitle).text = title
        // Newlines become <br> before parsing because HTML treats plain newlines as spaces. Empty
        // or null content binds an empty string and is not parsed.
        holder.itemView.requireViewById<TextView>(R.id.tvNotifyContent).text = if (!TextUtils.isEmpty(content)) Html.fromHtml(content?.replace("\n", "<br>")) else ""
        holder.setVisible(R.id.tvNotifyTitle, !TextUtils.isEmpty(title))
        holder.setVisible(R.id.tvNotifyContent, !TextUtils.isEmpty(content))
        val ivImg: YppImageView = holder.itemView.requireViewById(R.id.ivNotifyImg)
        adjustImageHeight(ivImg)
        // An empty or null img hides the view without loading, so only rows with an image start a
        // load.
        ivImg.visibility = if (TextUtils.isEmpty(img)) View.GONE else {
            ivImg.load(img)
            View.VISIBLE
        }
        holder.itemView.requireViewById<TextView>(R.id.tvNotifyContent).run {
            // When a link is present, the content is clipped to 4 lines above the divider and
            // button. Without a link it shows in full.
            maxLines = if (TextUtils.isEmpty(url)) Int.MAX_VALUE else 4
        }
        holder.setVisible(R.id.vDivider, !TextUtils.isEmpty(url))
        holder.setVisible(R.id.clNow, !TextUtils.isEmpty(url))
        val tvCheckNow: TextView = holder.itemView.requireViewById(R.id.tvCheckNow)
        // The label is set even when the button area is hidden.
        tvCheckNow.text = btnName
    }

    /**
     * 调整图片高度
     */
    private fun adjustImageHeight(imgView: View) {
        val lp = imgView.layoutParams
        val originRatio = 2.432624f
        // Only the height is set, as width minus the dp_32 offset divided by the width-to-height
        // ratio and rounded up. Example: a 1080 px screen with a 96 px offset gives 984 / 2.432624
        // ≈ 404.5, so 405 px.
        lp.height = ceil(((ScreenUtil.getScreenWidth() - mContext.resources.getDimensionPixelOffset(R.dimen.dp_32)) / originRatio)
            .toDouble()).toFloat().toInt()
    }
}
