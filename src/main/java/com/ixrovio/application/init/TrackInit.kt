/*
 * Logs activity lifecycle transitions: init registers a single
 * Application.ActivityLifecycleCallbacks that writes onCreate, onResume, onPause and onDestroy
 * lines through LogUtil.log, labelled with each activity's localClassName. The started, stopped
 * and save-state callbacks do nothing past their dispatch check. preInit has no work of its own,
 * and the companion init block contains only its paired AppMethodBeat calls.
 */
package com.ixrovio.application.init

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.moduleinit.ModuleInit
import com.velvatra.util.log.LogUtil

class TrackInit : ModuleInit() {

    companion object {
        init {
            AppMethodBeat.i(36331);

            AppMethodBeat.o(36331);
        }
    }

    override fun tag(): String = "Track"

    override fun init(application: Application?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(application), this, false, 436, 0).isSupported) {
            return
        }
        AppMethodBeat.i(36329);
        // Nothing in this class unregisters the callbacks, so they last for the rest of the
        // process; a null application means nothing is registered.
        application?.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks{
            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(activity, bundle), this, false, 435, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(36315);
                // localClassName drops the app package prefix: an activity com.pkg.ui.MainActivity
                // in package com.pkg logs as "[ActivityLifecycle][onCreate] ui.MainActivity".
                LogUtil.log("[ActivityLifecycle][onCreate] ${activity.localClassName}")
                AppMethodBeat.o(36315);
            }

            override fun onActivityStarted(activity: Activity) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(activity), this, false, 435, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(36316);

                AppMethodBeat.o(36316);
            }

            override fun onActivityResumed(activity: Activity) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(activity), this, false, 435, 2).isSupported) {
                    return
                }
                AppMethodBeat.i(36317);
                // Each resume is logged, including a return from another activity or from the
                // background.
                LogUtil.log("[ActivityLifecycle][onResume] ${activity.localClassName}")
                AppMethodBeat.o(36317);
            }

            override fun onActivityPaused(activity: Activity) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(activity), this, false, 435, 3).isSupported) {
                    return
                }
                AppMethodBeat.i(36318);
                // Every onPause line is normally followed by an onResume line, or by an onDestroy
                // line when the activity finishes.
                LogUtil.log("[ActivityLifecycle][onPause] ${activity.localClassName}")
                AppMethodBeat.o(36318);
            }

            override fun onActivityStopped(activity: Activity) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(activity), this, false, 435, 4).isSupported) {
                    return
                }
                AppMethodBeat.i(36319);

                AppMethodBeat.o(36319);
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(activity, outState), this, false, 435, 5).isSupported) {
                    return
                }
                AppMethodBeat.i(36321);

                AppMethodBeat.o(36321);
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(activity), this, false, 435, 6).isSupported) {
                    return
                }
                AppMethodBeat.i(36324);
                // With the onCreate line, this brackets each activity instance's life in the log.
                LogUtil.log("[ActivityLifecycle][onDestroy] ${activity.localClassName}")
                AppMethodBeat.o(36324);
            }

        })
        AppMethodBeat.o(36329);
    }

    override fun preInit(application: Application?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(application), this, false, 436, 1).isSupported) {
            return
        }
        AppMethodBeat.i(36330);

        AppMethodBeat.o(36330);
    }

}
