/*
 * Serves as the base of a live-room UI component. It keeps the root view given to setup and
 * derives the context, child views, activity and fragment managers from it. Calls to provide,
 * acquire, remove and observe are forwarded to an IProvider. onCreate subscribes the instance to
 * IM messages, SEI data and EventBus events only when its runtime class declares the matching
 * handler, and onDestroy undoes those subscriptions, disposes collected Rx subscriptions and drops
 * the root view. Each method first asks PatchDispatcher and returns at once when the answer
 * reports isSupported, using its result where there is one.
 */
package com.ixrovio.baselive.base

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.core.MessageConsumer
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIConsumer
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.baselive.sei.SEIManager
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.pattern.Observable
import com.velvatra.util.app.AppLifecycleManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

/**
 * Every IProvider call on this component is forwarded to this provider, which is Provider.instance
 * unless another one is passed in.
 */
abstract class BaseComponent(private val provider: IProvider = Provider.instance) : IProvider, Serializable {
    /**
     * Holds the subscriptions registered through addToComposite. clear() and onDestroy only clear
     * it, so it still accepts new subscriptions afterwards.
     */
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * This adapter is handed to IMSdk in onCreate and forwards each room message to onReceiveMsg.
     * It is kept in a field so that onDestroy can remove the same object again.
     */
    private val messageConsumer: MessageConsumer<CRoomMessage> = object : MessageConsumer<CRoomMessage> {
        override fun handleMessage(msg: CRoomMessage) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(msg), this, false, 8039, 0).isSupported) {
                return
            }
            AppMethodBeat.i(6358);
            this@BaseComponent.onReceiveMsg(msg)
            AppMethodBeat.o(6358);
        }
    }
    /**
     * This adapter is registered with SEIManager in onCreate and removed in onDestroy, just as the
     * message adapter is.
     */
    private val seiConsumer: SEIConsumer<SEIData> = object : SEIConsumer<SEIData> {
        override fun handleSEI(data: SEIData) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 8040, 0).isSupported) {
                return
            }
            AppMethodBeat.i(6364);
            this@BaseComponent.onReceiveSEI(data)
            AppMethodBeat.o(6364);
        }

    }
    /**
     * setup sets this, and onDestroy and onDestroyView reset it to null. While it is null,
     * context, getView and currentActivity all return null.
     */
    var rootView: ViewGroup? = null
        private set

    override fun provide(obj: Any) {
        if (PatchDispatcher.dispatch(arrayOf(obj), this, false, 8041, 0).isSupported) {
            return
        }
        provider.provide(obj)
    }

    override fun <T : Any> acquire(clz: Class<T>): T? {
        val proxy = PatchDispatcher.dispatch(arrayOf<Any>(clz), this, false, 8041, 1)
        if (proxy.isSupported) {
            return proxy.result as T?
        }
        return provider.acquire(clz)
    }

    override fun <T : Any> remove(clz: Class<T>) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(clz), this, false, 8041, 2).isSupported) {
            return
        }
        provider.remove(clz)
    }

    override fun <T : Any> observe(clz: Class<T>): Observable<T> {
        val proxy = PatchDispatcher.dispatch(arrayOf<Any>(clz), this, false, 8041, 3)
        if (proxy.isSupported) {
            return proxy.result as Observable<T>
        }
        return provider.observe(clz)
    }

    /**
     * The current resource configuration is read on every access, so the value follows rotation.
     * Landscape and undefined orientations both give false.
     */
    val isVertical: Boolean
        get() {
            val proxy = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this@BaseComponent, false, 8041, 4)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
            // Without a context the layout is treated as vertical.
            return context?.let {
                it.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
            } ?: true
        }

    /**
     * Subclasses call this as disposable.addToComposite(), so that clear() or onDestroy disposes
     * the subscription. It returns the same Disposable for chaining.
     */
    fun Disposable.addToComposite(): Disposable {
        val proxy = PatchDispatcher.dispatch(arrayOf<Any>(this), this@BaseComponent, false, 8041, 5)
        if (proxy.isSupported) {
            return proxy.result as Disposable
        }
        mCompositeDisposable.add(this)
        return this
    }

    /**
     * Only stores the view. Overrides must call super, or rootView stays null and context, getView
     * and currentActivity all return null.
     */
    open fun setup(rootView: ViewGroup) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(rootView), this, false, 8041, 11).isSupported) {
            return
        }
        this.rootView = rootView
    }

    val context: Context?
        get() {
            val proxy = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this@BaseComponent, false, 8041, 6)
            if (proxy.isSupported) {
                return proxy.result as Context?
            }
            return rootView?.context
        }

    /**
     * Searches the whole root hierarchy. The result is null when no view has this id or when setup
     * has not run yet.
     */
    fun <T : View> getView(id: Int): T? {
        val proxy = PatchDispatcher.dispatch(arrayOf<Any>(id), this, false, 8041, 7)
        if (proxy.isSupported) {
            return proxy.result as T?
        }
        return rootView?.findViewById<T>(id)
    }

    /**
     * Returns null when no hosting activity is found, and also while that activity is finishing.
     */
    val currentFragmentManager: FragmentManager?
        get() {
            val proxy = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this@BaseComponent, false, 8041, 8)
            if (proxy.isSupported) {
                return proxy.result as FragmentManager?
            }
            val fragmentActivity = currentActivity
            return if (fragmentActivity == null || fragmentActivity.isFinishing) {
                null
            } else fragmentActivity.supportFragmentManager
        }

    /**
     * Unlike currentFragmentManager, this uses whichever activity AppLifecycleManager reports as
     * current, which need not be the one hosting rootView. It returns null if that activity is not
     * a FragmentActivity.
     */
    val topFragmentManager: FragmentManager?
        get() {
            val proxy = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this@BaseComponent, false, 8041, 9)
            if (proxy.isSupported) {
                return proxy.result as FragmentManager?
            }
            val activity = AppLifecycleManager.getInstance().currentActivity
            return if (activity == null || activity !is FragmentActivity) {
                null
            } else activity.supportFragmentManager
        }

    /**
     * Unwraps the context chain. For example, with a ContextThemeWrapper around the activity, the
     * loop checks the wrapper, then getBaseContext() gives the activity, which is returned. The
     * loop stops at the first context that is not a ContextWrapper and returns null.
     */
    val currentActivity: FragmentActivity?
        get() {
            val proxy = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this@BaseComponent, false, 8041, 10)
            if (proxy.isSupported) {
                return proxy.result as FragmentActivity?
            }
            var context = context
            while (context is ContextWrapper) {
                if (context is FragmentActivity) {
                    return context
                }
                context = context.getBaseContext()
            }
            return null
        }

    /**
     * The scan uses the runtime class, and getDeclaredMethods lists only the methods declared on
     * that exact class. A handler inherited from an intermediate subclass therefore does not
     * enable its source.
     */
    open fun onCreate() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 8041, 12).isSupported) {
            return
        }
        // Subscribe only to the sources whose handlers the concrete class declares.
        val declaredMethods =
            javaClass.declaredMethods
        for (declaredMethod in declaredMethods) {
            when (declaredMethod.name) {
                "onReceiveMsg" -> {
                    IMSdk.getInstance().addConsumer(messageConsumer)
                }
                "onReceiveSEI" -> {
                    SEIManager.instance.addConsumer(seiConsumer)
                }
                "onReceiveEvent" -> {
                    // The check guards against a second registration, which EventBus rejects with
                    // an exception. Once registered, LiveEvents reach receiveEvent.
                    if (!EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().register(this)
                    }
                }
            }
        }
    }

    /**
     * Repeats onCreate's scan over the same class, so the sources removed here are the ones
     * onCreate subscribed to.
     */
    open fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 8041, 13).isSupported) {
            return
        }
        val declaredMethods =
            javaClass.declaredMethods
        for (declaredMethod in declaredMethods) {
            when (declaredMethod.name) {
                "onReceiveMsg" -> {
                    IMSdk.getInstance().removeConsumer(messageConsumer)
                }
                "onReceiveSEI" -> {
                    SEIManager.instance.removeConsumer(seiConsumer)
                }
                "onReceiveEvent" -> {
                    if (EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().unregister(this)
                    }
                }
            }
        }
        this.mCompositeDisposable.clear()
        this.rootView = null
    }

    /**
     * Only drops the view reference. Subscriptions to the sources and tracked Rx disposables stay
     * live until onDestroy or clear.
     */
    open fun onDestroyView() {
        this.rootView = null
    }

    /**
     * Disposes the tracked Rx subscriptions but keeps rootView and the IM, SEI and EventBus
     * subscriptions. BaseContainer calls this on room exit.
     */
    fun clear() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 8041, 14).isSupported) {
            return
        }
        this.mCompositeDisposable.clear()
    }

    open fun onResume() {
    }

    open fun onPause() {
    }

    /**
     * The default of true applies to calls that leave out the argument, and overriding methods
     * inherit it.
     */
    open fun onChangeOrientation(isVertical: Boolean = true) {
    }

    abstract fun onRoomReset(type: WhereType)

    @Deprecated(message = "replace by PreRoomEnter&RoomRefresh")
    open fun onRoomEnter(type: WhereType) {
    }

    abstract fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType)

    abstract fun onRoomExit(type: WhereType)

    /**
     * Posts to the default EventBus, so every registered LiveEvent subscriber receives the event,
     * this component included when it is registered.
     */
    fun postEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 8041, 15).isSupported) {
            return
        }
        EventBus.getDefault().post(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    fun receiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 8041, 16).isSupported) {
            return
        }
        onReceiveEvent(event)
    }

    @Throws(JSONException::class)
    open fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 8041, 17).isSupported) {
            return
        }
    }

    /**
     * Declaring this override in a subclass both handles messages and, through the name scan in
     * onCreate, turns on the IM subscription.
     */
    open fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(message), this, false, 8041, 18).isSupported) {
            return
        }
    }

    /**
     * As with onReceiveMsg, an override declared in the subclass is what registers seiConsumer.
     */
    open fun onReceiveSEI(data: SEIData) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 8041, 19).isSupported) {
            return
        }
    }
}
