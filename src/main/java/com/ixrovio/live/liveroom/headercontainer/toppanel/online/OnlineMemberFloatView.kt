/*
 * Fills a noble-membership card that the constructor inflates into this FrameLayout. The data
 * comes from either a CurrentUserInfo or a NobleAudienceInfo. Both setFloatData overloads take the
 * same steps and store payScheme, upgradeScheme and nobleLevel. The click handlers from
 * setOnButtonClickListener read those fields only when a click happens, so the listener can be
 * installed before or after the data. With no noble data or nobleType 0, the card shows a hint and
 * an open button. Otherwise it shows the user row, level icon, expiry, discount, an animated
 * button background and, below the highest level, an upgrade button.
 */
package com.ixrovio.live.liveroom.headercontainer.toppanel.online

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.CurrentUserInfo
import com.ixrovio.live.liveroom.common.data.bean.NobleAudienceInfo
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.mivomex.common.util.ActivityUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable
import com.mivomex.common.util.APNGDrawableSubscribe
import io.reactivex.Flowable
import com.velvatra.lux.utils.resString
import com.velvatra.lux.widget.LuxAvatarView
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.autopoint.AutoTrackerHelper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

class OnlineMemberFloatView : FrameLayout {

    /**
     * Route the main button opens: renewScheme when nobleType is 1, openScheme for any other type,
     * null without noble data. While null, clicking the main button navigates nowhere and does not
     * call the listener.
     */
    private var payScheme: String? = null

    /**
     * Route the upgrade button opens; it is assigned only in the branch that shows the user row.
     */
    private var upgradeScheme: String? = null

    /**
     * Level sent as a string to the click trackers and passed to the listener; 0 when there is no
     * noble data.
     */
    private var nobleLevel = 0

    /**
     * Inflating with this as the parent attaches the layout's children here, which lets
     * findCachedView reach them through findViewById.
     */
    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        LayoutInflater.from(context).inflate(R.layout.live_dialog_online_member_float_view, this)
    }

    /**
     * The filled branch needs both the noble and the user object. For example, nobleType 1 shows
     * the continue label and the normal validity text and pays via renewScheme. nobleType 2 shows
     * the open label and the experience validity text and pays via openScheme.
     */
    fun setFloatData(currentUserInfo: CurrentUserInfo?) {
        val noble = currentUserInfo?.noble
        val userInfo = currentUserInfo?.user
        payScheme = if (noble != null) {
            if (noble.nobleType == 1) {
                noble.renewScheme
            } else {
                noble.openScheme
            }
        } else null
        // payScheme is already set above, so a noble with a missing user still keeps its scheme
        // even though the hint is shown.
        if (noble == null || userInfo == null || noble.nobleType == 0) {
            findCachedView<TextView>(R.id.onlineMemberFloatHint).visibility = View.VISIBLE
            findCachedView<ConstraintLayout>(R.id.onlineMemberFloatUser).visibility = View.GONE
            findCachedView<YppImageView>(R.id.onlineMemberFloatDiscount).visibility = View.GONE
            findCachedView<LuxButton>(R.id.onlineMemberFloatButton).text = resString(R.string.live_online_member_noble_open)
        } else {
            findCachedView<TextView>(R.id.onlineMemberFloatHint).visibility = View.GONE
            findCachedView<ConstraintLayout>(R.id.onlineMemberFloatUser).visibility = View.VISIBLE
            findCachedView<LuxButton>(R.id.onlineMemberFloatButton).text =
                resString(if (noble.nobleType == 1) R.string.live_online_member_noble_continue else R.string.live_online_member_noble_open)
            findCachedView<YppImageView>(R.id.onlineMemberFloatNoble).loadUrl(noble.levelIcon)
            findCachedView<LuxAvatarView>(R.id.onlineMemberFloatAvatar).loadImage(userInfo.avatar)
            findCachedView<TextView>(R.id.onlineMemberFloatName).text = userInfo.nickname
            // The expiry string passes through formatExpireDate before it fills the chosen
            // template, which changes the dashes of the input pattern to dots.
            findCachedView<TextView>(R.id.onlineMemberFloatValid).text =
                resources.getString(
                    if (noble.nobleType == 2) R.string.live_noble_experience_valid else R.string.live_online_member_noble_valid,
                    formatExpireDate(noble.expireDate)
                )
            findCachedView<YppImageView>(R.id.onlineMemberFloatDiscount).visibility = View.VISIBLE
            findCachedView<YppImageView>(R.id.onlineMemberFloatDiscount).loadUrl(noble.discountIcon)

            // Flowable.just evaluates APNGDrawable.fromResource right away on the calling thread,
            // once per setFloatData call. onNext gives up if the hosting activity is already
            // destroyed and does not touch the button.
            Flowable.just(APNGDrawable.fromResource(context, R.raw.live_noble_open_bg)).subscribe(object : APNGDrawableSubscribe<APNGDrawable?>() {
                override fun onNext(drawable: APNGDrawable?) {
                    super.onNext(drawable)
                    if (ActivityUtils.isActivityDestroyed(context)) {
                        return
                    }
                    findCachedView<LuxButton>(R.id.onlineMemberFloatButton).setBackgroundDrawable(drawable)
                    // reset before start makes the animation play from its first frame each time
                    // the card is filled.
                    drawable?.reset()
                    drawable?.start()
                }

            })

            //是否最高档位
            findCachedView<LuxButton>(R.id.onlineMemberFloatButtonUpgrade).visibility =
                if (noble.isHighestLevel == true) View.GONE else View.VISIBLE
            upgradeScheme = noble.upgradeScheme
        }
        // Runs after both branches, so nobleLevel is refreshed on every call; a null noble gives
        // 0.
        nobleLevel = noble?.level ?: 0
    }

    /**
     * Same flow as the CurrentUserInfo overload, but avatar and name come from the audience object
     * itself. Only a null object or nobleType 0 leads to the hint branch.
     */
    fun setFloatData(nobleAudienceInfo: NobleAudienceInfo?) {
        payScheme = if (nobleAudienceInfo != null) {
            if (nobleAudienceInfo.nobleType == 1) {
                nobleAudienceInfo.renewScheme
            } else {
                nobleAudienceInfo.openScheme
            }
        } else null
        if (nobleAudienceInfo == null || nobleAudienceInfo.nobleType == 0) {
            findCachedView<TextView>(R.id.onlineMemberFloatHint).visibility = View.VISIBLE
            findCachedView<ConstraintLayout>(R.id.onlineMemberFloatUser).visibility = View.GONE
            findCachedView<YppImageView>(R.id.onlineMemberFloatDiscount).visibility = View.GONE
            findCachedView<LuxButton>(R.id.onlineMemberFloatButton).text = resString(R.string.live_online_member_noble_open)
        } else {
            findCachedView<TextView>(R.id.onlineMemberFloatHint).visibility = View.GONE
            findCachedView<ConstraintLayout>(R.id.onlineMemberFloatUser).visibility = View.VISIBLE
            findCachedView<LuxButton>(R.id.onlineMemberFloatButton).text =
                resString(if (nobleAudienceInfo.nobleType == 1) R.string.live_online_member_noble_continue else R.string.live_online_member_noble_open)
            findCachedView<YppImageView>(R.id.onlineMemberFloatNoble).loadUrl(nobleAudienceInfo.levelIcon)
            findCachedView<LuxAvatarView>(R.id.onlineMemberFloatAvatar).loadImage(nobleAudienceInfo.avatar)
            findCachedView<TextView>(R.id.onlineMemberFloatName).text = nobleAudienceInfo.username
            findCachedView<TextView>(R.id.onlineMemberFloatValid).text =
                resources.getString(
                    if (nobleAudienceInfo.nobleType == 2) R.string.live_noble_experience_valid else R.string.live_online_member_noble_valid,
                    formatExpireDate(nobleAudienceInfo.expireDate)
                )
            findCachedView<YppImageView>(R.id.onlineMemberFloatDiscount).visibility = View.VISIBLE
            findCachedView<YppImageView>(R.id.onlineMemberFloatDiscount).loadUrl(nobleAudienceInfo.discountIcon)

            Flowable.just(APNGDrawable.fromResource(context, R.raw.live_noble_open_bg)).subscribe(object : APNGDrawableSubscribe<APNGDrawable?>() {
                override fun onNext(drawable: APNGDrawable?) {
                    super.onNext(drawable)
                    if (ActivityUtils.isActivityDestroyed(context)) {
                        return
                    }
                    findCachedView<LuxButton>(R.id.onlineMemberFloatButton).setBackgroundDrawable(drawable)
                    drawable?.reset()
                    drawable?.start()
                }

            })

            //是否最高档位
            findCachedView<LuxButton>(R.id.onlineMemberFloatButtonUpgrade).visibility =
                if (nobleAudienceInfo.isHighestLevel == true) View.GONE else View.VISIBLE
            upgradeScheme = nobleAudienceInfo.upgradeScheme
        }
        nobleLevel = nobleAudienceInfo?.level ?: 0
    }

    /**
     * Each call replaces the click listeners on both buttons. The listener gets isUpgrade false
     * from the main button and true from the upgrade button, and only when the matching scheme is
     * non-null.
     */
    fun setOnButtonClickListener(listener: ((noble: Int, isUpgrade: Boolean) -> Unit)?) {
        findCachedView<LuxButton>(R.id.onlineMemberFloatButton).setOnClickListener {
            if (it is LuxButton) {
                val openString = resString(R.string.live_online_member_noble_open)
                // Tracking follows the label that setFloatData wrote, not nobleType. A label that
                // matches neither the open nor the continue string sends no click event.
                if (TextUtils.equals(openString, it.text?.toString())) {
                    YppTracker.trackClickWithParams("ElementId-73A77F6A", "PageId-EEC46G9A", mapOf("nobleLevel" to nobleLevel.toString()))
                } else {
                    val continueString = resString(R.string.live_online_member_noble_continue)
                    if (TextUtils.equals(continueString, it.text?.toString())) {
                        YppTracker.trackClickWithParams("ElementId-78CH23F2", "PageId-EEC46G9A", mapOf("nobleLevel" to nobleLevel.toString()))
                    }
                }
            }
            payScheme?.let { routerUrl ->
                RouterUtils.navigateToPage(routerUrl)
                listener?.invoke(nobleLevel, false)
            }
            // Runs for every click of the main button, whether or not a route was opened.
            AutoTrackerHelper.onViewClick(it)
        }
        // The upgrade click is always tracked, but navigation and the listener call need
        // upgradeScheme to be set.
        findCachedView<LuxButton>(R.id.onlineMemberFloatButtonUpgrade).setOnClickListener {
            YppTracker.trackClickWithParams("ElementId-C9FGGEAH", "PageId-EEC46G9A", mapOf("nobleLevel" to nobleLevel.toString()))
            upgradeScheme?.let { routerUrl ->
                RouterUtils.navigateToPage(routerUrl)
                listener?.invoke(nobleLevel, true)
            }
            AutoTrackerHelper.onViewClick(it)
        }
    }

    /**
     * Turns a millisecond timestamp into yyyy.MM.dd text using Locale.CHINA.
     */
    private fun formatDate(l: Long): String {
        val date = Date(l)
        return SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(date)
    }

    /**
     * Parses the input with yyyy-MM-dd, then switches the same formatter to yyyy.MM.dd for output.
     * Input that does not fit the first pattern makes parse throw ParseException. If parse yields
     * null, an empty string is returned.
     */
    private fun formatExpireDate(s: String): String {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        val parse = format.parse(s)
        format.applyPattern("yyyy.MM.dd")
        return parse?.let { format.format(it) } ?: ""
    }
    //region cache
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Builds the id-to-view map on first use and calls findViewById only on a miss. A null result
     * is stored, but it counts as a miss again, so it is looked up anew each time. The unchecked
     * cast lets a wrong T fail with ClassCastException at the caller. Cached views stay referenced
     * for this view's lifetime.
     */
    fun <T : View?> findCachedView(@IdRes id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view as T
    }
    //endregion
}
