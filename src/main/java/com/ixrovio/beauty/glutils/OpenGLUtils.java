/*
 * Uploads an Android Bitmap into an OpenGL ES 2.0 texture, either creating a new texture or
 * replacing the image of an existing one, and returns the texture id. loadTexture is the shortcut
 * that keeps the bitmap, while loadTextureRecycling can also free it. Both first ask
 * PatchDispatcher and return its result when it reports the call as handled. They issue GL calls,
 * so they must run on a thread with a current GL context.
 */
package com.ixrovio.beauty.glutils;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class OpenGLUtils {
    public OpenGLUtils() {
    }

    public static int loadTexture(final Bitmap img, final int usedTexId) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{img, new Integer(usedTexId)}, null, true, 6299, 0);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(26997);
        // Passes recycled false, so the caller keeps ownership of the bitmap.
        int textureId = loadTextureRecycling(img, usedTexId, false);
        AppMethodBeat.o(26997);
        return textureId;
    }

    /**
     * Returns -1 for a null bitmap, a newly generated id when usedTexId is -1, or usedTexId itself
     * after re-uploading; passing the returned id back on later calls reuses the same texture.
     */
    public static int loadTextureRecycling(final Bitmap img, final int usedTexId, boolean recycled) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{img, new Integer(usedTexId), new Boolean(recycled)}, null, true,
                6299, 1);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(26998);
        if (img == null) {
            AppMethodBeat.o(26998);
            return -1;
        }
        int[] textures = new int[1];
        // -1 means no texture yet: generate and configure a new one
        if (usedTexId == -1) {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(3553, textures[0]);
            // Sets the four texture parameters only when the texture is created; later re-uploads
            // in the else branch keep them.
            GLES20.glTexParameterf(3553, 10240, 9729.0F);
            GLES20.glTexParameterf(3553, 10241, 9729.0F);
            GLES20.glTexParameterf(3553, 10242, 33071.0F);
            GLES20.glTexParameterf(3553, 10243, 33071.0F);
            GLUtils.texImage2D(3553, 0, img, 0);
        } else {
            GLES20.glBindTexture(3553, usedTexId);
            // Replaces the texture image with the bitmap's current size and pixels.
            GLUtils.texImage2D(3553, 0, img, 0);
            textures[0] = usedTexId;
        }

        // Recycling is done after texImage2D has copied the pixels into GL, and the bitmap must
        // not be used after this.
        if (recycled) {
            img.recycle();
        }

        int textureId = textures[0];
        AppMethodBeat.o(26998);
        return textureId;
    }
}
