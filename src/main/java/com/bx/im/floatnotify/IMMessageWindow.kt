/*
 * Shows a floating banner for an IMNotice. createView inflates the layout and offsets it below the
 * status bar, and onAttached fills it through updateView, which picks the title and avatar by the
 * personal flag and the content text by type. The swipe, tap and after-show hooks each delegate to
 * a helper that calls the base implementation first and then reports an event or routes. Tap
 * routing by type goes through ARouter to a scheme, a private chat or a group chat. Events go
 * through onAnalyticEvent, which sends the token and template id from the IO scheduler.
 */
package com.bx.im.floatnotify

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.im.R
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.resColor
import com.velvatra.lux.utils.resString
import com.velvatra.pushservice.PushService
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class IMMessageWindow(context: Context) : INotifyWindow<IMNotice?>(context) {
    @SuppressLint("InflateParams")
    override fun createView(): View {
        AppMethodBeat.i(46437)
        val inflate = LayoutInflater.from(context.applicationContext).inflate(R.layout.D1, null)
        inflate.isFocusable = true
        inflate.isFocusableInTouchMode = true
        val layout: LinearLayout? = inflate.findViewById(R.id.F4)
        if (layout != null) {
            val params = layout.layoutParams
            val layoutParams = (params as? LinearLayout.LayoutParams)
            if (layoutParams != null) {
                // This matches GodWarmWindow: the cast must succeed for the status bar offset to
                // apply.
                layoutParams.topMargin = getStatusBarHeight(layout.context)
                layout.layoutParams = layoutParams
            }
        }
        AppMethodBeat.o(46437)
        return inflate
    }

    override fun onAttached(data: IMNotice?) {
        AppMethodBeat.i(46439)
        updateView(data)
        AppMethodBeat.o(46439)
    }

    public override fun onSwipeDismissed(data: IMNotice?) {
        AppMethodBeat.i(46449)
        onPushed(data)
        AppMethodBeat.o(46449)
    }

    public override fun onTapDismissed(data: IMNotice?) {
        AppMethodBeat.i(46441)
        handleTapDismissed(data)
        AppMethodBeat.o(46441)
    }

    public override fun onAfterShow(data: IMNotice?) {
        AppMethodBeat.i(46447)
        onExposed(data)
        AppMethodBeat.o(46447)
    }

    fun updateView(data: IMNotice?) {
        AppMethodBeat.i(46438)
        if (data == null) {
            AppMethodBeat.o(46438)
            return
        }
        val view: View? = view
        if (view != null) {
            // Priority is passed to the base display type before any content is written.
            setDisplayType(data.priority)
            val title = view.findViewById<TextView>(R.id.K8)
            val avatar: YppImageView? = view.findViewById(R.id.b3)
            val content = view.findViewById<TextView>(R.id.R7)
            // Personal notices show the sender's name and avatar URL, using R.drawable.G0 as both
            // placeholder and error image. Other notices show the push service's channel id, or
            // "MVP" if that is null, with the service icon.
            if (data.personal) {
                title?.text = data.name
                avatar?.apply {
                    setPlaceholderResource(R.drawable.G0)
                    setErrorResource(R.drawable.G0)
                    setCornerRadius(LuxScreenUtil.dp2px(4f));
                    loadUrl(data.avatar)
                }
            } else {
                title?.text = PushService.getNotificationService().getChannelId() ?: "MVP"
                avatar?.setImageDrawable(PushService.getNotificationService().getIcon())
            }
            // TYPE_SCHEME and any unlisted type fall to the else branch and show the raw content.
            when (data.type) {
                TYPE_GROUP_ANNOUNCE -> {
                    if (data.personal) {
                        (SpannableStringBuilder(resString(R.string.t0)).apply {
                            // The span covers only the prefix, and SPAN_EXCLUSIVE_EXCLUSIVE keeps
                            // the appended text uncoloured. For example, prefix "P" with content
                            // "x" gives "P x" with only "P" coloured.
                            setSpan(
                                ForegroundColorSpan(resColor(R.color.M)),
                                0,
                                length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }).append(" ${data.content}").also {
                            content?.text = it
                        }
                    } else {
                        // Non-personal announcements show a fixed literal instead of the content.
                        content?.text = "公告"
                    }
                }
                TYPE_PRIVATE_MSG, TYPE_GROUP_MSG, TYPE_URL -> {
                    // Non-personal notices only show the message count
                    val text = if (data.personal) data.content else context.getString(R.string.B1, data.count)
                    val styled = data.styledText
                    if (styled != null) {
                        // append modifies the notice's own styledText and returns it; a null text
                        // appends an empty string.
                        content?.text = styled.append(text ?: "")
                    } else {
                        content?.text = text
                    }
                }
                else -> content?.text = data.content
            }
        }
        AppMethodBeat.o(46438)
    }

    @SuppressLint("CheckResult")
    fun onAnalyticEvent(data: IMNotice?, eventId: String, elementId: String) {
        AppMethodBeat.i(46450)
        // Null data reports nothing.
        data ?: run {
            AppMethodBeat.o(46450)
            return
        }
        // The values are read on the calling thread before the work moves to the IO scheduler.
        val token = data.token
        val templateId = data.templateId
        // The single true value only triggers the work on Schedulers.io(); the value itself is
        // unused, and the returned subscription is not kept.
        Flowable.just(true)
            .subscribeOn(Schedulers.io())
            .subscribe(object : Consumer<Boolean?>{
                override fun accept(aBoolean: Boolean?) {
                    AppMethodBeat.i(46435)
                    reportAnalytics(aBoolean)
                    AppMethodBeat.o(46435)
                }

                fun reportAnalytics(aBoolean: Boolean?) {
                    AppMethodBeat.i(46436)
                    val map = hashMapOf<String, String>()
                    // Only non-empty values are added, so the properties map can be empty.
                    if (token?.isEmpty() == false) {
                        map["token"] = token
                    }
                    if (templateId?.isEmpty() == false) {
                        map["template_id"] = templateId
                    }
                    AliyunAnalyticUtils.trackEventLegacyWithProps(
                        "page_MessageChat",
                        eventId,
                        elementId,
                        map
                    )
                    AppMethodBeat.o(46436)
                }
            })
        AppMethodBeat.o(46450)
    }

    /**
     * This is used for TYPE_URL: it navigates to the scheme but, unlike routeSchemeTracked,
     * reports no event.
     */
    fun routeScheme(data: IMNotice) {
        AppMethodBeat.i(46442)
        val scheme = data.scheme
        if (scheme.isNullOrEmpty()) {
            LogUtil.d("IMMessageWindow null scheme , content:" + data.content)
            AppMethodBeat.o(46442)
            return
        }
        ARouter.getInstance().build(data.scheme).navigation()
        AppMethodBeat.o(46442)
    }

    /**
     * A null or empty token stops here, with a log line and no navigation or event.
     */
    fun openGroupChat(data: IMNotice) {
        AppMethodBeat.i(46443)
        val token = data.token
        if (token.isNullOrEmpty()) {
            LogUtil.d("IMMessageWindow null token , content:" + data.content + " , name:" + data.name)
            AppMethodBeat.o(46443)
            return
        }
        // expandAnnounce is true only for TYPE_GROUP_ANNOUNCE, so plain group messages open the
        // chat without expanding the announcement.
        ARouter.getInstance().build("/message/group")
            .withString("groupId", data.token)
            .withString("groupName", data.name)
            .withString("groupAvatar", data.avatar)
            .withBoolean("expandAnnounce", data.type == TYPE_GROUP_ANNOUNCE)
            .navigation()

        // The click event is reported only after navigation, so it is never sent for a notice
        // without a token.
        onAnalyticEvent(
            data,
            "event_clickMessagePop",
            "ElementId-5b745455-7157-4f9c-af32-f8d3ce1032f0"
        )
        AppMethodBeat.o(46443)
    }

    @SuppressLint("CheckResult")
    fun openPrivateChat(data: IMNotice) {
        AppMethodBeat.i(46445)
        // isEmpty() != false is true for both a null and an empty token, matching the check in
        // openGroupChat.
        if (data.token?.isEmpty() != false) {
            LogUtil.d("IMMessageWindow null token , content:" + data.content + " , name:" + data.name)
            AppMethodBeat.o(46445)
            return
        }
        ARouter.getInstance().build("/message/messagePage")
            .withString("userToken", data.token)
            .withString("userName", data.name)
            .withString("userAvatar", data.avatar)
            .navigation()
        onAnalyticEvent(
            data,
            "event_clickMessagePop",
            "ElementId-5b745455-7157-4f9c-af32-f8d3ce1032f0"
        )
        AppMethodBeat.o(46445)
    }

    fun routeSchemeTracked(data: IMNotice) {
        AppMethodBeat.i(46444)
        val scheme = data.scheme
        if (scheme.isNullOrEmpty()) {
            LogUtil.d("IMMessageWindow null scheme , content:" + data.content)
            AppMethodBeat.o(46444)
            return
        }
        ARouter.getInstance().build(data.scheme).navigation()
        onAnalyticEvent(
            data,
            "event_clickMessagePop",
            "ElementId-5b745455-7157-4f9c-af32-f8d3ce1032f0"
        )
        AppMethodBeat.o(46444)
    }

    fun handleTapDismissed(data: IMNotice?) {
        AppMethodBeat.i(46440)
        // The base tap handling runs before routing. Type 0 goes to a tracked scheme, 1 to a
        // private chat, 2 and 3 to a group chat and 4 to an untracked scheme, while other types
        // get only the base handling.
        super.onTapDismissed(data)
        data?.run {
            when (type) {
                TYPE_SCHEME -> routeSchemeTracked(this)
                TYPE_PRIVATE_MSG -> openPrivateChat(this)
                TYPE_GROUP_MSG, TYPE_GROUP_ANNOUNCE -> openGroupChat(this)
                TYPE_URL -> routeScheme(this)
            }
        }
        AppMethodBeat.o(46440)
    }

    @SuppressLint("CheckResult")
    fun onExposed(data: IMNotice?) {
        AppMethodBeat.i(46446)
        // The base after-show runs first, then the exposure event is reported.
        super.onAfterShow(data)
        onAnalyticEvent(
            data,
            "event_clickMessagePopExpose",
            "ElementId-1bba2437-6bf9-4827-be69-91fc598ae758"
        )
        AppMethodBeat.o(46446)
    }

    fun onPushed(data: IMNotice?) {
        AppMethodBeat.i(46448)
        // A swipe runs the base handling and then reports its own event.
        super.onSwipeDismissed(data)
        onAnalyticEvent(
            data,
            "event_clickMessagePopPush",
            "ElementId-ce23d1ca-3c02-48df-96af-b1fe671ace6f"
        )
        AppMethodBeat.o(46448)
    }

    init {
        AppMethodBeat.i(46451)
        AppMethodBeat.o(46451)
    }
}
