/*
 * Renders a gift message. The layout depends on direction, and the gift image, background and rich
 * text are filled from the incoming ("to") or outgoing ("from") fields. Tapping the content asks
 * EffectManager for an effect model with an avatar attached and posts it to the view model's
 * effectLiveData.
 */
package com.bx.im.ui.viewholder.pattern

import com.bx.baseim.model.UIPattern28Model
import com.bx.baseim.msg.IMMessageBase
import com.bx.im.MessageAdapter
import com.bx.im.R
import com.bx.im.gift.EffectManager
import com.bx.im.ui.viewholder.MsgViewHolderBase
import com.bx.jrich.JRichTextView
import com.bx.repository.UserManager
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil

import java.util.HashMap

class MsgVHPattern28(adapter: MessageAdapter) : MsgViewHolderBase(adapter) {

    /**
     * The incoming and outgoing layouts must both contain the three view ids that bindContent
     * looks up.
     */
    override fun getContentLayout(item: IMMessageBase): Int {
        return if (isIncoming(item)) {
            R.layout.D0
        } else R.layout.E0
    }

    /**
     * For a received message the avatar is the local user's; otherwise it is the other user's
     * avatar from the view model. The map holds only this one entry.
     */
    override fun onContentClick(item: IMMessageBase?) {
        item?.run {
            val paramMap = HashMap<String, String>(2).apply {

                val myAvatar = if (isReceived) {
                    UserManager.getInstance().avatar
                } else {
                    adapter.viewModel.anotherUserAvatar
                }
                put("KEY_AVATAR", myAvatar)
            }

            // If EffectManager returns null, nothing is posted.
            EffectManager.createEffectModel(this, true, paramMap)?.let {
                adapter.viewModel.effectLiveData.setValue(it)
            }
        }
    }

    /**
     * If the attachment is not this model or has no pattern data, all three views keep their
     * previous content.
     */
    private fun bindGiftViews(item: IMMessageBase?, mIVGift: YppImageView, mBgGift: YppImageView, mTVContent: JRichTextView) {
        val msgModel = item?.msgAttachment
        val pattern28Model = msgModel as? UIPattern28Model ?: return
        val patternModel = pattern28Model.pattern
        val contentModel = patternModel?.patternData ?: return

        mIVGift.apply {
            // The same drawable serves as both placeholder and error image for the gift.
            setPlaceholderResource(R.drawable.I0)
            setErrorResource(R.drawable.I0)
            loadUrl(contentModel.giftImg)
        }


        // Incoming messages use drawable U and corner argument 2, and outgoing ones use V and 4,
        // each with an 8 dp radius.
        if (isIncoming(item)) {
            // With no background URL, the local drawable is loaded directly and nothing is
            // fetched.
            if (contentModel.toBgImg.isNullOrEmpty()) {
                mBgGift.setCorner(LuxScreenUtil.dpToPxF(8f), 2)
                mBgGift.loadResource(R.drawable.U)
            } else {
                mBgGift.apply {
                    setPlaceholderResource(R.drawable.U)
                    setErrorResource(R.drawable.U)
                    setCorner(LuxScreenUtil.dpToPxF(8f), 2)
                    loadUrl(contentModel.toBgImg)
                }
            }
            mTVContent.setRichText(contentModel.toContent)
        } else {
            if (contentModel.fromBgImg.isNullOrEmpty()) {
                mBgGift.setCorner(LuxScreenUtil.dpToPxF(8f), 4)
                mBgGift.loadResource(R.drawable.V)
            } else {
                mBgGift.apply {
                    setPlaceholderResource(R.drawable.V)
                    setErrorResource(R.drawable.V)
                    setCorner(LuxScreenUtil.dpToPxF(8f), 4)
                    loadUrl(contentModel.fromBgImg)
                }
            }
            mTVContent.setRichText(contentModel.fromContent)
        }
    }

    override fun bindContent(holder: BaseViewHolder?, item: IMMessageBase?, position: Int) {
        // The views are looked up again on every bind and passed on to bindGiftViews.
        val mIVGift = findView<YppImageView>(holder, R.id.Z3)
        val mBgGift = findView<YppImageView>(holder, R.id.V)
        val mTVContent = findView<JRichTextView>(holder, R.id.E9)
        bindGiftViews(item, mIVGift, mBgGift, mTVContent)
    }

    companion object
}
