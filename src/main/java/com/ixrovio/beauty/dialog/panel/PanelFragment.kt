/*
 * Hosts a RecyclerPanel inside a Fragment and relays its item clicks and switch changes to an
 * optional RecyclerPanelListener. Settings go from Builder.build into the arguments Bundle, are
 * read into menuType and materialVersion in onAttach, and are pushed into the panel in
 * onViewCreated, so arguments must be set before attach. The public getters and setters delegate
 * to the panel once the view exists, and otherwise fall back to defaults or do nothing. Each
 * method that consults PatchDispatcher returns early when it reports isSupported, and bodies sit
 * between paired AppMethodBeat calls; lifecycle callbacks also report to AutoTrackerHelper.
 */
package com.ixrovio.beauty.dialog.panel

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.beauty.R
import com.ixrovio.beauty.bean.MaterialVersion
import com.ixrovio.beauty.bean.MenuType
import com.ixrovio.beauty.bean.Node
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class PanelFragment : Fragment() {
    /**
     * Read on every forwarded event rather than captured, so a listener set after onViewCreated
     * still receives later clicks; null silently drops events.
     */
    private var listener: RecyclerPanelListener? = null
    fun setListener(listener: RecyclerPanelListener?) {
        this.listener = listener
    }

    /**
     * 播放类型
     */
    @MenuType
    private var menuType: Int = 0

    /**
     * 美妆素材版本
     */
    @MaterialVersion
    private var materialVersion = "basic"

    override fun onAttach(context: Context) {
        // When dispatch reports isSupported the method returns before calling super or reading
        // arguments; methods that return a value instead hand back the dispatcher's result cast to
        // their return type.
        if (PatchDispatcher.dispatch(arrayOf(context), this, false, 6382, 0).isSupported) {
            return
        }
        AppMethodBeat.i(29024)
        super.onAttach(context)
        // A null Bundle or a missing key both yield 0. For VERSION, the elvis also covers a null
        // Bundle, so the value is "basic" whenever nothing usable was supplied.
        menuType = arguments?.getInt("MENU_TYPE", 0) ?: 0
        materialVersion = arguments?.getString("VERSION", "basic")
                ?: "basic"
        AppMethodBeat.o(29024)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf(inflater, container, savedInstanceState), this, false, 6382, 1)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as View?
        }
        AppMethodBeat.i(29026)
        // attachToRoot is false because the FragmentManager adds the returned view to container
        // itself.
        val itemView = inflater.inflate(R.layout.beauty_dialog_panel_fragment, container, false)
        AppMethodBeat.o(29026)
        return itemView
    }

    private lateinit var mRecyclerPanel: RecyclerPanel
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf(view, savedInstanceState), this, false, 6382, 2).isSupported) {
            return
        }
        AppMethodBeat.i(29028)
        super.onViewCreated(view, savedInstanceState)
        // The !! makes a layout without mBeautyRecyclerPanel fail here with a NullPointerException
        // instead of at a later use.
        mRecyclerPanel = view.findViewById(R.id.mBeautyRecyclerPanel)!!
        // Uses the values read in onAttach, which the lifecycle always runs before onViewCreated.
        mRecyclerPanel.setBeautyType(menuType, materialVersion)
        // Wraps the field instead of passing it, so the panel holds one fixed object while the
        // fragment's listener can still be swapped.
        mRecyclerPanel.setBeautyRecyclerPanelListener(object : RecyclerPanelListener {
            override fun onItemClick(node: Node, position: Int, index: Int) {
                if (PatchDispatcher.dispatch(arrayOf(node, position, index), this, false, 6378, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(28956)
                listener?.onItemClick(node, position, index)
                AppMethodBeat.o(28956)
            }

            override fun onSwitchChanged(selected: Boolean, node: Node?, position: Int, index: Int) {
                if (PatchDispatcher.dispatch(arrayOf(selected, node, position, index), this, false, 6378, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(28959)
                listener?.onSwitchChanged(selected, node, position, index)
                AppMethodBeat.o(28959)
            }

        })
        AppMethodBeat.o(29028)
    }

    /**
     * 配置播放类型和美妆素材版本
     */
    fun configure(@MenuType menuType: Int, @MaterialVersion version: String) {
        if (PatchDispatcher.dispatch(arrayOf(menuType, version), this, false, 6382, 3).isSupported) {
            return
        }
        AppMethodBeat.i(29029)
        // Touches mRecyclerPanel with no isInitialized check, so calling configure before
        // onViewCreated throws UninitializedPropertyAccessException. It leaves the menuType and
        // materialVersion fields untouched, so a recreated view goes back to the argument values.
        mRecyclerPanel.setBeautyType(menuType, version)
        AppMethodBeat.o(29029)
    }

    fun getSelectNode(): Node? {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6382, 4)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Node?
        }
        AppMethodBeat.i(29030)
        // Before onViewCreated the panel is unset, so the getter answers null instead of throwing.
        if (::mRecyclerPanel.isInitialized) {
            val selectedNode = mRecyclerPanel.getSelectedNode()
            AppMethodBeat.o(29030)
            return selectedNode
        }

        AppMethodBeat.o(29030)
        return null
    }

    fun setSelectedNode(selectedNode: Node?) {
        if (PatchDispatcher.dispatch(arrayOf(selectedNode), this, false, 6382, 5).isSupported) {
            return
        }
        AppMethodBeat.i(29032)
        // As with the other setters here, a call made before the view exists is dropped rather
        // than queued, so callers must repeat it after onViewCreated.
        if (::mRecyclerPanel.isInitialized) {
            mRecyclerPanel.setSelectedNode(selectedNode)
        }
        AppMethodBeat.o(29032)
    }

    fun setSelectedIndex(index: Int) {
        if (PatchDispatcher.dispatch(arrayOf(index), this, false, 6382, 6).isSupported) {
            return
        }
        AppMethodBeat.i(29033)
        if (::mRecyclerPanel.isInitialized) {
            // Passes index through unchecked; any range handling is up to setSelectedIndexed.
            mRecyclerPanel.setSelectedIndexed(index)
        }
        AppMethodBeat.o(29033)
    }

    fun setSwitchNode(switchNode: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(switchNode), this, false, 6382, 7).isSupported) {
            return
        }
        AppMethodBeat.i(29034)
        if (::mRecyclerPanel.isInitialized) {
            mRecyclerPanel.setSwitchNode(switchNode)
        }
        AppMethodBeat.o(29034)
    }

    fun notifyDataSetChanged() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6382, 8).isSupported) {
            return
        }
        AppMethodBeat.i(29035)
        if (::mRecyclerPanel.isInitialized) {
            // Refreshes the panel's adapter so it redraws after the caller changed the nodes it
            // shows.
            mRecyclerPanel.refreshAdapter()
        }
        AppMethodBeat.o(29035)
    }

    fun getSwitchBeauty(): Boolean {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6382, 9)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Boolean
        }
        AppMethodBeat.i(29036)
        if (::mRecyclerPanel.isInitialized) {
            val switchBeauty = mRecyclerPanel.getSwitchBeauty()
            AppMethodBeat.o(29036)
            return switchBeauty
        }

        AppMethodBeat.o(29036)
        // With no panel yet the switch reads as on.
        return true
    }

    companion object {
        /**
         * Runs once when the companion loads and only records an AppMethodBeat pair.
         */
        init {
            AppMethodBeat.i(29037)
            AppMethodBeat.o(29037)
        }

        @JvmStatic
        fun newBuilder(): Builder {
            val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6374, 0)
            if (patchRedirect.isSupported) {
                return patchRedirect.result as Builder
            }
            AppMethodBeat.i(28860)
            // Each call returns a fresh Builder, so builders share no state.
            return Builder().also {
                AppMethodBeat.o(28860)
            }
        }
    }

    /**
     * Collects a menu type and listener; anything not set stays 0 and null.
     */
    class Builder {
        @MenuType
        private var menuType: Int = 0

        private var listener: RecyclerPanelListener? = null

        /**
         * 配置播放类型
         */
        fun setMenuType(@MenuType menuType: Int): Builder {
            this.menuType = menuType
            return this
        }

        /**
         * 配置监听器
         */

        fun setListener(listener: RecyclerPanelListener?): Builder {
            this.listener = listener
            return this
        }

        fun build(): PanelFragment {
            val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6373, 0)
            if (patchRedirect.isSupported) {
                return patchRedirect.result as PanelFragment
            }
            AppMethodBeat.i(28830)
            return PanelFragment().apply {
                // The listener is set on the instance, not stored in arguments, so a fragment the
                // system recreates from saved state gets its arguments back but not this listener.
                setListener(this@Builder.listener)
                val bundle = Bundle()
                // Only MENU_TYPE is written; VERSION never is, so a fragment built here reads
                // "basic" in onAttach.
                bundle.putInt("MENU_TYPE", this@Builder.menuType)
                arguments = bundle
                AppMethodBeat.o(28830)
            }
        }
    }

    private var cache: HashMap<Any, Any>? = null
    fun clearCache() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6382, 11).isSupported) {
            return
        }
        AppMethodBeat.i(29040)
        // A null cache is skipped; otherwise every entry is removed.
        cache?.clear()
        AppMethodBeat.o(29040)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(29041)
        super.onDestroyView()
        // Runs after super.onDestroyView, so the cache is emptied once the view is torn down;
        // mRecyclerPanel stays assigned and still answers the getters and setters.
        clearCache()
        AppMethodBeat.o(29041)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf(savedInstanceState), this, false, 6382, 13).isSupported) {
            return
        }
        AppMethodBeat.i(29044)
        super.onCreate(savedInstanceState)
        // Reports creation to AutoTrackerHelper after super, so the tracker sees an already
        // created fragment; the visibility, hidden, resume, pause and stop overrides below keep
        // the same super-then-track order.
        AutoTrackerHelper.onFragmentCreate(this, savedInstanceState)
        AppMethodBeat.o(29044)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(isVisibleToUser), this, false, 6382, 14).isSupported) {
            return
        }
        AppMethodBeat.i(29045)
        super.setUserVisibleHint(isVisibleToUser)
        AutoTrackerHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
        AppMethodBeat.o(29045)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(hidden), this, false, 6382, 18).isSupported) {
            return
        }
        AppMethodBeat.i(29051)
        super.onHiddenChanged(hidden)
        AutoTrackerHelper.trackOnHiddenChanged(this, hidden)
        AppMethodBeat.o(29051)
    }

    override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6382, 15).isSupported) {
            return
        }
        AppMethodBeat.i(29047)
        super.onResume()
        AutoTrackerHelper.trackFragmentResume(this)
        AppMethodBeat.o(29047)
    }

    override fun onPause() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6382, 16).isSupported) {
            return
        }
        AppMethodBeat.i(29049)
        super.onPause()
        AutoTrackerHelper.trackFragmentPause(this)
        AppMethodBeat.o(29049)
    }

    override fun onStop() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6382, 17).isSupported) {
            return
        }
        AppMethodBeat.i(29050)
        super.onStop()
        AutoTrackerHelper.trackFragmentStop(this)
        AppMethodBeat.o(29050)
    }
}
