/*
 * Resolves the name shown for a user token and whether a token is a kefu token. getDisplayName
 * prefers the remark found by getRemarkName, except for the current user's own token. isKefuToken
 * checks one fixed token, then the "kefu_tokens" config string.
 */
package com.bx.baseim;

import android.text.TextUtils;

import com.bx.repository.BxAppInfoHelper;
import com.bx.repository.cache.SharedPreferenceManager;
import com.bx.repository.model.gaigai.entity.SimpleRemarkBean;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.configservice.ConfigService;
import com.bx.core.utils.StringUtil;

import java.util.ArrayList;

public class IMMsgUtil {

    public static String getRemarkName(String token) {
        AppMethodBeat.i(27345);
        ArrayList<SimpleRemarkBean> remarks = SharedPreferenceManager.getRemarks();
        // Scans the stored remarks linearly and the first matching token wins. token must be
        // non-null because equals is called on it.
        for (int i = 0; i < remarks.size(); i++) {
            SimpleRemarkBean beans = remarks.get(i);
            if (token.equals(beans.getRemark_token())) {
                String remark_name = beans.getRemark_name();
                AppMethodBeat.o(27345);
                return remark_name;
            }
        }
        AppMethodBeat.o(27345);
        return "";
    }

    public static String getDisplayName(String defDisplayName, String token) {
        AppMethodBeat.i(27343);
        if (StringUtil.isNotEmpty(token)) {
            String myToken = BxAppInfoHelper.getInstance().getToken();
            if (token.equals(myToken)) {
                //	如果 token 是自己，则不显示备注名；
                AppMethodBeat.o(27343);
                // Returned as given, without the null-to-empty step used at the end.
                return defDisplayName;
            }

            // Example: a non-empty token that is not the user's own and has remark "Bob" returns
            // "Bob". With no remark, or with an empty token, the default name comes back, or ""
            // when that name is empty or null.
            String remarkName = getRemarkName(token);
            if (StringUtil.isNotEmpty(remarkName)) {
                //	如果 token 对应的备注名不为空，则显示备注名;
                AppMethodBeat.o(27343);
                return remarkName;
            }
        }
        //	不满足以上两种条件，则显示默认昵称；

        String showName = StringUtil.isNotEmpty(defDisplayName) ? defDisplayName:"";
        AppMethodBeat.o(27343);
        return showName;
    }

    /**
     * 判断是否为客服Token
     */
    public static boolean isKefuToken(String token){
        AppMethodBeat.i(27347);

        // 虚拟ToKen
        if("1419188ad30f529ac11e8c8a84b4ed79".equals(token)){
            AppMethodBeat.o(27347);
            return true;
        }

        // Matches as a plain substring, so a token appearing anywhere in the config value counts.
        // A null or empty token returns false.
        if (!TextUtils.isEmpty(token)) {
            String kefuTokens = ConfigService.getInstance().getString("kefu_tokens", "");
            boolean contains = !TextUtils.isEmpty(kefuTokens) && kefuTokens.contains(token);
            AppMethodBeat.o(27347);
            return contains;
        }
        AppMethodBeat.o(27347);
        return false;
    }
}
