// Stand-in for the Tencent Cloud face verification SDK (com.tencent.cloud.huiyansdkface), which the
// registry does not serve.
package com.tencent.cloud.huiyansdkface.facelight.api.result;

public class WbFaceError {
    public String code;
    public String reason;
    public String desc;

    public WbFaceError(String code, String reason, String desc) {
        this.code = code;
        this.reason = reason;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }

    public String getDesc() {
        return desc;
    }
}
