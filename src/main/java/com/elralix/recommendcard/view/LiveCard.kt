/*
 * Binds a live-room recommendation record onto the rec_card_live layout in the same way as the
 * game card, through onDataUpdated and updateData. Here the fields are a room cover, a heat
 * number, the room name, a host line and an optional tag. Taps on the card and the button call
 * jump with the record's scheme, and the close view and the countdown callback both call close.
 * Each click listener also reports to AutoTrackerHelper.
 */
package com.elralix.recommendcard.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.recommendcard.R
import com.elralix.recommendcard.repo.RecCardLiveRoomVO
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.setVisible
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class LiveCard(showScene: String?, action: String?) : RecommendCard<RecCardLiveRoomVO>(showScene, action) {
    override val cardType: String
        get() = "live_room"
    override val layoutId: Int
        get() = R.layout.rec_card_live

    /**
     * Extension override whose receiver is the card's root view, which may be null, forwarded with
     * the record to updateData.
     */
    override fun View?.onDataUpdated(o: RecCardLiveRoomVO?) {
        AppMethodBeat.i(38012);
        updateData(view = this, c = o)
        AppMethodBeat.o(38012);
    }

    fun updateData(view: View?, c: RecCardLiveRoomVO?) {
        AppMethodBeat.i(38011);
        // Nothing is bound unless both arguments are present, and AppMethodBeat.o runs before
        // returning so the i/o pair stays matched.
        if(c == null || view == null) {
            AppMethodBeat.o(38011);
            return
        }

        // Set again on each update, so the card-wide tap always uses the scheme of the latest
        // record.
        view.setOnClickListener(object : View.OnClickListener {
            @TrackerDataInstrumented
            override fun onClick(v: View?) {
                AppMethodBeat.i(37972);
                jump(c.scheme)
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(37972);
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
            // Callback passed to CountDown.startTimer with countDownSeconds; its only work is to
            // call close.
            AppMethodBeat.i(37975);
            AppMethodBeat.i(37977);
            close()
            AppMethodBeat.o(37977);
            AppMethodBeat.o(37975);
        }

        //room cover
        view.getView<YppImageView>(R.id.iv_room_cover)?.loadUrl(c.roomCover)
        //hot num
        view.getView<YppImageView>(R.id.iv_hot_icon)?.loadUrl(c.hotIcon)
        // The condition holds only for a non-null hotNum of zero or more: 0 and 12 pass, while -1
        // and null do not. When it runs, the block writes the number as text, so 12 becomes "12".
        view.getView<TextView>(R.id.tv_hot_num)?.setVisible(c.hotNum != null && c.hotNum >= 0) {
            AppMethodBeat.i(37981);
            AppMethodBeat.i(37983);
            it.text = c.hotNum.toString()
            AppMethodBeat.o(37983);
            AppMethodBeat.o(37981);
        }
        // room name
        view.getView<TextView>(R.id.tv_room_name)?.text = c.roomName
        //master
        view.getView<TextView>(R.id.tv_live_master)?.text = "主播:${c.liveMaster}"

        //tag
        view.getView<TextView>(R.id.tv_tag)?.setVisible(!c.tag.isNullOrBlank()){
            // The tag's visibility condition is non-blank tag text, and the block copies the tag
            // into the view.
            AppMethodBeat.i(37988);
            AppMethodBeat.i(37991);
            it.text = c.tag
            AppMethodBeat.o(37991);
            AppMethodBeat.o(37988);
        }

        //button
        view.getView<LinearLayout>(R.id.ll_button)?.setVisible(!c.buttonText.isNullOrBlank()){
            // The button row follows non-blank buttonText; its click uses the same jump as the
            // root view, and its label is written into tv_button.
            AppMethodBeat.i(38002);
            AppMethodBeat.i(38004);
            it.setOnClickListener(object : View.OnClickListener {
                @TrackerDataInstrumented
                override fun onClick(v: View?) {
                    AppMethodBeat.i(37998);
                    jump(c.scheme)
                    AutoTrackerHelper.onViewClick(v)
                    AppMethodBeat.o(37998);
                }
            })
            it.getView<TextView>(R.id.tv_button)?.text = c.buttonText
            AppMethodBeat.o(38004);
            AppMethodBeat.o(38002);
        }

        //close
        view.getView<View>(R.id.view_close)?.setOnClickListener(object : View.OnClickListener {
            @TrackerDataInstrumented
            override fun onClick(v: View?) {
                // Closing from this view takes the same path as the countdown callback.
                AppMethodBeat.i(38007);
                close()
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(38007);
            }
        })
        AppMethodBeat.o(38011);
    }
}
