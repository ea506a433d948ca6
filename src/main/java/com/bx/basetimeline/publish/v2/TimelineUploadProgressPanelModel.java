/*
 * Serializable state for the publish progress panel: type, progress, privacy flag and cover image
 * Uri. Because android.net.Uri is not Serializable, the Uri is marked transient and written by
 * hand as its string form after the default fields.
 */
package com.bx.basetimeline.publish.v2;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.bx.basetimeline.publish.PublishType;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 动态发布进度面板数据模型
 */
public class TimelineUploadProgressPanelModel implements Serializable {

    public PublishType publishType;
    public float uploadProgress;

    //私密的
    public boolean isPrivacy;

    //封面 URI
    @Nullable
    public transient Uri imageUri;

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(imageUri == null ? null : imageUri.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Reads the string in the same position writeObject wrote it; a null string restores a
        // null Uri.
        String uri = (String) in.readObject();
        imageUri = uri == null ? null : Uri.parse(uri);
    }

    /**
     * The debug string covers only publishType and uploadProgress.
     */
    @Override
    public String toString() {
        AppMethodBeat.i(9664);
        final StringBuilder sb = new StringBuilder("TimelineUploadProgressPanelModel{");
        sb.append(", publishType=").append(publishType);
        sb.append(", uploadProgress=").append(uploadProgress);
        sb.append('}');
        String string = sb.toString();
        AppMethodBeat.o(9664);
        return string;
    }
}
