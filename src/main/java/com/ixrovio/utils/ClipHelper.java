/*
 * Turns marked share text on the clipboard into a share dialog for a live room. getClipboardText
 * takes the clipboard text only when it contains a fixed marker, and then clears the clipboard, so
 * a second call returns null for the same copy. showShareDialogFromClipboard sends that text to
 * LiveApi.getShareInfo and, on success, queues a ShareLiveRoomDialog unless the top activity
 * already shows that room. getClipboardText, showShareDialogFromClipboard and handleShareInfo each
 * first ask PatchDispatcher, and when it reports isSupported they skip their body.
 */
package com.ixrovio.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lego.dialog.DialogProxy;
import com.ixrovio.lego.dialog.DialogQueueManager;
import com.ixrovio.live.liveroom.LiveRoomActivity;
import com.ixrovio.live.liveroom.common.LiveRepository;
import com.ixrovio.live.liveroom.common.data.api.LiveApi;
import com.ixrovio.live.pages.common.dialog.LiveRoomShareInfoEntity;
import com.ixrovio.live.pages.common.dialog.ShareLiveRoomDialog;
import com.ixrovio.network.XxqResultSubscriber;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.app.AppLifecycleManager;
import com.velvatra.util.log.LogUtil;

public class ClipHelper {
    public static String getClipboardText(Context context) {
        // Gives null when there is no clip, when the first item has no text, or when the text
        // lacks the marker; any exception from the clipboard calls is logged under getPopClip and
        // also gives null.
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{context}, null, true, 387, 0);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        AppMethodBeat.i(36032);
        String shareText = null;
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService("clipboard");
            ClipData primaryClip = clipboardManager.getPrimaryClip();
            if (primaryClip != null) {
                if (primaryClip.getItemAt(0) != null) {
                    if (!TextUtils.isEmpty(primaryClip.getItemAt(0).getText())) {
                        String clipText = primaryClip.getItemAt(0).getText().toString();
                        // Only text carrying the share marker is taken; the clipboard is then cleared
                        if (clipText.contains("stp=05193E31B7BE2C7A")) {
                            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""));
                            shareText = clipText;
                        }
                        // Text without the marker also leaves here, with shareText still null and
                        // the clipboard untouched.
                        AppMethodBeat.o(36032);
                        return shareText;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.error("getPopClip", e.getMessage());
        }
        AppMethodBeat.o(36032);
        return null;
    }

    public static void showShareDialogFromClipboard(FragmentActivity activity){
        if (PatchDispatcher.dispatch(new Object[]{activity}, null, true, 387, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(36034);
        // Stops without any request when no marked text is on the clipboard.
        String clipboard = getClipboardText(activity);
        if (clipboard == null) {
            AppMethodBeat.o(36034);
            return;
        }
        // Whether a dialog appears is decided in the subscriber's success callback, not in this
        // method.
        LiveApi.INSTANCE.getShareInfo(clipboard).subscribe(new XxqResultSubscriber<LiveRoomShareInfoEntity>() {
            @Override
            public void onSuccesses(LiveRoomShareInfoEntity liveRoomShareInfoEntity) {
                AppMethodBeat.i(36029);
                handleShareInfo(liveRoomShareInfoEntity);
                AppMethodBeat.o(36029);
            }

            public void handleShareInfo(LiveRoomShareInfoEntity entity){
                if (PatchDispatcher.dispatch(new Object[]{entity}, this, false, 386, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(36027);
                // Lets the base subscriber handle the success first, before the checks below.
                super.onSuccesses(entity);
                // The dialog goes over whatever activity is on top when the response arrives,
                // which need not be the activity passed in.
                Activity topActivity = AppLifecycleManager.getInstance().getCurrentActivity();
                if (topActivity == null || entity == null) {
                    AppMethodBeat.o(36027);
                    return;
                }
                // No dialog when the top activity is a LiveRoomActivity that already shows the
                // room the shared text points to; a different room still gets one.
                if (topActivity instanceof LiveRoomActivity && LiveRepository.Companion.getInstance().getLiveRoomId().equals(entity.getLiveRoomId())) {
                    AppMethodBeat.o(36027);
                    return;
                }
                // A landscape-locked top activity is switched to portrait. Unspecified and other
                // orientations are left alone.
                if (topActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                    if (topActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        topActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
                // The dialog is wrapped with 800 and a tag and handed to DialogQueueManager,
                // rather than shown directly, so the queue decides when it appears.
                DialogProxy dialogProxy = new DialogProxy(ShareLiveRoomDialog.Companion.newInstance(entity), 800, "ShareLiveRoomDialog");
                DialogQueueManager.getInstance().addDialog(dialogProxy);
                AppMethodBeat.o(36027);
            }
        });
        AppMethodBeat.o(36034);
    }

}
