/*
 * Wires the live module into app startup: preInit and init hand off to LiveModule, and init passes
 * in an ILiveInitializer whose methods turn live-room requests into ARouter navigations. init also
 * registers this object with EventBus so follow changes reach UserRelationManager. It adds an app
 * status listener that calls clear on CheckStatusHelper when the app goes to the background and
 * checkOnSeat when it returns to the foreground. If the foreground activity is the launch screen,
 * the seat check waits until that screen is destroyed, using a one-shot callback held in
 * activityCallbacks. shouldInit answers true only in the process named after the package.
 */
package com.ixrovio.application.init

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.net.Uri
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.user.UserRelationManager
import com.ixrovio.live.ILiveInitializer
import com.ixrovio.live.LiveModule
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo
import com.ixrovio.live.liveroom.common.data.bean.LiveShareData
import com.ixrovio.live.liveroom.common.helper.CheckStatusHelper
import com.ixrovio.usercenter.personal.event.FollowChangeEvent
import com.ixrovio.utils.ActivityLifecycleCallbacksImpl
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.moduleinit.ModuleInit
import com.velvatra.util.app.AppLifecycleManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LiveInit : ModuleInit() {

    override fun tag(): String = "Live"

    override fun preInit(application: Application?) {
        // Most methods here begin this way: when the dispatch result reports isSupported, the body
        // is skipped, and a method with a return value returns the dispatched result instead.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(application), this, false, 417, 0).isSupported) {
            return
        }
        AppMethodBeat.i(36205);
        LiveModule.preInit()
        AppMethodBeat.o(36205);
    }

    override fun init(application: Application?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(application), this, false, 417, 1).isSupported) {
            return
        }
        AppMethodBeat.i(36206);
        // These callbacks are the only channel LiveModule is given for opening user detail,
        // messaging and recharge screens.
        LiveModule.init(object : ILiveInitializer {
            override fun openUserDetail(uid: String?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(uid), this, false, 414, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(36190);
                // A null uid is written into the template as the text "null"; uid 42 gives a query
                // of uid=42&fromLive=1.
                val detailPath = "xiaoxingqiu://plugin/Userdetail?uid=$uid&fromLive=1"
                // FLAG_ACTIVITY_NEW_TASK lets the route start an activity when navigation falls
                // back to a non-Activity context, where Android requires that flag.
                ARouter.getInstance().build(Uri.parse(detailPath)).addFlags(FLAG_ACTIVITY_NEW_TASK).navigation()
                AppMethodBeat.o(36190);
            }

            override fun openMessage(info: LivePeopleInfo?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(info), this, false, 414, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(36191);
                // Only username goes through Uri.encode, so "a b&c" arrives as a%20b%26c; uid,
                // account id, user id and avatar are appended as they are, and a null info appends
                // "null" for each of them.
                val sb = StringBuilder()
                sb.append("xiaoxingqiu://plugin/MessagePlugin")
                sb.append("?fromUid=")
                sb.append(info?.uid)
                sb.append("&fromAccId=")
                sb.append(info?.xxqAccId)
                sb.append("&fromUserId=")
                sb.append(info?.userId)
                sb.append("&fromAvatar=")
                sb.append(info?.avatar)
                sb.append("&fromName=")
                sb.append(Uri.encode(info?.username))
                ARouter.getInstance().build(Uri.parse(sb.toString())).addFlags(FLAG_ACTIVITY_NEW_TASK).navigation()
                AppMethodBeat.o(36191);
            }

            override fun openRecharge() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 414, 2).isSupported) {
                    return
                }
                AppMethodBeat.i(36193);
                ARouter.getInstance().build("/recharge/entry").navigation()
                AppMethodBeat.o(36193);
            }

            override fun onShare(context: Context, shareData: LiveShareData) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(context, shareData), this, false, 414, 4).isSupported) {
                    return
                }
                AppMethodBeat.i(36196);
                AppMethodBeat.o(36196);
            }

        })
        // Registration is what delivers FollowChangeEvent posts to onFollowChangeEvent; EventBus
        // rejects a class with no @Subscribe method, and onFollowChangeEvent supplies one.
        EventBus.getDefault().register(this)
        AppLifecycleManager.getInstance().addListener(object : AppLifecycleManager.AppStatusListener {
            override fun onBackground() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 416, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(36200);
                // Pairs with the checkOnSeat call made on the next foreground event.
                CheckStatusHelper.getInstance().clear()
                AppMethodBeat.o(36200);
            }

            override fun onAppStatusChanged() {}

            override fun onForeground() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 416, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(36202);
                // A null current activity yields a null name, fails the comparison and takes the
                // else branch, so checkOnSeat runs at once.
                val currentActivity = AppLifecycleManager.getInstance().getCurrentActivity()
                val clazz = currentActivity?.javaClass?.name
                if ("com.ixrovio.launch.LaunchActivity" == clazz) {//主工程启动页
                    // The null check stops a second foreground event, arriving while the launch
                    // screen is still alive, from registering another callback.
                    if (activityCallbacks == null) {
                        activityCallbacks = object : ActivityLifecycleCallbacksImpl() {
                            override fun onActivityDestroyed(activity: Activity) {
                                if (PatchDispatcher.dispatch(arrayOf<Any?>(activity), this, false, 415, 0).isSupported) {
                                    return
                                }
                                AppMethodBeat.i(36199);
                                // Destruction of any other activity is ignored; once the launch
                                // screen goes, the deferred seat check runs, and the callback
                                // unregisters itself and clears the field so a later foreground on
                                // the launch screen can register a fresh one.
                                if ("com.ixrovio.launch.LaunchActivity" == activity.javaClass.name) {
                                    CheckStatusHelper.getInstance().checkOnSeat()
                                    activity.getApplication().unregisterActivityLifecycleCallbacks(activityCallbacks)
                                    activityCallbacks = null
                                }
                                AppMethodBeat.o(36199);
                            }
                        }
                        // With a null application, the callback stays in the field but is not
                        // registered.
                        application?.registerActivityLifecycleCallbacks(activityCallbacks)
                    }
                } else {
                    CheckStatusHelper.getInstance().checkOnSeat()
                }
                AppMethodBeat.o(36202);
            }
        })
        AppMethodBeat.o(36206);
    }

    override fun shouldInit(application: Application?, processName: String?): Boolean {
        // Returns true only when processName equals the package name, and TextUtils.equals also
        // counts two nulls as equal; for package com.example, a process named com.example:remote
        // gives false.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(application, processName), this, false, 417, 2)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(36207);
        return TextUtils.equals(application?.packageName, processName).also { AppMethodBeat.o(36207); }
    }

    /**
     * Lazily set in onForeground and reused until the launch screen is destroyed.
     */
    private var activityCallbacks: ActivityLifecycleCallbacksImpl? = null


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowChangeEvent(followChangeEvent: FollowChangeEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(followChangeEvent), this, false, 417, 3).isSupported) {
            return
        }
        AppMethodBeat.i(36208);
        // Runs on the main thread, as the subscription sets, and mirrors the event into
        // UserRelationManager, following or unfollowing that uid.
        if (followChangeEvent.follow) {
            UserRelationManager.getInstance().follow(followChangeEvent.uid, "")
        } else {
            UserRelationManager.getInstance().unfollow(followChangeEvent.uid, "")
        }
        AppMethodBeat.o(36208);
    }
}
