/*
 * Opens the gift panel through a transient activity. onCreate injects the tabId, giftNum and
 * giftId extras, logs them and posts an OpenGiftPanelEvent on the live event bus. onResume then
 * finishes the activity, so it closes as soon as it is shown. Apart from that event, it shows
 * nothing of its own.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.baselive.livebus.LiveEvent;
import com.ixrovio.baselive.livebus.LiveHelper;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.util.log.LogUtil;

/**
 * <p>
 * 礼物打开页面
 */
public class GiftRouterActivity extends Activity {
	/**
	 * Set from the "tabId" extra by the generated injector; it stays 0 when the extra is absent.
	 */
	public int tabId;
	public int giftNum;

	public int giftId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 2576, 0).isSupported) {
			return;
		}
		AppMethodBeat.i(5407);
		// Injection must run before the log line and the event below, since both read the three
		// fields it fills.
		ARouter.getInstance().inject(this);
		super.onCreate(savedInstanceState);
		LogUtil.i("[GiftRouterActivity]-> tabId = " + tabId + "  giftNum = " + giftNum + "  giftId = " + giftId);
		// The event gets giftId, tabId and giftNum from the Intent, with a fixed 0 and an empty
		// string for its other arguments.
		LiveHelper.INSTANCE.postEvent(new LiveEvent.OpenGiftPanelEvent(0, giftId, tabId, giftNum, ""));
		AppMethodBeat.o(5407);
	}

	@Override
	public void onResume() {
		if (PatchDispatcher.dispatch(new Object[0], this, false, 2576, 1).isSupported) {
			return;
		}
		AppMethodBeat.i(5408);
		// finish() is called before super.onResume(), so the activity is closed on its first
		// resume, after the event above was already posted.
		finish();
		super.onResume();
		AppMethodBeat.o(5408);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 2576, 2).isSupported) {
			return;
		}
		super.onWindowFocusChanged(hasFocus);
		AppMethodBeat.at(this, hasFocus);
	}
}
