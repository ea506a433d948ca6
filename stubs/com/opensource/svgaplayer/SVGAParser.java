// Stand-in for the SVGA player (com.opensource.svgaplayer), which the registry does not serve: reads
// an SVGA 2 file (a zlib-deflated MovieEntity message) from the app's assets, a URL or a stream on
// a background thread, and answers on the main thread with its movie settings, or an error when the
// source can't be read or holds no movie.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.InflaterInputStream;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private interface Source {
        InputStream open() throws IOException;
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Context context;

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void decodeFromAssets(final String name, ParseCompletion callback) {
        decode(() -> context.getAssets().open(name), true, callback);
    }

    public void decodeFromURL(final URL url, ParseCompletion callback) {
        // Each call opens the URL anew with no download cache, unlike the library, which caches
        // downloaded files.
        decode(url::openStream, true, callback);
    }

    /**
     * cacheKey is ignored in this stub and nothing is cached, whereas the library uses the key to
     * cache the decoded movie.
     */
    public void decodeFromInputStream(final InputStream inputStream, String cacheKey, ParseCompletion callback,
                                      boolean closeInputStream) {
        decode(() -> inputStream, closeInputStream, callback);
    }

    private void decode(Source source, boolean close, ParseCompletion callback) {
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            SVGAVideoEntity movie = null;
            InputStream in = null;
            try {
                in = source.open();
                // Only the movie's params are read, and sprites, images and audio are skipped; an
                // SVGA 1.x zip file fails to inflate here and ends in onError, unlike the library,
                // which parses both formats.
                movie = readMovie(new InflaterInputStream(in));
            } catch (IOException | RuntimeException e) {
                movie = null;
            } finally {
                if (close && in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            final SVGAVideoEntity result = movie;
            main.post(() -> {
                if (result != null) {
                    callback.onComplete(result);
                } else {
                    callback.onError();
                }
            });
        });
    }

    /** The MovieEntity's params (field 2): view box width (1) and height (2), fps (3), frames (4). */
    private static SVGAVideoEntity readMovie(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        ByteBuffer entity = ByteBuffer.wrap(bytes.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        while (entity.hasRemaining()) {
            long key = varint(entity);
            if (key >>> 3 == 2 && (key & 7) == 2) {
                int length = (int) varint(entity);
                ByteBuffer params = entity.slice().order(ByteOrder.LITTLE_ENDIAN);
                params.limit(length);
                return readParams(params);
            }
            skip(entity, (int) (key & 7));
        }
        return null;
    }

    private static SVGAVideoEntity readParams(ByteBuffer params) {
        float width = 0;
        float height = 0;
        int fps = 0;
        int frames = 0;
        while (params.hasRemaining()) {
            long key = varint(params);
            int field = (int) (key >>> 3);
            int type = (int) (key & 7);
            if ((field == 1 || field == 2) && type == 5) {
                float value = params.getFloat();
                if (field == 1) {
                    width = value;
                } else {
                    height = value;
                }
            } else if ((field == 3 || field == 4) && type == 0) {
                int value = (int) varint(params);
                if (field == 3) {
                    fps = value;
                } else {
                    frames = value;
                }
            } else {
                skip(params, type);
            }
        }
        return width > 0 && height > 0 ? new SVGAVideoEntity(width, height, fps, frames) : null;
    }

    private static long varint(ByteBuffer in) {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = in.get();
            value |= (long) (b & 0x7f) << shift;
            if (b >= 0) {
                return value;
            }
        }
    }

    private static void skip(ByteBuffer in, int type) {
        switch (type) {
            case 0:
                varint(in);
                break;
            case 1:
                in.position(in.position() + 8);
                break;
            case 2:
                int length = (int) varint(in);
                in.position(in.position() + length);
                break;
            case 5:
                in.position(in.position() + 4);
                break;
            default:
                throw new IllegalArgumentException("wire type " + type);
        }
    }
}
