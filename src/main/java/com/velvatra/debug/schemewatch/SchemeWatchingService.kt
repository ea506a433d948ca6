/*
 * Reads ARouter's internal route tables through reflection on its Warehouse class and builds a map
 * from activity class names to lowercased route paths, which drives a floating window showing the
 * scheme for each activity. init calls loadRoutes first, then pushes a SchemeWatchMo for every
 * activity already tracked by AppLifecycleManager and creates the window. After that, it ties
 * window visibility to foreground and background changes and updates the window whenever a new
 * activity is created. findWatchMo looks first in SchemeWatchInterceptor's scheme map, then builds
 * a scheme URL from the path, and reports an unknown scheme for unmapped classes.
 */
package com.velvatra.debug.schemewatch

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.app.AppLifecycleManager
import java.util.Locale

class SchemeWatchingService {

    /**
     * Filled only by loadRoutes: keys are destination class names and values are lowercased paths.
     * When two routes share a destination class, whichever is iterated last wins.
     */
    private var classToPath: MutableMap<String, String> = mutableMapOf()

    fun loadRoutes() {
        try {
            val arrayList = HashMap<String, RouteMeta>()
            val warehouseClass =
                Class.forName("com.alibaba.android.arouter.core.Warehouse")

            //load group
            val groupsIndexField = warehouseClass.getDeclaredField("groupsIndex")
            groupsIndexField.isAccessible = true
            val groupsIndex = groupsIndexField[null]
            // Each registered group class is instantiated and its loadInto adds that group's
            // RouteMeta entries, keyed by path, into the shared map; a null class skips the group.
            if (groupsIndex != null && groupsIndex is Map<*, *> && groupsIndex.isNotEmpty()) {
                for (group in groupsIndex.keys) {
                    val groupClazz = if (groupsIndex[group] != null) {
                        groupsIndex[group] as Class<*>?
                    } else {
                        null
                    }
                    val iRouteGroup = groupClazz?.newInstance() as IRouteGroup?
                    iRouteGroup?.loadInto(arrayList)
                }
            }

            //load route
            val routeField = warehouseClass.getDeclaredField("routes")
            routeField.isAccessible = true
            val routeDataTmp = routeField[null]
            if (routeDataTmp != null && routeDataTmp is Map<*, *> && routeDataTmp.isNotEmpty()) {
                // Routes ARouter has already resolved are added after the groups, so for an equal
                // path key they replace the group-loaded entry.
                arrayList.putAll(routeDataTmp as MutableMap<String, RouteMeta>)
            }

            arrayList.forEach { entry ->
                classToPath[entry.value.destination.name] = entry.value.path.lowercase(Locale.getDefault())
            }
        } catch (e1: ClassNotFoundException) {
            e1.printStackTrace()
        } catch (e2: IllegalAccessException) {
            e2.printStackTrace()
        } catch (e3: InstantiationException) {
            e3.printStackTrace()
        } catch (e4: NoSuchFieldException) {
            e4.printStackTrace()
        } catch (e5: Exception) {
            e5.printStackTrace()
        }
    }

    fun findWatchMo(className: String?): SchemeWatchMo? {
        if (className == null || className.isEmpty()) {
            return null
        }
        var path = classToPath[className]
        if (!TextUtils.isEmpty(path)) {
            return SchemeWatchInterceptor.getSchemeMap()[path] ?: SchemeWatchMo(
                "exampleapp://npage${path}",
                ""
            )
        } else {
            // An unmapped class returns its own name with an unknown-scheme label rather than
            // null, so callers still get something to display.
            return SchemeWatchMo(className, "Scheme未知")
        }
    }

    fun init() {
        // Routes must be loaded before any lookup, or every activity falls through to the
        // unknown-scheme result.
        loadRoutes()
        val currentActivity = AppLifecycleManager.getInstance().activities
        // Activities opened before init never trigger onActivityCreated, so they are pushed to the
        // window here.
        for (activity in currentActivity) {
            val findWatchMo = findWatchMo(activity.javaClass.name)
            if (findWatchMo != null) {
                SchemeWatchWindowUtil.updateScheme(findWatchMo)
            }
        }
        SchemeWatchWindowUtil.createWindow(EnvironmentService.getInstance().context)
        val am =
            EnvironmentService.getInstance()
                .context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // The window is shown when the app comes to the foreground and hidden when it goes to the
        // background.
        AppLifecycleManager.getInstance()
            .addListener(object : AppLifecycleManager.AppStatusListener {
                override fun onForeground() {
                    SchemeWatchWindowUtil.showWindow()
                }

                override fun onBackground() {
                    SchemeWatchWindowUtil.hideWindow()
                }

                override fun onAppStatusChanged() {
                }
            })
        // The callbacks are registered only when a current activity exists; without one,
        // activities created later never update the window.
        val application = AppLifecycleManager.getInstance().currentActivity?.application
        application?.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
            }

            // Only creation refreshes the window, so returning to an activity already on the back
            // stack leaves the last scheme shown.
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                val findWatchMo = findWatchMo(activity.javaClass.name)
                if (findWatchMo != null) {
                    SchemeWatchWindowUtil.updateScheme(findWatchMo)
                }
            }
        })
    }
}
