package com.velvatra.liveservice;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The live settings that LiveService hands its calls to, kept in the app's shared preferences:
 * the decode status (1 soft decode, 2 not), the background play and float window switches and
 * the speaker; all switches start on.
 */
@Route(path = "/liveservice/config")
public class LiveConfigService implements ILiveService {

    private SharedPreferences preferences;

    @Override
    public void init(Context context) {
        preferences = context.getSharedPreferences("live_service", Context.MODE_PRIVATE);
    }

    @Override
    public int getLiveStatus() {
        return preferences.getInt("live_status", 2);
    }

    @Override
    public void setLiveStatus(int status) {
        preferences.edit().putInt("live_status", status).apply();
    }

    @Override
    public boolean isMicEnabled() {
        return preferences.getBoolean("mic_enabled", true);
    }

    @Override
    public void setMicEnabled(boolean enabled) {
        preferences.edit().putBoolean("mic_enabled", enabled).apply();
    }

    @Override
    public boolean isCameraEnabled() {
        return preferences.getBoolean("camera_enabled", true);
    }

    @Override
    public void setCameraEnabled(boolean enabled) {
        preferences.edit().putBoolean("camera_enabled", enabled).apply();
    }

    @Override
    public boolean isSpeakerEnabled() {
        return preferences.getBoolean("speaker_enabled", true);
    }

    @Override
    public boolean isFloatWindowEnabled() {
        return preferences.getBoolean("float_window_enabled", true);
    }
}
