package com.velvatra.util.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.velvatra.environment.EnvironmentService;

/**
 * Location helpers: the app's own settings page, where the user grants what was refused.
 */
public class LocationUtils {

    public static void openAppSettings() {
        Context context = EnvironmentService.getInstance().getContext();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
