/*
 * Runnable that calls onAppStatusChanged on every listener in the manager's set. manager must be
 * assigned before run, and the task runs on whatever thread executes it.
 */
package com.velvatra.util.app;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 通知所有AppStatusListener状态变化
 */
public class StatusNotifyTask implements Runnable {

	public AppLifecycleManager manager;

	@Override
	public void run() {
		AppMethodBeat.i(36738);
		for (AppLifecycleManager.AppStatusListener listener : manager.listeners) {
			listener.onAppStatusChanged();
		}
		AppMethodBeat.o(36738);
	}
}
