package com.elralix.net;

import com.elralix.net.exception.ApiException;
import com.elralix.net.retrofit.BaseApiConfig;
import com.velvatra.accountservice.AccountService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's network settings as the tests set them: the signed-in account's id and token, and
 * toasts and response errors recorded instead of shown.
 */
public class TestApiConfig implements BaseApiConfig {

    public static final List<String> toasts = new CopyOnWriteArrayList<>();
    public static final List<String> responseErrors = new CopyOnWriteArrayList<>();

    @Override
    public String getPackageName() {
        return "com.belvilio.gudu";
    }

    @Override
    public String getAccessToken(String packageName) {
        return AccountService.getInstance().getToken();
    }

    @Override
    public int getAppId() {
        return 1;
    }

    @Override
    public String userId() {
        return AccountService.getInstance().getUid();
    }

    @Override
    public boolean openCat() {
        return false;
    }

    @Override
    public boolean openMock() {
        return false;
    }

    @Override
    public String mockUrl() {
        return "";
    }

    @Override
    public boolean isDebug() {
        return true;
    }

    @Override
    public String getChannel() {
        return "test";
    }

    @Override
    public String getUDID() {
        return "udid";
    }

    @Override
    public List<String> getLogBlackList() {
        return null;
    }

    @Override
    public void showToast(String text) {
        toasts.add(text);
    }

    @Override
    public void onResponseError(ApiException error) {
        responseErrors.add(error.getCode());
    }
}
