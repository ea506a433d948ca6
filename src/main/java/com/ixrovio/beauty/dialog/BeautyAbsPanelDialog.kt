/*
 * Bottom-anchored panel dialog with three tabs: beauty under defaultMenuType, filter under 1 and
 * makeup under 2. Each tab is backed by a PanelFragment from a lazily built map. initViews adds
 * every fragment to one container, and switchFragment shows one of them at a time. Item clicks
 * from every list arrive in panelListener, which pushes node changes to beautyControlListener and
 * fills the slider panels through updateFirstPanel and updateSecondPanel. The sliders write back
 * into the chosen node's intensity array and notify the listener again, using the tab recorded in
 * menuType. Subclasses supply the saved state through getBeautySaveInfo, may veto item selection
 * with interceptSelect, and perform the reset.
 */
package com.ixrovio.beauty.dialog

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixrovio.beauty.OnBeautyControlListener
import com.ixrovio.beauty.R
import com.ixrovio.beauty.bean.BeautySaveInfo
import com.ixrovio.beauty.bean.MenuType
import com.ixrovio.beauty.bean.Node
import com.ixrovio.beauty.dialog.panel.PanelFragment
import com.ixrovio.beauty.dialog.panel.RecyclerPanelListener
import com.ixrovio.beauty.utils.BeautyProPreference
import com.ixrovio.lego.iconfont.IconFontUtils
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.tracker.YppTracker
import com.velvatra.util.log.LogUtil

abstract class BeautyAbsPanelDialog : BaseDialogFragment() {

    /**
     * Called only after the user confirms the dialog opened from the reset text.
     */
    abstract fun resetBeauty()

    /**
     * Returning true makes onItemClick skip all node changes and only refresh the list that raised
     * the click.
     */
    abstract fun interceptSelect(node: Node, position: Int, @MenuType type: Int): Boolean

    /**
     * Read anew at each use rather than cached; a null result makes the sliders, tab switching and
     * item handlers skip their node work.
     */
    abstract fun getBeautySaveInfo(): BeautySaveInfo?

    abstract val logTag: String

    /**
     * Map key and menu type of the beauty tab; filter and makeup use the literal types 1 and 2
     * throughout.
     */
    @MenuType
    abstract val defaultMenuType: Int


    /**
     * Receives every node operation (attach, detach, replace, reload, release, start, resume);
     * while null, the panel still updates its own views but applies nothing.
     */
    var beautyControlListener: OnBeautyControlListener? = null

    /**
     * Handed unchanged to BeautyPanelSwitchDialog.create; holds an empty lambda here.
     */
    private var callback: () -> Unit = {}

    /**
     * Tab currently shown, written by switchFragment and read by the main slider to decide whether
     * it edits the selected beauty node or the saved filter.
     */
    @MenuType
    private var menuType: Int = defaultMenuType

    /**
     * Main slider inside panel one, shared by the beauty and filter tabs; it edits intensity[0].
     */
    lateinit var mBeautyDialogPanelProgressBar: ProgressBar
    /**
     * Makeup sliders in panel two: Group1 edits intensity[1] and Group2 edits intensity[0],
     * matching updateSecondPanel.
     */
    lateinit var mBeautyDialogPanelProgressBarGroup1: ProgressBar
    lateinit var mBeautyDialogPanelProgressBarGroup2: ProgressBar
    lateinit var mBeautyTextView: TextView
    lateinit var mFilterTextView: TextView
    lateinit var mMakeupTextView: TextView

    lateinit var mBeautyIndicatorView: View

    lateinit var mFilterIndicatorView: View

    lateinit var mMakeupIndicatorView: View

    lateinit var mBeautyDialogPanelNodeName1: TextView
    lateinit var mBeautyDialogPanelNodeName2: TextView

    /**
     * Panel one wraps the main slider and its name label; panel two wraps the two makeup sliders
     * and theirs.
     */
    lateinit var mBeautyDialogPanelFramePanel1: ViewGroup
    lateinit var mBeautyDialogPanelFramePanel2: ViewGroup


    lateinit var mBeautyDialogPanelResetText: TextView

    lateinit var mBeautyDialogPanelSwitchText: TextView

    lateinit var mBeautyDialogPanelBackBtn: TextView

    lateinit var mBeautyDialogPanelPro: ImageView


    override fun getLayoutResId(): Int {
        return R.layout.beauty_dialog_panel
    }

    override fun getDimAmount(): Float {
        return 0f
    }

    // Gravity.BOTTOM
    override fun getGravity(): Int {
        return 80
    }

    override fun initViews() {
        // The lateinit views are bound only when contentView exists; initListener below reads
        // them, so it needs this block to have run.
        contentView?.let {
            mBeautyDialogPanelNodeName1 = it.findViewById(R.id.mBeautyDialogPanelNodeName1)!!
            mBeautyDialogPanelNodeName2 = it.findViewById(R.id.mBeautyDialogPanelNodeName2)!!
            mBeautyDialogPanelFramePanel1 = it.findViewById(R.id.mBeautyDialogPanelLinearPanel1)!!
            mBeautyDialogPanelFramePanel2 = it.findViewById(R.id.mBeautyDialogPanelLinearPanel2)!!

            mBeautyDialogPanelProgressBar = it.findViewById(R.id.mBeautyDialogPanelProgressBar)!!
            mBeautyDialogPanelProgressBarGroup1 = it.findViewById(R.id.mBeautyDialogPanelProgressBarGroup1)!!
            mBeautyDialogPanelProgressBarGroup2 = it.findViewById(R.id.mBeautyDialogPanelProgressBarGroup2)!!

            mBeautyDialogPanelResetText = it.findViewById(R.id.mBeautyDialogPanelResetText)!!
            mBeautyDialogPanelSwitchText = it.findViewById(R.id.mBeautyDialogPanelSwitchText)!!

            mBeautyDialogPanelBackBtn = it.findViewById(R.id.mBeautyDialogPanelBackBtn)!!
            IconFontUtils.setIconFont(mBeautyDialogPanelBackBtn)
            IconFontUtils.setIconFont(mBeautyDialogPanelResetText)
            IconFontUtils.setIconFont(mBeautyDialogPanelSwitchText)

            //切换按钮上的 “新” 红点标识
            val isPro = BeautyProPreference.instance.isSwitchClicked()
            // The dot stays visible until the switch dialog reports a mode, which stores the
            // clicked flag and hides the dot.
            it.findViewById<View>(R.id.mBeautyIconPoint)!!.visibility = if (isPro) View.INVISIBLE else View.VISIBLE

            mBeautyDialogPanelPro = it.findViewById(R.id.mBeautyDialogPanelPro)!!

            mBeautyTextView = it.findViewById(R.id.beauty_beauty)!!
            mFilterTextView = it.findViewById(R.id.beauty_filter)!!
            mMakeupTextView = it.findViewById(R.id.beauty_makeup)!!

            mBeautyIndicatorView = it.findViewById(R.id.beauty_beauty_indicator)!!
            mFilterIndicatorView = it.findViewById(R.id.beauty_filter_indicator)!!
            mMakeupIndicatorView = it.findViewById(R.id.beauty_makeup_indicator)!!
        }

        // Every panel fragment is added once to the same container, tagged with its menu type as a
        // string; switchFragment later only shows or hides them, so each keeps its instance.
        childFragmentManager
            .beginTransaction()
            .apply {
                fragments.forEach { (type: Int, panelFragment: PanelFragment) ->
                    add(R.id.mBeautyDialogPanelFrameLayout, panelFragment, type.toString())
                }
            }
            .commit()

        // Listeners are attached before the posted block below clicks the beauty tab, so that
        // click reaches switchFragment.
        initListener()
        // 理论上可以在这里随意选择要选中的 tab，再在 tab 的选择事件里处理内容。这里选择了从美颜开始
        fragments[defaultMenuType]?.let { fragment: PanelFragment ->
            mBeautyTextView.post {
                // Deferred with post until after initViews returns. The switch starts from
                // openBeauty, or on when there is no saved info. The simulated tab click then runs
                // switchFragment(defaultMenuType).
                fragment.setSwitchNode(getBeautySaveInfo()?.openBeauty ?: true)
                fragment.notifyDataSetChanged()
                mBeautyTextView.callOnClick()
            }
        }
    }

    /**
     * 底部栏、进度条及按钮的事件监听
     */
    private fun initListener() {
        //美颜
        mBeautyTextView.setOnClickListener {
            // Each tab handler colors its own label with colors[0] and the others with colors[1],
            // and shows only its own indicator. The reset text is made visible only on the beauty
            // tab, so a reset is reachable only there.
            mBeautyTextView.setTextColor(Color.parseColor(colors[0]))
            mFilterTextView.setTextColor(Color.parseColor(colors[1]))
            mMakeupTextView.setTextColor(Color.parseColor(colors[1]))
            mBeautyIndicatorView.visibility = View.VISIBLE
            mFilterIndicatorView.visibility = View.INVISIBLE
            mMakeupIndicatorView.visibility = View.INVISIBLE
            mBeautyDialogPanelResetText.visibility = View.VISIBLE
            switchFragment(defaultMenuType)
        }
        //滤镜
        mFilterTextView.setOnClickListener {
            mFilterTextView.setTextColor(Color.parseColor(colors[0]))
            mBeautyTextView.setTextColor(Color.parseColor(colors[1]))
            mMakeupTextView.setTextColor(Color.parseColor(colors[1]))
            mBeautyIndicatorView.visibility = View.INVISIBLE
            mFilterIndicatorView.visibility = View.VISIBLE
            mMakeupIndicatorView.visibility = View.INVISIBLE
            mBeautyDialogPanelResetText.visibility = View.INVISIBLE
            switchFragment(1)
        }
        //美妆
        mMakeupTextView.setOnClickListener {
            mMakeupTextView.setTextColor(Color.parseColor(colors[0]))
            mBeautyTextView.setTextColor(Color.parseColor(colors[1]))
            mFilterTextView.setTextColor(Color.parseColor(colors[1]))
            mBeautyIndicatorView.visibility = View.INVISIBLE
            mFilterIndicatorView.visibility = View.INVISIBLE
            mMakeupIndicatorView.visibility = View.VISIBLE
            mBeautyDialogPanelResetText.visibility = View.INVISIBLE
            switchFragment(2)
        }
        //恢复
        mBeautyDialogPanelResetText.setOnClickListener {
            // A beauty switch that is off blocks the reset; a missing beauty fragment counts as
            // on.
            if (!(fragments[defaultMenuType]?.getSwitchBeauty() ?: true)) {
                return@setOnClickListener
            }
            // Asks for confirmation first; only the positive button calls resetBeauty, and both
            // buttons close the dialog.
            LuxAlertDialog
                .Builder(context)
                .setMessage("是否确认恢复美颜效果")
                .setNegativeButton("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                .setPositiveButton("确定") { dialog, _ ->
                    resetBeauty()
                    dialog.dismiss()
                }
                .create()?.show()
        }

        mBeautyDialogPanelProgressBar.onProgressChangedListener = object :
            ProgressBar.OnProgressChangedListener {
            // Only user drags are applied. On the beauty tab the value goes into intensity[0] of
            // the fragment's selected node and is sent with replaceNode(null, node). On the filter
            // tab it goes into the saved filter and is sent with resetNode. On the makeup tab this
            // slider changes nothing.
            override fun onProgressChanged(bar: ProgressBar?, process: Float, fromUser: Boolean) {
                if (!fromUser) return
                if (menuType == defaultMenuType) {
                    fragments[defaultMenuType]?.getSelectNode()?.let {
                        it.intensity[0] = process
                        beautyControlListener?.replaceNode(null, it)
                    }
                } else if (menuType == 1) {
                    getBeautySaveInfo()?.filter?.let {
                        it.intensity[0] = process
                        beautyControlListener?.resetNode(it)
                    }
                }
            }
        }

        // Both makeup sliders write into the saved makeup node and reload it whole with loadNode.
        // For example, dragging Group2 to 0.6 sets makeup.intensity[0] = 0.6 and calls
        // loadNode(makeup), while Group1 writes intensity[1].
        mBeautyDialogPanelProgressBarGroup1.onProgressChangedListener = object :
            ProgressBar.OnProgressChangedListener {
            override fun onProgressChanged(bar: ProgressBar?, process: Float, fromUser: Boolean) {
                if (!fromUser) return
                getBeautySaveInfo()?.makeup?.run {
                    intensity[1] = process
                    beautyControlListener?.loadNode(this)
                }
            }
        }
        mBeautyDialogPanelProgressBarGroup2.onProgressChangedListener = object :
            ProgressBar.OnProgressChangedListener {
            override fun onProgressChanged(bar: ProgressBar?, process: Float, fromUser: Boolean) {
                if (!fromUser) return
                getBeautySaveInfo()?.makeup?.run {
                    intensity[0] = process
                    beautyControlListener?.loadNode(this)
                }
            }
        }
        // Opens the switch dialog as a child of this one. Its mode callback first stores the
        // switch click and hides the red dot, then handles SHOW, HIDE or DISMISS; any other string
        // is ignored.
        mBeautyDialogPanelSwitchText.setOnClickListener {
            BeautyPanelSwitchDialog
                .create(
                    callback,
                    object : (String) -> Unit {
                        override fun invoke(mode: String) {
                            LogUtil.info("BeautyAbsPanelDialog", "mode:$mode")
                            BeautyProPreference.instance.setSwitchClicked(true)
                            contentView?.run {
                                if (this.findViewById<View>(R.id.mBeautyIconPoint)!!.visibility != View.INVISIBLE) {
                                    this.findViewById<View>(R.id.mBeautyIconPoint)!!.visibility = View.INVISIBLE
                                }
                            }
                            // SHOW and HIDE only toggle the content view's visibility, so this
                            // dialog stays alive behind the switch dialog; DISMISS closes it.
                            when (mode) {
                                "SHOW" -> {
                                    if (contentView?.visibility != View.VISIBLE) contentView?.visibility = View.VISIBLE //显示
                                }
                                "DISMISS" -> dismiss() //消失
                                "HIDE" -> { //隐藏
                                    if (contentView?.visibility != View.INVISIBLE) contentView?.visibility = View.INVISIBLE
                                }
                            }

                        }

                    }
                )
                .show(this@BeautyAbsPanelDialog.childFragmentManager, "BeautyPanelSwitchDialog")

        }
    }

    /**
     * Shared by all three PanelFragments; each call carries the menu type of the list that raised
     * it.
     */
    private val panelListener = object : RecyclerPanelListener {
        override fun onItemClick(node: Node, position: Int, @MenuType menuType: Int) {
            //子类拦截时只刷新列表
            if (interceptSelect(node, position, menuType)) {
                fragments[menuType]?.notifyDataSetChanged()
                return
            }

            // Makeup pick: the saved makeup goes to attachNode, and the picked node goes to
            // detachNode unless it is the none item. An existing filter is released and the filter
            // list is reset to index 0. Panel two then shows the picked node.
            if (menuType == 2) {
                getBeautySaveInfo()?.makeup?.run {
                    beautyControlListener?.attachNode(this)
                }

                if (!node.isNone()) {
                    beautyControlListener?.detachNode(node)
                }

                getBeautySaveInfo()?.filter?.run {
                    beautyControlListener?.release()
                    fragments[1]?.setSelectedIndex(0)
                    fragments[1]?.notifyDataSetChanged()
                }

                updateSecondPanel(node)

            } else if (menuType == 1) {
                // Filter pick: an existing makeup is passed to attachNode and the makeup list is
                // reset to index 0. Then the none item triggers release and any other node
                // triggers removeNode, and panel one shows the pick.
                getBeautySaveInfo()?.makeup?.run {
                    beautyControlListener?.attachNode(this)
                    fragments[2]?.setSelectedIndex(0)
                    fragments[2]?.notifyDataSetChanged()
                }

                if (node.isNone()) {
                    beautyControlListener?.release()
                } else {
                    beautyControlListener?.removeNode(node)
                }

                updateFirstPanel(node)

            } else if (menuType == defaultMenuType) {
                // Because 2 and 1 are tested first, this branch is reached only when
                // defaultMenuType differs from both.
                updateFirstPanel(node)
            }

            // Refreshes the clicked list after every non-intercepted click so it redraws after the
            // changes above.
            fragments[menuType]?.notifyDataSetChanged()
        }

        // Turning the switch on shows panel one, calls start and fills the panel with the first
        // saved beauty node, which firstNodeOf also marks selected. Turning it off hides both
        // panels and calls resume. The reset text is enabled only while the switch is on.
        override fun onSwitchChanged(selected: Boolean, node: Node?, position: Int, menuType: Int) {
            if (selected) {
                mBeautyDialogPanelFramePanel1.visibility = View.VISIBLE
                mBeautyDialogPanelFramePanel2.visibility = View.INVISIBLE
                beautyControlListener?.start()
                updateFirstPanel(firstNodeOf(defaultMenuType))
            } else {
                mBeautyDialogPanelFramePanel1.visibility = View.INVISIBLE
                mBeautyDialogPanelFramePanel2.visibility = View.INVISIBLE
                beautyControlListener?.resume()
            }

            mBeautyDialogPanelResetText.isEnabled = selected

            fragments[defaultMenuType]?.notifyDataSetChanged()
        }

    }

    /**
     * 更新第一个面板
     *
     * @param node 选中的节点
     */
    fun updateFirstPanel(node: Node?) {
        // Panel one is hidden for no node, the none item or a switch item. Otherwise it shows the
        // name, the current intensity[0] and, as the slider's default, intensityArray[0].
        // Visibility is written only when it changes.
        if (node == null) {
            mBeautyDialogPanelFramePanel1.visibility = View.INVISIBLE
        } else {
            if (node.isNone() || node.isSwitch()) {
                mBeautyDialogPanelFramePanel1.visibility = View.INVISIBLE
            } else {
                if (mBeautyDialogPanelFramePanel1.visibility != View.VISIBLE) mBeautyDialogPanelFramePanel1.visibility = View.VISIBLE
                mBeautyDialogPanelNodeName1.text = node.name
                mBeautyDialogPanelProgressBar.progress = node.intensity[0]
                mBeautyDialogPanelProgressBar.setNegativeable(node.negativeable)
                mBeautyDialogPanelProgressBar.defProcess = node.intensityArray[0]
            }
        }
    }

    /**
     * 更新第二个面板
     * @param node 选中的节点
     */
    fun updateSecondPanel(node: Node?) {
        // Works like updateFirstPanel but for makeup, and switch items are not excluded. The two
        // sliders take index 0 (Group2) and 1 (Group1) of both intensity and intensityArray, so a
        // node needs at least two entries in each.
        if (node == null) {
            mBeautyDialogPanelFramePanel2.visibility = View.INVISIBLE
        } else {
            if (node.isNone()) {
                mBeautyDialogPanelFramePanel2.visibility = View.INVISIBLE
            } else {
                if (mBeautyDialogPanelFramePanel2.visibility != View.VISIBLE) mBeautyDialogPanelFramePanel2.visibility = View.VISIBLE
                mBeautyDialogPanelNodeName2.text = node.name
                mBeautyDialogPanelProgressBarGroup2.progress = node.intensity[0]
                mBeautyDialogPanelProgressBarGroup1.progress = node.intensity[1]
                mBeautyDialogPanelProgressBarGroup2.setNegativeable(node.negativeable)
                mBeautyDialogPanelProgressBarGroup1.setNegativeable(node.negativeable)
                mBeautyDialogPanelProgressBarGroup2.defProcess = node.intensityArray[0]
                mBeautyDialogPanelProgressBarGroup1.defProcess = node.intensityArray[1]
            }
        }
    }

    /**
     * Returns the first saved beauty node and marks it selected in the given list. No saved info
     * gives null; an empty list makes get(0) throw IndexOutOfBoundsException, which is logged and
     * leaves the result null.
     */
    fun firstNodeOf(@MenuType type: Int): Node? {
        LogUtil.info(logTag, "firstNodeFromBeauty ,menuType:$type")
        var node: Node? = null
        try {
            node = getBeautySaveInfo()?.beauties?.get(0)
            fragments[type]?.setSelectedNode(node)
        } catch (e: Exception) {
            LogUtil.e(logTag, "firstNodeFromBeauty ,exception:$e")
        }
        return node
    }

    /**
     * 隐藏其他网格视图显示当前网格视图
     */
    private fun switchFragment(@MenuType type: Int) {
        //记录当前选中的菜单类型，进度条回调据此处理
        menuType = type

        // The fragment whose key equals type is shown; every other fragment is hidden.
        childFragmentManager.beginTransaction().apply {
            fragments.forEach { entry: Map.Entry<Int, PanelFragment> ->
                if (entry.key == type) show(entry.value)
                else hide(entry.value)
            }
        }
            .commit()

        // The node to show is the first beauty node only while openBeauty is true; on the other
        // tabs it is the saved filter or makeup. An empty beauty list is caught and leaves the
        // node null.
        var node: Node? = null
        if (type == defaultMenuType) {
            try {
                if (getBeautySaveInfo()?.openBeauty == true) {
                    node = getBeautySaveInfo()?.beauties?.get(0)
                }
            } catch (e: Exception) {
                // java.lang.IndexOutOfBoundsException: Index: 0, Size: 0
                LogUtil.e(logTag, "switchFragment, menuType:$type, exception:$e")
            }
        } else if (type == 1) {
            node = getBeautySaveInfo()?.filter
        } else if (type == 2) {
            node = getBeautySaveInfo()?.makeup
        }
        LogUtil.info(logTag, "switchFragment, menuType:$type, ${node?.toString() ?: ""}")

        // Even a null node is passed to setSelectedNode and the list refreshed before both panels
        // are hidden.
        fragments[type]?.setSelectedNode(node)
        fragments[type]?.notifyDataSetChanged()
        if (node == null) {
            mBeautyDialogPanelFramePanel1.visibility = View.INVISIBLE
            mBeautyDialogPanelFramePanel2.visibility = View.INVISIBLE
            return //判空操作
        }

        // Beauty and filter share panel one and makeup uses panel two; each time, the other panel
        // is hidden.
        if (type == defaultMenuType) {
            updateFirstPanel(node)
            mBeautyDialogPanelFramePanel2.visibility = View.INVISIBLE
        } else if (type == 2) {
            updateSecondPanel(node)
            mBeautyDialogPanelFramePanel1.visibility = View.INVISIBLE
        } else if (type == 1) {
            updateFirstPanel(node)
            mBeautyDialogPanelFramePanel2.visibility = View.INVISIBLE
        } else {
            mBeautyDialogPanelFramePanel1.visibility = View.INVISIBLE
            mBeautyDialogPanelFramePanel2.visibility = View.INVISIBLE
        }
    }

    override fun onDestroyView() {

        // Builds the tracking values as strings before the view goes away: "1" or "0" for beauty
        // on and for pro mode, and node names, or "0" when no makeup or filter is saved.
        val beauty = if (getBeautySaveInfo()?.openBeauty == true) "1" else "0"

        val makeup: String = getBeautySaveInfo()?.makeup?.name ?: "0"

        val filter: String = getBeautySaveInfo()?.filter?.name ?: "0"

        val beautyType = if (BeautyProPreference.instance.getBeautyMode() == "pro") "1" else "0"

        YppTracker
            .trackClickWithParams(
                "ElementId-C8DBG4DH",
                "PageId-G8BC4E34",
                mapOf(
                    "beauty" to beauty,
                    "makeup" to makeup,
                    "filter" to filter,
                    "beautyType" to beautyType
                )
            )

        super.onDestroyView()
    }

    /**
     * Built on first access, in initViews at the latest, so defaultMenuType and panelListener are
     * read after construction.
     */
    val fragments: Map<Int, PanelFragment> by lazy {
        createFragments()
    }

    /**
     * Keys are the menu types; each fragment is built with its own type and the shared
     * panelListener, so item clicks come back tagged with that type.
     */
    fun createFragments(): Map<Int, PanelFragment> {
        return mapOf<Int, PanelFragment>(
            defaultMenuType to PanelFragment.newBuilder()
                .setMenuType(defaultMenuType)
                .setListener(panelListener)
                .build(),
            2 to PanelFragment.newBuilder()
                .setMenuType(2)
                .setListener(panelListener)
                .build(),
            1 to PanelFragment.newBuilder()
                .setMenuType(1)
                .setListener(panelListener)
                .build()
        )
    }

    /**
     * Shared by all instances and parsed with Color.parseColor on every tab click.
     */
    companion object {
        val colors = arrayOf(
            "#ff5283ff", //选中文字color
            "#ff111111" //未选中文字color
        )
    }

}
