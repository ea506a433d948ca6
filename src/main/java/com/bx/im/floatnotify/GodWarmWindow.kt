/*
 * Shows a floating banner built from a GodWarmBean over an activity's window. createView inflates
 * the layout and pushes its container below the status bar. showWindow attaches the view under the
 * activity's window token, detaching it first if it was attached under a different activity
 * (tracked by attachedHash). It then fills the content through updateContent, moves the window to
 * state 1 and calls onAfterShow. A tap routes to the bean's scheme, a swipe defers to the base
 * class, and every exit path pairs AppMethodBeat.i with .o using the same id.
 */
package com.bx.im.floatnotify

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.im.R
import com.bx.im.model.GodWarmBean
import com.bx.repository.UserManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.dp
import com.velvatra.lux.utils.toColorOrDefault
import com.velvatra.lux.utils.withAlpha
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.log.LogUtil

class GodWarmWindow(context: Context) : INotifyWindow<GodWarmBean?>(context) {
    @SuppressLint("InflateParams")
    override fun createView(): View {
        AppMethodBeat.i(46426)
        // Inflating with a null parent and the application context means the root's own layout
        // params are not resolved against a parent, and the view's context is not the activity.
        val inflate = LayoutInflater.from(context.applicationContext).inflate(R.layout.R, null)
        inflate.isFocusable = true
        inflate.isFocusableInTouchMode = true
        val layout: RelativeLayout? = inflate.findViewById(R.id.G4)
        if (layout != null) {
            val params = layout.layoutParams
            // The safe cast skips the margin step silently when the container's params are not
            // LinearLayout.LayoutParams.
            val layoutParams = (params as? LinearLayout.LayoutParams)

            if (layoutParams != null) {
                // The top margin equals the status bar height, so the banner content starts just
                // below the status bar.
                layoutParams.topMargin = getStatusBarHeight(layout.context)
                layout.layoutParams = layoutParams
            }
        }
        AppMethodBeat.o(46426)
        return inflate
    }

    fun showWindow(activity: Activity?, data: GodWarmBean?) {
        AppMethodBeat.i(46429)
        // A missing window or an unattached decor view gives no token, so nothing is shown and the
        // stored data is left unchanged.
        if (activity == null || activity.window == null || activity.window.decorView.windowToken == null) {
            AppMethodBeat.o(46429)
            return
        }
        // Data is stored before addView, so it stays set even if adding the view fails below.
        this.data = data
        val wm = windowManager
        // The activity's hash identifies where the view was last attached; an attachedHash of 0
        // means it has not been attached yet.
        val hash = activity.hashCode()
        // Detach the view from a previously used activity before attaching it to this one
        if (attachedHash != 0 && attachedHash != hash && view != null) {
            try {
                wm.removeView(view)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The hash is updated before addView, so after a failed add it already names the new
        // activity.
        attachedHash = hash
        layoutParams.token = activity.window.decorView.windowToken
        try {
            // When the same activity calls again while the view is still attached, no removal
            // happens. WindowManager then throws, and the method logs and returns without
            // refreshing content.
            wm.addView(getView(), layoutParams)
        } catch (e: Exception) {
            LogUtil.e("Exception", "e:" + e.message)
            e.printStackTrace()
            AppMethodBeat.o(46429)
            return
        }
        // Runs only once addView has succeeded; content and state 1 are set here.
        updateContent(data)
        changeState(1)
        onAfterShow(data)
        AppMethodBeat.o(46429)
    }

    override fun onAttached(data: GodWarmBean?) {
        AppMethodBeat.i(46428)
        updateContent(data)
        AppMethodBeat.o(46428)
    }

    public override fun dismissByTap() {
        AppMethodBeat.i(46431)
        super.dismissByTap()
        // The base tap handling always runs first; navigation and the click event follow only when
        // a non-empty scheme is present.
        if (!data?.scheme.isNullOrEmpty()) {
            ARouter.getInstance().build(data?.scheme).navigation()
            AliyunAnalyticUtils.trackEvent("PageId-FD57B74F", "ElementId-5DF58C26")
        }
        AppMethodBeat.o(46431)
    }

    /**
     * A swipe goes through setNotice, which only calls the base onSwipeDismissed, so this window
     * adds nothing of its own on swipe.
     */
    public override fun onSwipeDismissed(data: GodWarmBean?) {
        AppMethodBeat.i(46433)
        setNotice(data)
        AppMethodBeat.o(46433)
    }

    fun setNotice(data: GodWarmBean?) {
        AppMethodBeat.i(46432)
        super.onSwipeDismissed(data)
        AppMethodBeat.o(46432)
    }

    /**
     * Null data leaves the view exactly as it was, including any earlier listeners and text.
     */
    fun updateContent(data: GodWarmBean?) {
        AppMethodBeat.i(46427)
        if (data == null) {
            AppMethodBeat.o(46427)
            return
        }
        // setOnClickListener replaces any earlier listener, so repeated calls keep a single close
        // handler, which switches to state 3 and reports an event.
        view.findViewById<View>(R.id.H0)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                AppMethodBeat.i(46422)
                changeState(3)
                AliyunAnalyticUtils.trackEvent("PageId-FD57B74F", "ElementId-E7HAG2FB")
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(46422)
            }
        })
        // This lookup is non-null asserted and throws if the layout lacks the id, while the other
        // lookups tolerate absence.
        val bgImage: YppImageView = view.findViewById(R.id.db)!!;
        val bg = view.findViewById<View>(R.id.fb);
        val title = view.findViewById<TextView>(R.id.K8)
        val content = view.findViewById<TextView>(R.id.R7)
        val currentUser: UserManager =UserManager.getInstance();
        // For example, nickname "Ann" and mainTitle "hi" give the title "Ann hi".
        title?.text = currentUser.nickname + " " + data.mainTitle
        content?.text = data.subTitle
        bgImage.addListener(object :RequestListener<Drawable>{
            override fun onLoadFailed(
                e: GlideException?,
                model: Any,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                AppMethodBeat.i(46423)
                AppMethodBeat.o(46423)
                // Returning false lets Glide continue its normal failure handling on the target.
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any,
                target: Target<Drawable>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                AppMethodBeat.i(46425)
                // Returning true tells Glide the listener consumed the resource, so the target
                // does not set it; applyResource therefore sets the drawable itself.
                val applyResource = applyResource(resource, model, target, dataSource, isFirstResource)
                AppMethodBeat.o(46425)
                return applyResource
            }

            fun applyResource(
                resource: Drawable?,
                model: Any,
                target: Target<Drawable>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                AppMethodBeat.i(46424)
                bgImage.setImageDrawable(resource)
                if (resource != null) {
                    // A null color, or one toColorOrDefault cannot turn into a color, leaves bg
                    // with its previous background.
                    data.color?.let { color ->
                        color.toColorOrDefault()?.let { c ->
                            val start: Int = withAlpha(c, 204)
                            val end: Int = withAlpha(c, 51)
                            val drawable: Drawable = LuxShapeBuilder().apply {
                                gradientColor(start, end)
                                orientation(GradientDrawable.Orientation.TOP_BOTTOM)
                                corners(255, 16f.dp.toFloat())
                            }.build()
                            bg?.background = drawable
                        }
                    }
                }
                AppMethodBeat.o(46424)
                return true
            }
        })
        // The load starts only after the listener is registered, so the listener sees this load's
        // result.
        bgImage.loadUrl(data.bgPic)
        AppMethodBeat.o(46427)
    }

    init {
        AppMethodBeat.i(46434)
        AppMethodBeat.o(46434)
    }
}
