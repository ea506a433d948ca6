/*
 * Fills one search-result row for a user: avatar, keyword-highlighted name and ID, gender icon,
 * follow button or "myself" marker, a live animation and a row of label icons. bindSearchUser does
 * all of this, and it runs two steps from the same label list. It first computes the name's
 * maximum width, then rebuilds the label container. calcNameMaxWidth and addLabelViews map label
 * types to the same sizes: 1 and 2 use dp_30, 9 and 10 use dp_15, 11 uses dp_37, each plus a dp_4
 * margin, and every other type is skipped in both. Every method is wrapped in matching
 * AppMethodBeat.i/o calls with its own number.
 */
package com.selmebex.search

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.userinfo.provider.UserManager
import com.selmebex.search.data.response.LabelInfo
import com.selmebex.search.data.response.SearchUserInfo
import com.mivomex.common.util.LiveCommonUtils
import com.mivomex.common.util.PhotoUtils
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.button.LuxButton

class SearchUserHelper {

    /** Binds a searched user to its list item. */
    fun bindSearchUser(holder: BaseViewHolder, item: SearchUserInfo) {
        AppMethodBeat.i(3511)

        val ivAvatar = holder.getView(R.id.ivAvatar) as YppImageView
        val ivLivingTag = holder.getView(R.id.ivLivingTag) as ImageView
        val tvUsername = holder.getView(R.id.tvUsername) as TextView
        val tvId = holder.getView(R.id.tvId) as TextView
        val ivGender = holder.getView(R.id.ivGender) as ImageView
        val llLabel = holder.getView(R.id.llLabel) as LinearLayout

        val context = holder.itemView.context
        // The width is set again on every bind, because the holder can be reused for a user with
        // different labels. For example, a 1080 px screen, dp_170 = 510 px and one type-1 label
        // (dp_30 = 90, dp_4 = 12) give 1080 - 510 - 102 = 468 px.
        tvUsername.maxWidth = this.calcNameMaxWidth(context, item.labelList) // need reset

        // handle labels
        val labelList: ArrayList<LabelInfo>? = item.labelList
        // The label container is cleared and refilled here, so a reused row never keeps the
        // previous user's labels.
        addLabelViews(labelList, llLabel)

        // handle follow
        val btnFollow = holder.getView(R.id.luxFollow) as LuxButton
        if (item.isFollow) {
            btnFollow.text = "已关注"
        } else {
            btnFollow.text = "+关注"
        }
        // The selected state follows isFollow together with the text, so any state-based styling
        // on the button matches the caption.
        btnFollow.isSelected = item.isFollow

        // if myself
        holder.setVisible(R.id.tvMyself, UserManager.isMyself(item.uid))
        // The "myself" marker and the follow button are shown in opposite cases, so a user never
        // sees a follow button on their own entry.
        holder.setVisible(R.id.luxFollow, !UserManager.isMyself(item.uid))

        // if is living
        if (item.isLiving) {
            val global = holder.itemView.context
            val animDrawable = APNGDrawable.fromResource(global, R.raw.sc_living)
            ivLivingTag.setImageDrawable(animDrawable)
            ivLivingTag.visibility = View.VISIBLE
            animDrawable!!.start()
        } else {
            // Clearing the drawable and hiding the view keeps a reused row from showing the live
            // animation of a previous user.
            ivLivingTag.setImageDrawable(null)
            ivLivingTag.visibility = View.GONE
        }

        // 填充数据
        // avatar
        ivAvatar.load(PhotoUtils.getImageUrl(item.avatar))
        // name
        tvUsername.text = KeywordUtil.highlightKeywords(item.username, SearchViewModel.keyword)
        // ID
        tvId.text = KeywordUtil.highlightIdMatch(ResourceUtil.getString(R.string.sc_universe_no_text, item.universeNo), SearchViewModel.keyword)
        // gender
        val resId = LiveCommonUtils.getGenderIcon(LiveCommonUtils.parseGender(item.gender))
        ivGender.setImageResource(resId)
        // add listener
        holder.addOnClickListener(R.id.ivAvatar)
        // Only the avatar and follow button are registered for child clicks; other parts of the
        // row add no click handling here.
        holder.addOnClickListener(R.id.luxFollow)

        AppMethodBeat.o(3511)
    }


    /** Max width of the user name: screen width minus a fixed space and the widths of the labels. */
    private fun calcNameMaxWidth(context: Context, labelList: ArrayList<LabelInfo>?): Int {
        AppMethodBeat.i(3512)

        val screenWidth = LuxScreenUtil.getScreenWidth(context)
        var labelWidth = 0
        // A null or empty list adds nothing, so the name then gets the screen width minus dp_170.
        labelList?.also {
            if (it.isNotEmpty()) {
                for (item in labelList) {
                    val labelType = item.type
                    when (labelType) {
                        // Each label adds its icon width plus its dp_4 left margin; this must stay
                        // in step with the icon sizes in the create methods.
                        1, 2 -> labelWidth += ResourceUtil.getDimensionPixelSize(R.dimen.dp_30) + ResourceUtil.getDimensionPixelSize(R.dimen.dp_4)
                        9, 10 -> labelWidth += ResourceUtil.getDimensionPixelSize(R.dimen.dp_15) + ResourceUtil.getDimensionPixelSize(R.dimen.dp_4)
                        11 -> labelWidth += ResourceUtil.getDimensionPixelSize(R.dimen.dp_37) + ResourceUtil.getDimensionPixelSize(R.dimen.dp_4)
                        else -> {
                        }
                    }
                }
            }
        }

        // Nothing clamps the result, so a narrow screen with many labels can give zero or a
        // negative width.
        val maxNameWidth = screenWidth - ResourceUtil.getDimensionPixelSize(R.dimen.dp_170) - labelWidth
        AppMethodBeat.o(3512)
        return maxNameWidth
    }

    private fun addLabelViews(labelList: ArrayList<LabelInfo>?, llLabel: LinearLayout) {
        AppMethodBeat.i(3513)
        llLabel.removeAllViews()
        if (labelList != null) {
            for (item in labelList) {
                val labelType = item.type
                // Types outside 1, 2, 9, 10 and 11 add no view, which matches their zero width in
                // calcNameMaxWidth.
                when (labelType) {
                    1, 2 -> {
                        llLabel.addView(createLabelIcon(item.url, llLabel.context))
                    }
                    9, 10 -> {
                        llLabel.addView(createSmallLabelIcon(item.url, llLabel.context))
                    }
                    11 -> {
                        llLabel.addView(createLargeLabelIcon(item.url, llLabel.context))
                    }
                    else -> {
                    }

                }
            }
        }
        AppMethodBeat.o(3513)
    }

    /** Create a label icon */
    private fun createLabelIcon(labelUrl: String, context: Context): YppImageView {
        AppMethodBeat.i(3514)

        val ivIcon = YppImageView(context)
        ivIcon.scaleType = ImageView.ScaleType.FIT_XY
        // Standard labels are dp_30 wide and dp_12 tall, stretched to fit by FIT_XY.
        ivIcon.layoutParams = createLabelParams(ResourceUtil.getDimensionPixelSize(R.dimen.dp_30), ResourceUtil.getDimensionPixelSize(R.dimen.dp_12))
        ivIcon.load(labelUrl)

        AppMethodBeat.o(3514)
        return ivIcon
    }

    private fun createSmallLabelIcon(url: String, context: Context): YppImageView {
        AppMethodBeat.i ( 3515 )
        val ivIcon = YppImageView (context)
        ivIcon.scaleType = ImageView.ScaleType.FIT_XY
        // Small labels are square, dp_15 on each side.
        ivIcon.layoutParams = createLabelParams(ResourceUtil.getDimensionPixelSize(R.dimen.dp_15), ResourceUtil.getDimensionPixelSize(R.dimen.dp_15))
        ivIcon.load(url)
        AppMethodBeat.o( 3515 )
        return ivIcon
    }

    private fun createLargeLabelIcon(url: String, context: Context): YppImageView {
        AppMethodBeat.i(3516)
        val ivIcon = YppImageView(context)
        ivIcon.scaleType = ImageView.ScaleType.FIT_XY
        // Large labels are dp_37 wide and dp_16 tall.
        ivIcon.layoutParams = createLabelParams(ResourceUtil.getDimensionPixelSize(R.dimen.dp_37), ResourceUtil.getDimensionPixelSize(R.dimen.dp_16))
        ivIcon.load(url)
        AppMethodBeat.o(3516)
        return ivIcon
    }

    private fun createLabelParams(widthDP: Int, heightDP: Int): LinearLayout.LayoutParams {
        AppMethodBeat.i(3517)

        // Both arguments already hold pixel sizes from getDimensionPixelSize and are used directly
        // as width and height.
        val params = LinearLayout.LayoutParams(widthDP, heightDP)
        // This dp_4 margin is the same amount calcNameMaxWidth adds per label.
        params.leftMargin = ResourceUtil.getDimensionPixelSize(R.dimen.dp_4)
        
        AppMethodBeat.o(3517)
        return params
    }

}
