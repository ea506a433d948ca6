package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nimlib.LocalChatRoom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Properties;
import java.util.function.Consumer;

/**
 * The device's part of the start command (run by {@link StartMain}, not a test): Robolectric has
 * already created the app's own Application from the manifest on the class path; this launches the
 * manifest's launcher activity, opens each screen the app starts, prints the current screen (the
 * activity, then the visible view tree with id names and texts) and writes a PNG of it; then it
 * reads lines from standard input: "tap ID|TEXT", "type ID TEXT", "back", "print", and prints the
 * screen again after each. A runtime permission request shows as the system's screen, answered by
 * "allow" or "deny"; "enter" is the keyboard's action key (search, send, done) on the focused field.
 * The system's file picker (ACTION_GET_CONTENT) lists the device's files of the type asked: "tap NAME"
 * picks one, "back" cancels. The camera (ACTION_IMAGE_CAPTURE) shows over the screen that asked: "tap shutter"
 * writes a photo to the intent's EXTRA_OUTPUT, "back" cancels. "hold ID|TEXT SECONDS" presses a view, holds it
 * while the app runs, and lets go, as a finger does.
 */
@RunWith(StartScreen.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi", shadows = {StartScreen.Microphone.class, MediaFiles.Extractor.class, MediaFiles.Muxer.class})
public class StartScreen {

    /** Robolectric with the app's build config (manifest, resources) named by -Dstart.config. */
    public static final class Host extends RobolectricTestRunner {
        public Host(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected Properties getBuildSystemApiProperties() {
            Properties properties = new Properties();
            try (InputStream in = new FileInputStream(System.getProperty("start.config"))) {
                properties.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("no build config for the app: " + System.getProperty("start.config"), e);
            }
            return properties;
        }
    }

    /** An open activity, the intent that started it, and the request code it was started for (-1 for none). */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
    private final Deque<Screen> screens = new ArrayDeque<>();
    private Application app;
    private CharSequence lastToast;
    private int shots;
    /** The system's runtime permission request over the top screen (null for none), and its answers so far. */
    private Intent request;
    private Activity requester;
    private List<String> declared;
    private final List<Integer> answers = new ArrayList<>();
    /** The system's file picker or camera over the top screen (null for none), and the screen that asked. */
    private Intent picking;
    private Activity pickingFor;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // frames come as the clock moves (one every 15 ms), as a display's vsync gives them: a
        // screen that asks for a frame on every frame doesn't keep the main thread busy for ever
        ShadowChoreographer.setPaused(true);
        out.println("app: " + app.getClass().getName());
        install();
        // the stand-in backend runs outside this sandbox, with its own copy of the chat room: the texts it
        // delivers to a room come to the app's copy on the main looper
        android.os.Handler main = new android.os.Handler(Looper.getMainLooper());
        Consumer<String[]> relay = text -> main.post(() -> LocalChatRoom.INSTANCE.deliverText(text[0], text[1], text[2]));
        ClassLoader.getSystemClassLoader().loadClass(LocalChatRoom.class.getName()).getField("relay").set(null, relay);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        open(launch, -1);
        settle();
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!screens.isEmpty() && (line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+", 2);
            String argument = words.length > 1 ? words[1] : "";
            try {
                if (request != null && !words[0].matches("allow|deny|back|print|")) {
                    out.println("the permission request is on top: allow or deny");
                    print();
                    continue;
                }
                if (picking != null && !words[0].matches("tap|back|print|")) {
                    out.println(camera() ? "the camera is on top: tap shutter, or back" : "the file picker is on top: tap a file, or back");
                    print();
                    continue;
                }
                switch (words[0]) {
                    case "allow":
                    case "deny":
                        answer(words[0].equals("allow"));
                        break;
                    case "enter":
                        enter();
                        break;
                    case "tap":
                        if (camera()) {
                            shoot(argument);
                        } else if (picking != null) {
                            pick(argument);
                        } else {
                            tap(argument);
                        }
                        break;
                    case "type":
                        type(argument);
                        break;
                    case "hold":
                        hold(argument);
                        break;
                    case "back":
                        if (picking != null) {
                            // leaving the picker or the camera cancels it
                            picked(Activity.RESULT_CANCELED, null);
                        } else if (request == null) {
                            back();
                        }
                        while (request != null) {
                            // leaving the system's request denies what it still asks
                            answer(false);
                        }
                        break;
                    case "print":
                    case "":
                        break;
                    default:
                        out.println("commands: tap ID|TEXT, hold ID|TEXT SECONDS, type ID TEXT, type TEXT (the focused field), enter, back, print;"
                                + " allow, deny (a permission request); tap shutter (the camera)");
                        print();
                        continue;
                }
                settle();
            } catch (Throwable t) {
                out.println("the app threw: " + t);
                t.printStackTrace();
            }
            print();
        }
        out.println(screens.isEmpty() ? "the app has no screen open" : "end of input");
    }

    /**
     * What installing the app gives it on a device and Robolectric leaves out: a process id of its
     * own (this JVM's, whose /proc entry exists), a device id (Settings.Secure.ANDROID_ID), a native library
     * folder (empty: the build has no .so files), the signing certificate, where the build has
     * one for the package (build/signing/PACKAGE.der), and a gallery: the media store with one photo,
     * one voice and one video with sound, and a camera app that answers ACTION_IMAGE_CAPTURE.
     */
    private void install() throws IOException, PackageManager.NameNotFoundException {
        org.robolectric.shadows.ShadowProcess.setPid((int) ProcessHandle.current().pid());
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5a1d0e3c9b7f2468");
        File lib = new File(app.getFilesDir().getParentFile(), "lib");
        lib.mkdirs();
        app.getApplicationInfo().nativeLibraryDir = lib.getPath();
        File certificate = new File("build/signing/" + app.getPackageName() + ".der");
        if (certificate.isFile()) {
            android.content.pm.PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
            info.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature(java.nio.file.Files.readAllBytes(certificate.toPath()))};
        }
        // the device's album: one photo, a plain picture in its Pictures folder
        File photo = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "photo_1.png");
        photo.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(70, 130, 180));
        try (OutputStream file = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        MediaStore store = Robolectric.setupContentProvider(MediaStore.class, "media");
        store.add(photo, "image/png", 640, 640, 0);
        // its music: one voice, twelve seconds of silence in a WAV (8000 Hz, one channel, 16 bits)
        File voice = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_MUSIC), "voice_1.wav");
        voice.getParentFile().mkdirs();
        int bytes = 12 * 16000;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + bytes).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + bytes).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(bytes);
        java.nio.file.Files.write(voice.toPath(), wav.array());
        store.add(voice, "audio/x-wav", 0, 0, 12000);
        // its movies: one video, a grey 16x16 picture (AVC) over twelve seconds of silence (AAC),
        // a minute older than the photo
        File video = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_MOVIES), "video_1.mp4");
        video.getParentFile().mkdirs();
        MediaFiles.write(video, Arrays.asList(videoTrack(), soundTrack()));
        video.setLastModified(photo.lastModified() - 60000);
        store.add(video, "video/mp4", 16, 16, 12000);
        // the device's camera app, which takes a photo for the app that asks (shoot)
        android.content.ComponentName camera = new android.content.ComponentName("com.android.camera", "com.android.camera.Camera");
        android.content.IntentFilter capture = new android.content.IntentFilter(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        // the device's audio player: a source plays for its length
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source ->
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(playLength(source), 0));
        locate();
    }

    /**
     * The device's place: location on, a fix at Shanghai's People's Square (the map SDK's
     * stand-in reports it), and the places its search knows around there.
     */
    private void locate() {
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        com.amap.api.location.AMapLocationClient.setDeviceLocation(31.2304, 121.4737);
        com.amap.api.services.poisearch.PoiSearch.addPlace(new com.amap.api.services.core.PoiItem("sh-rmgc",
                new com.amap.api.services.core.LatLonPoint(31.2306, 121.4740), "人民广场", "上海市黄浦区人民大道"));
        com.amap.api.services.poisearch.PoiSearch.addPlace(new com.amap.api.services.core.PoiItem("sh-djy",
                new com.amap.api.services.core.LatLonPoint(31.2320, 121.4750), "上海大剧院", "上海市黄浦区人民大道300号"));
    }

    /**
     * The video's picture: one frame, an IDR slice of one I_PCM macroblock (grey), after its
     * sequence (16x16, baseline) and picture parameter sets.
     */
    private static MediaFiles.Track videoTrack() {
        android.media.MediaFormat format = android.media.MediaFormat.createVideoFormat(android.media.MediaFormat.MIMETYPE_VIDEO_AVC, 16, 16);
        format.setByteBuffer("csd-0", java.nio.ByteBuffer.wrap(new byte[]{0, 0, 0, 1, 0x67, 0x42, (byte) 0xc0, 0x0a, (byte) 0xda, 0x79}));
        format.setByteBuffer("csd-1", java.nio.ByteBuffer.wrap(new byte[]{0, 0, 0, 1, 0x68, (byte) 0xce, 0x38, (byte) 0x80}));
        format.setLong(android.media.MediaFormat.KEY_DURATION, 12000000);
        byte[] frame = new byte[4 + 390];
        Arrays.fill(frame, (byte) 0x80);
        java.nio.ByteBuffer.wrap(frame).putInt(390).put(new byte[]{0x65, (byte) 0x88, (byte) 0x84, (byte) 0x86, (byte) 0x80});
        MediaFiles.Track track = new MediaFiles.Track(format);
        track.samples.add(new MediaFiles.Sample(frame, 0, android.media.MediaCodec.BUFFER_FLAG_KEY_FRAME));
        return track;
    }

    /** The video's sound: twelve seconds of silent AAC-LC frames, one channel at 8000 Hz, as the microphone records. */
    private static MediaFiles.Track soundTrack() {
        android.media.MediaFormat format = android.media.MediaFormat.createAudioFormat(android.media.MediaFormat.MIMETYPE_AUDIO_AAC, 8000, 1);
        format.setByteBuffer("csd-0", java.nio.ByteBuffer.wrap(new byte[]{0x15, (byte) 0x88}));
        MediaFiles.Track track = new MediaFiles.Track(format);
        for (int i = 0; i < 12 * 8000 / 1024; i++) {
            track.samples.add(new MediaFiles.Sample(new byte[]{0x01, 0x40, 0x20, 0x07}, i * 1024000000L / 8000, android.media.MediaCodec.BUFFER_FLAG_KEY_FRAME));
        }
        return track;
    }

    /** The sampling rates of an AAC (ADTS) header, by their index. */
    private static final List<Integer> AAC_RATES = Arrays.asList(96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000);

    /**
     * How long a player's source plays, in ms: a WAV file's (by address or path), from its header;
     * an AAC (ADTS) stream's, from its frames; an MP4 file's, from its longest track; else ten seconds.
     */
    private static int playLength(org.robolectric.shadows.util.DataSource source) {
        try {
            Field field = source.getClass().getDeclaredField("dataSource");
            field.setAccessible(true);
            String uri = String.valueOf(field.get(source));
            try (InputStream in = uri.startsWith("http") ? new java.net.URL(uri).openStream()
                    : new FileInputStream(uri.replaceFirst("^file://", ""))) {
                byte[] head = in.readAllBytes();
                java.nio.ByteBuffer wav = java.nio.ByteBuffer.wrap(head).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                if (head.length >= 44 && new String(head, 36, 4, StandardCharsets.US_ASCII).equals("data") && wav.getInt(28) > 0) {
                    return (int) ((wav.getInt(40) & 0xffffffffL) * 1000 / wav.getInt(28));
                }
                long samples = 0;
                int rate = 0;
                for (int at = 0, length = 7; length >= 7 && at + 7 <= head.length && (head[at] & 0xff) == 0xff && (head[at + 1] & 0xf6) == 0xf0; at += length) {
                    rate = AAC_RATES.get((head[at + 2] >> 2) & 0xf);
                    length = (head[at + 3] & 3) << 11 | (head[at + 4] & 0xff) << 3 | (head[at + 5] & 0xff) >> 5;
                    samples += 1024;
                }
                if (rate > 0) {
                    return (int) (samples * 1000 / rate);
                }
                if (head.length > 8 && new String(head, 4, 4, StandardCharsets.US_ASCII).equals("ftyp")) {
                    long us = 0;
                    for (MediaFiles.Track track : MediaFiles.read(new File(uri.replaceFirst("^file://", "")))) {
                        us = Math.max(us, track.format.getLong(android.media.MediaFormat.KEY_DURATION));
                    }
                    return (int) (us / 1000);
                }
            }
        } catch (Exception e) {
            // a source the device can't read plays for the default length
        }
        return 10000;
    }

    /**
     * The device's microphone, which hears silence: a recorder asked for an AAC (ADTS) file writes
     * it at stop, one frame of silence (AAC-LC, one channel) for each 1024 samples of the time it
     * recorded, at the rate asked (a phone's 8000 Hz if none).
     */
    @org.robolectric.annotation.Implements(android.media.MediaRecorder.class)
    public static class Microphone extends org.robolectric.shadows.ShadowMediaRecorder {
        private long started;

        @org.robolectric.annotation.Implementation
        @Override
        protected void start() {
            super.start();
            started = android.os.SystemClock.uptimeMillis();
        }

        @org.robolectric.annotation.Implementation
        @Override
        protected void stop() {
            super.stop();
            if (getOutputFormat() != android.media.MediaRecorder.OutputFormat.AAC_ADTS || getOutputPath() == null) {
                return;
            }
            int rate = getAudioSamplingRate() > 0 ? getAudioSamplingRate() : 8000;
            int index = AAC_RATES.indexOf(rate);
            // the ADTS header (no CRC, frame length 11), then the raw block: a channel with no spectrum, END
            byte[] frame = {(byte) 0xff, (byte) 0xf1, (byte) (0x40 | index << 2), 0x40, 0x01, 0x7f, (byte) 0xfc, 0x01, 0x40, 0x20, 0x07};
            try (OutputStream file = new FileOutputStream(getOutputPath())) {
                for (long frames = (android.os.SystemClock.uptimeMillis() - started) * rate / 1024000; frames > 0; frames--) {
                    file.write(frame);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The device's media store ("media"): a table of its files, queried as a phone's is, whose
     * items (content://media/external/images/media/ID and the like) open as their files.
     */
    public static final class MediaStore extends android.content.ContentProvider {
        private android.database.sqlite.SQLiteDatabase files;

        @Override
        public boolean onCreate() {
            files = android.database.sqlite.SQLiteDatabase.create(null);
            files.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _display_name TEXT, mime_type TEXT, _size INTEGER,"
                    + " duration INTEGER, _data TEXT, bucket_id TEXT, bucket_display_name TEXT, width INTEGER, height INTEGER,"
                    + " date_modified INTEGER, media_type INTEGER)");
            return true;
        }

        /** Adds a file to the store (a picture, a sound or a video, by its type), in the bucket (folder) it lies in. */
        void add(File file, String mimeType, int width, int height, long duration) {
            android.content.ContentValues item = new android.content.ContentValues();
            item.put("_display_name", file.getName());
            item.put("mime_type", mimeType);
            item.put("_size", file.length());
            item.put("_data", file.getPath());
            item.put("bucket_id", String.valueOf(file.getParent().toLowerCase().hashCode()));
            item.put("bucket_display_name", file.getParentFile().getName());
            item.put("width", width);
            item.put("height", height);
            item.put("duration", duration);
            item.put("date_modified", file.lastModified() / 1000);
            item.put("media_type", mimeType.startsWith("image/") ? android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                    : mimeType.startsWith("audio/") ? android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO
                    : android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
            files.insert("files", null, item);
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (uri.getPathSegments().contains("thumbnails")) {
                // the thumbnails the store has made: none yet
                return new android.database.MatrixCursor(projection == null ? new String[]{"_data"} : projection);
            }
            if (uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+")) {
                selection = "_id=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
            }
            return files.query("files", projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            // only an item opens: the store itself (content://media, asked for a file's original format) is no file
            if (uri.getLastPathSegment() == null || !uri.getLastPathSegment().matches("\\d+")) {
                throw new java.io.FileNotFoundException(uri.toString());
            }
            try (android.database.Cursor item = query(uri, new String[]{"_data"}, null, null, null)) {
                if (!item.moveToFirst()) {
                    throw new java.io.FileNotFoundException(uri.toString());
                }
                return android.os.ParcelFileDescriptor.open(new File(item.getString(0)), android.os.ParcelFileDescriptor.parseMode(mode));
            }
        }

        @Override
        public String getType(android.net.Uri uri) {
            try (android.database.Cursor item = query(uri, new String[]{"mime_type"}, null, null, null)) {
                return item.moveToFirst() ? item.getString(0) : null;
            }
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    // ---- screens

    /** Opens the activity an intent names, as the system would (pausing the one below). */
    private void open(Intent intent, int requestCode) throws Exception {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            name = info == null ? null : info.activityInfo.name;
        }
        if (name == null) {
            out.println("no screen on this device opens " + intent);
            return;
        }
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        out.println("opens: " + name);
        Screen below = screens.peek();
        if (below != null) {
            below.controller.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        screens.push(new Screen(controller, intent, requestCode));
        controller.setup();
        if (below != null) {
            below.controller.stop();
        }
    }

    /**
     * Lets the app run: the main looper and time go on (background work gets real time) until
     * nothing new has happened for five seconds of the app's time; screens the app starts are
     * opened and those it finishes are closed.
     */
    private void settle() throws Exception {
        int quiet = 0;
        for (int round = 0; round < 600 && quiet < 50; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            boolean changed = false;
            List<ShadowActivity.IntentForResult> started;
            while (!(started = started()).isEmpty()) {
                for (ShadowActivity.IntentForResult next : started) {
                    if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
                        ask(next.intent);
                    } else if (Intent.ACTION_GET_CONTENT.equals(next.intent.getAction())
                            || android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(next.intent.getAction())) {
                        picking = next.intent;
                        pickingFor = screens.peek().activity();
                        screens.peek().controller.pause();
                    } else {
                        open(next.intent, next.requestCode);
                    }
                }
                changed = true;
            }
            for (Screen screen : new ArrayList<>(screens)) {
                if (screen.activity().isFinishing() || screen.activity().isDestroyed()) {
                    close(screen);
                    changed = true;
                }
            }
            quiet = changed ? 0 : quiet + 1;
        }
    }

    /**
     * The activities the app started since the last look, in the order it started them, each once
     * (Robolectric keeps every start twice, with and without its request code, and hands each list
     * back latest first).
     */
    private List<ShadowActivity.IntentForResult> started() {
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
            started.add(0, next);
        }
        shadowOf(app).clearNextStartedActivities();
        return started;
    }

    /** Closes a finished screen; the one below it gets its result and comes back. */
    private void close(Screen screen) throws Exception {
        boolean wasTop = screen == screens.peek();
        screens.remove(screen);
        ShadowActivity shadow = shadowOf(screen.activity());
        if (!screen.activity().isDestroyed()) {
            screen.controller.pause().stop().destroy();
        }
        Screen below = screens.peek();
        if (wasTop && below != null) {
            if (screen.requestCode >= 0) {
                // to the activity, or to the fragment of it that asked
                shadowOf(below.activity()).receiveResult(screen.intent, shadow.getResultCode(), shadow.getResultIntent());
            }
            below.controller.restart().resume();
        }
    }

    /**
     * The system's permission request, as a phone shows it over the screen that asked (paused
     * below it): one permission at a time; those already granted are not asked again, and those
     * the manifest doesn't declare are denied without asking.
     */
    private void ask(Intent intent) throws PackageManager.NameNotFoundException {
        String[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        this.declared = declared == null ? new ArrayList<>() : Arrays.asList(declared);
        request = intent;
        requester = screens.peek().activity();
        answers.clear();
        screens.peek().controller.pause();
        askNext();
    }

    /** Grants or denies the permission on screen, as the user's answer. */
    private void answer(boolean allow) {
        if (request == null) {
            out.println("no permission request is on screen");
            return;
        }
        String permission = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[answers.size()];
        if (allow) {
            shadowOf(app).grantPermissions(permission);
        } else {
            // a phone offers the app its rationale after a first denial
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        answers.add(allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        askNext();
    }

    /** Answers what needs no asking; once all are answered, hands the result back to the app and resumes it. */
    private void askNext() {
        String[] permissions = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        while (answers.size() < permissions.length) {
            String permission = permissions[answers.size()];
            if (app.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                answers.add(PackageManager.PERMISSION_GRANTED);
            } else if (!declared.contains(permission)) {
                answers.add(PackageManager.PERMISSION_DENIED);
            } else {
                break;
            }
        }
        if (answers.size() < permissions.length) {
            return;
        }
        int[] results = new int[permissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = answers.get(i);
        }
        Intent result = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        Intent asked = request;
        request = null;
        shadowOf(requester).receiveResult(asked, Activity.RESULT_OK, result);
        if (!screens.isEmpty() && screens.peek().activity() == requester) {
            screens.peek().controller.resume();
        }
    }

    /** The device's files of the type the picker was asked for (any when none): each one's id and name. */
    private List<String[]> pickable() {
        String type = picking.getType() == null ? "*/*" : picking.getType();
        List<String[]> files = new ArrayList<>();
        try (android.database.Cursor cursor = app.getContentResolver().query(android.provider.MediaStore.Files.getContentUri("external"),
                new String[]{"_id", "_display_name"}, "mime_type LIKE ?", new String[]{type.replace('*', '%')}, "_display_name")) {
            while (cursor.moveToNext()) {
                files.add(new String[]{cursor.getString(0), cursor.getString(1)});
            }
        }
        return files;
    }

    /** Picks the file of that name: the app gets its content address, readable through its ContentResolver. */
    private void pick(String name) {
        for (String[] file : pickable()) {
            if (file[1].equals(name)) {
                picked(Activity.RESULT_OK, new Intent().setData(android.provider.MediaStore.Files.getContentUri("external", Long.parseLong(file[0]))));
                return;
            }
        }
        out.println("the picker lists no file " + name);
    }

    /** Closes the picker: the screen that asked gets the result and comes back. */
    private void picked(int resultCode, Intent data) {
        Intent asked = picking;
        picking = null;
        shadowOf(pickingFor).receiveResult(asked, resultCode, data);
        if (!screens.isEmpty() && screens.peek().activity() == pickingFor) {
            screens.peek().controller.resume();
        }
    }

    private boolean camera() {
        return picking != null && android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(picking.getAction());
    }

    /**
     * The camera's shutter: a photo (a plain 640x480 picture) is written to the address the app gave
     * in EXTRA_OUTPUT, through its ContentResolver, and the app gets RESULT_OK.
     */
    private void shoot(String target) throws IOException {
        if (!target.equals("shutter")) {
            out.println("the camera has no " + target + ": tap shutter, or back");
            return;
        }
        android.net.Uri output = picking.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.rgb(230, 140, 60));
            try (OutputStream file = app.getContentResolver().openOutputStream(output)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, file);
            }
            out.println("the camera wrote a photo to " + output);
        }
        picked(Activity.RESULT_OK, new Intent());
    }

    // ---- input

    /**
     * A finger on the view: pressed at its middle, held while the app runs for the seconds given, then
     * lifted. A screen or a permission request that comes up meanwhile takes the touch away (cancel).
     */
    private void hold(String argument) throws InterruptedException {
        int cut = argument.lastIndexOf(' ');
        String seconds = argument.substring(cut + 1);
        if (cut < 0 || !seconds.matches("\\d+(\\.\\d+)?")) {
            out.println("hold takes a view and the seconds: hold ID|TEXT SECONDS");
            return;
        }
        String target = argument.substring(0, cut).trim();
        View view = find(target, false);
        if (view == null) {
            out.println("no view shows " + target);
            return;
        }
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        long end = down + (long) (Double.parseDouble(seconds) * 1000);
        boolean covered = false;
        while (!covered && android.os.SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            covered = shadowOf(app).peekNextStartedActivityForResult() != null;
        }
        long up = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, up, covered ? MotionEvent.ACTION_CANCEL : MotionEvent.ACTION_UP, x, y, 0));
        out.println(covered ? "the touch was taken away after " + (up - down) + " ms" : "held " + (up - down) + " ms");
    }

    /** A tap reaches the view, or the clickable view it lies in; a disabled one takes it and does nothing. */
    private void tap(String target) {
        View view = find(target, false);
        if (view == null) {
            out.println("no view shows " + target);
            return;
        }
        View clickable = view;
        while (!clickable.isClickable() && clickable.getParent() instanceof View) {
            ViewParent parent = clickable.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(clickable);
                list.performItemClick(clickable, position, list.getItemIdAtPosition(position));
                return;
            }
            clickable = (View) parent;
        }
        View tapped = clickable.isClickable() ? clickable : view;
        if (!tapped.isEnabled()) {
            out.println("disabled: the tap does nothing");
            return;
        }
        tapped.performClick();
    }

    /**
     * Types into the text field of the named view (the view itself, or the field inside it), or,
     * when no view of that name holds one, the whole line into the focused field, as a keyboard does.
     */
    private void type(String argument) {
        String[] words = argument.split("\\s+", 2);
        String text = words.length > 1 ? words[1] : "";
        View view = find(words[0], true);
        if (view == null) {
            view = find(words[0], false);
        }
        List<EditText> fields = new ArrayList<>();
        fields(view, fields);
        if (fields.isEmpty()) {
            fields(focused(), fields);
            text = argument;
        }
        if (fields.isEmpty()) {
            out.println("no text field shows " + words[0]);
            return;
        }
        if (fields.size() > 1) {
            // a code field of one box a digit: each digit goes into the next box, as typing moves on;
            // the last box takes the rest
            int last = fields.size() - 1;
            for (int i = 0; i <= last && i < text.length(); i++) {
                fields.get(i).setText(i == last ? text.substring(i) : text.substring(i, i + 1));
            }
            return;
        }
        EditText field = fields.get(0);
        field.requestFocus();
        field.setText(text);
        field.setSelection(field.getText().length());
    }

    /** The shown text fields in a view, in order. */
    private static void fields(View view, List<EditText> fields) {
        if (view == null || !view.isShown()) {
            return;
        }
        if (view instanceof EditText) {
            fields.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                fields(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }

    /** The text field that has the focus, top window first. */
    private EditText focused() {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View focus = roots.get(i).findFocus();
            if (focus instanceof EditText) {
                return (EditText) focus;
            }
        }
        return null;
    }

    /** The keyboard's action key on the focused field: its action (search, send, next, done), or a new line. */
    private void enter() {
        EditText field = focused();
        if (field == null) {
            out.println("no text field has the focus");
            return;
        }
        EditorInfo info = new EditorInfo();
        InputConnection connection = field.onCreateInputConnection(info);
        if ((info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            connection.commitText("\n", 1);
        } else {
            connection.performEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
        }
    }

    private void back() {
        List<View> roots = windows();
        View top = roots.isEmpty() ? null : roots.get(roots.size() - 1);
        Activity activity = screens.peek().activity();
        if (top != null && top != activity.getWindow().getDecorView()) {
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else {
            activity.onBackPressed();
        }
    }

    /** The shown view whose id name is the target, else whose text is, else whose text holds it; top window first. */
    private View find(String target, boolean textField) {
        List<View> roots = windows();
        for (int pass = 0; pass < 3; pass++) {
            for (int i = roots.size() - 1; i >= 0; i--) {
                View found = find(roots.get(i), target, pass, textField);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View find(View view, String target, int pass, boolean textField) {
        if (!view.isShown()) {
            return null;
        }
        if (!textField || view instanceof EditText) {
            String text = text(view);
            if (pass == 0 ? target.equals(idName(view)) : text != null && (pass == 1 ? text.equals(target) : text.contains(target))) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), target, pass, textField);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- the screen

    /** The window views of the current screen: its activity's, then its dialogs and popups, bottom first. */
    @SuppressWarnings("unchecked")
    private List<View> windows() {
        List<View> shown = new ArrayList<>();
        Activity activity = screens.isEmpty() ? null : screens.peek().activity();
        // the screens below keep their windows, which Robolectric doesn't hide
        List<View> below = new ArrayList<>();
        for (Screen screen : screens) {
            if (screen.activity() != activity) {
                below.add(screen.activity().getWindow().getDecorView());
            }
        }
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            for (View root : new ArrayList<>((List<View>) views.get(instance))) {
                Activity owner = activityOf(root.getContext());
                if (root.isShown() && (owner == null || owner == activity) && !below.contains(root)) {
                    shown.add(root);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (shown.isEmpty() && activity != null) {
            shown.add(activity.getWindow().getDecorView());
        }
        return shown;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void print() throws Exception {
        if (screens.isEmpty()) {
            return;
        }
        Activity activity = screens.peek().activity();
        out.println("== " + activity.getClass().getName());
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != lastToast) {
            out.println("toast: " + toast);
            lastToast = toast;
        }
        List<View> roots = windows();
        for (View root : roots) {
            dump(root, 1);
        }
        String permission = request == null ? null : request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[answers.size()];
        if (permission != null) {
            out.println("== permission request: " + permission + " (allow, deny)");
        }
        // the system's dialog or picker over the dimmed screen: its lines
        List<String> system = new ArrayList<>();
        if (permission != null) {
            system.add("Allow " + permission.substring(permission.lastIndexOf('.') + 1) + "?");
            system.add("allow        deny");
        } else if (camera()) {
            Object output = picking.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            out.println("== camera: a photo to " + output + " (tap shutter, back)");
            system.add("Camera: a photo for the app");
            system.add("shutter        back");
        } else if (picking != null) {
            out.println("== file picker: " + picking.getType() + " (tap a file, back)");
            system.add("Pick a file (" + picking.getType() + ")");
            for (String[] file : pickable()) {
                out.println("  " + file[1]);
                system.add(file[1]);
            }
        }
        View decor = activity.getWindow().getDecorView();
        // the whole display: a window smaller than it (a splash's) leaves popups over it in view
        int width = Math.max(decor.getWidth(), app.getResources().getDisplayMetrics().widthPixels);
        int height = Math.max(decor.getHeight(), app.getResources().getDisplayMetrics().heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        if (!system.isEmpty()) {
            Paint paint = new Paint();
            paint.setColor(0x99000000);
            canvas.drawRect(0, 0, width, height, paint);
            paint.setColor(Color.WHITE);
            canvas.drawRect(width / 10f, height * 0.4f, width * 0.9f, height * (0.5f + system.size() * 0.05f), paint);
            paint.setColor(Color.BLACK);
            paint.setTextSize(width / 24f);
            for (int i = 0; i < system.size(); i++) {
                canvas.drawText(system.get(i), width * 0.15f, height * (0.47f + i * 0.08f), paint);
            }
        }
        File dir = new File(System.getProperty("screens", "target/screens"));
        dir.mkdirs();
        File png = new File(dir, app.getPackageName() + "-" + (++shots) + ".png");
        try (OutputStream file = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        out.println("png: " + png.getPath());
    }

    /** One line a shown view that has an id name or a text, indented by depth. */
    private void dump(View view, int depth) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        String text = text(view);
        boolean listed = id != null || text != null;
        if (listed) {
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < depth; i++) {
                line.append("  ");
            }
            line.append(view.getClass().getSimpleName());
            if (id != null) {
                line.append(" #").append(id);
            }
            if (text != null) {
                line.append(" \"").append(text.replace("\n", "\\n")).append('"');
            }
            out.println(line);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), listed ? depth + 1 : depth);
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String text(View view) {
        CharSequence text = null;
        if (view instanceof TextView) {
            text = ((TextView) view).getText();
            if (TextUtils.isEmpty(text) && view instanceof EditText && ((EditText) view).getHint() != null) {
                text = "(" + ((EditText) view).getHint() + ")";
            }
        }
        if (TextUtils.isEmpty(text)) {
            text = view.getContentDescription();
        }
        return TextUtils.isEmpty(text) ? null : text.toString();
    }
}
