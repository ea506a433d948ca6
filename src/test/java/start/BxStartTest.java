package start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The BX start command as the README gives it (StartMain with BX's build config, the stand-in
 * backend beside it), led by standard input as a user would: the splash's agreement, the phone
 * login with the code the backend sent, a new account's profile and voice, then the main screen
 * (/main/entry). Its second tab, the own-profile page, comes with the user route group (part
 * bxuser), not in the build yet.
 */
public class BxStartTest {

    private Process process;
    private final BlockingQueue<String> output = new LinkedBlockingQueue<>();
    private PrintStream input;
    private String code;

    @After
    public void tearDown() {
        if (process != null) {
            process.destroyForcibly();
        }
    }

    @Test
    public void standardInputLeadsANewUserFromTheSplashToTheMainScreen() throws Exception {
        start();
        assertTrue(screen().contains("== com.bx.container.splash.SplashActivity"));
        step("tap o");
        step("tap checkbox");
        assertTrue(step("tap loginButton").contains("== com.bx.login.login.NewLoginActivity"));
        step("type phone_et 13800138000");
        assertTrue(step("tap login_commit").contains("== com.bx.login.verifycode.VerificationCodeActivity"));
        assertNotNull(code);
        assertTrue(step("type verificationCodeView " + code).contains("== com.bx.login.perfetchinfo.PerfectUserInfoActivity"));
        step("tap viewMale");
        assertTrue(step("tap o").contains("== com.bx.login.voice.ChooseVoiceActivity"));
        String main = step("tap choose_voice_done");
        assertTrue(main, main.contains("opens: com.bx.container.main.MainActivity"));
    }

    /** Runs the start command's main class in a JVM of its own, as the pom's exec set-up does. */
    private void start() throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList(
                System.getProperty("java.home") + "/bin/java", "-Xmx2g",
                "-XX:+UnlockDiagnosticVMOptions", "-XX:-BytecodeVerificationRemote",
                "-Drobolectric.usePreinstrumentedJars=false",
                "-Dmaven.repo.local=" + System.getProperty("maven.repo.local", System.getProperty("user.home") + "/.m2/repository"),
                "-Dstart.config=" + new File("target/robolectric/bx/com/android/tools/test_config.properties").getAbsolutePath(),
                "-Dscreens=" + new File("target/screens/bx-start-test").getAbsolutePath(),
                "--add-opens", "java.base/java.lang=ALL-UNNAMED", "--add-opens", "java.base/java.io=ALL-UNNAMED",
                "-classpath", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
                "start.StartMain"));
        process = new ProcessBuilder(command).redirectErrorStream(true).start();
        input = new PrintStream(process.getOutputStream(), true, StandardCharsets.UTF_8);
        Thread reader = new Thread(() -> {
            try (BufferedReader lines = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = lines.readLine()) != null) {
                    output.add(line);
                }
            } catch (Exception ignored) {
                // the process ended
            }
            output.add("<end>");
        });
        reader.setDaemon(true);
        reader.start();
    }

    /** Hands a line to the start's standard input and returns the screen it prints after it. */
    private String step(String line) throws Exception {
        input.println(line);
        return screen();
    }

    /** The output up to the next screen's PNG; the code the backend sends is noted on the way. */
    private String screen() throws Exception {
        StringBuilder screen = new StringBuilder();
        Pattern sent = Pattern.compile("stand-in SMS to .*: verification code (\\d+)");
        while (true) {
            String line = output.poll(240, TimeUnit.SECONDS);
            if (line == null || line.equals("<end>")) {
                throw new AssertionError("the start printed no screen:\n" + screen);
            }
            Matcher matcher = sent.matcher(line);
            if (matcher.find()) {
                code = matcher.group(1);
            }
            if (line.startsWith("png: ")) {
                return screen.toString();
            }
            screen.append(line).append('\n');
        }
    }
}
