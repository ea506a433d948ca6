/*
 * Shows an action-sheet style bottom menu: BottomMenuBuilder collects titled items, each with an
 * enabled flag, a text color and a click listener, and create() hands the item list, the listener
 * map and the title to a new dialog fragment. When the framework asks for the dialog,
 * onCreateDialog builds a vertical LinearLayout of TextViews once and installs it as the bottom
 * sheet content. Each item view carries its 1-based position as its tag, and onClick turns that
 * tag into the string key under which the builder stored the listener, runs the listener and
 * dismisses. Listeners live only in memory, so a restored instance closes itself.
 */
package com.velvatra.android.h5ext.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.bx.soraka.trace.core.AppMethodBeat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velvatra.h5container.R
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class BottomMenuDialog : BottomSheetDialogFragment(), View.OnClickListener {

    companion object {

        /**
         * Read when an item is added through addItem or addItemWithEnable, so changing it affects
         * only items added afterwards, in every builder.
         */
        var defaultTextColor = Color.parseColor("#222222")
        private val titleTextColor = Color.parseColor("#9F9F9F")
        private val disabledTextColor = Color.parseColor("#C9C9C9")
        private val hintTextColor = Color.parseColor("#9F9F9F")

    }

    class BottomMenuBuilder {
        private val items: ArrayList<Item> = ArrayList()
        private var title: String? = null

        /**
         * Keys are the item's 1-based position as a string; for example, the third accepted item
         * is stored under "3", matching the tag set in addItemView.
         */
        private val listeners = HashMap<String, View.OnClickListener>()

        fun addItem(itemTitle: String, listener: View.OnClickListener): BottomMenuBuilder {
            AppMethodBeat.i(11580)
            addItemWithEnable(itemTitle, true, listener)
            AppMethodBeat.o(11580)
            return this
        }

        fun addItemWithColor(itemTitle: String, enable: Boolean, textColor: Int, listener: View.OnClickListener): BottomMenuBuilder {
            AppMethodBeat.i(11589)
            // Empty titles are dropped before they take a position, so the listener keys stay in
            // step with the item indices used by buildMenu.
            if (TextUtils.isEmpty(itemTitle)) {
                AppMethodBeat.o(11589)
                return this
            }

            items.add(Item(itemTitle, enable, textColor))
            listeners[items.size.toString()] = listener
            AppMethodBeat.o(11589)
            return this
        }

        fun addItemWithEnable(itemTitle: String, enable: Boolean, listener: View.OnClickListener): BottomMenuBuilder {
            AppMethodBeat.i(11583)
            addItemWithColor(itemTitle, enable, Companion.defaultTextColor, listener)
            AppMethodBeat.o(11583)
            return this
        }

        fun setTitle(title: String?): BottomMenuBuilder {
            this.title = title
            return this
        }

        /**
         * The dialog receives the builder's own list and map objects, not copies of them.
         */
        fun create(): BottomMenuDialog {
            AppMethodBeat.i(11592)
            val dialog = BottomMenuDialog().apply {
                title = this@BottomMenuBuilder.title
                items = this@BottomMenuBuilder.items
                listeners = this@BottomMenuBuilder.listeners
            }
            AppMethodBeat.o(11592)
            return dialog
        }
    }

    /**
     * Describes one menu row; when enable is false, addItemView shows the grey disabled color
     * instead of textColor.
     */
    class Item constructor(private val title: String, private val enable: Boolean, private val textColor: Int) {
        fun isEnabled(): Boolean {
            return enable
        }

        fun getTextColor(): Int {
            return textColor
        }

        fun getTitle(): String {
            return title
        }
    }

    private var title: String? = null
    private var items: ArrayList<Item> = ArrayList()
    /**
     * Stays null unless create() sets it; a dialog made with the bare constructor then only tracks
     * clicks and dismisses.
     */
    private var listeners: Map<String, View.OnClickListener>? = null

    /**
     * Built once per fragment instance in onCreateDialog and kept, so later calls reuse the same
     * view tree.
     */
    private var container: LinearLayout? = null

    /**
     * Set in onAttach and used as the Context of every view that buildMenu creates.
     */
    private var context: Context? = null

    override fun onAttach(context: Context) {
        AppMethodBeat.i(11621)
        super.onAttach(context)
        this.context = context
        AppMethodBeat.o(11621)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A menu restored after rotation or process death has lost its items and listeners, so it
        // closes instead of showing an empty sheet.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    private fun createPressableBackground(leftTop: Boolean, rightTop: Boolean, rightBottom: Boolean, leftBottom: Boolean): StateListDrawable? {
        AppMethodBeat.i(11643)
        val stateListDrawable = StateListDrawable()
        val pressedDrawable = createRoundRectDrawable(14, Color.parseColor("#ddE7E7E7"), leftTop, rightTop, rightBottom, leftBottom)
        val normalDrawable = createRoundRectDrawable(14, Color.parseColor("#ffE7E7E7"), leftTop, rightTop, rightBottom, leftBottom)
        // The pressed state must be added before the empty state set, because StateListDrawable
        // uses the first matching entry and an empty set matches every state.
        stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), pressedDrawable)
        stateListDrawable.addState(intArrayOf(), normalDrawable)
        AppMethodBeat.o(11643)
        return stateListDrawable
    }

    private fun createRoundRectDrawable(radiusDp: Int, bgColor: Int, leftTop: Boolean, rightTop: Boolean, rightBottom: Boolean, leftBottom: Boolean): Drawable? {
        AppMethodBeat.i(11646)
        val radius: Float = LuxScreenUtil.dp2pxFloat(radiusDp);
        val leftTopR = if (leftTop) radius else 0f
        val rightTopR = if (rightTop) radius else 0f
        val rightBottomR = if (rightBottom) radius else 0f
        val leftBottomR = if (leftBottom) radius else 0f
        // RoundRectShape takes eight radii as x/y pairs clockwise from the top-left corner, so
        // each flag supplies both values of its corner; false leaves that corner square.
        val outerR = floatArrayOf(leftTopR, leftTopR, rightTopR, rightTopR, rightBottomR, rightBottomR, leftBottomR, leftBottomR)
        val roundRectShape = RoundRectShape(outerR, null, null)
        val drawable = ShapeDrawable(roundRectShape)
        val paint = drawable.paint
        paint.color = bgColor
        AppMethodBeat.o(11646)
        return drawable
    }

    protected open fun buildMenu() {
        AppMethodBeat.i(11635)
        container = LinearLayout(context)?.apply {
            orientation = LinearLayout.VERTICAL
        }
        container?.setPadding(LuxScreenUtil.dp2px(10f), 0, LuxScreenUtil.dp2px(10f), LuxScreenUtil.dp2px(10f))
        // With zero or one item the method stops after creating the padded container, so the sheet
        // shows no rows.
        if (items.size == 0 || items.size == 1) {
            AppMethodBeat.o(11635)
            return
        }

        val hasTitle = !TextUtils.isEmpty(title)
        // The title takes the rounded top corners, so the first item below it is drawn square at
        // the top.
        if (hasTitle) {
            addTitleView(title).background = createPressableBackground(true, true, false, false)
        }

        // Branch order decides each row's shape. With four items, index 0 gets a rounded top and a
        // divider, index 1 is square with a divider, index 2 (size-2) gets a rounded bottom and a
        // 6dp gap, and index 3 (the last) is rounded on all corners as a separate block. With two
        // items, index 0 matches the first branch before the size-2 check, so it keeps its divider
        // and no gap is added.
        for (i in 0 until items.size) {
            if (i == 0) {
                addItemView(items[0], i + 1, true, false).background = createPressableBackground(!hasTitle, !hasTitle, false, false)
                continue
            }
            if (i == items.size - 2) {
                addItemView(items[i], i + 1, false, true).background = createPressableBackground(false, false, true, true)
                continue
            }

            if (i == items.size - 1) {
                addItemView(items[i], i + 1, false, false).background = createPressableBackground(true, true, true, true)
                continue
            }
            addItemView(items[i], i + 1, true, false).background = createPressableBackground(false, false, false, false)

        }
        AppMethodBeat.o(11635)
    }

    /**
     * Adds the title row and a 1px light-grey divider below it; the title gets no tag and no click
     * listener.
     */
    protected open fun addTitleView(title: String?): View {
        AppMethodBeat.i(11638)
        val titleView = TextView(context)
                .apply {
                    text = title
                    textSize = 14f
                    setTextColor(titleTextColor)
                    gravity = Gravity.CENTER
                }

        container?.addView(titleView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LuxScreenUtil.dp2px(40f)))
        container?.addView(View(context).apply { setBackgroundColor(Color.LTGRAY) }, LinearLayout.LayoutParams.MATCH_PARENT, 1)

        AppMethodBeat.o(11638)
        return titleView
    }

    protected open fun addItemView(item: Item, position: Int, hasBottomLine: Boolean, hasBottomGap: Boolean): View {
        AppMethodBeat.i(11640)
        val itemView = TextView(context).apply {
            text = item.getTitle()
            textSize = 16f
            setTextColor(if (item.isEnabled()) item.getTextColor() else disabledTextColor)
            // A disabled view does not deliver clicks, so disabled rows never reach onClick.
            isEnabled = item.isEnabled()
            // The 1-based position becomes the listener lookup key in onClick.
            tag = position
            gravity = Gravity.CENTER
            setOnClickListener(this@BottomMenuDialog)
        }

        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LuxScreenUtil.dp2px(50f))

        // The gap separates this row from the fully rounded last row that follows it.
        if (hasBottomGap) {
            params.bottomMargin = LuxScreenUtil.dp2px(6.0f)
        }
        container?.addView(itemView, params)

        if (hasBottomLine) {
            container?.addView(View(context).apply { setBackgroundColor(Color.LTGRAY) }, LinearLayout.LayoutParams.MATCH_PARENT, 1)
        }
        AppMethodBeat.o(11640)
        return itemView
    }

    @TrackerDataInstrumented
    override fun onClick(v: View) {
        AppMethodBeat.i(11651)
        // Views without a tag are only reported to the tracker; a tagged row maps to a listener
        // key, so tag 2 gives key "2".
        val tag: Any? = v.tag
        if (tag == null) {
            AutoTrackerHelper.onViewLongClick(v)
            AppMethodBeat.o(11651)
            return
        }

        val key: String = tag.toString()
        val listener = listeners?.get(key)
        // The listener runs before dismiss(), while the fragment is still showing; a row with no
        // listener still closes the menu.
        listener?.onClick(v)

        dismiss()
        AutoTrackerHelper.onViewLongClick(v)
        AppMethodBeat.o(11651)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        AppMethodBeat.i(11629)
        val dialog = super.onCreateDialog(savedInstanceState)
        // buildMenu runs only while container is null, so the rows are built once.
        if (container == null) {
            buildMenu()
        }
        container?.let {
            dialog.setContentView(it)
            // setContentView wraps the container in the bottom sheet frame;
            // BottomSheetBehavior.from needs that frame, which is the container's parent, not the
            // container itself.
            val behavior = BottomSheetBehavior.from(it.parent as View)
            (it.parent as? View)?.setBackgroundColor(Color.TRANSPARENT)
            // Height is known only after layout, so the peek height is set in a posted runnable to
            // the full menu height, and the sheet opens with every row visible.
            it.post(object : Runnable {
                override fun run() {
                    AppMethodBeat.i(11616)
                    behavior.setPeekHeight(it.height);
                    AppMethodBeat.o(11616)
                }
            })
        }

        AppMethodBeat.o(11629)
        return dialog
    }

    override fun onDestroy() {
        AppMethodBeat.i(11626)
        super.onDestroy()

        (container?.parent as? ViewGroup)?.let {
            it.removeView(container)
        }

        AppMethodBeat.o(11626)
    }

    override fun onStart() {
        AppMethodBeat.i(11624)
        super.onStart()

        dialog?.window?.let {
            it.attributes.dimAmount = 0.2f

            it.setBackgroundDrawableResource(R.color.bottom_menu_window_bg)

            it.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }

            //宽度
            if (isLandscape()) {//横屏
                it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            } else {//竖屏
                it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
        AppMethodBeat.o(11624)
    }

    private fun isLandscape(): Boolean {
        AppMethodBeat.i(11631)
        // resources needs an attached fragment and throws otherwise, so a detached instance
        // reports portrait.
        if (!isAdded) {
            AppMethodBeat.o(11631)
            return false
        }
        val flag = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        AppMethodBeat.o(11631)
        return flag
    }

    fun showDialog(manager: FragmentManager?) {
        AppMethodBeat.i(11649)
        // Ignores a null manager and an already added fragment, since show() on an added fragment
        // throws; the "BOTTOM_MENU" tag identifies the fragment in the manager.
        if (manager != null && !isAdded) {
            show(manager, "BOTTOM_MENU")
        }
        AppMethodBeat.o(11649)
    }

    private var viewCache: HashMap<*, *>? = null
    private fun clearViewCache() {
        AppMethodBeat.i(11668)
        if (viewCache != null) {
            viewCache?.clear()
        }
        AppMethodBeat.o(11668)
    }

    /**
     * Framework teardown runs first, then any entries in viewCache are cleared.
     */
    override fun onDestroyView() {
        AppMethodBeat.i(11671)
        super.onDestroyView()
        clearViewCache()
        AppMethodBeat.o(11671)
    }
}
