/*
 * Feeds WeChat responses and QQ callbacks straight into an anonymous AbstractShareResultListener
 * and checks the one result each reply produces. Results are recorded in order as "platform result
 * message" strings. JUnit builds a new instance for each test, so results starts empty every time.
 */
package com.velvatra.share;

import static org.junit.Assert.assertEquals;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.velvatra.share.model.SharePlatform;
import com.velvatra.share.model.ShareResult;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Share replies: each WeChat or QQ reply ends in one result for the listener. */
public class AbstractShareResultListenerTest {
    private final List<String> results = new ArrayList<>();
    private final AbstractShareResultListener listener = new AbstractShareResultListener() {
        @Override
        public void notifyResult(SharePlatform platform, ShareResult result, String msg) {
            // Joining the three values gives one comparable string per reply, for example "QQ
            // Cancel" followed by its message.
            results.add(platform + " " + result + " " + msg);
        }

        @Override
        public void onWarning(int code) {
        }
    };

    private void wechatReply(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        listener.onResp(resp);
    }

    @Test
    public void wechatRepliesMapToSuccessCancelAndFailure() {
        wechatReply(BaseResp.ErrCode.ERR_OK);
        wechatReply(BaseResp.ErrCode.ERR_USER_CANCEL);
        // Auth denied and send failure both end as Failed, but the expectation below gives them
        // different messages.
        wechatReply(BaseResp.ErrCode.ERR_AUTH_DENIED);
        wechatReply(BaseResp.ErrCode.ERR_SENT_FAILED);

        assertEquals(List.of("Wechat Success 微信分享成功", "Wechat Cancel 微信分享被取消",
                "Wechat Failed 微信分享失败", "Wechat Failed 微信分享未知"), results);
    }

    @Test
    public void qqRepliesReadTheirRetCode() {
        listener.onComplete("{\"ret\":0}");
        // A nonzero ret and a body that is not JSON at all produce the same Failed result and
        // message.
        listener.onComplete("{\"ret\":100030}");
        listener.onComplete("not json");
        listener.onCancel();

        assertEquals(List.of("QQ Success QQ分享成功", "QQ Failed QQ分享失败，请稍后重试",
                "QQ Failed QQ分享失败，请稍后重试", "QQ Cancel 您取消了QQ分享"), results);
    }
}
