/*
 * Stand-in for Doric (pub.doric): the shared native driver, which the room creates once before its
 * script panels load. It runs plugin work as DoricDriver does.
 */
package pub.doric;

public class DoricNativeDriver extends DoricDriver {
    private static final DoricNativeDriver INSTANCE = new DoricNativeDriver();

    public static DoricNativeDriver getInstance() {
        return INSTANCE;
    }
}
