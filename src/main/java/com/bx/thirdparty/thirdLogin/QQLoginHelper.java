/*
 * Holds one lazily created helper around the QQ SDK's Tencent client and starts QQ login with it.
 * The client is built from the QQ app ID in the manifest meta-data. release drops the client, and
 * login rebuilds it when it is missing. Login results go to the QQUiListener passed to login, not
 * back through this class.
 */
package com.bx.thirdparty.thirdLogin;

import android.app.Activity;
import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.tencent.tauth.Tencent;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.AppUtil;
import com.velvatra.util.base.PackageInfoUtils;

public class QQLoginHelper {


    /**
     * The first call runs Holder's class initialization, so the helper and its Tencent client are
     * created lazily and only once.
     */
    public static QQLoginHelper getInstance(){
        return Holder.instance;
    }

    public static class Holder {
        public static final QQLoginHelper instance;

        static {
            AppMethodBeat.i(34112);
            instance = new QQLoginHelper();
            AppMethodBeat.o(34112);
        }
    }


    public Tencent tencent;

    private QQLoginHelper(){
        AppMethodBeat.i(34116);
        initTencent();
        AppMethodBeat.o(34116);
    }

    /**
     * 初始化 Tencent
     */
    public final void initTencent() {
        AppMethodBeat.i(34123);
        Context context = EnvironmentService.getInstance().getContext();
        tencent = Tencent.createInstance("" + PackageInfoUtils.getIntMetaData(context, "QQ_APP_ID", 0x00000000), context);
        AppMethodBeat.o(34123);
    }


    /**
     * check QQ是否已安装
     */
    public boolean isQQInstalled(Context context){
        AppMethodBeat.i(34129);
        // Either of the two QQ client packages counts as installed.
        boolean installed = AppUtil.isPackageInstalled(context, "com.tencent.mobileqq") ||
                AppUtil.isPackageInstalled(context, "com.tencent.qqlite");
        AppMethodBeat.o(34129);
        return installed;
    }

    /**
     * 释放掉tencent
     */
    public void release(){
        if(tencent != null){
            tencent = null;
        }
    }


    public void login(Activity activity, QQUiListener listener){
        AppMethodBeat.i(34127);
        // A null listener also triggers a rebuild, but the login itself is skipped unless both the
        // client and the listener are present.
        if(listener == null || tencent == null){
            initTencent();
        }
        if (tencent != null && listener != null) {
            tencent.login(activity, "all", listener);
        }
        AppMethodBeat.o(34127);
    }
}
