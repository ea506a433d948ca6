// Stand-in for the Tencent Cloud face verification SDK (com.tencent.cloud.huiyansdkface), which the
// registry does not serve.
package com.tencent.cloud.huiyansdkface.facelight.process;

public class FaceVerifyStatus {
    public enum Mode {
        GRADE, ACT, NUM, REFLECTION
    }
}
