/*
 * Runs the device-info upload decision off the main thread. requestDeviceInfo starts this service
 * with a cold flag. IntentService then delivers each intent to onHandleIntent on its worker
 * thread, one at a time. There, the stored upload flag and the identifier change checks from
 * PromotionManager pick upload kind 1, 2 or 3, or no upload.
 */
package com.velvatra.android.deviceinfo;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

public class AddDeviceInfoIntentService extends IntentService {
    public AddDeviceInfoIntentService() {
        super("AddDeviceInfoIntentService");
    }

    /**
     * isCold is true only from initDeviceInfoUpload; network and identifier events pass false.
     */
    public static void requestDeviceInfo(boolean isCold) {
        AppMethodBeat.i(1429);
        try {
            Context context = EnvironmentService.getInstance().getContext();

            Intent intent = new Intent(context, AddDeviceInfoIntentService.class);
            intent.putExtra("key_is_cold", isCold);
            context.startService(intent);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        AppMethodBeat.o(1429);
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        AppMethodBeat.i(1434);
        try {
            // A null intent, possible when the system restarts the service, counts as not cold.
            boolean isCold = intent != null && intent.getBooleanExtra("key_is_cold", false);
            boolean uploaded = PromotionManager.isDeviceInfoUploaded();

            boolean changed = PromotionManager.isOaidChanged() ||
                    PromotionManager.isSmidChanged();
            // Uploaded and an id changed gives 3 if cold, else 2; never uploaded gives 1; uploaded
            // with no change does nothing.
            if (uploaded && changed) {
                PromotionManager.uploadDeviceInfo(isCold ? 3 : 2);
            } else if (!uploaded) {
                PromotionManager.uploadDeviceInfo(1);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        AppMethodBeat.o(1434);
    }
}
