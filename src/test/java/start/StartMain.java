package start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stubserver.MercuryServer;
import stubserver.StubServer;

/**
 * The start command of both apps (README, "Starting the apps"): starts the stand-in backend and
 * the long connection's access server on loopback, points the API host and Mercury host settings
 * at them, and runs {@link StartScreen} under Robolectric, the
 * apps' host. Which app starts is the build config that -Dstart.config names (the pom's exec set-up
 * gives target/robolectric/APP's, from -Dapp=bx or -Dapp=universe).
 */
public final class StartMain {

    public static void main(String[] args) throws Exception {
        StubServer server = StubServer.start();
        System.setProperty("api.host", server.baseUrl());
        System.out.println("backend: " + server.baseUrl());
        MercuryServer mercury = MercuryServer.start();
        server.mercury = mercury;
        mercury.sessionSync = server.uniappIm::offlineSessions;
        System.setProperty("mercury.host", mercury.host());
        System.setProperty("mercury.port", String.valueOf(mercury.port()));
        mercury.signInListener = uid -> System.out.println("mercury: user " + uid + " signed in");
        System.out.println("mercury: " + mercury.host() + ":" + mercury.port());
        Result result = JUnitCore.runClasses(StartScreen.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        mercury.stop();
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
