/*
 * Binds a game-room recommendation record onto the rec_card_game layout. onDataUpdated hands the
 * receiver view and the record to updateData. updateData loads images and texts, starts a
 * countdown whose callback closes the card, and rebuilds a row of up to four audience avatars. It
 * also wires three click targets: the whole card and the button both call jump with the record's
 * scheme, and the close view calls close. Each listener also reports the click through
 * AutoTrackerHelper.onViewClick.
 */
package com.elralix.recommendcard.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.recommendcard.R
import com.elralix.recommendcard.repo.RecCardGameRoomVO
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.setVisible
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class GameCard(showScene: String?, action: String?) : RecommendCard<RecCardGameRoomVO>(showScene, action) {
    override val layoutId: Int
        get() = R.layout.rec_card_game
    override val cardType: String
        get() = "game_room"

    /**
     * Extension override whose receiver is the card's root view, which may be null; the receiver
     * and the new record are passed to updateData unchanged.
     */
    override fun View?.onDataUpdated(o: RecCardGameRoomVO?) {
        AppMethodBeat.i(37967);
        updateData(view = this, c = o)
        AppMethodBeat.o(37967);
    }

    fun updateData(view: View?, c: RecCardGameRoomVO?) {
        AppMethodBeat.i(37966);
        // Nothing is bound unless both the view and the record exist, and AppMethodBeat.o runs
        // before this early return so the method's i/o pair stays balanced.
        if(c == null || view == null) {
            AppMethodBeat.o(37966);
            return
        }

        // The root listener is set again on every update, so a tap always jumps to the scheme of
        // the record from the latest call.
        view.setOnClickListener(object : View.OnClickListener {
            @TrackerDataInstrumented
            override fun onClick(v: View?) {
                AppMethodBeat.i(37941);
                jump(c.scheme)
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(37941);
            }
        })

        //bg img
        view.getView<YppImageView>(R.id.iv_bg)?.loadUrl(c.bgImg)

        //title icon
        view.getView<YppImageView>(R.id.iv_title_icon)?.loadUrl(c.titleIcon)
        //title text
        view.getView<TextView>(R.id.tv_title)?.text = c.title
        //countdown
        CountDown.startTimer(view.getView<TextView>(R.id.tv_count_down), c.countDownSeconds) {
            // Callback handed to CountDown.startTimer along with countDownSeconds; its only work
            // is to call close.
            AppMethodBeat.i(37945);
            AppMethodBeat.i(37947);
            close()
            AppMethodBeat.o(37947);
            AppMethodBeat.o(37945);
        }

        // game icon
        view.getView<YppImageView>(R.id.iv_cat_icon)?.loadUrl(c.catIcon)
        // game title
        view.getView<TextView>(R.id.tv_cat_name)?.text = c.catName

        // room title
        view.getView<TextView>(R.id.tv_room_name)?.text = c.roomName
        //user bg img
        view.getView<YppImageView>(R.id.iv_master_bg)?.loadUrl(c.master?.bgImg)
        //user icon
        view.getView<YppImageView>(R.id.iv_master_avatar)?.loadUrl(c.master?.avatar)

        //audience
        view.getView<LinearLayout>(R.id.ll_audience)?.let {
            // Cleared first because updateData can run again on the same view; without this,
            // avatars from earlier records would pile up in the row.
            it.removeAllViews()
            // Avatars are 30dp squares with an 8dp start margin, converted to pixels once and
            // reused for every child.
            val w = dpToPx(30)
            val margin = dpToPx(8)

            // take(4) caps the row: a list of six entries gives four avatars and a list of two
            // gives two, while a null list leaves the row empty after the clear above.
            c.audienceList?.take(4)?.forEach { item ->
                val child = YppImageView(it.context).apply {
                    setCircle()
                    // The border is skipped only when isEmpty is true; a null or false isEmpty
                    // both get the width-1 audience_border border.
                    if( item.isEmpty != true) {
                        setBorder(1, R.color.audience_border)
                    }
                }
                child.loadUrl(item.avatar)
                it.addView(
                    child,
                    LinearLayout.LayoutParams(w, w)
                        .apply { marginStart = margin }
                )
            }
        }

        //button
        view.getView<LinearLayout>(R.id.ll_button)?.setVisible(!c.buttonText.isNullOrBlank()) {
            // The row's visibility condition is that buttonText has non-blank text; this block
            // gives the row the same jump-to-scheme click as the root view and writes buttonText
            // into tv_button.
            AppMethodBeat.i(37953);
            AppMethodBeat.i(37955);
            it.setOnClickListener(object : View.OnClickListener {
                @TrackerDataInstrumented
                override fun onClick(v: View?) {
                    AppMethodBeat.i(37949);
                    jump(c.scheme)
                    AutoTrackerHelper.onViewClick(v)
                    AppMethodBeat.o(37949);
                }
            })
            it.getView<TextView>(R.id.tv_button)?.text = c.buttonText
            AppMethodBeat.o(37955);
            AppMethodBeat.o(37953);
        }

        //close
        view.getView<View>(R.id.view_close)?.setOnClickListener(object : View.OnClickListener {
            @TrackerDataInstrumented
            override fun onClick(v: View?) {
                // Closing from this view takes the same close path as the countdown callback.
                AppMethodBeat.i(37959);
                close()
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(37959);
            }
        })
        AppMethodBeat.o(37966);
    }
}
