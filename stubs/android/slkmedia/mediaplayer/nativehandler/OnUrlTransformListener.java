package android.slkmedia.mediaplayer.nativehandler;

/**
 * Stand-in for the slkmedia player SDK's URL hook (not served by the registry): the app rewrites
 * a media URL before the player opens it.
 */
public interface OnUrlTransformListener {
    String transformUrl(String url);
}
