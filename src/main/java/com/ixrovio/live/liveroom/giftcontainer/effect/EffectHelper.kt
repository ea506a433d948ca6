/*
 * Downloads gift and banner effect resources as retrying Flowables, and plays SVGA, APNG and file
 * images on views. Both load methods wrap one download in Flowable.create, choose the cache
 * directory and size cap from the resource type, and pass every error to RetryHandler, which
 * decides whether the create block runs again. SVGA playback goes through one lazily created
 * parser shared by all callers, and its result reaches the view only through an asynchronous
 * callback.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect

import android.text.TextUtils
import android.widget.ImageView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.im.msg.NoticeType
import com.ixrovio.live.liveroom.common.cache.GiftCache
import com.ixrovio.live.liveroom.giftcontainer.monitor.ReportEvent
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.ceres.CeresDownloadService
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import java.io.File

object EffectHelper {

    /**
     * 500 MiB, which is 524,288,000 bytes; the L suffix makes the product a Long.
     */
    val specialCacheLimit = 500 * 1024 * 1024L
    /**
     * 200 MiB, which is 209,715,200 bytes, the cap for every type not treated as special.
     */
    private val commonCacheLimit = 200 * 1024 * 1024L
    /**
     * Stays null until the first parseSVGA call, then that one instance is reused.
     */
    private var svgaParser: SVGAParser? = null
    /**
     * Emits the local path of the verified download; an empty URL fails at once with
     * [URL_EMPTY_ERROR]. The create block never calls onComplete, so the stream stays open after
     * the path is emitted.
     */
    fun loadSpecialSourceAndRetry(reportInfo: ReportEvent): Flowable<String> {
        return Flowable
                .create<String>({ emitter ->
                    if (TextUtils.isEmpty(reportInfo.url)) {
                        LogUtil.i("LiveGiftMonitor", "onDownloadFailed [type: ${reportInfo.resType}] [url: ${reportInfo.url}] [reason: url为空]")
                        val exception = Throwable("[URL_EMPTY_ERROR]")
                        // The isCancelled checks stop a late download callback from signalling a
                        // subscriber that has already cancelled.
                        if (!emitter.isCancelled) {
                            emitter.onError(exception)
                        }
                    } else {
                        // The callback checks the MD5 before calling onNext, so checksum
                        // mismatches also reach retryWhen as errors, and each retry runs this
                        // download again.
                        CeresDownloadService.instance.download(reportInfo.url.orEmpty(), getResDirectory(reportInfo.resType), getCacheLimit(reportInfo.resType), SourceDownloadCallback({
                            if (!emitter.isCancelled) {
                                emitter.onError(it)
                            }
                        }, reportInfo, {
                            if (!emitter.isCancelled) {
                                emitter.onNext(it)
                            }
                        }))
                    }
                }, BackpressureStrategy.BUFFER)
                .retryWhen(RetryHandler(reportInfo))
    }

    /**
     * Same flow as loadSpecialSourceAndRetry; the directory and cap still come from event.resType,
     * so a banner event typed "special" lands in the special cache.
     */
    fun loadBannerSourceAndRetry(event: ReportEvent): Flowable<String> {
        return Flowable
                .create<String>({ emitter ->
                    if (TextUtils.isEmpty(event.url)) {
                        LogUtil.i("LiveGiftMonitor", "onDownloadFailed [type: ${event.resType}] [url: ${event.url}] [reason: url为空]")
                        val exception = Throwable("[URL_EMPTY_ERROR]")
                        if (!emitter.isCancelled) {
                            emitter.onError(exception)
                        }
                    } else {
                        CeresDownloadService.instance.download(event.url.orEmpty(), getResDirectory(event.resType), getCacheLimit(event.resType), SourceDownloadCallback({
                            if (!emitter.isCancelled) {
                                emitter.onError(it)
                            }
                        }, event, {
                            if (!emitter.isCancelled) {
                                emitter.onNext(it)
                            }
                        }))
                    }
                }, BackpressureStrategy.BUFFER)
                .retryWhen(RetryHandler(event))
    }


    fun getNoticeBannerName(noticeType: NoticeType): String {
        // The when is an expression with no else branch, so every NoticeType needs a branch here
        // or the code does not compile.
        return when (noticeType) {
            NoticeType.UpdateNotice -> "upgrade_banner"
            NoticeType.WorldGiftNotice -> "world_banner"
            NoticeType.RedPacketNotice -> "red_packet_banner"
            NoticeType.NobleNotice -> "noble_banner"
            NoticeType.ProfessNotice -> "confession_banner"
            NoticeType.GrabHeadLinesNotice -> "grab_headlines_banner"
        }
    }


    /**
     * The types special, custom and noble get 524,288,000 bytes and any other type gets
     * 209,715,200; this type set must stay in step with getResDirectory.
     */
    fun getCacheLimit(resType: String): Long {
        return if (resType == "special" || resType == "custom" || resType == "noble") {
            specialCacheLimit
        } else {
            commonCacheLimit
        }
    }

    /**
     * Uses the same three types as getCacheLimit; every other type goes to the banner cache path.
     */
    fun getResDirectory(resType: String): String {
        return if (resType == "special" || resType == "custom" || resType == "noble") {
            GiftCache.getSpecialCachePath()
        } else {
            GiftCache.getBannerCachePath()
        }
    }

    /**
     * The path is resolved against the app's assets, not the file system. parseResult gets null
     * when decoding fails; if starting the parse throws, the exception is swallowed and
     * parseResult is never called.
     */
    fun parseSVGA(path: String, parseResult: (SVGAVideoEntity?) -> Unit) {
        try {
            if (svgaParser == null) {
                svgaParser = SVGAParser(EnvironmentService.getInstance().context)
            }
            svgaParser?.decodeFromAssets(path, object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    parseResult(videoItem)
                }

                override fun onError() {
                    parseResult(null)
                }
            })
        } catch (e: Throwable) {
            // failures while starting the parse are ignored
        }
    }

    /**
     * Takes a file-system path, unlike parseSVGA, which reads from assets.
     */
    fun loadFileImage(path: String, imageView: YppImageView) {
        imageView
                .setPlaceholderResource(0)
                .autoPlay(true)
                .load(File(path))
    }

    fun showSVGA(videoItem: SVGAVideoEntity, svgaImageView: SVGAImageView) {
        svgaImageView.setImageDrawable(SVGADrawable(videoItem))
        svgaImageView.startAnimation()
    }

    /**
     * Does nothing for a null drawable. Otherwise the drawable is reset and given its loop limit,
     * one loop by default, before it starts and is attached to the view.
     */
    fun showAPNG(imageView: ImageView, drawable: APNGDrawable?, loopCount: Int = 1) {
        if (drawable == null) {
            return
        }
        drawable.reset()
        drawable.setLoopLimit(loopCount)
        drawable.start()
        imageView.setImageDrawable(drawable)
    }

    fun starSVGA(path: String, imageView: SVGAImageView?) {
        parseSVGA(path) {
            // The parse result arrives later, so by then the view may be null or detached; in that
            // case, or after a failed parse, nothing is shown.
            if (imageView != null && imageView.isAttachedToWindow && it != null) {
                showSVGA(it, imageView)
            }
        }
    }

}
