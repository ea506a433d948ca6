package pub.doric.devkit;

/**
 * Stand-in for Doric's dev kit (pub.doric.devkit), which links the app to a developer's machine
 * to load scripts live from it. No developer machine is linked here: the app is never in dev mode,
 * so scripts come from the app's own loaders.
 */
public class DoricDev {
    private static final DoricDev INSTANCE = new DoricDev();

    public static DoricDev getInstance() {
        return INSTANCE;
    }

    public boolean isInDevMode() {
        return false;
    }

    /** The linked machine's address; none is linked. */
    public String getIP() {
        return "";
    }
}
