/*
 * Loads the list of voice timbres, saves the chosen one and sends tracking events for viewing and
 * choosing a voice. Network calls come from LoginApi as flowables subscribed with ResultSubscriber
 * objects that are registered through addDisposable, so they belong to the RxViewModel's lifetime.
 * Results reach the UI only through the audioList and saveState LiveData. Choice reports are
 * debounced: each new call cancels the pending one, so only the last choice made within one second
 * is tracked.
 */
package com.bx.login.voice

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.bx.bxui.common.BXRxLoading
import com.bx.login.repository.LoginApi
import com.bx.login.repository.model.TimbreInfoListResult
import com.bx.repository.model.erb.AudioItemBean
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.lift.ResultSubscriber
import com.bx.repository.viewmodel.RxViewModel
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

class ChooseVoiceViewModel(application: Application) : RxViewModel(application) {
    /**
     * Filled by postValue from the subscriber, which is allowed off the main thread; receives null
     * when the response model is null.
     */
    val audioList = MutableLiveData<List<AudioItemBean>>()
    /**
     * True after a successful save, false after a failure or an error. It is written with
     * setValue, which LiveData allows only on the main thread.
     */
    val saveState = MutableLiveData<Boolean>()

    /**
     * The pending delayed choice report. It is kept apart from addDisposable so that
     * reportSelectVoice can cancel just this one.
     */
    private var disposable: Disposable? = null

    fun loadTimbreList() {
        AppMethodBeat.i(36300)
        val flowable = LoginApi.getTimbreList()
        val subscriber = flowable.subscribeWith(object : ResultSubscriber<TimbreInfoListResult>() {
            override fun onSuccesses(model: TimbreInfoListResult?) {
                AppMethodBeat.i(36265)
                super.onSuccesses(model)
                audioList.postValue(model?.timbreList)
                AppMethodBeat.o(36265)
            }

            override fun onFailure(code: String?, msg: String?) {
                AppMethodBeat.i(36269)
                super.onFailure(code, msg)
                // A failure shows the server's message; an error below only goes to the superclass
                // handling, with no toast.
                LuxToast.show(msg)
                AppMethodBeat.o(36269)
            }

            override fun onError(e: Throwable) {
                AppMethodBeat.i(36271)
                super.onError(e)
                AppMethodBeat.o(36271)
            }
        })
        addDisposable(subscriber)
        AppMethodBeat.o(36300)
    }


    fun reportVoiceDetail(data: AudioItemBean?) {
        AppMethodBeat.i(36304)
        if (data != null) {
            val propertiesMap: MutableMap<String?, String?> = LinkedHashMap()
            propertiesMap["voiceType"] = data.timbre
            // The duration is taken as milliseconds and truncated to whole seconds, e.g. 15300
            // becomes "15"; a null duration gives "0".
            propertiesMap["duration"] = (data.duration?.toLong() ?: 0L).let { TimeUnit.MILLISECONDS.toSeconds(it).toString() }
            propertiesMap["contentId"] = data.contentId
            YppTracker.trackClickWithParams("ElementId-8H49FGAC", "PageId-3F8B36CG", propertiesMap)
        }
        AppMethodBeat.o(36304)
    }

    fun reportSelectVoice(data: AudioItemBean?) {
        AppMethodBeat.i(36303)
        if (data != null) {
            // Choosing A and then B within one second disposes A's timer, so only B is reported.
            if (disposable?.isDisposed == false) {
                disposable?.dispose()
                disposable = null
            }
            // The one-second delay runs on RxJava's default computation scheduler, so the tracker
            // call below runs off the main thread.
            disposable = Flowable.just(1).delay(1, TimeUnit.SECONDS)
                .subscribe(
                    {
                        AppMethodBeat.i(36276)
                        val propertiesMap: MutableMap<String?, String?> = LinkedHashMap()
                        propertiesMap["voiceType"] = data.timbre
                        propertiesMap["voiceTitle"] = data.name
                        propertiesMap["contentId"] = data.contentId
                        YppTracker.trackClickWithParams("ElementId-C4CF7AAH", "PageId-3F8B36CG", propertiesMap)
                        AppMethodBeat.o(36276)
                    },
                    { ignoreError(it) }
                )
        }
        AppMethodBeat.o(36303)
    }

    // Errors of the delayed report are ignored.
    private fun ignoreError(it: Throwable?) {

    }


    fun saveTimbre(timbreName: String, context: FragmentActivity) {
        AppMethodBeat.i(36302)
        // The loading transformer shows a cancelable loading indicator tied to the given activity
        // while the request runs.
        val subscriber = LoginApi.updateTimbre(timbreName).compose(BXRxLoading.loadingTransformerWithCancelable(context, false))
            .subscribeWith(object : ResultSubscriber<String>() {
                override fun onSuccesses(model: String?) {
                    AppMethodBeat.i(36290)
                    super.onSuccesses(model)
                    saveState.value = true
                    AppMethodBeat.o(36290)

                }

                override fun onFailure(code: String?, msg: String?) {
                    AppMethodBeat.i(36294)
                    super.onFailure(code, msg)
                    LuxToast.show(msg)
                    saveState.value = false
                    AppMethodBeat.o(36294)
                }

                override fun onError(e: Throwable) {
                    AppMethodBeat.i(36296)
                    super.onError(e)
                    // onError carries no server message, so a fixed failure text is shown instead.
                    LuxToast.show("保存失败")
                    saveState.value = false
                    AppMethodBeat.o(36296)
                }
            })
        addDisposable(subscriber)
        AppMethodBeat.o(36302)
    }
}
