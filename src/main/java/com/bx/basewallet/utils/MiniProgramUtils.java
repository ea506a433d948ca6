/*
 * Appends amount, showNo, the app version and a currency code as query parameters to a
 * mini-program path, then navigates to the "/external/weapp" route through ARouter with the
 * username and the built path. getCurrency chooses the currency code from the recharge type.
 */
package com.bx.basewallet.utils;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.basewallet.model.RechargeType;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.log.LogUtil;

public class MiniProgramUtils {

    public static void launchMiniProgram(String amount, RechargeType type,String showNo, String username, String path){
        AppMethodBeat.i(2460);
        // An empty username or path only logs an error and returns, so no navigation happens.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(path)) {
            LogUtil.e("RechargeViewModel", "payChannelConfig Error: username=" + username + "path=" + path);
            AppMethodBeat.o(2460);
            return;
        }
        // Example: path "pages/pay" with amount "6" and a balance type becomes
        // "pages/pay?amount=6&showNo=…&appVersion=…&currency=BALANCE".
        path += "?amount=" + amount + "&showNo=" + showNo + "&appVersion=" + EnvironmentService.getInstance().getVersion()
                + "&currency=" + getCurrency(type);
        ARouter.getInstance().build("/external/weapp").withString("username", username).withString("path", path).navigation();
        AppMethodBeat.o(2460);
    }

    public static String getCurrency(RechargeType type) {
        if (type == RechargeType.BALANCE_RECHARGE ||
                type == RechargeType.BALANCE_RECHARGE_FOR_OTHER ||
                type == RechargeType.REWARD_BALANCE_RECHARGE) {
            return "BALANCE";
        } else if (type == RechargeType.DIAMOND_RECHARGE ||
                type == RechargeType.DIAMOND_RECHARGE_FOR_OTHER ||
                type == RechargeType.REWARD_DIAMOND_RECHARGE) {
            return "DIAMOND";
        }
        // A null type or any type not listed above gives an empty string, so the query ends in
        // "currency=".
        return "";
    }
}
