/*
 * Renders a single UserActionBean as a banner inside a FrameLayout. The banner has a background,
 * an icon, a title, an optional label image and a button that routes to the action's schema.
 * bindUserAction does all the work: it hides the view for a null action, reports an analytics
 * event on each bind, and fills the inflated children. For personal rooms it also stacks up to
 * eight overlapping seat avatars built by createSeatView. The title's layout weight is decided in
 * a post callback after measurement, so it shrinks only when it would run into those avatars.
 */
package com.bx.user.controler.userdetail

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.bxui.common.IconfontTextView
import com.bx.bxui.widget.BxFlashTextView
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.bx.user.net.model.UserActionBean
import com.bx.user.net.model.UserPersonalSeats
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.colorOf
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.setInVisible
import com.velvatra.lux.utils.setVisible
import com.velvatra.lux.utils.setVisibleFlag
import com.velvatra.lux.utils.toColorInt
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.parseColorOrDefault

class UserDetailActionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Inflates the layout into this view. Every findViewById in bindUserAction depends on these
     * children, so this runs before any bind.
     */
    init {
        AppMethodBeat.i(13527);
        inflate(context, R.layout.view_user_detail_action, this)
        AppMethodBeat.o(13527);
    }


    /**
     * Sends one analytics event with the roomId, uid and type, tagged with the given elementId.
     */
    private fun reportElementClick(uid: String?, type: Int?, roomId: String?, elementId: String?) {
        AppMethodBeat.i(13525);
        val args = hashMapOf<String, String?>().apply {
            this["roomId"] = roomId
            this["uid"] = if (TextUtils.isEmpty(uid)) {
                ""
            } else {
                uid
            }
            // A null type becomes the text "null", because Int?.toString() returns that for null.
            this["type"] = type.toString()

        }
        AliyunAnalyticUtils.trackEventWithProps("PageId-GF5H8DAH", elementId, args)
        AppMethodBeat.o(13525);
    }

    /**
     * A null action hides the whole view. Otherwise each child is set again on every call, so the
     * view can be bound repeatedly.
     */
    fun bindUserAction(action: UserActionBean?, uid: String?) {
        AppMethodBeat.i(13521);
        if (action == null) {
            this.visibility = View.GONE
        } else {
            this.visibility = View.VISIBLE
            reportElementClick(uid, action.type, action.roomId, "ElementId-33F4F3D2")
            val backImg = findViewById<YppImageView>(R.id.userActionBg)!!
            backImg.setPlaceholder(ColorDrawable(colorOf(R.color.image_placeholder)))
            backImg.loadUrl(action.backGroundImg)
            val icon = findViewById<YppImageView>(R.id.userActionIcon)!!
            // Game actions get a 36 dp icon and others a 16 dp icon. The height copies the width
            // so the icon stays square.
            icon.layoutParams.width = if (action.isGameType) 36f.dpToPx() else 16f.dpToPx()
            icon.layoutParams.height = icon.layoutParams.width
            icon.loadUrl(action.icon)
            val title = findViewById<BxFlashTextView>(R.id.userActionTitle)!!
            title.text = action.title
            val btnImg = findViewById<YppImageView>(R.id.userActionMoreBg)!!
            btnImg.setPlaceholder(ColorDrawable(colorOf(R.color.image_placeholder)))
            btnImg.loadUrl(action.btnBackImg)


            val labelText = action.actionLabel
            // An empty or null actionLabel hides the label image. Otherwise the label is loaded as
            // an image URL and shown.
            if (labelText.isNullOrEmpty()) {
                val labelImg = findViewById<YppImageView>(R.id.userActionLabel)!!
                labelImg.setVisibleFlag(false)
            } else {
                val labelImg = findViewById<YppImageView>(R.id.userActionLabel)!!
                labelImg.loadUrl(labelText)
                labelImg.setVisibleFlag(true)
            }
            val btnText = findViewById<TextView>(R.id.userActionMoreTxt)!!
            btnText.text = action.btnName

            val btnLayout = findViewById<RelativeLayout>(R.id.userActionMore)!!
            btnLayout.setOnClickListener {
                AppMethodBeat.i(13507);
                val schema = action.schema
                // Navigation and the second analytics event happen only when a schema is present.
                // AutoTrackerHelper.onViewClick runs on every click.
                if (!schema.isNullOrEmpty()) {
                    ARouter.getInstance().build(schema).navigation(context)
                    reportElementClick(uid, action.type, action.roomId, "ElementId-F854AGBC")
                }
                AutoTrackerHelper.onViewClick(it)
                AppMethodBeat.o(13507);
            }



            // Null seats are dropped first, then only indices 0 to 7 are kept, so 10 seats become
            // the first 8. The list is reversed so the first seat is added last.
            val personRoomSeats = action.personRoomSeats?.filterNotNull()?.filterIndexed { index, _ ->
                index <= 7
            }?.reversed()

            // The avatar stack is used only for a personal room that has at least one remaining
            // seat.
            if (action.isPersonalRoom && personRoomSeats?.isNotEmpty() == true) {
                findViewById<BxFlashTextView>(R.id.userActionTitle)!!.setInVisible(true)
                findViewById<LinearLayout>(R.id.llTilte)!!.layoutParams.let {
                    (it as LinearLayout.LayoutParams).weight = 0f
                    findViewById<LinearLayout>(R.id.llTilte)!!.layoutParams = it
                    // The title is hidden before this posted block runs. The block runs after the
                    // next layout pass, when measuredWidth values are valid, and shows the title
                    // again once its weight is chosen.
                    findViewById<BxFlashTextView>(R.id.userActionTitle)!!.post {
                        AppMethodBeat.i(13514);
                        // With 3 seats, the reserved width is 3 × 18 dp + 6 dp = 60 dp. The title
                        // block gets weight 1 only if it is wider than the content width minus
                        // those 60 dp.
                        findViewById<LinearLayout>(R.id.llTilte)!!.layoutParams.let { layoutParams ->
                            (layoutParams as LinearLayout.LayoutParams).apply {
                                // The title only takes the remaining width when it would overlap the seat avatars
                                if (findViewById<LinearLayout>(R.id.llTilte)!!.measuredWidth > findViewById<LinearLayout>(
                                        R.id.userActionContent
                                    )!!.measuredWidth - (personRoomSeats.size * LuxScreenUtil.dp2px(18f) + LuxScreenUtil.dp2px(6f))
                                ) {
                                    weight = 1f
                                } else {
                                    weight = 0f
                                }
                            }
                            findViewById<LinearLayout>(R.id.llTilte)!!.layoutParams = layoutParams
                            findViewById<BxFlashTextView>(R.id.userActionTitle)!!.setVisible(true)
                        }
                        AppMethodBeat.o(13514);
                    }
                }

                findViewById<FrameLayout>(R.id.userActionRoomSeats)!!.run {
                    setVisibleFlag(true)
                    // Clearing the container first keeps repeated binds from stacking avatars on
                    // top of the old ones.
                    removeAllViews()
                    for ((index, seat) in personRoomSeats.withIndex()) {
                        findViewById<FrameLayout>(R.id.userActionRoomSeats)!!.addView(createSeatView(seat, index, personRoomSeats.size, action))
                    }
                }
            } else {
                // Showing the title and hiding the seat container undoes what a previous
                // personal-room bind may have left behind.
                findViewById<BxFlashTextView>(R.id.userActionTitle)!!.setVisible(true)
                findViewById<LinearLayout>(R.id.userActionContent)!!.setPadding(0, 0, 0, 0)
                findViewById<FrameLayout>(R.id.userActionRoomSeats)!!.setVisibleFlag(false)
            }

            // The content's left margin is 12 dp for game actions and 16 dp otherwise.
            findViewById<LinearLayout>(R.id.userActionContent)!!.let { layout ->
                findViewById<LinearLayout>(R.id.userActionContent)!!.run {
                    (layoutParams as ViewGroup.MarginLayoutParams).leftMargin = if (action.isGameType) 12.dpToPx() else 16.dpToPx()
                }
            }
            val arrow = findViewById<IconfontTextView>(R.id.userActionMoreArrow)!!
            // The arrow is shown only for actions that are not personal rooms.
            arrow.setVisibleFlag(!action.isPersonalRoom)
        }
        AppMethodBeat.o(13521);
    }

    /**
     * Builds one 24 dp circular avatar for the seat container. Its horizontal offset is worked out
     * from its index within size.
     */
    fun createSeatView(seat: UserPersonalSeats, index: Int, size: Int, action: UserActionBean): View {
        AppMethodBeat.i(13523);
        val view = YppImageView(context).apply {
            layoutParams = LayoutParams(24.dpToPx(), 24.dpToPx()).apply {
                (this as ViewGroup.MarginLayoutParams).let {
                    // With size 3, index 0 gets 2.dpToPx() × 18, index 1 gets 1.dpToPx() × 18, and
                    // index 2 gets 0. The last-added avatar therefore sits leftmost and is drawn
                    // on top, since a FrameLayout draws later children above earlier ones.
                    it.leftMargin = (size - 1 - index).dpToPx() * 18
                }
            }
        }
        // The border color depends only on isPersonalRoom2. parseColorOrDefault then turns the hex
        // string into the color.
        val borderColor = if (action.isPersonalRoom2) {
            "#5F83FD"
        } else {
            "#FF8840"
        }
        view.setCircle()
        view.setBorderWidth(1.dpToPx())
        view.setBorderColor(parseColorOrDefault(borderColor).toColorInt())

        view.loadUrl(seat.avatar)
        AppMethodBeat.o(13523);
        return view
    }

}
