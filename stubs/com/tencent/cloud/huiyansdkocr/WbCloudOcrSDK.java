// Stand-in for the Tencent Cloud OCR SDK (com.tencent.cloud.huiyansdkocr), which the registry does
// not serve. There is no camera here: sign-in succeeds when the request names an order, and a scan
// then ends unfinished (result "-1") with no card read.
package com.tencent.cloud.huiyansdkocr;

import android.content.Context;
import android.os.Bundle;

import java.io.Serializable;

/**
 * Listeners run before each method returns, where the Tencent SDK answers only after a network
 * sign-in or its own scan screen; the context, the mode and the input's sign fields are ignored,
 * and every scan resets getResultReturn to null.
 */
public class WbCloudOcrSDK {
    private static final WbCloudOcrSDK INSTANCE = new WbCloudOcrSDK();
    private ResultReturn resultReturn;

    public enum WBOCRTYPEMODE {
        WBOCRSDKTypeNormal, WBOCRSDKTypeFrontSide, WBOCRSDKTypeBackSide
    }

    public interface OcrLoginListener {
        void onLoginSuccess();

        void onLoginFailed(String code, String message);
    }

    public interface IDCardScanResultListener {
        void onFinish(String result, String detail);
    }

    public static WbCloudOcrSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Bundle data, OcrLoginListener listener) {
        Object input = data == null ? null : data.getSerializable("inputData");
        if (input instanceof InputData && ((InputData) input).orderNo != null) {
            listener.onLoginSuccess();
        } else {
            listener.onLoginFailed("-20000", "orderNo is required");
        }
    }

    public void startActivityForOcr(Context context, IDCardScanResultListener listener, WBOCRTYPEMODE mode) {
        resultReturn = null;
        listener.onFinish("-1", "no card was scanned");
    }

    /** The card read by the last scan; null when none was read. */
    public ResultReturn getResultReturn() {
        return resultReturn;
    }

    public static class ResultReturn implements Serializable {
        public String cardNum;
        public String name;
        public String sex;
        public String address;
        public String nation;
        public String birth;
        public String ocrId;
        public String frontWarning;
        public String frontMultiWarning;
        public String frontFullImageSrc;
        public String frontClarity;
    }

    public static class InputData implements Serializable {
        public final String orderNo;
        public final String openApiAppId;
        public final String openApiAppVersion;
        public final String nonce;
        public final String userId;
        public final String sign;

        public InputData(String orderNo, String openApiAppId, String openApiAppVersion, String nonce,
                         String userId, String sign) {
            this.orderNo = orderNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
        }
    }
}
