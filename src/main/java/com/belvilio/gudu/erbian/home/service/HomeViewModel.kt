/*
 * Loads the home screen's data from HomeApi and publishes each result through LiveData: home
 * config, the timbre filter options, a paged home list and a paged voice list. Each loader
 * subscribes an anonymous ResultSubscriber whose onSuccess sets the LiveData, then registers it
 * with addDisposable. The two paged loaders reset their page counters on refresh and overwrite
 * them with the pageNo each response returns. getVoiceList filters using the options from
 * loadAudioListCondition together with timbreIndex.
 */
package com.belvilio.gudu.erbian.home.service

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.repository.model.erb.AudioItemBean
import com.bx.repository.model.erb.AudioListBean
import com.bx.repository.model.erb.AudioListConditionBean
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.bx.repository.viewmodel.RxViewModel

class HomeViewModel(application: Application) : RxViewModel(application){

    val homeConfigLiveData = MutableLiveData<HomeConfigBean>()
    val audioListConditionLiveData = MutableLiveData<AudioListConditionBean>()
    //使用三元数据：是否刷新、是否已到最后一页、当页数据
    val audioListTripleLiveData = MutableLiveData<Triple<Boolean,Boolean,List<AudioItemBean>>>()
    //使用二元数据，触发页面刷新，数据
    val audioListPairLiveData = MutableLiveData<Pair<Boolean,List<AudioItemBean>>>()

    /**
     * Page sent by the next getVoiceList call. It is 0 after a refresh, then the pageNo of the
     * last response that had a list, or 0 if that response had no pageNo.
     */
    private var voicePageNo = 0
    private var homePageNo = 0
    /**
     * Index into the timbre list in audioListConditionLiveData. Index 0 is the prepended no-filter
     * entry, so only values above 0 filter the voice list.
     */
    var timbreIndex = 0

    @SuppressLint("CheckResult")
    fun loadHomeConfig(){
        val flowable = HomeApi.getHomeConfig()
        val disposable = object : ResultSubscriber<HomeConfigBean>(){
            override fun onSuccess(responseResult: ResponseResult<HomeConfigBean>) {
                super.onSuccess(responseResult)
                // setValue must run on the main thread, so onSuccess has to be delivered there.
                homeConfigLiveData.setValue(responseResult.data)
            }
        }
        flowable.subscribe(disposable)
        addDisposable(disposable)
    }

    @SuppressLint("CheckResult")
    fun loadAudioListCondition(){
        val flowable = HomeApi.getAudioListCondition()
        val disposable = object : ResultSubscriber<AudioListConditionBean>(){
            override fun onSuccess(responseResult: ResponseResult<AudioListConditionBean>) {
                super.onSuccess(responseResult)
                // Keeps only the timbre list and puts a fixed entry at index 0, which getVoiceList
                // treats as no filter. A null timbreList leaves just that entry.
                audioListConditionLiveData.setValue(AudioListConditionBean(ArrayList<String>().apply {
                    add("音色不限")
                    addAll(responseResult.data.timbreList ?: emptyList())
                }))
            }
        }
        flowable.subscribe(disposable)
        addDisposable(disposable)
    }

    @SuppressLint("CheckResult")
    fun loadHomeList(isRefresh : Boolean, adolescent : Int, onSuccess:(List<AudioItemBean>)->Unit = {}){
        if(isRefresh){
            homePageNo = 0
        }
        val flowable = HomeApi.getHomePageList(adolescent,homePageNo)
        val disposable = object : ResultSubscriber<AudioListBean>(){
            override fun onSuccess(responseResult: ResponseResult<AudioListBean>) {
                super.onSuccess(responseResult)
                // A null list stops here: homePageNo keeps its value, and neither the LiveData nor
                // the callback fires.
                if(responseResult.data.audioList == null){
                    return
                }
                homePageNo = responseResult.data.pageNo?: 0


                audioListPairLiveData.setValue(Pair(isRefresh,responseResult.data.audioList!!))
                onSuccess.invoke(responseResult.data.audioList!!)
            }
        }
        flowable.subscribe(disposable)
        addDisposable(disposable)
    }

    @SuppressLint("CheckResult")
    fun getVoiceList(
        code:String = "", adolescent:Int = 0,
        isRefresh : Boolean,onSuccess:(List<AudioItemBean>)->Unit = {}){
        if(isRefresh){
            voicePageNo = 0
        }
        // Example: options [no-filter, A, B] with timbreIndex 2 give B. Before the options load,
        // or with an index past the end, this is empty.
        val timbre = audioListConditionLiveData.value?.timbreList?.getOrNull(timbreIndex) ?: ""
        val flowable = HomeApi.getAudioList(code,if(timbreIndex >0)timbre else "",adolescent,voicePageNo)
        val disposable = object : ResultSubscriber<AudioListBean>(){
            override fun onSuccess(responseResult: ResponseResult<AudioListBean>) {
                super.onSuccess(responseResult)
                if(responseResult.data.audioList == null){
                    return
                }
                voicePageNo = responseResult.data.pageNo?: 0


                // A missing end flag counts as the last page.
                audioListTripleLiveData.setValue(Triple(isRefresh,responseResult.data.end?:true,responseResult.data.audioList!!))
                onSuccess.invoke(responseResult.data.audioList!!)
            }
        }
        flowable.subscribe(disposable)
        addDisposable(disposable)
    }


}
