/*
 * Singleton that tracks the app's Activities and foreground state and tells listeners about
 * transitions. Once register attaches the callbacks, creation pushes each Activity onto a stack,
 * destruction removes it, resume keeps a weak reference to the current one, and a start/stop
 * counter decides foreground and background. Listener changes and dispatches are both posted to
 * one main-thread handler, so within this class the listener set is touched only on the main
 * thread, in posting order.
 */
package com.velvatra.util.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Stack;

// 全局应用的生命周期管理，感知应用的前后台状态
public class AppLifecycleManager {

	public static final String TAG;

	static {
		AppMethodBeat.i(36765);
		TAG = AppLifecycleManager.class.getSimpleName();
		AppMethodBeat.o(36765);
	}

	/**
	 * The single instance comes from Inner's static initializer, which the JVM runs once, and
	 * thread-safely, when Inner is first used.
	 */
	private AppLifecycleManager() {
		AppMethodBeat.i(36749);
		activityStack = new Stack<>();
		startedCount = 0;
		listeners = new HashSet<>();
		mainHandler = new Handler(Looper.getMainLooper());
		AppMethodBeat.o(36749);
	}

	public static class Inner {
		public static AppLifecycleManager instance;

		static {
			AppMethodBeat.i(36746);
			instance = new AppLifecycleManager();
			AppMethodBeat.o(36746);
		}

		public static AppLifecycleManager getInstance() {
			return instance;
		}
	}

	public static AppLifecycleManager getInstance() {
		AppMethodBeat.i(36750);
		AppLifecycleManager instance = Inner.getInstance();
		AppMethodBeat.o(36750);
		return instance;
	}

	// #activity栈
	public Stack<Activity> activityStack;
	// #当前resume状态的Activity
	public WeakReference<Activity> resumedActivityRef;

	// #已启动的Activity数量
	public int startedCount;

	// #应用状态监听
	public Set<AppStatusListener> listeners;

	// #主线程handler
	public Handler mainHandler;

	// #是否在前台
	public boolean isForeground() {
		return startedCount > 0;
	}

	// #获取当前Activity
	public Activity getCurrentActivity() {
		AppMethodBeat.i(36752);
		if (resumedActivityRef != null) {
			Activity it = resumedActivityRef.get();
			AppMethodBeat.o(36752);
			return it;
		}
		AppMethodBeat.o(36752);
		return null;
	}

	// #获取所有Activity
	public List<Activity> getActivities() {
		AppMethodBeat.i(36753);
		// A copy in creation order, oldest first, so callers can iterate it while the stack
		// changes.
		LinkedList<Activity> list = new LinkedList<>(activityStack);
		AppMethodBeat.o(36753);
		return list;
	}

	// #注册ActivityObserver
	public void register(Application Application) {
		AppMethodBeat.i(36751);
		Application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle bundle) {
				AppMethodBeat.i(36716);
				activityStack.push(activity);
				AppMethodBeat.o(36716);
			}

			@Override
			public void onActivityStarted(Activity activity) {
				AppMethodBeat.i(36718);
				// Checked before the increment, so only the start that moves the count from 0 to 1
				// notifies; opening a second Activity gives counts 1 then 2 and a single
				// foreground dispatch.
				if (startedCount == 0) {
					notifyForeground();
				}
				startedCount++;
				AppMethodBeat.o(36718);
			}

			@Override
			public void onActivityResumed(Activity activity) {
				AppMethodBeat.i(36720);
				resumedActivityRef = new WeakReference<Activity>(activity);
				// #watch it?
				if (resumedActivityRef.get() != activityStack.peek()) {
					Log.e(TAG, "Should Not like this!!Pls Check this situation!!");
				}
				AppMethodBeat.o(36720);
			}

			@Override
			public void onActivityPaused(Activity activity) {

			}

			@Override
			public void onActivityStopped(Activity activity) {
				AppMethodBeat.i(36722);
				startedCount--;
				// #watch it?
				if (startedCount < 0) {
					startedCount = 0;
					Log.e(TAG, "Should Not like this!!Pls Check this situation!!");
				}
				if (startedCount == 0) {
					notifyBackground();
				}
				AppMethodBeat.o(36722);
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				AppMethodBeat.i(36724);
				activityStack.remove(activity);
				AppMethodBeat.o(36724);
			}
		});
		AppMethodBeat.o(36751);
	}

	// #添加listener
	public void addListener(final AppStatusListener listener) {
		AppMethodBeat.i(36755);
		// Posted rather than applied directly, so the set changes on the main thread in order with
		// any dispatch already queued.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				AppMethodBeat.i(36727);
				listeners.add(listener);
				AppMethodBeat.o(36727);
			}
		});
		AppMethodBeat.o(36755);
	}

	// #移除listener
	public void removeListener(final AppStatusListener listener) {
		AppMethodBeat.i(36756);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				AppMethodBeat.i(36729);
				listeners.remove(listener);
				AppMethodBeat.o(36729);
			}
		});
		AppMethodBeat.o(36756);
	}

	// #通知前台
	private void notifyForeground() {
		AppMethodBeat.i(36760);
		dispatchForeground();
		AppMethodBeat.o(36760);
	}

	// #分发前台
	public final void dispatchForeground() {
		AppMethodBeat.i(36757);
		// Listeners run later on the main looper, not inside the lifecycle callback, and see the
		// set as it is at that time.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				AppMethodBeat.i(36731);
				for (AppStatusListener listener : listeners) {
					listener.onForeground();
				}
				AppMethodBeat.o(36731);
			}
		});
		AppMethodBeat.o(36757);
	}

	// #通知后台
	private void notifyBackground() {
		AppMethodBeat.i(36763);
		dispatchBackground();
		AppMethodBeat.o(36763);
	}

	// #分发后台
	public final void dispatchBackground() {
		AppMethodBeat.i(36758);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				AppMethodBeat.i(36734);
				for (AppStatusListener listener : listeners) {
					listener.onBackground();
				}
				AppMethodBeat.o(36734);
			}
		});
		AppMethodBeat.o(36758);
	}

	/**
	 * app前后台状态切换的listener，默认都是在主线程内回调
	 */
	public interface AppStatusListener {
		// #从后台切换到前台时
		void onForeground();

		// #从前台切换到后台时
		void onBackground();

		/**
		 * Called by StatusNotifyTask, not by this manager's dispatch methods.
		 */
		void onAppStatusChanged();
	}
}
