/*
 * Builds a bottom-anchored menu dialog that takes its look and behaviour from an optional Builder.
 * When the window is configured, onWindowConfigured reads width, height, gravity and dim from the
 * getter methods. Once the view exists, onViewReady copies the builder's listener. It then
 * installs either the builder's header view or a default one filled by handleHeader, and either
 * the builder's content view or a tag group set up by setupTagGroup. Header and tag click handlers
 * read menuListener at click time. Without a builder, the header and content steps are skipped and
 * only the getters' fallback values apply.
 */
package com.velvatra.lux.widget.dialog

import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.FontRes
import androidx.annotation.StringRes
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.R
import com.velvatra.lux.base.LuxBaseDialogFragment
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.getColor
import com.velvatra.lux.utils.getDimensionPixelSize
import com.velvatra.lux.widget.LuxIconFont
import com.velvatra.lux.widget.LuxRoundFrameLayout
import com.velvatra.lux.widget.dialog.menudialog.LuxMenuListener
import com.velvatra.lux.widget.filtertab.LuxFilterTagGroup
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class LuxMenuDialog(private var builder: Builder? = null) : LuxBaseDialogFragment() {
    /**
     * heightRatio lives on the companion, so changing it affects every instance whose height is
     * computed afterwards.
     */
    companion object {
        // 对话框高度占屏幕高度的比例
        var heightRatio = 0.75f
    }

    /**
     * Assigned only from the builder inside onViewReady, so with no builder or no listener the
     * header and tag clicks reach nobody.
     */
    var menuListener: LuxMenuListener? = null
        private set

    fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    fun getDialogHeight(): Int {
        AppMethodBeat.i(44365);
        // The product is truncated toward zero, e.g. a 2340 px screen times 0.75 gives a fixed
        // height of 1755 px.
        var height = (LuxScreenUtil.getScreenHeight(context) * heightRatio).toInt()
        AppMethodBeat.o(44365);
        return height
    }

    fun getDimAmount(): Float {
        AppMethodBeat.i(44370);
        // With no builder this falls back to 0.5, while a Builder whose dimAmount is left
        // unchanged supplies 0.6.
        var it = builder
        if (it != null) {
            var dimAmount = it.dimAmount
            AppMethodBeat.o(44370);
            return dimAmount
        } else {
            AppMethodBeat.o(44370);
            return 0.5f
        }
    }

    fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    /**
     * The attributes object is edited and then assigned back, because the reassignment is what
     * makes the window apply the new values.
     */
    override fun onWindowConfigured(window: Window?) {
        AppMethodBeat.i(44369);
        window?.let {
            it.attributes?.apply {
                dimAmount = getDimAmount()
                gravity = getGravity()
                height = getDialogHeight()
                width = getDialogWidth()
                it.attributes = this
            }
        }
        AppMethodBeat.o(44369);
    }

    /**
     * With no builder, taps outside the content close the dialog.
     */
    override fun isCanceledOnTouchOutside(): Boolean {
        AppMethodBeat.i(44366);
        var it = builder
        if (it != null) {
            val canceled = it.canceledOnTouchOutside
            AppMethodBeat.o(44366);
            return canceled
        } else {
            AppMethodBeat.o(44366);
            return true
        }
    }

    override fun getLayoutId() = R.layout.lux_menu_dialog

    override fun onViewReady(view: View) {
        AppMethodBeat.i(44371);
        builder?.let {
            menuListener = it.menuListener
            // A caller-supplied header is used as it is; only the default inflated header gets the
            // builder's title, subtitle and icon settings.
            var v = it.headerView
            if (v == null) {
                v = LayoutInflater.from(context).inflate(R.layout.lux_menu_dialog_header, null)
                v?.let { it1 ->
                    // 设置顶部头
                    handleHeader(it1)
                }
            }
            // The header container is emptied before adding, so running this again does not stack
            // a second header.
            v?.let { it1 ->
                requireView().findViewById<LuxRoundFrameLayout>(R.id.menuDialogHeader)!!.apply {
                    // 移除所有旧头部
                    removeAllViews()
                }
                // This replaces any click listener the caller had put on a supplied header view.
                it1.setOnClickListener { clickedView ->
                    // 消费头部点击，避免触发根视图的关闭
                    AppMethodBeat.i(44353);
                    AutoTrackerHelper.onViewClick(clickedView)
                    AppMethodBeat.o(44353);
                }
                requireView().findViewById<LuxRoundFrameLayout>(R.id.menuDialogHeader)!!.apply {
                    addView(it1)
                }
            }
            // The variable v is reused for the content, and the layout's tag group is configured
            // only when no content view was given.
            v = it.contentView
            if (v == null) {
                // 设置标签集合视图
                val tagGroup = requireView().findViewById<LuxFilterTagGroup>(R.id.menuDialogTagGroup)!!
                setupTagGroup(tagGroup)
            } else {
                // 移除所有旧视图
                requireView().findViewById<LuxRoundFrameLayout>(R.id.menuDialogContent)!!.apply {
                    removeAllViews()
                }
                requireView().findViewById<LuxRoundFrameLayout>(R.id.menuDialogContent)!!.apply {
                    addView(v)
                }
            }
        }

        // 根据“头部的高度”设置“内容区域的内边距”
        requireView().findViewById<LuxRoundFrameLayout>(R.id.menuDialogHeader)!!.post {
            // The padding is set in a posted block because the header's height is only known after
            // layout and reads zero before it.
            AppMethodBeat.i(44358);
            // The lookups go through this.view because the view may be destroyed by the time this
            // block runs, and requireView would then throw.
            if (this.view?.findViewById<LuxRoundFrameLayout>(R.id.menuDialogContent) != null
                && this.view?.findViewById<LuxRoundFrameLayout>(R.id.menuDialogHeader) != null) {
                val dialogContentView = requireView().findViewById<LuxRoundFrameLayout>(R.id.menuDialogContent)!!
                val dialogHeaderView = requireView().findViewById<LuxRoundFrameLayout>(R.id.menuDialogHeader)!!
                // The top padding equals the header height, e.g. a 168 px header gives 168 px; any
                // left, right and bottom padding on the content is reset to zero.
                dialogContentView.setPadding(0, dialogHeaderView.height, 0, 0)
            }
            AppMethodBeat.o(44358);
        }

        // The dialog is dismissed only when cancel-on-outside-touch is enabled, but the tap is
        // reported to the tracker in both cases.
        view.setOnClickListener { clickedView ->
            AppMethodBeat.i(44361);
            if (this.isCanceledOnTouchOutside()) {
                dismiss()
            }
            AutoTrackerHelper.onViewClick(clickedView)
            AppMethodBeat.o(44361);
        }
        AppMethodBeat.o(44371);
    }

    /**
     * 设置对话框头部
     */
    fun handleHeader(headerView: View) {
        AppMethodBeat.i(44375);
        // Without a builder this does nothing, and every lookup is null-safe, so a header layout
        // missing one of these ids just skips that part.
        builder?.let { it ->
            // 设置标题
            headerView.findViewById<TextView>(R.id.luxMenuDialogHeaderTitle)?.apply {
                text = it.title
                setTextColor(it.titleColor)
                // Builder sizes are stored in pixels, which is why the unit is COMPLEX_UNIT_PX.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, it.titleSize.toFloat())
                findViewById<TextView>(R.id.luxMenuDialogHeaderTitle).apply {
                    paint.isFakeBoldText = it.titleFakeBold
                }
            }
            // 设置副标题
            headerView.findViewById<TextView>(R.id.luxMenuDialogHeaderSubTitle)?.apply {
                // An empty subtitle is hidden with GONE so it takes no space, though its text,
                // colour and size are still applied.
                visibility = if (it.subtitle.isEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                text = it.subtitle
                setTextColor(it.subtitleColor)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, it.subtitleSize.toFloat())
                findViewById<TextView>(R.id.luxMenuDialogHeaderSubTitle).apply {
                    paint.isFakeBoldText = it.subtitleFakeBold
                }
            }
            // 设置左边的图标
            headerView.findViewById<LuxIconFont>(R.id.luxMenuDialogHeaderLeftIcon)?.apply {
                // When a font resource is set and a font name is also set, the name is applied
                // second and so takes effect.
                it.leftIconFontRes?.let { it2 ->
                    apply {
                        setFont(it2)
                    }
                    builder?.leftIconFontName?.let { it3 ->
                        setFont(it3)
                    }
                }
                // A string resource id takes priority over leftIconText.
                it.leftIconTextResId?.let {
                    setText(it)
                } ?: setText(builder?.leftIconText)
                setTextColor(it.leftIconColor)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, it.leftIconSize.toFloat())

                // 设置图标是否粗体
                headerView.findViewById<LuxIconFont>(R.id.luxMenuDialogHeaderLeftIcon)?.paint?.isFakeBoldText = it.leftIconFakeBold

                // menuListener is read only when the icon is tapped, so a missing listener just
                // makes the tap a no-op apart from tracking.
                setOnClickListener { clickedView ->
                    AppMethodBeat.i(44349);
                    menuListener?.onLeftClick()
                    AutoTrackerHelper.onViewClick(clickedView)
                    AppMethodBeat.o(44349);
                }
            }

            // 设置右边的图标
            headerView.findViewById<LuxIconFont>(R.id.luxMenuDialogHeaderRightIcon)?.apply {
                it.leftIconFontRes?.let {
                    apply {
                        setFont(it)
                    }
                    builder?.leftIconFontName?.let { it3 ->
                        setFont(it3)
                    }
                }
                // As with the left icon, a resource id takes priority over rightIconText.
                it.rightIconTextResId?.let {
                    setText(it)
                } ?: setText(builder?.rightIconText)
                setTextColor(it.rightIconColor)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, it.rightIconSize.toFloat())

                headerView.findViewById<LuxIconFont>(R.id.luxMenuDialogHeaderRightIcon)?.paint?.isFakeBoldText = it.rightIconFakeBold

                setOnClickListener { clickedView ->
                    AppMethodBeat.i(44351);
                    menuListener?.onRightClick()
                    AutoTrackerHelper.onViewClick(clickedView)
                    AppMethodBeat.o(44351);
                }
            }
        }
        AppMethodBeat.o(44375);
    }

    /**
     * 设置标签
     */
    fun setupTagGroup(tagGroup: LuxFilterTagGroup) {
        AppMethodBeat.i(44372);
        // Without a builder the tag group is left as the layout defines it. Converters and tags
        // are passed on only when they are non-null.
        builder?.let { it ->
            tagGroup.setTagSelectedColor(it.tagSelectedColor)
            tagGroup.setTagNormalColor(it.tagNormalColor)
            tagGroup.setTagTextColor(it.tagInnerSpaceX, it.tagInnerSpaceY)
            tagGroup.setTextSize(it.tagTextSize)
            tagGroup.setHorizontalSpace(it.horizontalSpace)
            tagGroup.setVerticalSpace(it.verticalSpace)
            tagGroup.setTagHeight(it.tagHeight)
            tagGroup.setSpanCount(it.spanCount)
            tagGroup.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, it.paddingBottom)
            it.simpleTagConvert?.let {
                tagGroup.setSimpleTagConvert(it)
            }
            it.tagConvert?.let {
                tagGroup.setTagConvert(it)
            }
            it.tags?.let {
                tagGroup.setTags(it)
            }
            // The tapped position is forwarded to whatever listener menuListener holds at tap
            // time.
            tagGroup.setOnTagClick(object : LuxFilterTagGroup.OnTagClick {
                override fun onTagClick(position: Int) {
                    AppMethodBeat.i(44346);
                    menuListener?.onItemClick(position)
                    AppMethodBeat.o(44346);
                }
            })
        }
        AppMethodBeat.o(44372);
    }

    override fun getWindowAnimations() = LuxBaseDialogFragment.themeDialogFirst

    override fun onDestroyView() {
        AppMethodBeat.i(44391);
        super.onDestroyView()
        AppMethodBeat.o(44391);
    }

    /**
     * Holds every setting the dialog reads. Colour and size defaults are read from resources, and
     * dp values are converted to pixels, when the Builder is constructed.
     */
    open class Builder {
        var title: String = ""
        @ColorInt
        var titleColor = getColor(R.color.lux_menu_title_color)
        var titleSize: Int = getDimensionPixelSize(R.dimen.lux_menu_title_size)
        var titleFakeBold: Boolean = false
        var subtitle: String = ""
        @ColorInt
        var subtitleColor = getColor(R.color.lux_menu_subtitle_color)
        var subtitleSize: Int = getDimensionPixelSize(R.dimen.lux_menu_subtitle_size)
        var subtitleFakeBold: Boolean = false
        var leftIconText: String = ""
        @StringRes
        var leftIconTextResId: Int? = null
        @ColorInt
        var leftIconColor = getColor(R.color.lux_menu_subtitle_color)
        var leftIconSize: Int = getDimensionPixelSize(R.dimen.lux_menu_title_size)
        var leftIconFakeBold: Boolean = false
        var rightIconText: String = ""
        @StringRes
        var rightIconTextResId: Int? = null
        @ColorInt
        var rightIconColor = getColor(R.color.lux_menu_right_icon_color)
        var rightIconSize: Int = getDimensionPixelSize(R.dimen.lux_menu_title_size)
        var rightIconFakeBold: Boolean = false
        var leftIconFontName: String? = null
        @FontRes
        var leftIconFontRes: Int? = null
        /**
         * When set, this replaces the inflated header, and the title, subtitle and icon fields are
         * then not applied.
         */
        var headerView: View? = null
        /**
         * When set, this is placed in the content container and setupTagGroup is not called, so
         * the tag fields go unused.
         */
        var contentView: View? = null
        var tagSelectedColor: Int = getColor(R.color.lux_menu_tag_selected_color)
        var tagNormalColor: Int = getColor(R.color.lux_menu_tag_normal_color)
        var tagInnerSpaceX: Int = getColor(R.color.lux_menu_title_color)
        var tagInnerSpaceY: Int = getColor(R.color.lux_menu_right_icon_color)
        var tagTextSize: Int = getDimensionPixelSize(R.dimen.lux_menu_tag_text_size)
        var horizontalSpace: Int = dpToPx(12f)
        var verticalSpace: Int = dpToPx(16f)
        var tagHeight: Int = dpToPx(30f)
        /**
         * This is the column count passed to the tag group.
         */
        var spanCount: Int = 3
        var paddingLeft: Int = dpToPx(16f)
        var paddingRight: Int = dpToPx(16f)
        var paddingTop: Int = dpToPx(12f)
        var paddingBottom: Int = dpToPx(28f)
        var simpleTagConvert: LuxFilterTagGroup.LuxSimpleTagConvert? = null
        var tagConvert: LuxFilterTagGroup.LuxTagConvert? = null
        /**
         * The list is untyped and handed to the tag group unchanged, only when it is non-null.
         */
        var tags: List<*>? = null
        var menuListener: LuxMenuListener? = null
        var canceledOnTouchOutside: Boolean = true
        /**
         * This is the window dim amount, where 0 means no dimming and 1 means fully dark.
         */
        var dimAmount: Float = 0.6f
    }
}
