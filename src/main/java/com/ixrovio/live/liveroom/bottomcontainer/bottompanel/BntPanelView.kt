/*
 * Inflates the button row into itself and looks up each button and dot once. setPanelItemClick
 * then wires taps to the listener: six buttons through RxView click streams throttled on the main
 * thread, and the like button through a plain click listener. The remaining setters change only
 * the visibility, selection, text or alpha of those views, so they can be called before or after
 * the listener is set.
 */
package com.ixrovio.live.liveroom.bottomcontainer.bottompanel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

/**
 * The vertical room's row of bottom buttons (link, gift, more, game, like, fans club, pet); each
 * tap goes to the panel's [PanelItemClick] with its [ButtonType].
 */
class BntPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    enum class ButtonType { LINK, GIFT, MORE, GAME, LIKE, FINS, BOKE }

    interface PanelItemClick {
        fun onButtonClick(type: ButtonType)
    }

    /**
     * Each is looked up once in init; the !! makes a layout that lacks any of these ids fail at
     * construction rather than on a later call.
     */
    private val btnLink: TextView
    private val btnGift: View
    private val btnMore: View
    private val btnGame: View
    private val btnLike: View
    private val btnFins: View
    private val btnBoke: View
    private val vLinkDot: View
    private val vRechargeDot: View

    init {
        // Attaching to this view makes the layout's views children of this LinearLayout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.live_layout_btn_panel, this, true)
        btnLink = findViewById<TextView>(R.id.btnPanelLink)!!
        btnGift = findViewById<View>(R.id.btnPanelGift)!!
        btnMore = findViewById<View>(R.id.btnPanelMore)!!
        btnGame = findViewById<View>(R.id.btnPanelGame)!!
        btnLike = findViewById<View>(R.id.btnPanelLike)!!
        btnFins = findViewById<View>(R.id.btnPanelFins)!!
        btnBoke = findViewById<View>(R.id.btnPanelBoke)!!
        vLinkDot = findViewById<View>(R.id.vPanelLinkDot)!!
        vRechargeDot = findViewById<View>(R.id.vPanelRechargeDot)!!
    }

    /**
     * Taps are taken once a second per button; the subscriptions live in [disposables].
     */
    fun setPanelItemClick(listener: PanelItemClick?, disposables: CompositeDisposable) {
        // The gift tap uses an inline lambda. The other handlers are passed where a (Any?) -> Unit
        // is required, so each must be of that function type.
        bind(btnLink, LinkButtonClick(listener), disposables)
        bind(btnGift, { _: Any? -> listener?.onButtonClick(ButtonType.GIFT) }, disposables)
        bind(btnMore, MoreButtonClick(listener), disposables)
        bind(btnGame, GameButtonClick(listener), disposables)
        bind(btnFins, FinsButtonClick(listener), disposables)
        bind(btnBoke, BokeButtonClick(listener), disposables)
        // The like button bypasses both the throttle and the disposables, so every rapid tap
        // reaches its handler, and clearing the disposables does not detach it. LikeButtonClick
        // must therefore be a View.OnClickListener.
        btnLike.setOnClickListener(LikeButtonClick(listener))
    }

    private fun bind(button: View, click: (Any?) -> Unit, disposables: CompositeDisposable) {
        // throttleFirst lets through the first tap of each one-second window and drops the rest.
        // Taps at 0 ms, 400 ms and 1100 ms give two calls: at 0 ms and at 1100 ms.
        RxView.clicks(button)
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribeBy(onNext = click)
            .addTo(disposables)
    }

    /**
     * A tight panel has no gift button; the game button shows only with its entrance.
     */
    fun setMode(tight: Boolean, showGameEntrance: Boolean) {
        // The two flags are independent: tight with no entrance hides both buttons, and the other
        // buttons are untouched.
        btnGift.visibleOrGone(!tight)
        btnGame.visibleOrGone(showGameEntrance)
    }

    fun updateFansState(visible: Boolean) {
        btnFins.visibleOrGone(visible)
    }

    fun showRechargeDot(visible: Boolean) {
        vRechargeDot.visibleOrGone(visible)
    }

    fun setPanelEnabled(isFade: Boolean) {
        // Only the alpha changes; the buttons keep taking taps while faded.
        alpha = if (isFade) 0.5f else 1f
    }

    /**
     * The link button's state: selected while linking (any type but 0).
     */
    fun setState(type: Int) {
        // Type 0 clears the selection; any other value, for example 2 or −1, selects the button.
        btnLink.isSelected = type != 0
    }

    fun setFlag(isRedDot: Boolean) {
        vLinkDot.visibleOrGone(isRedDot)
    }

    fun setButtonText(text: String?) {
        // Null restores the default link label from resources, while an empty string is shown as
        // empty.
        btnLink.text = text ?: context.getString(R.string.live_panel_link)
    }
}
