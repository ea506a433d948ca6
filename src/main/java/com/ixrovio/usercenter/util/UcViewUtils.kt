/*
 * Converts follow, fan and visitor responses into one UcCommonUserInfo and binds that model into a
 * recycled user-list row; it also binds a date header and offers a long-press sheet for saving an
 * image. The converters decide which mode bindUserItem later shows. Only fromVisitInfo copies
 * date, and a non-empty date swaps the follow button for the time text. Label views are built from
 * each UserLabel's type code in createLabelView, and every label shares createLabelLayoutParams
 * for its spacing. Rows are reused, so bindUserItem sets each optional view on both branches.
 */
package com.ixrovio.usercenter.util

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ixrovio.baselive.user.model.UserLabel
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lux.widget.avatar.XxqAvatarDecorationView
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.response.FansInfo
import com.ixrovio.usercenter.data.response.FollowInfo
import com.ixrovio.usercenter.data.response.UcCommonUserInfo
import com.ixrovio.usercenter.data.response.VisitResponseDo
import com.ixrovio.userinfo.provider.UserManager
import com.mivomex.common.download.DownloadImage
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.util.LiveCommonUtils
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.recycleview.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.LuxAvatarView
import com.velvatra.lux.widget.dialog.LuxActionSheet
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel

object UcViewUtils {

    /**
     * Type codes matched in createLabelView: 1 and 2 are wide labels, 7 and 8 square, 11 banner.
     * Any other code gets the square size.
     */
    private var wideLabelTypeA = 1
    private var wideLabelTypeB = 2
    private var squareLabelTypeA = 7
    private var squareLabelTypeB = 8
    private var bannerLabelType = 11


    /**
     * Only this converter copies isLiving and liveInfo, so only follow rows can show the living
     * badge. Date is left at UcCommonUserInfo's default.
     */
    fun fromFollowInfo(followInfo: FollowInfo): UcCommonUserInfo {
        val commonUserInfo = UcCommonUserInfo()
        commonUserInfo.uid = followInfo.uid
        commonUserInfo.userId = followInfo.userId
        commonUserInfo.username = followInfo.username
        commonUserInfo.avatar = followInfo.avatar
        commonUserInfo.isFollow = followInfo.isFollow
        commonUserInfo.levelIcon = followInfo.levelIcon
        commonUserInfo.anchorLevelIcon = followInfo.anchorLevelIcon
        commonUserInfo.userMedal = followInfo.userMedal
        commonUserInfo.anchorMedal = followInfo.anchorMedal
        commonUserInfo.gender = followInfo.gender
        commonUserInfo.isLiving = followInfo.isLiving
        commonUserInfo.liveInfo = followInfo.liveInfo
        commonUserInfo.avatarFrame = followInfo.avatarFrame
        commonUserInfo.labelList = followInfo.labelList
        return commonUserInfo
    }

    /**
     * isLiving, liveInfo and date are not set here and keep UcCommonUserInfo's defaults.
     */
    fun fromFansInfo(fansInfo: FansInfo): UcCommonUserInfo {
        val commonUserInfo = UcCommonUserInfo()
        commonUserInfo.uid = fansInfo.uid
        commonUserInfo.userId = fansInfo.userId
        commonUserInfo.username = fansInfo.username
        commonUserInfo.avatar = fansInfo.avatar
        commonUserInfo.isFollow = fansInfo.isFollow
        commonUserInfo.levelIcon = fansInfo.levelIcon
        commonUserInfo.anchorLevelIcon = fansInfo.anchorLevelIcon
        commonUserInfo.userMedal = fansInfo.userMedal
        commonUserInfo.anchorMedal = fansInfo.anchorMedal
        commonUserInfo.gender = fansInfo.gender
        commonUserInfo.avatarFrame = fansInfo.avatarFrame
        commonUserInfo.labelList = fansInfo.labelList
        return commonUserInfo;
    }

    /**
     * userId and isFollow are not copied. Date is copied, so a visitor with a non-empty date gets
     * the time text in bindUserItem instead of the follow button.
     */
    fun fromVisitInfo(visitInfo: VisitResponseDo): UcCommonUserInfo {
        val commonUserInfo = UcCommonUserInfo()
        commonUserInfo.uid = visitInfo.uid
        commonUserInfo.username = visitInfo.username
        commonUserInfo.avatar = visitInfo.avatar
        commonUserInfo.levelIcon = visitInfo.levelIcon
        commonUserInfo.anchorLevelIcon = visitInfo.anchorLevelIcon
        commonUserInfo.userMedal = visitInfo.userMedal
        commonUserInfo.anchorMedal = visitInfo.anchorMedal
        commonUserInfo.gender = visitInfo.gender
        commonUserInfo.date = visitInfo.date
        commonUserInfo.avatarFrame = visitInfo.avatarFrame
        commonUserInfo.labelList = visitInfo.labelList
        return commonUserInfo
    }

    /**
     * requireViewById throws if the row layout lacks any of these ids, so the layout must contain
     * all eight.
     */
    fun bindUserItem(helper: BaseViewHolder, item: UcCommonUserInfo) {
        val itemView = helper.itemView

        val imgAvatar = itemView.requireViewById<LuxAvatarView>(R.id.ivAvatar)
        val viewDecoration = itemView.requireViewById<XxqAvatarDecorationView>(R.id.viewDecoration)
        val tvNickName = itemView.requireViewById<TextView>(R.id.tvNickName)
        val ivLivingTag = itemView.requireViewById<ImageView>(R.id.ivLivingTag)
        val ifGender = itemView.requireViewById<TextView>(R.id.ifGender)
        val llLabel = itemView.requireViewById<LinearLayout>(R.id.llLabelList)
        val tvFollowState = itemView.requireViewById<TextView>(R.id.tvFollowState)
        val tvTime = itemView.requireViewById<TextView>(R.id.tvTime)

        //基础数据
        imgAvatar.scaleType = ImageView.ScaleType.CENTER_CROP
        imgAvatar.setShapeMode(1).load(item.avatar)
        // The frame view is hidden when avatarFrame is null or empty, so a reused row does not
        // keep an earlier user's frame.
        if (!TextUtils.isEmpty(item.avatarFrame)) {
            viewDecoration.visibility = View.VISIBLE
            viewDecoration.alignToAvatar(imgAvatar)
            viewDecoration.load(item.avatarFrame)
        } else {
            viewDecoration.visibility = View.GONE
        }
        tvNickName.text = item.username
        //是否在开播
        if (item.isLiving) {
            // The badge is an animated APNG started after it is made visible. The else branch
            // clears the drawable so a reused row drops the previous badge.
            val drawable = APNGDrawable.fromResource(helper.context, R.raw.basemoments_living)
            ivLivingTag.setImageDrawable(drawable)
            ivLivingTag.visibility = View.VISIBLE
            drawable.start()
        } else {
            ivLivingTag.setImageDrawable(null)
            ivLivingTag.visibility = View.GONE
        }

        //性别
        IconFontUtils.setIcon(ifGender, if ((LiveCommonUtils.parseGender(item.gender) == 1))
            R.string.uc_icon_font_male else R.string.uc_icon_font_female)
        // Icon and color use the same test. parseGender returning 1 gives the male icon and blue
        // color, and any other result gives the female icon and red color.
        ifGender.setTextColor(ResourceUtil.getColor(if ((LiveCommonUtils.parseGender(item.gender) == 1))
            R.color.uc_4a90e2 else R.color.uc_ff2d55))

        //标签
        llLabel.removeAllViews()
        // Old labels are cleared first because rows are reused. A null labelList leaves the
        // container empty, and labels are added in list order.
        item.labelList?.forEach {
            llLabel.addView(createLabelView(it, helper.context))
        }

        //关注/时间
        if (TextUtils.isEmpty(item.date)) {
            // An empty or null date selects follow mode: the time is hidden and the follow button
            // shows unless the row is the signed-in user.
            tvTime.visibility = View.GONE
            tvFollowState.visibility = View.VISIBLE
            // The button is hidden on the current user's own row, so they cannot follow
            // themselves.
            if (UserManager.getUserId() == item.userId) {
                tvFollowState.visibility = View.GONE
            } else {
                tvFollowState.visibility = View.VISIBLE
                tvFollowState.text = if (item.isFollow) "已关注" else "+ 关注"
                // isSelected is true while not following, so the "+ 关注" state and the "已关注" state
                // can be styled apart.
                tvFollowState.isSelected = !item.isFollow
            }
        } else {
            tvTime.visibility = View.VISIBLE
            tvFollowState.visibility = View.GONE
            tvTime.text = item.date
        }

        //设置事件监听
        helper.addOnClickListener(R.id.tvFollowState)
    }

    /**
     * Any of the three views may be null and is then skipped. A date of 0 returns at once and
     * leaves whatever text the views already hold.
     */
    fun bindDateText(textDay: TextView?, textMonthSuffix: TextView?, textMonth: TextView?, date: Long) {
        if (date == 0L) {
            return
        }
        // For today the day view shows formatDay, the month view is hidden and the suffix view
        // shows formatMonthSuffix.
        if (UcDateUtils.isToday(date)) {
            textDay?.text = UcDateUtils.formatDay(date)
            textMonth?.visibility = View.GONE
            textMonthSuffix?.text = UcDateUtils.formatMonthSuffix(date)
        } else {
            // For other dates the fields shift: the day view shows the month number, the month
            // view shows "月", and the suffix view shows the year.
            textDay?.text = UcDateUtils.formatMonth(date)
            textMonth?.visibility = View.VISIBLE
            textMonth?.text = "月"
            textMonthSuffix?.text = UcDateUtils.formatYear(date)
        }

    }


    /**
     * Offers a one-item action sheet whose only action shows a snackbar and starts DownloadImage
     * for imageUrl.
     */
    fun longPressSaveImage(ctx: Context?, imageUrl: String) {

        // The listener captures this variable and dismisses through it. It is assigned only after
        // show returns, so it stays null if the sheet was never shown.
        var actionSheet: LuxActionSheet? = null

        var actionSheetBuilder: LuxActionSheet.Builder = LuxActionSheet.Builder()

        val models = ArrayList<ActionSheetModel>()
        models.add(ActionSheetModel(ResourceUtil.getString(R.string.uc_save_image_text)))

        actionSheetBuilder.setItems(models)
        actionSheetBuilder.setListener(object : ActionSheetListener {
            override fun onCancel() {

            }

            override fun onItemClick(position: Int) {
                actionSheet?.dismiss()
                // Position 0 is the only item, the save-image entry.
                if (position == 0) {
                    SnackBarUtil.showNormal("下载到本地")
                    DownloadImage().download(ctx, imageUrl)
                }
            }
        })

        // The sheet is shown only for a FragmentActivity whose FragmentManager has not saved its
        // state, since fragment transactions are not allowed after that. A null or other context
        // shows nothing.
        if (ctx is FragmentActivity) {
            val fm = (ctx as FragmentActivity).supportFragmentManager
            if (!fm.isStateSaved) {
                actionSheet = actionSheetBuilder.show(fm)
            }
        }
    }

    /**
     * Every branch builds the same FIT_XY image and loads label.param?.url, which may be null.
     * Only the size differs: 30x12 dp for wide labels, 16x16 dp for square ones, 39x16 dp for the
     * banner, and 16x16 dp for unknown types.
     */
    private fun createLabelView(label: UserLabel, context: Context): View {
        return when (label.type) {
            wideLabelTypeA, wideLabelTypeB -> {
                YppImageView(context).apply {
                    scaleType = ImageView.ScaleType.FIT_XY
                    layoutParams = createLabelLayoutParams(ResourceUtil.getDimen(R.dimen.dp_30), ResourceUtil.getDimen(R.dimen.dp_12))
                    load(label.param?.url)
                }
            }
            squareLabelTypeA, squareLabelTypeB -> {
                YppImageView(context).apply {
                    scaleType = ImageView.ScaleType.FIT_XY
                    layoutParams = createLabelLayoutParams(ResourceUtil.getDimen(R.dimen.dp_16), ResourceUtil.getDimen(R.dimen.dp_16))
                    load(label.param?.url)
                }
            }
            bannerLabelType -> {
                YppImageView(context).apply {
                    scaleType = ImageView.ScaleType.FIT_XY
                    layoutParams = createLabelLayoutParams(LuxScreenUtil.dp2px(39f), ResourceUtil.getDimen(R.dimen.dp_16))
                    load(label.param?.url)
                }
            }
            else -> {
                YppImageView(context).apply {
                    scaleType = ImageView.ScaleType.FIT_XY
                    layoutParams = createLabelLayoutParams(ResourceUtil.getDimen(R.dimen.dp_16), ResourceUtil.getDimen(R.dimen.dp_16))
                    load(label.param?.url)
                }
            }
        }
    }

    /**
     * Width and height are in pixels. The 4 dp right margin spaces labels placed next to each
     * other in the row.
     */
    private fun createLabelLayoutParams(width: Int, height: Int): LinearLayout.LayoutParams {
        return LinearLayout.LayoutParams(width, height).apply {
            rightMargin = ResourceUtil.getDimen(R.dimen.dp_4)
        }
    }

}
