package com.mivomex.common.download

import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore
import com.bumptech.glide.Glide
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

/**
 * Saves the image at an address to the device's pictures (the album), off the main thread.
 */
class DownloadImage {

    fun download(context: Context?, url: String?) {
        if (context == null || url.isNullOrEmpty()) {
            return
        }
        val appContext = context.applicationContext
        Flowable.fromCallable<Bitmap> { Glide.with(appContext).asBitmap().load(url).submit().get() }
            .map { MediaStore.Images.Media.insertImage(appContext.contentResolver, it, url.substringAfterLast('/'), url) ?: "" }
            .subscribeOn(Schedulers.io())
            .subscribe({}, {})
    }
}
