package start;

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
 * The start command of one app (StartMain with the app's build config, the stand-in backend beside
 * it) in a JVM of its own, as the pom's exec set-up runs it, led line by line on standard input.
 */
final class StartProcess implements AutoCloseable {

    private final Process process;
    private final BlockingQueue<String> output = new LinkedBlockingQueue<>();
    private final PrintStream input;
    /** The last verification code the stand-in backend sent by SMS. */
    String code;
    /** The users the app's long connection signed in on the start's Mercury server, in order. */
    final List<String> mercuryUsers = new ArrayList<>();

    StartProcess(String app) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList(
                System.getProperty("java.home") + "/bin/java", "-Xmx2g",
                "-XX:+UnlockDiagnosticVMOptions", "-XX:-BytecodeVerificationRemote",
                "-Drobolectric.usePreinstrumentedJars=false",
                "-Dmaven.repo.local=" + System.getProperty("maven.repo.local", System.getProperty("user.home") + "/.m2/repository"),
                "-Dstart.config=" + new File("target/robolectric/" + app + "/com/android/tools/test_config.properties").getAbsolutePath(),
                "-Dscreens=" + new File("target/screens/" + app + "-start-test").getAbsolutePath(),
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
    String step(String line) throws Exception {
        input.println(line);
        return screen();
    }

    /** The output up to the next screen's PNG; the code the backend sends is noted on the way. */
    String screen() throws Exception {
        StringBuilder screen = new StringBuilder();
        Pattern sent = Pattern.compile("stand-in SMS to .*: verification code (\\d+)");
        Pattern signedIn = Pattern.compile("^mercury: user (\\S+) signed in");
        while (true) {
            String line = output.poll(240, TimeUnit.SECONDS);
            if (line == null || line.equals("<end>")) {
                throw new AssertionError("the start printed no screen:\n" + screen);
            }
            Matcher matcher = sent.matcher(line);
            if (matcher.find()) {
                code = matcher.group(1);
            }
            matcher = signedIn.matcher(line);
            if (matcher.find()) {
                mercuryUsers.add(matcher.group(1));
            }
            if (line.startsWith("png: ")) {
                return screen.toString();
            }
            screen.append(line).append('\n');
        }
    }

    @Override
    public void close() {
        process.destroyForcibly();
    }
}
