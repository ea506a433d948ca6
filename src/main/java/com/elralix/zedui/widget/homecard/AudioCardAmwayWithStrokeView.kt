/*
 * A stroked recommendation card view that inflates its layout, keeps a play-button listener for
 * AudioCardAmwayWithStrokeViewPlayListener to call, and paints a blurred cover image behind its
 * content. setBlurTheme loads the cover through Glide with a blur transformation. On success or
 * failure it writes to child views fetched through findChildView, which caches lookups by id in
 * viewCache.
 */
package com.elralix.zedui.widget.homecard

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.elralix.zedui.R
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * @desc 心声卡片-推荐带描边
 */
class AudioCardAmwayWithStrokeView : FrameLayout {
    /**
     * Created lazily on the first findChildView call; maps view ids to the children found for
     * them.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private var btnPlayClickListener: OnBtnPlayClickListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.p, this)
    }

    fun getBtnPlayClickListener(): OnBtnPlayClickListener? {
        return btnPlayClickListener
    }

    fun setBtnPlayClickListener(btnPlayClickListener: OnBtnPlayClickListener) {
        this.btnPlayClickListener = btnPlayClickListener
    }


    /**
     * A null URL is replaced with an empty string before loading; both callbacks make the c0 image
     * visible, so it shows whether or not the cover loaded.
     */
    fun setBlurTheme(coverUrl: String?) {
        GlideApp
                .with(context)
                .load(coverUrl ?: "")
                .transform(BlurTransformation(25, 10))
                .into(object : SimpleTarget<Drawable>() {
                    // On failure the q layout gets a fixed solid color in place of the blurred
                    // cover.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        (findChildView(R.id.q) as ConstraintLayout).setBackgroundColor(Color.parseColor("#D8D8D8"))
                        (findChildView(R.id.c0) as ImageView).visibility = View.VISIBLE
                    }

                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
                        // The blurred drawable becomes the q layout's background; the cast assumes
                        // that id names a ConstraintLayout in the inflated layout.
                        val background: ViewGroup = findChildView(R.id.q) as ConstraintLayout
                        background.setBackground(resource)
                        (findChildView(R.id.c0) as ImageView).visibility = View.VISIBLE
                    }
                })
    }

    /**
     * A cached null counts as a miss, so an id that is not found is searched again on every call,
     * while a found view is served from the cache afterwards.
     */
    fun findChildView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    interface OnBtnPlayClickListener {
        fun onPlayClick(isPlay: Boolean)
    }

}
