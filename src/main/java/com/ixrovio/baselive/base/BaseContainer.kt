/*
 * Groups child components under one parent. On the first setup, each class listed by components()
 * is built through its no-argument constructor, and every lifecycle, room and orientation callback
 * is then forwarded to the children. mLifecycleState records the last lifecycle step, so
 * addComponent can bring a component added later up to the same state. Children exist only after
 * setup, so setup must come before onCreate for them to receive it. Because the container is
 * itself a BaseComponent, it can also appear as a child of another container.
 */
package com.ixrovio.baselive.base

import android.view.ViewGroup
import com.ixrovio.baselive.constant.ComponentLifeCycleType
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.velvatra.avenger.base.PatchDispatcher

abstract class BaseContainer : BaseComponent() {
    /**
     * This is written after each lifecycle step has been forwarded, and only addComponent reads
     * it.
     */
    private var mLifecycleState: ComponentLifeCycleType = ComponentLifeCycleType.NOT_INIT
    val mComponents = ArrayList<BaseComponent>();

    override fun setup(rootView: ViewGroup) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(rootView), this, false, 8043, 0).isSupported) {
            return
        }
        super.setup(rootView)
        // Children are built only while the list is empty, so a later setup hands the new root
        // view to the existing instances. After onDestroy clears the list, the next setup builds
        // fresh ones. A class whose constructor is missing or throws is logged and skipped.
        if (mComponents.isEmpty()) {
            for (component in components()) {
                try {
                    component.getConstructor().newInstance()?.let {
                        mComponents.add(it)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        mComponents.forEach {
            it.setup(rootView)
        }
    }

    fun addComponent(clz: Class<out BaseComponent>) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(clz), this, false, 8043, 1).isSupported) {
            return
        }
        // Adding a class that is already present does nothing.
        if (mComponents.find { it.javaClass == clz } != null) return

        try {
            val component = clz.getConstructor().newInstance()
            // After onDestroy, the instance is built but never added or set up. When rootView is
            // null, the component is added without a setup call.
            if (component != null && mLifecycleState != ComponentLifeCycleType.DESTROYED) {
                rootView?.let { component.setup(it) }
                mComponents.add(component)
            }
            // Bring the new component up to the container's current lifecycle state.
            when (mLifecycleState) {
                // For example, a PAUSED container gives the new child onCreate and then onPause,
                // but never onResume. NOT_INIT gives nothing, so the child gets onCreate later
                // together with the others.
                ComponentLifeCycleType.CREATED -> {
                    component?.onCreate()
                }
                ComponentLifeCycleType.RESUMED -> {
                    component?.onCreate()
                    component?.onResume()
                }
                ComponentLifeCycleType.PAUSED -> {
                    component?.onCreate()
                    component?.onPause()
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the same order as a full teardown: onDestroy, which unsubscribes and disposes, comes
     * before onDestroyView. A class that is not present is ignored.
     */
    fun removeComponent(clz: Class<out BaseComponent>) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(clz), this, false, 8043, 2).isSupported) {
            return
        }
        val component = mComponents.find { it.javaClass == clz }
        if (component != null) {
            component.onDestroy()
            component.onDestroyView()
            mComponents.remove(component)
        }
    }

    override fun onCreate() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 8043, 3).isSupported) {
            return
        }
        // The container subscribes itself before its children, and the state becomes CREATED only
        // after every child has run onCreate.
        super.onCreate()
        mComponents.forEach {
            it.onCreate()
        }
        mLifecycleState = ComponentLifeCycleType.CREATED
    }

    override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 8043, 4).isSupported) {
            return
        }
        super.onResume()
        mComponents.forEach {
            it.onResume()
        }
        mLifecycleState = ComponentLifeCycleType.RESUMED
    }

    /**
     * Runs in the reverse order of onResume: the children pause before the container itself.
     */
    override fun onPause() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 8043, 5).isSupported) {
            return
        }
        mComponents.forEach {
            it.onPause()
        }
        super.onPause()
        mLifecycleState = ComponentLifeCycleType.PAUSED
    }

    /**
     * Children are destroyed and the list is cleared before the container's own teardown, so the
     * next setup rebuilds them from components().
     */
    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 8043, 6).isSupported) {
            return
        }
        mComponents.forEach {
            it.onDestroy()
        }
        mComponents.clear()
        super.onDestroy()
        mLifecycleState = ComponentLifeCycleType.DESTROYED
    }

    override fun onDestroyView() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 8043, 7).isSupported) {
            return
        }
        mComponents.forEach {
            it.onDestroyView()
        }
        super.onDestroyView()
    }

    override fun onRoomReset(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 8043, 8).isSupported) {
            return
        }
        mComponents.forEach {
            it.onRoomReset(type)
        }
    }

    override fun onRoomEnter(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 8043, 9).isSupported) {
            return
        }
        mComponents.forEach {
            it.onRoomEnter(type)
        }
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type, roomType, liveType), this, false, 8043, 10).isSupported) {
            return
        }
        mComponents.forEach {
            it.onRoomRefresh(type, roomType, liveType)
        }
    }

    /**
     * Besides forwarding the exit, this disposes each child's tracked Rx subscriptions and then
     * the container's own. Root views and the IM, SEI and EventBus subscriptions remain.
     */
    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 8043, 11).isSupported) {
            return
        }
        mComponents.forEach {
            it.onRoomExit(type);
            it.clear()
        }
        clear()
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(isVertical), this, false, 8043, 12).isSupported) {
            return
        }
        mComponents.forEach {
            it.onChangeOrientation(isVertical)
        }
    }

    /**
     * Classes are instantiated in list order on the first setup, and that is also the order in
     * which callbacks reach them. Each class needs a public no-argument constructor.
     */
    abstract fun components(): List<Class<out BaseComponent>>

}
