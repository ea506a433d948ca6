/*
 * Shows a level-upgrade layer built from a LevelUpModel passed in the fragment's arguments, with a
 * light image that rotates endlessly and three star images animated at staggered delays.
 * newInstance stores the model in a Bundle, and initViews reads it back, fills the title, content,
 * description, level image and action text, and wires the clicks. Tapping the root calls
 * finishHostActivity. Tapping the action first routes to linkUrl when one is present, then logs a
 * click event before closing. onDestroyView cancels the looping light animator kept in
 * lightAnimator.
 */
package com.bx.im.levelup

import android.animation.AnimatorInflater
import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.im.R
import com.bx.im.model.LevelUpModel
import com.bx.jrich.JRichTextView
import com.elralix.ui.base.BaseFragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.tracker.annotation.PageId

@PageId(name = "PageId-35FGBF34")
class LevelUpgradeFragment : BaseFragment() {
    /**
     * Overwritten in initViews from the arguments, so any value set directly is replaced; when it
     * is null, the text and image views are left unfilled.
     */
    var levelUpInfo: LevelUpModel? = null

    /**
     * Each view is looked up on first access, so these may only be read once rootView exists, as
     * it does during initViews.
     */
    private val cLRoot: View by lazy { rootView.findViewById<View>(R.id.u0)!! }
    private val iVLight: ImageView by lazy { rootView.findViewById<ImageView>(R.id.u2)!! }
    private val iVStart1: ImageView by lazy { rootView.findViewById<ImageView>(R.id.w2)!! }
    private val iVStart2: ImageView by lazy { rootView.findViewById<ImageView>(R.id.x2)!! }
    private val iVStart3: ImageView by lazy { rootView.findViewById<ImageView>(R.id.y2)!! }
    private val iVLevel: YppImageView by lazy { rootView.findViewById<YppImageView>(R.id.t2)!! }
    private val tVTitle: TextView by lazy { rootView.findViewById<TextView>(R.id.f7)!! }
    private val jTVContent: JRichTextView by lazy { rootView.findViewById<JRichTextView>(R.id.d4)!! }
    private val jTVDesc: JRichTextView by lazy { rootView.findViewById<JRichTextView>(R.id.e4)!! }
    private val tVAction: TextView by lazy { rootView.findViewById<TextView>(R.id.e7)!! }
    private var cachedViews = HashMap<Int, View>()
    /**
     * Held so that onDestroyView can cancel the infinite rotation started in initViews.
     */
    private var lightAnimator: ObjectAnimator? = null

    companion object {
        /**
         * The key must match the one read back in initViews.
         */
        fun newInstance(info: LevelUpModel?) = LevelUpgradeFragment().apply {
            val bundle = Bundle()
            bundle.putSerializable("levelUpInfo", info)
            arguments = bundle
        }
    }

    private fun playDelayedAnimation(target: View, delay: Long) {
        // Posted so the view has been measured before its pivot is set.
        target.post {
            // The posted block can run after the fragment has detached, when there is no context
            // to inflate the animator with.
            if (context == null) {
                return@post
            }

            val anim = AnimatorInflater.loadAnimator(context, R.animator.a)
            anim.duration = 2000
            // Centres the pivot; a view 48 px wide gets pivotX 24.
            target.pivotX = (target.measuredWidth / 2).toFloat()
            target.pivotY = (target.measuredHeight / 2).toFloat()
            target.invalidate()
            // Star delays of 0, 1200 and 1800 ms with a 2000 ms duration make the three animations
            // overlap rather than run one after another.
            anim.startDelay = delay
            anim.setTarget(target)
            anim.start()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.C1
    }

    override fun initViews() {
        super.initViews()

        activity?.let { ctx ->
            val hld = LuxStatusBarHelper
            hld.translucent(ctx)
            hld.setStatusBarLightMode(ctx)
        }

        levelUpInfo = arguments?.getSerializable("levelUpInfo") as LevelUpModel?

        cLRoot.setOnClickListener {
            finishHostActivity()
        }

        // Only the end value is given, so the view turns from its current rotation to 360 degrees
        // every 5000 ms, restarting forever because of repeatCount -1.
        val lightAnim = ObjectAnimator.ofFloat(iVLight, "rotation", 360f)
        lightAnim.duration = 5000
        lightAnim.interpolator = LinearInterpolator()
        lightAnim.repeatCount = -1
        lightAnim.repeatMode = ObjectAnimator.RESTART
        lightAnim.start()
        lightAnimator = lightAnim

        playDelayedAnimation(iVStart1, 0)
        playDelayedAnimation(iVStart2, 1200)
        playDelayedAnimation(iVStart3, 1800)

        levelUpInfo?.let { info ->
            tVTitle.text = info.title

            jTVContent.setRichText(info.name)
            // isEmpty is true for both null and an empty string, so either case hides the
            // description.
            if (TextUtils.isEmpty(info.description)) {
                jTVDesc.visibility = View.GONE
            } else {
                jTVDesc.visibility = View.VISIBLE
                jTVDesc.setRichText(info.description)
            }

            tVAction.text = info.linkTitle
            iVLevel.loadUrl(info.image)
            tVAction.setOnClickListener {
                // An empty link only skips navigation; the event is still tracked and the host is
                // still finished.
                if (!TextUtils.isEmpty(info.linkUrl)) {
                    ARouter.getInstance().build(info.linkUrl).navigation()
                }
                AliyunAnalyticUtils.trackEventLegacy(
                    "page_VIPUpgradeLayer",
                    "event_clickWatchDetail",
                    "ElementId-C8739423"
                )
                finishHostActivity()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        AliyunAnalyticUtils.ignoredPageStart("page_VIPUpgradeLayer")
    }

    override fun onResume() {
        super.onResume()
        AliyunAnalyticUtils.ignoredPageEnd("page_VIPUpgradeLayer")
    }

    override fun onDestroyView() {
        // This is cancelled and cleared before the view goes away, so the infinite animator no
        // longer drives iVLight.
        lightAnimator?.cancel()
        lightAnimator = null
        super.onDestroyView()
        clearCachedViews()
    }

    private fun clearCachedViews() {
        cachedViews.clear()
    }
}
