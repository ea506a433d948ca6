/*
 * Builds a URI that another app can use to reach a local file: a plain file URI below Android 7.0
 * (API 24), and a FileProvider content URI from that version on.
 */
package com.bx.imagepicker.imagepick.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.File;

public class NougatFileProvideTools {

    public static Uri getUriForFile(Context applicationContext, File file) {
        AppMethodBeat.i(15745);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Uri uri = Uri.fromFile(file);
            AppMethodBeat.o(15745);
            return uri;
        } else {
            /** 第二个参数需要与 AndroidManifest.xml 中 <provider> 标签配置的 authorities 一致 */
            Uri uri = FileProvider.getUriForFile(applicationContext, applicationContext.getPackageName() + ".fileprovider", file);
            AppMethodBeat.o(15745);
            return uri;
        }
    }

}
