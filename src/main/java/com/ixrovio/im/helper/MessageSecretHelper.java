/*
 * Fetches the IM login secret from the server, turns it into plain text and hands it to a caller,
 * and separately stores a channel flag in preferences. requestSecret subscribes to
 * IMApi.getMessageSecret with a retry policy. On success the response goes through
 * getSecretContent and decryptSecret, which either returns the secret as sent or builds a per-user
 * key with generateEncryptKey and toKeyChars and strips it out in decodeSecret. Every method first
 * offers the call to PatchDispatcher and returns the patch result when it reports isSupported.
 * Each exit path closes its AppMethodBeat.i call with an o call of the same number.
 */
package com.ixrovio.im.helper;

import android.util.Base64;
import android.util.Log;

import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.im.RetryWithDelay;
import com.ixrovio.im.data.api.IMApi;
import com.ixrovio.im.data.bean.MessageSecretVO;
import com.ixrovio.network.XxqResultSubscriber;
import com.ixrovio.userinfo.bean.UserInfo;
import com.ixrovio.userinfo.preference.GeneralPreference;
import com.mivomex.common.util.MD5;
import com.velvatra.accountservice.AccountService;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.imservice.IMService;
import com.velvatra.util.log.LogUtil;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class MessageSecretHelper {
    /**
     * Receives the resolved secret; a failure inside decryptSecret arrives here as an empty
     * string, not as an exception.
     */
    public interface IMessageSecretCallback {
        void onSecretResolved(String secret);
    }

    /**
     * Public entry to decryptSecret, called from the success path of requestSecret; it returns an
     * empty string for a null VO or for any failure while decoding.
     */
    public static String getSecretContent(MessageSecretVO messageSecretVO, UserInfo userInfo) {
        AppMethodBeat.i(40249);
        String secretContent = decryptSecret(messageSecretVO, userInfo);
        AppMethodBeat.o(40249);
        return secretContent;
    }

    public static void requestSecret(final UserInfo userInfo, final IMessageSecretCallback secretCallback){
        // When a patch handles this call, no request is made.
        if (PatchDispatcher.dispatch(new Object[]{userInfo, secretCallback}, null, true, 1343, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(40234);
        // Returns without a request while the IM auth service reports a login, so the secret is
        // fetched only when that check is false.
        if(IMService.getInstance().getAuthService().isLogin()){
            AppMethodBeat.o(40234);
            return;
        }

        // RetryWithDelay resubscribes on errors by its own policy; the callback is reached only
        // through onSuccesses, so nothing here calls it on failure.
        IMApi.INSTANCE.getMessageSecret().retryWhen(new RetryWithDelay()).subscribe(new XxqResultSubscriber() {
            @Override
            public void onSuccesses(Object o) {
                AppMethodBeat.i(40214);
                // The result object is cast straight to MessageSecretVO, so any other type throws
                // ClassCastException here.
                resolveSecret((MessageSecretVO) o);
                AppMethodBeat.o(40214);
            }

            public void resolveSecret(final MessageSecretVO messageSecretVO) {
                if(PatchDispatcher.dispatch(new Object[]{messageSecretVO}, this, false, 1341, 0).isSupported){
                    return;
                }

                AppMethodBeat.i(40212);
                // Runs the base subscriber's success handling before the callback.
                super.onSuccesses(messageSecretVO);

                // A null callback is allowed; getSecretContent is called only inside this branch,
                // so the secret is then never computed.
                if(secretCallback != null){
                    secretCallback.onSecretResolved(MessageSecretHelper.getSecretContent(messageSecretVO, userInfo));
                }
                AppMethodBeat.o(40212);
            }
        });
        AppMethodBeat.o(40234);
    }

    private static String decryptSecret(MessageSecretVO messageSecretVO, UserInfo userInfo) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{messageSecretVO, userInfo}, null, true, 1343, 1);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }

        AppMethodBeat.i(40236);
        if(messageSecretVO == null){
            AppMethodBeat.o(40236);
            return "";
        }
        // A secret flagged as not needing decryption comes back exactly as the server sent it,
        // without reading userInfo.
        boolean isNeedDecrypt = messageSecretVO.isNeedDecrypt();
        if (!isNeedDecrypt) {
            String secret = messageSecretVO.getSecret();
            AppMethodBeat.o(40236);
            return secret;
        }
        try {
            // The rolling number is fixed at 30 here. An empty accId or uid makes
            // generateEncryptKey throw NullPointerException, and a null userInfo throws too; both
            // land in the catch below.
            String key = generateEncryptKey(30, userInfo.getAccId(), userInfo.getUid());
            String decodeSecret = decodeSecret(messageSecretVO.getSecret(), key);
            AppMethodBeat.o(40236);
            return decodeSecret;
        } catch (Exception e) {
            e.printStackTrace();
            Soraka.INSTANCE.error("IM", "IM_SECRET_FAILED", "解密失败", Log.getStackTraceString(e));
            LogUtil.e("[IMLogin]:pwd analysis error");
            AppMethodBeat.o(40236);
            return "";
        }
    }

    /**
     * Base64-decodes the cipher and strips the key out of the decoded text.
     */
    public static String decodeSecret(String cypher, String key) throws Exception {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{cypher, key}, null, true, 1343, 2);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }

        AppMethodBeat.i(40239);
        // Flag 0 is Base64.DEFAULT, and malformed input throws IllegalArgumentException. The bytes
        // are read as UTF-8 and every occurrence of key is removed: decoded text "ABCkeyDEF" with
        // key "key" gives "ABCDEF".
        byte[] b = Base64.decode(cypher, 0);
        String s = new String(b,"UTF-8").replace(key, "");
        AppMethodBeat.o(40239);
        return s;
    }

    /**
     * 本地密钥生成规则
     */
    public static String generateEncryptKey(int RollingNum, String accId,
                                            String uid) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{RollingNum, accId, uid}, null, true, 1343, 3);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }

        AppMethodBeat.i(40241);
        // Null or empty ids are rejected with NullPointerException, which decryptSecret catches.
        if (StringUtils.isAnyEmpty(accId, uid)) {
            NullPointerException e = new NullPointerException("can not generate encryptKey, param is null");
            AppMethodBeat.o(40241);
            throw e;
        }

        // Each id is cut or padded to exactly six chars and the two are interleaved into twelve:
        // accId abc (padded to abc000) and uid 1234567 (last six 234567) give a2b3c4050607, and
        // kCipher becomes 30a2b3c4050607.
        char[] accIdCs = toKeyChars(accId);
        char[] uidCs = toKeyChars(uid);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            sb.append(accIdCs[i]).append(uidCs[i]);
        }
        String kCipher = RollingNum + sb.toString();
        // The key is the MD5 of (MD5 of kCipher followed by the full accId), so the same ids and
        // rolling number always give the same key.
        String key = MD5.encode(MD5.encode(kCipher) + accId);
        AppMethodBeat.o(40241);
        return key;
    }

    /**
     * Pads short input on the right with zeros to six chars and keeps only the last six of longer
     * input; a null s throws NullPointerException.
     */
    private static char[] toKeyChars(String s) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{s}, null, true, 1343, 4);
        if (patchResult.isSupported) {
            return (char[]) patchResult.result;
        }

        AppMethodBeat.i(40244);
        if (s.length() < 6) {
            // For s = 123 the width is 3, the format is %03d, the pad is 000 and s becomes 123000.
            String pd = String.format("%0" + (6 - s.length()) + "d", 0);
            s += pd;
        }

        // After padding the length is at least six, so the substring start is never negative;
        // 1234567 yields 234567.
        char[] charArray = s.substring(s.length() - 6).toCharArray();
        AppMethodBeat.o(40244);
        return charArray;
    }

    /**
     * Stores the server's useMercury flag in GeneralPreference and does nothing while
     * AccountService reports no login.
     */
    public static void syncMercuryFlag() {
        if (PatchDispatcher.dispatch(new Object[0], null, true, 1343, 5).isSupported) {
            return;
        }

        AppMethodBeat.i(40246);
        if (!AccountService.getInstance().isLogin()) {
            AppMethodBeat.o(40246);
            return;
        }

        // Unlike requestSecret, this request has no retry policy.
        IMApi.INSTANCE.getImChannel().subscribe(new XxqResultSubscriber<Object>() {
            @Override
            public void onSuccesses(Object o) {
                if(PatchDispatcher.dispatch(new Object[]{o}, this, false, 1342, 0).isSupported){
                    return;
                }

                AppMethodBeat.i(40221);
                super.onSuccesses(o);
                if (o != null) {
                    try {
                        // The response is parsed from its toString form. A missing useMercury key
                        // stores false, while a parse error is only logged and leaves the stored
                        // value unchanged.
                        JSONObject jsObj = new JSONObject(o.toString());
                        boolean useMercury = jsObj.optBoolean("useMercury", false);
                        GeneralPreference.getInstance().put("useMercury", useMercury);
                    } catch (Exception e) {
                        LogUtil.e("[IMChannel] 获取通道异常");
                    }
                }
                AppMethodBeat.o(40221);
            }
        });
        AppMethodBeat.o(40246);
    }
}
