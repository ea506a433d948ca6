/*
 * Shows the user's custom emojis in a four-column grid. From there the user can add one from the
 * album, or select several in an edit mode and apply batch actions to them. initData wires up the
 * toolbar, the grid and the two bottom buttons, then gets EmoticonViewModel, observes its emoticon
 * list and asks it to load. Each list update rebuilds the adapter data and clears the selection.
 * In edit mode a grid tap toggles an item into selectedEmojis, which drives the state of the
 * bottom buttons. selectedEmojis holds the same EmojiBean instances the adapter shows, so each
 * bean's isSelect flag and its membership in the list must change together.
 */
package com.bx.im.emoji.custom

import android.Manifest
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.bxui.common.BxToolbar
import com.bx.core.utils.CommonDialogUtil
import com.bx.im.R
import com.bx.im.model.EmojiBean
import com.bx.im.model.ExtEmojiBean
import com.bx.im.vm.EmoticonViewModel
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.base.BaseFragment
import com.velvatra.android.luxalbum.helper.AsyncCallback
import com.velvatra.android.luxalbum.helper.LuxAlbumConfig
import com.velvatra.android.luxalbum.helper.LuxAlbumManager
import com.velvatra.android.luxalbum.model.AlbumItem
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.permission.YppPermission
import com.velvatra.util.base.ResourceUtils
import com.velvatra.util.log.LogUtil

/**
 * Every view lookup goes through requireView, so these methods throw if they run while the
 * fragment has no view.
 */
class CustomEmojisFragment : BaseFragment() {
    
    private var emoticonViewModel: EmoticonViewModel? = null
    private var editTools: View? = null
    private var normalTools: View? = null
    /**
     * Starts empty and gets its contents from setNewData on each observer update.
     */
    private val adapter = CustomEmojisAdapter(mutableListOf())
    /**
     * Holds the selected beans in tap order. It is emptied when edit mode is left and on every
     * list update, so it never points at beans from an older list.
     */
    private val selectedEmojis = ArrayList<EmojiBean>()
    /**
     * Two colour pairs for the bottom buttons: the active pair applies when at least one emoji is
     * selected and the disabled pair otherwise (see updateEditButtons).
     */
    private val activeMoveColor = getResColor(R.color.g)
    private val activeDeleteColor = getResColor(R.color.s)
    private val disabledMoveColor = getResColor(R.color.f)
    private val disabledDeleteColor = getResColor(R.color.e)
    
    /**
     * Edit mode is detected only by the visibility of the edit toolbar group. Returns true when it
     * actually left edit mode and false when nothing changed, so a caller can tell whether the
     * call did anything.
     */
    fun exitEditModeIfShown(): Boolean {
        AppMethodBeat.i(46274)
        // If editTools is null, the safe call yields null, which is not VISIBLE, so the method
        // returns false.
        if (editTools?.visibility == View.VISIBLE) {
            exitEditMode()
            AppMethodBeat.o(46274)
            return true
        }
        AppMethodBeat.o(46274)
        return false
    }
    
    /**
     * Swaps the toolbar groups, shows the y1 frame and switches the adapter. Any existing
     * selection is left as it is; it is only cleared on exit.
     */
    fun enterEditMode() {
        AppMethodBeat.i(46271)
        normalTools?.visibility = View.GONE
        editTools?.visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.y1)!!.visibility = View.VISIBLE
        adapter.enterEditMode()
        AppMethodBeat.o(46271)
    }
    
    /**
     * The selection is cleared first, so the isSelect flags are reset and both bottom buttons are
     * disabled before the adapter leaves edit mode.
     */
    private fun exitEditMode() {
        AppMethodBeat.i(46272)
        clearSelection()
        normalTools?.visibility = View.VISIBLE
        editTools?.visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.y1)!!.visibility = View.GONE
        adapter.exitEditMode()
        AppMethodBeat.o(46272)
    }
    
    override fun getLayoutId(): Int = R.layout.y1
    
    override fun isFullScreen(): Boolean = true
    
    override fun initData() {
        AppMethodBeat.i(46263)
        initToolbar()
        initRecyclerView()
        setupBottomActions()
        
        emoticonViewModel = ViewModelProviders.of(this).get(EmoticonViewModel::class.java)
        // The observer is registered before loadEmoticons. updateEmojiList touches the toolbar and
        // the adapter, which the three init calls above have already set up.
        observeEmojiList()
        
        emoticonViewModel?.loadEmoticons()
        AppMethodBeat.o(46263)
    }
    
    /**
     * The left button finishes the host activity, the right button enters edit mode and the second
     * right button exits it.
     */
    private fun initToolbar() {
        AppMethodBeat.i(46270)
        val color = ResourceUtils.getColor(R.color.g)
        requireView().findViewById<BxToolbar>(R.id.l0)!!.apply {
            setLeftButtonText(R.string.G)
            setLeftButtonColor(color)
            setTitleColor(color)
            setTitle(R.string.W)
            setLeftButtonListener {
                finishHostActivity()
            }
            setRightButtonText(R.string.Y)
            setRightButtonColor(color)
            setRightButtonListener {
                enterEditMode()
            }
            setRightButton2Text(R.string.X)
            setRightButton2Color(color)
            setRightButton2Listener {
                exitEditMode()
            }
        }
        // Both groups are looked up inside the toolbar. If either is absent it stays null, and
        // every later visibility swap on it is skipped.
        editTools = requireView().findViewById<BxToolbar>(R.id.l0)?.findViewById(R.id.k6)
        normalTools = requireView().findViewById<BxToolbar>(R.id.l0)?.findViewById(R.id.j6)
        normalTools?.visibility = View.VISIBLE
        editTools?.visibility = View.GONE
        AppMethodBeat.o(46270)
    }
    
    private fun initRecyclerView() {
        AppMethodBeat.i(46265)
        // Without an activity, the method returns before the grid or the click listener is wired.
        val context = activity ?: run {
            AppMethodBeat.o(46265)
            return
        }
        requireView().findViewById<RecyclerView>(R.id.V5)!!.apply {
            // Four columns. The divider height and width both come from the same dimension, with
            // edges included.
            layoutManager = GridLayoutManager(context, 4)
            setHasFixedSize(true)
            adapter = this@CustomEmojisFragment.adapter
            val diameter = ResourceUtils.getDimensionPixelSize(R.dimen.q)
            addItemDecoration(
                GridItemDecoration.Builder(context).run {
                    setDividerColorRes(R.color.r)
                    setDividerHeight(diameter)
                    setDividerWidth(diameter)
                    setIncludeEdge(true)
                    build()
                }
            )
        }
        
        // Handles two cases. The ADD sentinel starts the permission and picker flow in any mode.
        // Other beans toggle only in select mode, so tapping a regular emoji outside it does
        // nothing.
        adapter.setOnItemClickListener { quickAdapter, view, pos ->
            AppMethodBeat.i(46256)
            val item = quickAdapter.getItem(pos)
            
            val activity = activity ?: run {
                AppMethodBeat.o(46256)
                return@setOnItemClickListener
            }
            
            // A tap on a finishing or destroyed activity is ignored, so no permission dialog or
            // picker is started on it.
            if (activity.isDestroyed || activity.isFinishing) {
                AppMethodBeat.o(46256)
                return@setOnItemClickListener
            }
            
            when {
                item == EmojiBean.ADD -> {
                    // The permission result can arrive later, so the callback reads the fragment's
                    // activity again and rechecks its state before opening the picker.
                    YppPermission.requestStorageDefault(
                        activity,
                        "bxNormal"
                    ) { success ->
                        AppMethodBeat.i(46255)
                        if (success) {
                            this@CustomEmojisFragment.activity?.let { fragmentActivity ->
                                if (fragmentActivity.isDestroyed || fragmentActivity.isFinishing) {
                                    AppMethodBeat.o(46255)
                                    return@requestStorageDefault
                                }
                                // Picks a single image without the crop UI and without a camera
                                // entry; GIFs are listed.
                                LuxAlbumManager.pickSingleImage(
                                    fragmentActivity,
                                    LuxAlbumConfig.Builder().apply {
                                        setUseCropUI(false)
                                        setShowGif(true)
                                        setShowUseCamera(false)
                                    }.build()
                                ).subscribe(object : AsyncCallback.Callback<AlbumItem> {
                                    override fun onResult(t: AlbumItem?) {
                                        AppMethodBeat.i(46252)
                                        openPreview(t)
                                        AppMethodBeat.o(46252)
                                    }
                                    
                                    override fun onError(e: Throwable?) {
                                        AppMethodBeat.i(46253)
                                        LogUtil.error("CustomEmojisFragment SelectPicture Error")
                                        AppMethodBeat.o(46253)
                                    }
                                    
                                    override fun onFinish() {}
                                    
                                    // A null result navigates nowhere. Otherwise the item's path
                                    // is passed as the "path" extra to the preview route.
                                    private fun openPreview(item: AlbumItem?) {
                                        AppMethodBeat.i(46251)
                                        item?.let {
                                            ARouter.getInstance().build("/message/customPreview")
                                                .withString("path", it.path)
                                                .navigation()
                                        }
                                        AppMethodBeat.o(46251)
                                    }
                                })
                            }
                        } else if (YppPermission.shouldShowRationale(
                                activity,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                        ) {
                            LuxToast.showShort("请开启文件存储和访问权限")
                        }
                        AppMethodBeat.o(46255)
                    }
                }
                // The model flag and the selected state of the cell's W2 view are each flipped
                // independently, so they stay in step only if they started equal. updateSelection
                // then follows the new flag.
                item is EmojiBean && adapter.isSelectMode() -> {
                    item.isSelect = !item.isSelect
                    view.findViewById<View>(R.id.W2)?.let {
                        it.isSelected = !it.isSelected
                    }
                    updateSelection(item)
                }
            }
            AppMethodBeat.o(46256)
        }
        AppMethodBeat.o(46265)
    }
    
    private fun observeEmojiList() {
        AppMethodBeat.i(46264)
        emoticonViewModel?.getEmoticons()?.observe(
            this,
            object : Observer<ArrayList<ExtEmojiBean>> {
                // Only type 3 entries with a non-empty emojiDOs are used. Each such entry sets the
                // toolbar title to its own unfiltered size, so with several entries the last one
                // wins. Example: groups of 3 and 5 give a title built from "5", while the grid
                // shows 8 items plus ADD outside select mode.
                private fun updateEmojiList(emojis: ArrayList<ExtEmojiBean>?) {
                    AppMethodBeat.i(46261)
                    val emojiBeans = mutableListOf<EmojiBean>()
                    emojis?.filter { it.type == 3 && it.emojiDOs?.isNotEmpty() == true }
                        ?.forEach { extEmoji ->
                            extEmoji.emojiDOs?.let { list ->
                                if (list.isNotEmpty()) {
                                    requireView().findViewById<BxToolbar>(R.id.l0)!!.setTitle(
                                        getString(R.string.Z, list.size.toString())
                                    )
                                } else {
                                    requireView().findViewById<BxToolbar>(R.id.l0)!!.setTitle(R.string.W)
                                }
                            }
                            
                            // In select mode, emojis without an id are left out
                            val list = extEmoji.emojiDOs?.filterTo(ArrayList()) { item ->
                                !(adapter.isSelectMode() && TextUtils.isEmpty(item.emoticonId))
                            }
                            
                            list?.let { emojiBeans.addAll(it) }
                        }
                    
                    // ADD is put first, at most once, and only outside select mode. Example: 5
                    // emojis become 6 items with ADD at index 0.
                    if (!emojiBeans.contains(EmojiBean.ADD) && !adapter.isSelectMode()) {
                        emojiBeans.add(0, EmojiBean.ADD)
                    }
                    
                    // Runs before the new data is set. Beans selected in the old list are
                    // unflagged and dropped, and the buttons are refreshed for the empty
                    // selection.
                    clearSelection()
                    adapter.setNewData(emojiBeans)
                    AppMethodBeat.o(46261)
                }
                
                override fun onChanged(t: ArrayList<ExtEmojiBean>?) {
                    AppMethodBeat.i(46260)
                    updateEmojiList(t)
                    AppMethodBeat.o(46260)
                }
            })
        AppMethodBeat.o(46264)
    }
    
    private fun setupBottomActions() {
        AppMethodBeat.i(46266)
        // G8 sends the ids of the selected beans to removeEmoticons, and mapNotNull drops beans
        // whose emoticonId is null. With an empty selection or no context, nothing is sent.
        requireView().findViewById<TextView>(R.id.G8)!!.setOnClickListener {
            AppMethodBeat.i(46249)
            if (selectedEmojis.isNotEmpty()) {
                val ids = selectedEmojis.mapNotNull { it.emoticonId }
                context?.let {
                    emoticonViewModel?.removeEmoticons(ids, it)
                }
            }
            AppMethodBeat.o(46249)
        }
        
        // Y7 only opens the dialog; the view-model call happens in the dialog callback.
        requireView().findViewById<TextView>(R.id.Y7)!!.setOnClickListener {
            AppMethodBeat.i(46250)
            showDeleteConfirmDialog()
            AppMethodBeat.o(46250)
        }
        AppMethodBeat.o(46266)
    }
    
    /**
     * With no selection, both buttons are disabled and Y7 shows string T. Otherwise both are
     * enabled and Y7 formats V with the count; for example, 3 selected gives V formatted with 3.
     */
    private fun updateEditButtons() {
        AppMethodBeat.i(46269)
        if (selectedEmojis.isEmpty()) {
            requireView().findViewById<TextView>(R.id.G8)!!.run {
                setTextColor(disabledMoveColor)
                isEnabled = false
            }
            requireView().findViewById<TextView>(R.id.Y7)!!.run {
                setTextColor(disabledDeleteColor)
                text = getString(R.string.T)
                isEnabled = false
            }
        } else {
            requireView().findViewById<TextView>(R.id.G8)!!.run {
                setTextColor(activeMoveColor)
                isEnabled = true
            }
            requireView().findViewById<TextView>(R.id.Y7)!!.run {
                setTextColor(activeDeleteColor)
                text = getString(R.string.V, selectedEmojis.size)
                isEnabled = true
            }
        }
        AppMethodBeat.o(46269)
    }
    
    /**
     * Called after the flag has been flipped. A true flag appends the bean; a false flag removes
     * the first equal element.
     */
    private fun updateSelection(emoji: EmojiBean) {
        AppMethodBeat.i(46268)
        if (emoji.isSelect) {
            selectedEmojis.add(emoji)
        } else {
            selectedEmojis.remove(emoji)
        }
        updateEditButtons()
        AppMethodBeat.o(46268)
    }
    
    /**
     * The flags are reset before the list is cleared, so beans the adapter still holds do not come
     * back marked. The buttons are refreshed even when the selection was already empty, so the
     * first list update also sets their initial disabled state.
     */
    private fun clearSelection() {
        AppMethodBeat.i(46273)
        if (selectedEmojis.isNotEmpty()) {
            selectedEmojis.forEach { it.isSelect = false }
            selectedEmojis.clear()
        }
        updateEditButtons()
        AppMethodBeat.o(46273)
    }
    
    private fun showDeleteConfirmDialog() {
        AppMethodBeat.i(46267)
        // Returns without a dialog when the fragment is detached or has no context.
        if (context == null || !isAdded) {
            AppMethodBeat.o(46267)
            return
        }
        
        CommonDialogUtil.showColoredDialog(
            context,
            getString(R.string.c0),
            getString(R.string.U),
            getString(R.string.T),
            ResourceUtils.getColor(R.color.q),
            ResourceUtils.getColor(R.color.t),
            ResourceUtils.getDimensionPixelSize(R.dimen.k),
            object : CommonDialogUtil.CallBackListener {
                // The selection is read when the callback fires, not when the dialog opens. Its
                // non-null ids go to addEmoticons, and onConfirm does nothing.
                override fun onCancel() {
                    AppMethodBeat.i(46262)
                    if (selectedEmojis.isNotEmpty()) {
                        val ids = selectedEmojis.mapNotNull { it.emoticonId }
                        if (context != null) {
                            emoticonViewModel?.addEmoticons(ids, context ?: throw NullPointerException())
                        }
                    }
                    AppMethodBeat.o(46262)
                }
                
                override fun onConfirm() {}
            }
        )
        AppMethodBeat.o(46267)
    }
    
    /**
     * Only calls the superclass, wrapped in the trace calls.
     */
    override fun onDestroyView() {
        AppMethodBeat.i(46284)
        super.onDestroyView()
        AppMethodBeat.o(46284)
    }
}
