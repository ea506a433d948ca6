package start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The BX start command as the README gives it (StartMain with BX's build config, the stand-in
 * backend beside it), led by standard input as a user would: the splash's agreement, the phone
 * login with the code the backend sent, a new account's profile and voice, then the main screen
 * (/main/entry), whose second tab shows the profile made; a logout and the same phone's login again
 * lead back to the main screen (with no toast), where a user's chat opens from the home list; its
 * publish screen records a voice once the system's microphone request is allowed; with a cover from
 * the device's album it is published and shows in the user's own works. A voice is imported too: a
 * file from the system's picker, or a video's sound from the album, each opens its preview. The app's
 * long connection signs the user in on the start's Mercury server.
 */
public class BxStartTest {

    @Test
    public void standardInputLeadsANewUserFromTheSplashToTheMainScreen() throws Exception {
        try (StartProcess start = new StartProcess("bx")) {
            assertTrue(start.screen().contains("== com.bx.container.splash.SplashActivity"));
            start.step("tap o");
            start.step("tap checkbox");
            assertTrue(start.step("tap loginButton").contains("== com.bx.login.login.NewLoginActivity"));
            start.step("type phone_et 13800138000");
            assertTrue(start.step("tap login_commit").contains("== com.bx.login.verifycode.VerificationCodeActivity"));
            assertNotNull(start.code);
            assertTrue(start.step("type verificationCodeView " + start.code).contains("== com.bx.login.perfetchinfo.PerfectUserInfoActivity"));
            start.step("tap viewMale");
            assertTrue(start.step("tap o").contains("== com.bx.login.voice.ChooseVoiceActivity"));
            String main = start.step("tap choose_voice_done");
            assertTrue(main, main.contains("opens: com.bx.container.main.MainActivity"));
            // the own page finds the profile made at sign-up; logged out and in again, the account is there
            assertTrue(start.step("tap j").contains("#tvUserNickname \"Player1\""));
            start.step("tap tvSetting");
            start.step("tap L3");
            String out = start.step("tap button1");
            assertTrue(out, out.contains("== com.bx.login.login.LoginHomeActivity") && !out.contains("toast:"));
            start.step("tap checkbox");
            start.step("tap loginButton");
            start.step("type phone_et 13800138000");
            start.step("tap login_commit");
            main = start.step("type verificationCodeView " + start.code);
            assertTrue(main, main.contains("opens: com.bx.container.main.MainActivity") && !main.contains("toast:"));
            // a user's chat, from their page on the home list, opens with no toast
            start.step("tap ivAvatar");
            String chat = start.step("tap tvUserChat");
            assertTrue(chat, chat.contains("== com.bx.im.P2PMessageActivity") && !chat.contains("toast:"));
            start.step("back");
            start.step("back");
            start.step("tap v");
            assertTrue(start.step("tap voiceRecordView").contains("== permission request: android.permission.RECORD_AUDIO"));
            start.step("allow");
            String recording = start.step("tap voiceRecordView");
            assertTrue(recording, recording.contains("#voiceRecordView \"00:"));
            // over ten seconds of the microphone's recording, stopped: uploaded, it opens its preview
            start.step("print");
            start.step("print");
            assertTrue(start.step("tap voiceRecordView").contains("== com.cyralio.publish.preview.PublishPreviewActivity"));
            // a cover from the device's album, cropped, a title and a timbre: the voice is published
            assertTrue(start.step("tap n").contains("== permission request: android.permission.WRITE_EXTERNAL_STORAGE"));
            start.step("allow");
            start.step("allow");
            start.step("tap album_media_thumbnail");
            start.step("tap iv_ok");
            start.step("type f 晚安的声音");
            start.step("tap a");
            start.step("tap 御姐音");
            start.step("tap 完成");
            String works = start.step("tap j");
            assertTrue(works, works.contains("晚安的声音"));
            // a voice from the device's files: the system's picker lists it (back leaves the record
            // screen as it was); picked, it is copied, uploaded and opens its preview
            start.step("tap v");
            start.step("tap y");
            String picker = start.step("tap 导入音频");
            assertTrue(picker, picker.contains("== file picker: audio/*") && picker.contains("  voice_1.wav"));
            String record = start.step("back");
            assertTrue(record, record.contains("== com.cyralio.publish.record.PublishActivity") && !record.contains("toast:"));
            start.step("tap y");
            start.step("tap 导入音频");
            assertTrue(start.step("tap voice_1.wav").contains("== com.cyralio.publish.preview.PublishPreviewActivity"));
            // a video's sound: the album lists the video, its editor hands it back, its audio track opens the preview
            start.step("back");
            start.step("tap y");
            start.step("tap 导入视频");
            start.step("tap album_media_thumbnail");
            String video = start.step("tap 完成");
            assertTrue(video, video.contains("== com.cyralio.publish.preview.PublishPreviewActivity"));
            // the app's long connection signed the user in on the start's Mercury server
            assertTrue(start.mercuryUsers.toString(), !start.mercuryUsers.isEmpty());
        }
    }

    /**
     * In a followed user's chat the mic held for three seconds records through the device's microphone
     * and sends a voice of that length; the 更多 panel's 相册 opens the device's camera, whose shutter
     * writes the photo the chat then sends.
     */
    @Test
    public void theChatsHeldMicAndTheCameraSendTheirMessages() throws Exception {
        try (StartProcess start = new StartProcess("bx")) {
            start.screen();
            for (String line : new String[]{"tap o", "tap checkbox", "tap loginButton", "type phone_et 13800138000", "tap login_commit"}) {
                start.step(line);
            }
            for (String line : new String[]{"type verificationCodeView " + start.code, "tap viewMale", "tap o", "tap choose_voice_done",
                    "tap ivAvatar", "tap tvUserFollow", "tap tvUserChat", "tap 语音", "allow"}) {
                start.step(line);
            }
            String voice = start.step("hold R3 3");
            assertTrue(voice, voice.contains("held 3000 ms") && voice.contains("#j5 \"3\"\""));
            start.step("tap 更多");
            start.step("tap 相册");
            assertTrue(start.step("allow").contains("== camera: a photo to content://"));
            String photo = start.step("tap shutter");
            assertTrue(photo, photo.contains("the camera wrote a photo") && !photo.contains("the app threw"));
            // the long connection acknowledges both: neither row keeps its sending spinner, progress or failed mark
            String sent = start.step("print");
            for (int i = 0; i < 20 && (sent.contains("#L5") || sent.contains("\"100%\"")); i++) {
                Thread.sleep(500);
                sent = start.step("print");
            }
            assertTrue(sent, sent.contains("#q5") && sent.contains("#j5 \"3\"\""));
            assertFalse(sent, sent.contains("#L5") || sent.contains("\"100%\"") || sent.contains("#a3"));
        }
    }
}
