/*
 * Shows a chat message whose attachment is a UIPattern19Model as a card with text, an image,
 * amounts and up to two action buttons. bindContent fills the views, wires each button through
 * setupButton and createClickListener, and reports an exposure event once per message id. Tapping
 * an enabled button first audits the referenced order through IMApi. On success, status 2 opens
 * the payment page through showOrderPay, while status 1 rewrites the message through
 * updateMessage, as does one failure code. updateMessage changes the attachment in place and saves
 * the message through HermesSDK, so the new card state is stored with the message.
 */
package com.bx.im.ui.viewholder.pattern

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.baseim.model.Button
import com.bx.baseim.model.Pattern19Model
import com.bx.baseim.model.UIPattern19Model
import com.bx.baseim.msg.IMMessageBase
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.im.MessageAdapter
import com.bx.im.R
import com.bx.im.repository.IMApi
import com.bx.im.repository.model.AuditPurchaseOrder
import com.bx.im.repository.model.MsgUserInfo
import com.bx.im.ui.viewholder.MsgViewHolderBase
import com.bx.jrich.JRichTextView
import com.bx.repository.model.wywk.CreateOrderCatBean
import com.bx.repository.model.wywk.CreateOrderPageBean
import com.bx.repository.net.ApiException
import com.elralix.net.lift.ResultSubscriber
import com.elralix.pay.PayEvent
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.lux.utils.colorOf
import com.velvatra.lux.utils.stringOf
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.activityresult.ActivityResultUtil
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class MsgVHPattern19(
    adapter: MessageAdapter
) : MsgViewHolderBase(adapter) {

    // Message ids whose exposure has already been reported
    private val exposureSet by lazy {
        LinkedHashSet<String>()
    }

    init {
        constrainWidth = true
    }

    /**
     * The layout does not depend on the item, so every message this holder binds uses
     * item_msg_pattern19.
     */
    override fun getContentLayout(item: IMMessageBase?): Int {
        return R.layout.item_msg_pattern19
    }

    override fun bindContent(holder: BaseViewHolder?, item: IMMessageBase?, position: Int) {
        // If the attachment is not a UIPattern19Model, or its pattern data is not a
        // Pattern19Model, the views are left as an earlier bind set them.
        val model = item?.msgAttachment as? UIPattern19Model ?: return
        val patternData: Pattern19Model = model.pattern?.patternData as Pattern19Model? ?: return
        holder?.apply {
            this.getView<TextView>(R.id.tvBusinessName).text = patternData.businessName
            this.getView<YppImageView>(R.id.ivImage).loadUrl(patternData.image)
            this.getView<TextView>(R.id.tvSkillName).text = patternData.title
            this.getView<TextView>(R.id.tvSkillContent).text = patternData.content
            this.getView<JRichTextView>(R.id.tvAmount).setRichText(patternData.amount)
            this.getView<JRichTextView>(R.id.tvLineAmount).apply {
                // TextUtils.isEmpty treats null and "" alike, so either one hides the line amount
                // rather than showing an empty rich text.
                if (!TextUtils.isEmpty(patternData.lineAmount)) {
                    setRichText(patternData.lineAmount)
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }
            val lineBottom = this.getView<View>(R.id.lineBottom)
            val tvStart = this.getView<TextView>(R.id.tvStart)
            val tvEnd = this.getView<TextView>(R.id.tvEnd)

            val viewLine = this.getView<View>(R.id.viewLine)
            // Every branch sets all four of these views, so a row bound earlier with a different
            // button count keeps no stale visibility. A null list counts as zero. With three or
            // more buttons only the first two are shown: size 3 takes the else branch and
            // buttons[2] is ignored.
            when (patternData.buttons?.size ?: 0) {
                0 -> {
                    tvStart.visibility = View.GONE
                    tvEnd.visibility = View.GONE
                    viewLine.visibility = View.GONE
                    lineBottom.visibility = View.GONE
                }
                1 -> {
                    tvStart.visibility = View.VISIBLE
                    lineBottom.visibility = View.VISIBLE
                    tvEnd.visibility = View.GONE
                    viewLine.visibility = View.GONE
                    setupButton(patternData.buttons[0], tvStart, model, item!!.imMessage)
                }
                else -> {
                    tvStart.visibility = View.VISIBLE
                    tvEnd.visibility = View.VISIBLE
                    viewLine.visibility = View.VISIBLE
                    lineBottom.visibility = View.VISIBLE
                    setupButton(patternData.buttons[0], tvStart, model, item!!.imMessage)
                    setupButton(patternData.buttons[1], tvEnd, model, item!!.imMessage)
                }
            }
            // Exposure is reported on every bind, and reportExposure drops repeats of the same id.
            reportExposure(item!!.msgUuid)
        }
    }

    @SuppressLint("CheckResult")
    private fun reportExposure(msgUuid: String?) {
        // add() returns false for an id already present, so one call both checks and records it.
        // The id is recorded only after the session check, so a message bound while the session id
        // is missing is reported on a later bind.
        if(msgUuid.isNullOrEmpty()) {
            return
        }
        val sessionId = adapter?.viewModel?.sessionId2 ?: return
        if (sessionId.isNullOrEmpty() || !exposureSet.add(msgUuid)) {
            return
        }
        // The tracking call runs on the io scheduler, off the binding thread. The returned
        // Disposable is not kept, which is what the CheckResult suppression covers.
        Flowable.just(sessionId)
            .subscribeOn(Schedulers.io())
            .subscribe {
                val map = HashMap<String, String>(1)
                map["token"] = it
                AliyunAnalyticUtils.trackEventWithProps(
                    "page_MessageChat",
                    "ElementId-AF7ABBCD",
                    map
                )
            }
    }

    private fun setupButton(button: Button, tv: TextView, patternModel: UIPattern19Model, message: IMessage) {
        tv.text = button.name
        // For statuses other than 1 and 2, createClickListener returns null, which also clears any
        // listener an earlier bind left on this TextView.
        tv.setOnClickListener(
            createClickListener(
                patternModel.biggieUid,
                button.status,
                patternModel.referenceOrderId,
                message
            )
        )
        // Colour follows the same status values as clickability. Status 1 and 2 each get their own
        // colour, while any other value, such as 0, gets the default colour and no listener.
        when (button.status) {
            1 -> {
                tv.setTextColor(colorOf(R.color.pattern19_btn_status_one))
            }
            2 -> {
                tv.setTextColor(colorOf(R.color.pattern19_btn_status_two))
            }
            else -> {
                tv.setTextColor(colorOf(R.color.pattern19_btn_default))
            }
        }
    }

    private fun createClickListener(
        biggieUid: String?,
        status: Int,
        orderId: String?,
        message: IMessage
    ): View.OnClickListener? {
        // Only buttons with status 1 or 2 are clickable
        if (status != 2 && status != 1) {
            return null
        }
        // The listener captures status, orderId, biggieUid and message at bind time, so a tap acts
        // on the values from the latest bind of this row.
        return View.OnClickListener {
            IMApi.getAuditPurchaseOrder(orderId, status, biggieUid)
                .subscribeWith(object : ResultSubscriber<AuditPurchaseOrder>() {
                    // For status 2 the message stays unchanged here and is only rewritten if the
                    // payment screen later returns RESULT_OK. For status 1 the message takes the
                    // name the server returned, or "" when the order or its name is null.
                    override fun onSuccesses(order: AuditPurchaseOrder?) {
                        super.onSuccesses(order)
                        if (status == 2) {
                            showOrderPay(message)
                        } else {
                            updateMessage(order?.name, message)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }

                    override fun onFailure(code: String?, msg: String?) {
                        super.onFailure(code, msg)
                        // A failure without a code is only passed to the superclass. With a code,
                        // the error goes to the view model's errorLiveData, and only code "8052"
                        // also rewrites the message with a fixed string resource.
                        if (code != null) {
                            adapter?.viewModel?.errorLiveData?.setValue(ApiException(code, msg))
                            if (code == "8052") {
                                updateMessage(
                                    stringOf(R.string.pattern19_code_8052_name),
                                    message
                                )
                            }
                        }
                    }
                })
                .apply {
                    addDisposable(this)
                }
            // The click is tracked as soon as the request starts, not when it ends, so it is
            // counted whether the audit succeeds or fails. Without a session id nothing is
            // tracked. Status 2 logs "ElementId-H328EHEE", and status 1 logs the other element id.
            adapter?.viewModel?.sessionId2?.let {
                val map = LinkedHashMap<String, String>()
                map["token"] = it
                AliyunAnalyticUtils.trackEventWithProps(
                    "PageId-A64HGF75",
                    if (status == 2) "ElementId-H328EHEE" else "ElementId-33G935D7",
                    map
                )
            }
        }
    }

    private fun showOrderPay(message: IMessage) {
        val manager = AppLifecycleManager.getInstance()
        val activity: Activity? = manager.getCurrentActivity()
        // A live activity is needed to start the payment page. A missing, finishing or destroyed
        // one is only logged, and the tap then has no visible effect.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            LogUtil.d("MsgVHPattern19 showOrderPay error $activity")
            return
        }
        val userInfo = adapter?.viewModel?.userInfoLiveData?.value as MsgUserInfo? ?: return
        val user = userInfo.anotherUser ?: return
        // The attachment is read from the message again rather than taken from the bound model, so
        // it reflects any change updateMessage made after the bind.
        val patternModel =
            message.attachment as? UIPattern19Model
        val patternData: Pattern19Model? =
            patternModel?.pattern?.patternData as Pattern19Model?
        if (patternModel == null || patternData == null) {
            return
        }
        // These beans only gather values. Of their fields, just uid, price, unitCount and catId
        // reach the route extras below.
        val orderBean = CreateOrderPageBean()
        orderBean.avatar = user.avatar
        orderBean.nickname = user.nickname
        orderBean.biggieId = patternModel.biggieUid
        orderBean.uid = user.uid
        val catBean = CreateOrderCatBean()
        catBean.catName = patternData.title
        catBean.price = patternModel.price
        catBean.unit = patternModel.catUnit
        catBean.unitCount = patternModel.roundNum
        catBean.catId = patternModel.catId
        val postcard = ARouter.getInstance().build("/order/iapay")
            .withString("toUid", orderBean.uid)
            .withString("unitPrice", catBean.price)
            .withString("unitCount", catBean.unitCount)
            .withString("catId", catBean.catId)
            .withString("reference_order_id", patternModel.referenceOrderId)
            .withBoolean("customActionAfterSuccess", false)
            .withString("price", patternModel.price)
        // completion resolves the route path into postcard.destination, so it must run before
        // destination is read. Building the Intent by hand lets the page be started through
        // ActivityResultUtil, which delivers its result to the callback below.
        LogisticsCenter.completion(postcard)
        val route: Class<*> = postcard.destination
        val intent = Intent(activity, route)
        intent.putExtras(postcard.extras)
        ActivityResultUtil.ofActivity(activity)
            .startForResult(intent, 1212, object : ActivityResultUtil.Callback {
                override fun onResult(
                    requestCode: Int,
                    resultCode: Int,
                    data: Intent?
                ) {
                    // Only RESULT_OK changes anything: the message gets the pay-success name and a
                    // PayEvent is posted on the default EventBus. A cancelled or failed payment
                    // leaves the card as it was.
                    if (resultCode == Activity.RESULT_OK) {
                        updateMessage(
                            stringOf(R.string.pattern19_pay_success_name),
                            message
                        )
                        EventBus.getDefault().post(PayEvent())
                    }
                }
            })
    }

    private fun updateMessage(name: String?, message: IMessage) {
        // A null name becomes "", so updateMsg always receives a non-null string.
        val s = name ?: ""
        LogUtil.d("MsgVHPattern19 updateMessage name=$name")
        val model = message.attachment as? UIPattern19Model
        // If the attachment is not a UIPattern19Model, the call only logs. Otherwise the changed
        // attachment is set back on the message and saved through HermesSDK's message manager.
        if (model != null) {
            model.updateMsg(s)
            message.setAttachment(model)
            HermesSDK.getMessageManager().saveMessage(message)
        }
    }
}
