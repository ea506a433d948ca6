/*
 * Shows a bottom-anchored, undimmed dialog with the child nodes of one parent Node in a horizontal
 * list and a progress bar that edits the selected child's first intensity value. newInstance puts
 * the parent into the arguments. onAttach reads it back. initViews binds the views, wires the
 * adapter, bar and back button, then selectDefaultChild picks a child from the saved settings.
 * Clicking a child loads its values into the bar and name label and refreshes the list. Bar
 * changes are written into that child and forwarded to the progress listener. Each method first
 * asks PatchDispatcher and returns its result instead when isSupported is true.
 */
package com.ixrovio.beauty.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.beauty.R
import com.ixrovio.beauty.bean.Node
import com.ixrovio.beauty.dialog.panel.RecyclerPanelChildAdapter
import com.ixrovio.beauty.setting.BeautyProSetting
import com.ixrovio.lego.iconfont.IconFontUtils
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * Item层级面板
 */
class BeautyItemNodeDialog : BaseDialogFragment() {
    companion object {
        /**
         * The parent travels in the arguments under PARENT_NODE, which onAttach reads back. The
         * listener is held only in a field set on this instance.
         */
        fun newInstance(parentNode: Node, listener: OnProgressChangedListener): BeautyItemNodeDialog {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(parentNode, listener), this, false, 6352, 0)
            if (result.isSupported) {
                return result.result as BeautyItemNodeDialog
            }
            AppMethodBeat.i(28514)
            val dialog = BeautyItemNodeDialog()
            dialog.setProgressListener(listener)
            val bundle = Bundle()
            bundle.putParcelable("PARENT_NODE", parentNode)
            dialog.arguments = bundle
            AppMethodBeat.o(28514)
            return dialog
        }
    }

    /**
     * parentNode is filled in onAttach. itemNode is the currently selected child and stays null
     * until the first click is handled.
     */
    private var parentNode: Node? = null
    private var itemNode: Node? = null
    private lateinit var mBeautyDialogPanelProgressBar: ProgressBar
    private lateinit var mBeautyDialogPanelNodeName: TextView
    private lateinit var mBeautyDialogPanelBackText: TextView
    private lateinit var mBeautyDialogPanelRcv: RecyclerView
    private lateinit var mBeautyDialogPanelContainer: LinearLayout
    private var progressListener: OnProgressChangedListener? = null
    private var cachedViews: HashMap<Any, Any>? = null
    /**
     * Built on the first read of panelChildAdapter from parentNode's children, so it must first be
     * read after onAttach has set parentNode. With no parent or no children, the adapter gets an
     * empty list.
     */
    private val panelChildAdapterLazy = lazy {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6357, 0)
        if (result.isSupported) {
            return@lazy result.result as RecyclerPanelChildAdapter
        }
        AppMethodBeat.i(28571)
        val node = parentNode
        val nodes = node?.nodes ?: mutableListOf()
        val listener = object : HolderClickListener {
            override fun onItemClick(node: Node, position: Int) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(node, position), this, false, 6356, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(28564)
                // A second click on the already selected node returns early, so the bar is not
                // reset and the list is not refreshed.
                if (itemNode == node) {
                    AppMethodBeat.o(28564)
                    return
                }

                itemNode = node

                val itemNode = itemNode
                if (itemNode != null) {
                    // initViews binds the container after the name label and the bar, so this one
                    // check also covers those two. If the views are not bound yet, the choice is
                    // kept in itemNode but nothing is drawn.
                    if (!::mBeautyDialogPanelContainer.isInitialized) {
                        AppMethodBeat.o(28564)
                        return
                    }
                    // The bar shows the child's current value intensity[0], with intensityArray[0]
                    // passed as its default.
                    mBeautyDialogPanelProgressBar.setProgress(itemNode.intensity[0])
                    mBeautyDialogPanelProgressBar.setDefProcess(itemNode.intensityArray[0])
                    mBeautyDialogPanelProgressBar.setNegativeable(itemNode.negativeable)
                    mBeautyDialogPanelNodeName.text = itemNode.name
                    // The container becomes visible on the first selection and then stays visible.
                    if (mBeautyDialogPanelContainer.visibility != View.VISIBLE) {
                        mBeautyDialogPanelContainer.visibility = View.VISIBLE
                    }
                    notifyDataSetChanged()
                }
                AppMethodBeat.o(28564)
            }
        }
        val adapter = RecyclerPanelChildAdapter(nodes, listener)
        AppMethodBeat.o(28571)
        return@lazy adapter
    }

    private val panelChildAdapter: RecyclerPanelChildAdapter
        get() {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6360, 0)
            if (result.isSupported) {
                return result.result as RecyclerPanelChildAdapter
            }
            AppMethodBeat.i(28614)
            val adapter = panelChildAdapterLazy.value
            AppMethodBeat.o(28614)
            return adapter
        }

    override fun onAttach(context: Context) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 6360, 1).isSupported) {
            return
        }
        AppMethodBeat.i(28615)
        super.onAttach(context)
        arguments?.let {
            parentNode = it.getParcelable("PARENT_NODE");
        }
        AppMethodBeat.o(28615)
    }

    override fun getLayoutResId() = R.layout.beauty_dialog_item_node_panel

    override fun initViews() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6360, 2).isSupported) {
            return
        }
        AppMethodBeat.i(28617)
        // If contentView is null, no views are bound, but selectDefaultChild still runs below.
        contentView?.apply {
            mBeautyDialogPanelNodeName = findViewById<TextView>(R.id.mBeautyDialogPanelNodeName)!!
            mBeautyDialogPanelProgressBar = findViewById<ProgressBar>(R.id.mBeautyDialogPanelProgressBar)!!
            mBeautyDialogPanelBackText = findViewById(R.id.mBeautyDialogPanelBackText)!!
            mBeautyDialogPanelContainer = findViewById<LinearLayout>(R.id.mBeautyDialogPanelContainer)!!
            val titleView = findViewById<TextView>(R.id.mBeautyDialogPanelTitleText)!!
            titleView.text = parentNode?.name
            IconFontUtils.setIconFont(mBeautyDialogPanelBackText)
            mBeautyDialogPanelBackText.setOnClickListener {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this@BeautyItemNodeDialog, false, 6353, 0).isSupported) {
                    return@setOnClickListener
                }
                AppMethodBeat.i(28528)
                dismiss()
                AutoTrackerHelper.onViewClick(it)
                AppMethodBeat.o(28528)
            }
            mBeautyDialogPanelRcv = findViewById<RecyclerView>(R.id.mBeautyDialogPanelRcv)!!
            mBeautyDialogPanelRcv.layoutManager = LinearLayoutManager(this@BeautyItemNodeDialog.context, LinearLayoutManager.HORIZONTAL, false)
            // Reading panelChildAdapter here is normally its first access, so the lazy adapter is
            // created at this point.
            mBeautyDialogPanelRcv.adapter = panelChildAdapter
            // Changes do nothing until a child is selected. The value is stored in intensity[0]
            // before the listener is called, so the listener sees the updated node. byUser is
            // passed on unchanged.
            mBeautyDialogPanelProgressBar.setOnProgressChangedListener { progressBar, progress, byUser ->
                if (PatchDispatcher.dispatch(arrayOf<Any?>(progressBar, progress, byUser), this@BeautyItemNodeDialog, false, 6354, 0).isSupported) {
                    return@setOnProgressChangedListener
                }
                AppMethodBeat.i(28554)
                itemNode?.apply {
                    intensity[0] = progress
                    progressListener?.onProgressChanged(this, progressBar, progress, byUser)
                }
                AppMethodBeat.o(28554)
            }
        }
        // Runs after the adapter is attached, so a saved selection applies to the list that is
        // shown.
        selectDefaultChild()
        AppMethodBeat.o(28617)
    }

    private fun selectDefaultChild() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6360, 3).isSupported) {
            return
        }
        AppMethodBeat.i(28619)
        // Takes the first saved beauty that compares equal to parentNode and has children, selects
        // its first child in the adapter and stops. If nothing matches or no settings are saved,
        // no child is preselected.
        val saveInfo = BeautyProSetting.getInstance().getSaveInfo()
        saveInfo?.beauties?.forEach {
            if (it.compare(parentNode) && it.nodes.isNotEmpty()) {
                panelChildAdapter.selectNode(it.nodes.first())
                AppMethodBeat.o(28619)
                return
            }
        }
        AppMethodBeat.o(28619)
    }

    fun notifyDataSetChanged() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6360, 4).isSupported) {
            return
        }
        AppMethodBeat.i(28621)
        // A click can arrive before initViews binds the list, and then there is nothing to
        // refresh.
        if (!::mBeautyDialogPanelRcv.isInitialized) {
            AppMethodBeat.o(28621)
            return
        }
        //如果RecyclerView正在刷新中
        if (mBeautyDialogPanelRcv.isComputingLayout) {
            // RecyclerView throws an IllegalStateException when an adapter is notified while it
            // computes layout, so the refresh is posted to run after the current pass.
            mBeautyDialogPanelRcv.post {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6359, 0).isSupported) {
                    return@post
                }
                AppMethodBeat.i(28582)
                panelChildAdapter.notifyDataSetChanged()
                AppMethodBeat.o(28582)
            }
        } else {
            panelChildAdapter.notifyDataSetChanged()
        }
        AppMethodBeat.o(28621)
    }


    /**
     * Unlike the other overrides, this one does not consult PatchDispatcher before running.
     */
    override fun onDestroyView() {
        AppMethodBeat.i(28650)
        super.onDestroyView()
        clearCachedViews()
        AppMethodBeat.o(28650)
    }

    /**
     * With a dim amount of 0, the content behind stays undimmed while the panel sits at the
     * bottom.
     */
    override fun getDimAmount() = 0f

    override fun getGravity() = Gravity.BOTTOM

    fun clearCachedViews() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6360, 6).isSupported) {
            return
        }
        AppMethodBeat.i(28648)
        cachedViews?.clear()
        AppMethodBeat.o(28648)
    }

    /**
     * Called by newInstance. The listener receives every bar change for the selected child.
     */
    fun setProgressListener(listener: OnProgressChangedListener) {
        this.progressListener = listener
    }

    /**
     * Receives the edited child node, the bar, the new value and whether the user made the change.
     */
    interface OnProgressChangedListener {
        fun onProgressChanged(node: Node, progressBar: ProgressBar, progress: Float, fromUser: Boolean)
    }

    /**
     * Called by RecyclerPanelChildAdapter with the clicked child and its list position.
     */
    interface HolderClickListener {
        fun onItemClick(node: Node, position: Int)
    }
}
