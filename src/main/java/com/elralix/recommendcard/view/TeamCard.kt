/*
 * Binds a team recommendation to rec_card_team in the same way as PlaymateCard, filling
 * background, title, a countdown that closes the card, up to three audience avatars, team name and
 * reason. The root view and the m button navigate through jump, and k closes the card.
 */
package com.elralix.recommendcard.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.elralix.recommendcard.R
import com.elralix.recommendcard.repo.RecCardTeamVO
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.setVisible

class TeamCard(showScene: String?, action: String?) : RecommendCard<RecCardTeamVO>(showScene, action) {
    override val layoutId = R.layout.rec_card_team

    override val cardType: String
        get() = "group_room"

    override fun View?.onDataUpdated(c: RecCardTeamVO?) {
        val view = this
        // Nothing is bound when data or view is missing.
        if (c == null || view == null) return

        view.setOnClickListener {
            jump(c.scheme)
        }

        view.getView<YppImageView>(R.id.g)?.loadUrl(c.bgImg)
        view.getView<TextView>(R.id.C)?.text = c.title
        CountDown.startTimer(view.getView<TextView>(R.id.B), c.countDownSeconds) {
            close()
        }

        // getOrNull passes null for absent slots, so a one-entry audience list fills only d.
        view.getView<YppImageView>(R.id.d)?.loadUrl(c.audienceList?.getOrNull(0))
        view.getView<YppImageView>(R.id.c)?.loadUrl(c.audienceList?.getOrNull(1))
        view.getView<YppImageView>(R.id.e)?.loadUrl(c.audienceList?.getOrNull(2))
        view.getView<TextView>(R.id.v)?.text = c.teamName
        view.getView<TextView>(R.id.w)?.text = c.reason
        view.getView<LinearLayout>(R.id.m)?.run {
            // The m button appears only with non-blank buttonText, and its label is written to the
            // h child.
            setVisible(!c.buttonText.isNullOrBlank()) {
                setOnClickListener {
                    jump(c.scheme)
                }
                getView<TextView>(R.id.h)?.text = c.buttonText
            }
        }

        view.getView<View>(R.id.k)?.setOnClickListener {
            close()
        }
    }
}
