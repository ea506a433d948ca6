/*
 * Loads the image messages of a chat session, turns each into a PreviewInfo and posts the list
 * with the position of the original message. It can also resolve a single preview to a local File.
 * loadSessionImages records the original message, then queryMessages turns the SDK callback into a
 * one-shot Flowable. Its success and error handlers both rebuild previewInfos on an io thread and
 * post a copied list through previewData. downloadImage runs independently and reports through
 * downloadedFile, posting null on failure.
 */
package com.bx.im.actions.image

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.core.base.viewmodel.BXBaseViewModel
import com.bx.im.utils.IMImageLoader
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.consts.MsgDirectionEnum
import com.velvatra.hermes.common.consts.MsgTypeEnum
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.imservice.attchment.IImageAttachment
import com.velvatra.hermes.common.impl.ICallback
import com.velvatra.hermes.sdk.HermesSDK
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File

class PreviewViewModel(application: Application) : BXBaseViewModel(application) {
    /**
     * First is the page to show first, second a copy of previewInfos taken when posted.
     */
    val previewData = MutableLiveData<Pair<Int, List<PreviewInfo>>>()
    val downloadedFile = MutableLiveData<File>()
    /**
     * Only the load handlers below touch it, clearing and refilling it on every load.
     */
    private var previewInfos: MutableList<PreviewInfo> = ArrayList()

    /**
     * Set before the query starts; the handlers read it to locate or rebuild the original page.
     */
    private var originalMessage: IMessage? = null

    /**
     * Emits the loaded list once and completes; after cancellation neither the result nor an error
     * is forwarded.
     */
    private fun queryMessages(sessionId: String): Flowable<List<IMessage>> {
        AppMethodBeat.i(45359)
        return Flowable.create<List<IMessage>>({ emitter ->
            AppMethodBeat.i(45356)
            HermesSDK.getMessageManager().loadMessagesByType(sessionId, MsgTypeEnum.image.value, object : ICallback<List<IMessage>> {
                override fun onError(e: HermesException) {
                    AppMethodBeat.i(45353);
                    if (!emitter.isCancelled()) {
                        emitter.onError(e);
                    }
                    AppMethodBeat.o(45353);
                }

                override fun onSuccess(messages: List<IMessage>) {
                    AppMethodBeat.i(45354)
                    if (!emitter.isCancelled) {
                        emitter.onNext(messages);
                        emitter.onComplete();
                    }
                    AppMethodBeat.o(45354);
                }
            });
            AppMethodBeat.o(45356);
        }, BackpressureStrategy.BUFFER).also { AppMethodBeat.o(45359) }
    }

    /**
     * Returns null for a null message or one without an image attachment, so callers can drop such
     * entries with filterNotNull.
     */
    private fun buildPreviewInfo(message: IMessage?): PreviewInfo? {
        AppMethodBeat.i(45358)
        if (message == null) {
            AppMethodBeat.o(45358)
            return null
        }

        val attachment = message.getAttachment()
        if (attachment !is IImageAttachment) {
            AppMethodBeat.o(45358)
            return null
        }

        // The local file uri is only used for outgoing messages
        val uri = if (message.getDirect() == MsgDirectionEnum.Out) {
            attachment.getFileUri()
        } else {
            null
        }
        val previewInfo = PreviewInfo(
                message = message,
                thumbUrl = attachment.getThumbUrl(),
                thumbPath = attachment.getThumbPath(),
                path = attachment.getPath(),
                originalUrl = attachment.getUrl(),
                uri = uri)
        AppMethodBeat.o(45358)
        return previewInfo
    }

    /**
     * A set uri wins over url. The loader calls run inside flatMap on an io thread, so an
     * exception thrown there, like the no-source error, posts null instead of a file.
     */
    fun downloadImage(previewInfo: PreviewInfo) {
        AppMethodBeat.i(45360)
        addDisposable(Flowable.just(previewInfo)
                .flatMap { info ->
                    AppMethodBeat.i(45347)
                    val uri = info.uri
                    if (uri != null) {
                        var flowable = Flowable.just(IMImageLoader.getFileFromUri(uri))
                        AppMethodBeat.o(45347)
                        return@flatMap flowable
                    }

                    val url = info.url
                    if (!url.isNullOrEmpty()) {
                        var flowable = Flowable.just(IMImageLoader.getFileFromUrl(url))
                        AppMethodBeat.o(45347)
                        return@flatMap flowable
                    }
                    AppMethodBeat.o(45347)
                    // No source: reported as a failed download, like a failing one.
                    Flowable.error<File>(IllegalStateException("no uri or url"))
                }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ file -> downloadedFile.postValue(file) }, { downloadedFile.postValue(null) }))
        AppMethodBeat.o(45360)
    }

    /**
     * Assigned before subscribing because both handlers compare against or rebuild from it.
     */
    fun loadSessionImages(originalMsg: IMessage) {
        AppMethodBeat.i(45357)
        originalMessage = originalMsg

        addDisposable(queryMessages(originalMsg.getSessionId())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(Consumer<List<IMessage>> { messages ->
                    AppMethodBeat.i(45350)
                    // Cleared first so a repeated load does not append to the previous pages.
                    previewInfos.clear()

                    messages.map { message -> buildPreviewInfo(message) }
                            .filterNotNull()
                            .forEach({ info -> previewInfos.add(info) })

                    // Position of the original message; equals the list size when it is absent
                    var defaultPos = 0
                    // Counts pages before the first one whose message id matches; ids A, B, C with
                    // original B give 1.
                    for (previewInfo in previewInfos) {
                        if (previewInfo.message.getMessageId() == originalMessage?.getMessageId()) {
                            break
                        }
                        defaultPos++
                    }
                    // toList copies the list so a later clear on reload cannot change what
                    // observers already received.
                    previewData.postValue(Pair<Int, List<PreviewInfo>>(defaultPos, previewInfos.toList()))
                    AppMethodBeat.o(45350)
                }, Consumer<Throwable> {
                    AppMethodBeat.i(45352)
                    // On query failure, fall back to a single page for the original message at
                    // position 0; if that message is not an image, an empty list is posted.
                    previewInfos.clear()

                    buildPreviewInfo(originalMessage)?.let { previewInfos.add(it) }
                    previewData.postValue(Pair<Int, List<PreviewInfo>>(0, previewInfos.toList()))
                    AppMethodBeat.o(45352)
                }))

        AppMethodBeat.o(45357)
    }
}
