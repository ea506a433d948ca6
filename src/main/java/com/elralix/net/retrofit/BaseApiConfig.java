package com.elralix.net.retrofit;

import androidx.annotation.Nullable;

import com.elralix.net.exception.ApiException;

import java.util.List;

/**
 * What each app tells the network layer: who is signed in, which app and channel, and how
 * failures are shown.
 */
public interface BaseApiConfig {

    String getPackageName();

    String getAccessToken(String packageName);

    int getAppId();

    String userId();

    boolean openCat();

    boolean openMock();

    String mockUrl();

    boolean isDebug();

    String getChannel();

    String getUDID();

    List<String> getLogBlackList();

    void showToast(@Nullable String text);

    void onResponseError(ApiException error);
}
