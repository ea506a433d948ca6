/*
 * Stand-in for the animation library's drawable of an animated PNG (not served by the registry): see
 * com.velvatra.animation.FrameAnimationDrawable; it shows the first frame.
 */
package com.velvatra.animation.apng;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velvatra.animation.FrameAnimationDrawable;
import com.velvatra.animation.decode.DecodeOption;
import com.velvatra.animation.loader.AssetStreamLoader;
import com.velvatra.animation.loader.FileLoader;
import com.velvatra.animation.loader.ResourceStreamLoader;

import java.io.IOException;
import java.io.InputStream;

public class APNGDrawable extends FrameAnimationDrawable {

    public APNGDrawable(Bitmap frame) {
        super(frame);
    }

    public APNGDrawable(ResourceStreamLoader loader) {
        super(decode(loader));
    }

    public APNGDrawable(APNGAssetLoader loader) {
        super(decode(loader));
    }

    /**
     * This stub ignores the decode option here and in the two constructors below, unlike the
     * library's drawable, which decodes by it.
     */
    public APNGDrawable(ResourceStreamLoader loader, DecodeOption option) {
        this(loader);
    }

    public APNGDrawable(AssetStreamLoader loader, DecodeOption option) {
        super(decode(loader::obtain));
    }

    public APNGDrawable(FileLoader loader, DecodeOption option) {
        super(decode(loader::obtain));
    }

    private interface Source {
        InputStream obtain() throws IOException;
    }

    private static Bitmap decode(Source source) {
        try (InputStream input = source.obtain()) {
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            return null;
        }
    }

    private static Bitmap decode(APNGAssetLoader loader) {
        try (InputStream input = loader.obtain()) {
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            return null;
        }
    }

    private static Bitmap decode(ResourceStreamLoader loader) {
        try (InputStream input = loader.obtain()) {
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            return null;
        }
    }

    /** The drawable of a file under assets/; it shows nothing when the file can't be read. */
    public static APNGDrawable fromAsset(Context context, String assetPath) {
        try (InputStream input = context.getAssets().open(assetPath)) {
            return new APNGDrawable(BitmapFactory.decodeStream(input));
        } catch (IOException e) {
            return new APNGDrawable((Bitmap) null);
        }
    }

    public static APNGDrawable fromResource(Context context, int resId) {
        return new APNGDrawable(BitmapFactory.decodeResource(context.getResources(), resId));
    }
}
