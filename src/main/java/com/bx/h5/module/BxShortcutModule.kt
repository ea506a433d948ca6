/*
 * Puts a pinned shortcut on the home screen that opens a link. createDesktopShortcut hands off to
 * addShortcutInternal. That method loads the icon URL as a bitmap with Glide. When the bitmap is
 * ready, it resolves the activity routed at "/container/actionViewWake" and builds an ACTION_VIEW
 * intent carrying the link. It then asks the launcher to pin a shortcut with that icon and title.
 * All of this is asynchronous: both methods return before the icon loads. If the load fails,
 * onResourceReady is never called, so no shortcut is requested and nothing is reported.
 */
package com.bx.h5.module

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.module.H5ShortcutModule

class BxShortcutModule : H5ShortcutModule {
    override fun createDesktopShortcut(
        context: Context,
        icon: String,
        title: String,
        link: String
    ) {
        AppMethodBeat.i(5743);
        addShortcutInternal(context, icon, title, link)
        AppMethodBeat.o(5743);
    }

    fun addShortcutInternal(
        context: Context,
        icon: String,
        title: String,
        link: String
    ) {
        AppMethodBeat.i(5744);
        Glide.with(context)
            .asBitmap()
            .load(icon)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    AppMethodBeat.i(5741);
                    // On launchers without pin support, the loaded bitmap is dropped and the call
                    // ends silently.
                    if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                        val postcard = ARouter.getInstance().build("/container/actionViewWake")
                        // completion resolves the route so that postcard.destination holds the
                        // activity class needed by the Intent on the next line.
                        LogisticsCenter.completion(postcard)
                        val intent = Intent(context, postcard.destination)
                        intent.action = Intent.ACTION_VIEW
                        // The shortcut starts from the launcher, outside any existing task, so
                        // NEW_TASK is needed. CLEAR_TOP reuses an existing instance of the target
                        // instead of stacking another one on top.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent.data = Uri.parse(link)

                        // the link doubles as the shortcut id
                        val shortcut =
                            ShortcutInfoCompat.Builder(context, link)
                                .setIcon(IconCompat.createWithBitmap(resource))
                                .setShortLabel(title)
                                .setIntent(intent)
                                .build()

                        // The id is the link, so requesting the same link twice refers to the same
                        // shortcut id. The null argument means no callback reports whether the
                        // user accepted the pin.
                        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null)
                    }
                    AppMethodBeat.o(5741);

                }
            })

        AppMethodBeat.o(5744);
    }

}
