/*
 * Renders a message card with a title, rich-text content and one action row whose text, colour,
 * icon and clickability depend on whether the current time has reached the model's expiry
 * timestamp. While the card is still live, tapping the action container goes to onButtonClick.
 * That method checks expiry again, opens LINK actions through ARouter and reports a click event.
 * Each bind that finds pattern data also reports an exposure event through uploadAnalyticEvent,
 * which flattens the model's JSON parameter string into a string map before tracking it.
 */
package com.bx.im.ui.viewholder.pattern

import android.annotation.SuppressLint
import android.net.Uri
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.baseim.model.ActionType
import com.bx.baseim.model.UIPattern21Model
import com.bx.baseim.msg.IMMessageBase
import com.bx.bxui.common.IconfontTextView
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.im.MessageAdapter
import com.bx.im.R
import com.bx.im.ui.viewholder.MsgViewHolderBase
import com.bx.jrich.JRichTextView
import com.bx.soraka.Soraka
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.log.LogUtil

import java.util.HashMap

import org.json.JSONObject

class MsgVHPattern21(adapter: MessageAdapter) : MsgViewHolderBase(adapter) {
    /**
     * Used as the tag for every error log in this holder and inside the Soraka error report.
     */
    private val logTag: String = MsgVHPattern21::class.java.simpleName

    /**
     * The same layout is used whatever the item is.
     */
    override fun getContentLayout(item: IMMessageBase?): Int {
        return R.layout.j0;
    }

    @SuppressLint("PrivateResource")
    override fun bindContent(holder: BaseViewHolder?, item: IMMessageBase?, position: Int) {
        // If the attachment is another type or has no pattern data, the bind does nothing and the
        // views keep whatever they showed before.
        val patternModel = item?.msgAttachment as? UIPattern21Model
        patternModel?.pattern?.patternData?.let {
            holder?.apply {
                getView<TextView>(R.id.C7).text = it.title
                getView<JRichTextView>(R.id.M0).setRichText(it.content)

                // Times are compared in epoch milliseconds, and an exact match counts as expired.
                // With an expiry of 1000 and a current time of 1000, the expired branch runs.
                if (System.currentTimeMillis() >= patternModel.getExpireTimeStamp()) {
                    val tvAction = getView<TextView>(R.id.i9)
                    tvAction.text = getResString(R.string.e0)
                    tvAction.setTextColor(getResColor(R.color.J))
                    val actionIcon = getView<View>(R.id.y8)
                    actionIcon.visibility = View.GONE
                    // Removes any click listener that an earlier bind of the same views set in the
                    // live branch, so an expired card cannot be tapped.
                    getView<View>(R.id.G1).setOnClickListener(null)
                } else {
                    val tvAction = getView<TextView>(R.id.i9)
                    tvAction.text = it.actionTitle
                    tvAction.setTextColor(getResColor(R.color.F))
                    val actionIcon = getView<View>(R.id.y8)
                    actionIcon.visibility = View.VISIBLE
                    // The listener captures this holder and model. It does not decide expiry
                    // itself, because the card can stay on screen after its deadline passes.
                    getView<View>(R.id.G1).setOnClickListener { view ->
                        onButtonClick(view, holder, patternModel)
                    }
                }

                // This icon is hidden on every bind, expired or not.
                val titleIcon = getView<View>(R.id.z8)
                titleIcon.visibility = View.GONE

                // This runs after the branch, so the action icon gets this colour in both states,
                // even though the action text uses a different colour while the card is live.
                getView<IconfontTextView>(R.id.y8).setTextColor(getResColor(R.color.J))

                // An exposure event is sent on every bind, so binding the same message again sends
                // it again.
                uploadAnalyticEvent(patternModel.getPageId(), patternModel.getExposureEventId(), patternModel.getAnalyticParam())
            }
        }
    }

    override fun isHiddenSender(item: IMMessageBase?): Boolean {
        return true
    }

    private fun onButtonClick(view: View, holder: BaseViewHolder?, patternModel: UIPattern21Model) {
        patternModel.pattern?.patternData?.apply {
            // Only the action container is handled; any other view id does nothing, not even
            // analytics.
            if (view.id == R.id.G1) {
                // Non-LINK action types skip expiry and navigation but still reach the click event
                // below.
                if (actionType == ActionType.LINK.type) {
                    // Expiry is checked again at click time. An expired click switches the row to
                    // the expired look, shows a toast and returns before the click event, so such
                    // clicks are never reported.
                    if (System.currentTimeMillis() >= patternModel.getExpireTimeStamp()) {
                        holder?.apply {
                            val tvAction = getView<TextView>(R.id.i9)
                            tvAction.text = getResString(R.string.e0)
                            tvAction.setTextColor(getResColor(R.color.J))
                            val actionIcon = getView<View>(R.id.y8)
                            actionIcon.visibility = View.GONE
                            getView<View>(R.id.G1).setOnClickListener(null)
                            LuxToast.show(getResString(R.string.c1))
                        }
                        return
                    }
                    if (action.isNullOrEmpty()) {
                        LogUtil.e(logTag, "onButtonClick order to service link url is $action")
                    } else {
                        // Failures while parsing or routing are caught and only logged, and the
                        // click event below is still sent.
                        try {
                            ARouter.getInstance().build(Uri.parse(action)).navigation()
                        } catch (e: Exception) {
                            LogUtil.e(logTag, "onButtonClick order to service link url is $action")
                        }
                    }
                }
                uploadAnalyticEvent(patternModel.getPageId(), patternModel.getClickEventId(), patternModel.getAnalyticParam())
            }
        }
    }

    /**
     * All three values must be non-empty; otherwise the call is logged and nothing is tracked.
     */
    private fun uploadAnalyticEvent(pageId: String?, elementId: String?, analyJsonStr: String?) {
        if (pageId.isNullOrEmpty() || elementId.isNullOrEmpty() || analyJsonStr.isNullOrEmpty()) {
            LogUtil.e(logTag, "uploadAnalyticEvent pageId:$pageId, elementId:$elementId, analyJsonStr:$analyJsonStr")
            return
        }
        try {
            val map = HashMap<String, String>()
            // Only top-level keys are copied, each as a string, so {"a":1} becomes a → "1". Text
            // that is not a JSON object throws and is caught below.
            JSONObject(analyJsonStr).let {
                val keys: Iterator<String> = it.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val value = it.optString(key, "")
                    map.put(key, value)
                }
            }
            AliyunAnalyticUtils.trackEventWithProps(pageId, elementId, map)
        } catch (e: Throwable) {
            LogUtil.e(logTag, "uploadAnalyticEvent：${e.message}")
            Soraka.error("BX-IM", "AliyunAnalyticLog", "TAG:" + logTag + ", uploadAnalyticEvent", e.message)
        }
    }
}
