/*
 * Binds a playmate recommendation to the rec_card_playmate layout, filling background, title,
 * countdown, avatar, nickname, gender and age, tag, reason and greeting text. Taps on the card
 * root or on the p container go through jump with the card's scheme. The k view and the end of the
 * countdown both go through close, which hides the card and reports it.
 */
package com.elralix.recommendcard.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bx.bxui.biz.GenderAgeView
import com.elralix.recommendcard.R
import com.elralix.recommendcard.repo.RecCardPlaymateVO
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.setVisible

class PlaymateCard(showScene: String?, action: String?) : RecommendCard<RecCardPlaymateVO>(showScene, action) {
    override val layoutId = R.layout.rec_card_playmate

    override val cardType: String
        get() = "playmate"

    override fun View?.onDataUpdated(c: RecCardPlaymateVO?) {
        val view = this
        // With no data or view, no listeners or countdown are set up.
        if (c == null || view == null) return

        view.setOnClickListener {
            jump(c.scheme)
        }

        view.getView<YppImageView>(R.id.g)?.loadUrl(c.bgImg)
        view.getView<TextView>(R.id.C)?.text = c.title
        // The timer runs on the B text view for countDownSeconds, and its completion callback
        // closes the card just as a tap on k does.
        CountDown.startTimer(view.getView<TextView>(R.id.B), c.countDownSeconds) {
            close()
        }

        view.getView<YppImageView>(R.id.b)?.loadUrl(c.avatar)
        view.getView<TextView>(R.id.v)?.text = c.nickname
        // A null gender falls back to 1.
        view.getView<GenderAgeView>(R.id.l)?.setGenderAndAge(c.gender ?: 1)
        view.getView<TextView>(R.id.A)?.run {
            // The tag view is visible only when the tag is non-blank.
            setVisible(!c.tag.isNullOrBlank()) {
                text = c.tag
            }
        }
        view.getView<TextView>(R.id.w)?.text = c.reason

        view.getView<TextView>(R.id.q)?.run {
            text = c.hiText
        }

        view.getView<LinearLayout>(R.id.p)?.run {
            setOnClickListener {
                jump(c.scheme)
            }
        }

        view.getView<View>(R.id.k)?.setOnClickListener {
            close()
        }
    }
}
