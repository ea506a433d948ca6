package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The Universe start command as the README gives it, led by standard input as a user would: the
 * main screen with its home and my tabs asking for the user agreement, the my tab's login, the
 * login's agreement, the phone login with the code the backend sent, a new account's profile, then
 * the main screen again with the signed-in user's name on the my tab, and the home tab's search page
 * with no toast; logged out from the settings (every screen finishes, the login home opens) and
 * signed in again with the same phone, the main screen opens anew; the modules that start on the
 * agreement show the live room's message panel, and a like in the room comes back into its chat once.
 * The app's long connection signs the user in on the start's Mercury server.
 */
public class UniverseStartTest {

    @Test
    public void standardInputLeadsANewUserFromTheMainTabsThroughTheLoginBack() throws Exception {
        try (StartProcess start = new StartProcess("universe")) {
            String main = start.screen();
            assertTrue(main, main.contains("== com.ixrovio.main.MainActivity") && main.contains("#bottomNavigationBar"));
            assertTrue(main, main.contains("#tvAgreementTitle \"用户协议\""));
            assertFalse(start.step("tap tvAgree").contains("#tvAgreementTitle"));
            assertTrue(start.step("tap 我的").contains("#tvLoginGoto \"登录/注册\""));
            assertTrue(start.step("tap tvLoginGoto").contains("== com.ixrovio.login.ui.LoginHomeActivity"));
            start.step("tap wxFirstPhone");
            assertTrue(start.step("tap tvRight").contains("== com.ixrovio.login.ui.LoginPhoneActivity"));
            start.step("type etLoginPhone 13800003333");
            assertTrue(start.step("tap tvSureLogin").contains("== com.ixrovio.login.ui.VerificationCodeActivity"));
            assertNotNull(start.code);
            String profile = start.step("type verificationCodeView " + start.code);
            assertTrue(profile, profile.contains("== com.ixrovio.login.ui.PerfectUserInfoActivity"));
            String back = start.step("tap tvSureBtn");
            assertTrue(back, back.contains("== com.ixrovio.main.MainActivity") && back.contains("#tvMineName \"星球少年1\""));
            // the home tab's search page finds where the device is: no toast
            start.step("tap 首页");
            String search = start.step("tap ivSearch");
            assertTrue(search, search.contains("== com.selmebex.search.SearchActivity") && !search.contains("toast:"));
            start.step("back");
            start.step("tap 我的");
            start.step("tap mivSetting");
            start.step("tap tvLogout");
            assertTrue(start.step("tap button1").contains("== com.ixrovio.login.ui.LoginHomeActivity"));
            start.step("tap wxFirstPhone");
            start.step("tap tvRight");
            start.step("type etLoginPhone 13800003333");
            start.step("tap tvSureLogin");
            String again = start.step("type verificationCodeView " + start.code);
            assertTrue(again, again.contains("opens: com.ixrovio.main.MainActivity") && again.contains("#tvMineName \"星球少年1\""));
            // the app's long connection signed the user in on the start's Mercury server
            assertTrue(start.mercuryUsers.toString(), !start.mercuryUsers.isEmpty());
            start.step("tap 首页");
            assertTrue(start.step("tap 夜听电台").contains("opens: com.ixrovio.live.liveroom.LiveRoomActivity"));
            // the viewer's like goes through the backend's room and comes back into the chat, once
            String liked = start.step("tap btnPanelLike");
            assertEquals(liked, 2, liked.split("喜欢了主播", -1).length);
            start.step("tap btnPanelMore");
            String messages = start.step("tap llMsg");
            assertTrue(messages, messages.contains("#rlvConversationList") && !messages.contains("opens:"));
        }
    }
}
