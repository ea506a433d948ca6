/*
 * Keeps the user's teen-mode state inside the cached login response from UserManager, saving each
 * change through SPGeneralUtil and moving the app between the main entry and the teeny status
 * screen when that state flips. isTeenyMode treats the isTeenMode flag or an age status of 2 or 3
 * as teen mode, while isTeenModeOn reads the flag alone. Age state arrives from the server through
 * queryTeenyAgeState or from updateTeenyState. Both compare isTeenyMode before and after saving,
 * post EVENT_TEENY_MODE_CHANGE only on a change, and then navigate. The H5 listeners exist only
 * once the object has first been touched, because init registers them.
 */
package com.bx.basecontainer.utils

import android.annotation.SuppressLint
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.repository.UserManager
import com.bx.repository.cache.sp.SPGeneralUtil
import com.bx.repository.model.userinfo.TeenyAgeState
import com.bx.repository.net.RxSchedulers
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.ApiServiceManager
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.android.h5container.module.H5AppModule
import com.velvatra.util.base.event.EventManager
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.POST

object TeenyUtils {

    /**
     * Runs once, on first access to the object. Both H5 events ignore their payload and re-query
     * the age state, so a finished verification or phone change refreshes teen mode.
     */
    init {
        AppMethodBeat.i(39518)
        // 实名认证成功回调事件
        H5AppModule.registerEventPlugin("event_realname_verify_success",
                object : H5AppModule.EventPlugin {
                    override fun onEvent(payLoad: String) {
                        AppMethodBeat.i(39494)
                        queryTeenyAgeState()
                        AppMethodBeat.o(39494)
                    }
                }
        )
        // 修改手机号成功回调事件
        H5AppModule.registerEventPlugin("event_change_mobile_success",
                object : H5AppModule.EventPlugin {
                    override fun onEvent(payLoad: String) {
                        AppMethodBeat.i(39498)
                        queryTeenyAgeState()
                        AppMethodBeat.o(39498)
                    }
                })
        AppMethodBeat.o(39518)
    }

    /**
     * Asks the server to clear teen mode. The local flag changes only inside onSuccess, through
     * setTeenMode(false), which also opens the main entry. The subscription result is dropped,
     * hence the CheckResult suppression.
     */
    @JvmStatic
    @SuppressLint("CheckResult")
    fun cleanTeenMode() {
        AppMethodBeat.i(39511)
        ApiServiceManager.getInstance()
                .obtainService(TeenyApi::class.java)
                .cleanTeenMode()
                .compose(RxSchedulers.getFlowableTransformer())
                .subscribeWith(object : ResultSubscriber<Any>() {
                    override fun onSuccess(responseResult: ResponseResult<Any>) {
                        AppMethodBeat.i(39501)
                        setTeenMode(false)
                        AppMethodBeat.o(39501)
                    }
                })
        AppMethodBeat.o(39511)
    }

    /**
     * Changes the shared login response in place, then saves it. The event is posted even when the
     * flag already had this value. Turning the mode off opens the main entry; turning it on does
     * not navigate.
     */
    @JvmStatic
    fun setTeenMode(opened: Boolean){
        AppMethodBeat.i(39506)

        val userManager = UserManager.getInstance()
        val loginModel = userManager.loginResponse
        loginModel.isTeenMode = opened

        SPGeneralUtil.getInstance().saveLoginResponse(loginModel)

        EventManager.postEvent(EVENT_TEENY_MODE_CHANGE, opened)
        if (!opened) {
            openMainEntry()
        }

        AppMethodBeat.o(39506)
    }

    @JvmStatic
    fun isTeenyMode(): Boolean {
        AppMethodBeat.i(39504)
        val userManager = UserManager.getInstance()
        val loginModel = userManager.loginResponse
        // Example: a false flag with status 3 gives true. A null response or status gives null,
        // which the list does not contain, so the result is false.
        val isTeenMode = loginModel.isTeenMode || listOf(2, 3).contains(loginModel.userAgeStatusResponse?.status)
        AppMethodBeat.o(39504)
        return isTeenMode
    }

    /**
     * Message notifications change only the status field, and setAgeStatus drops this when no age
     * state is saved yet. Other callers replace the whole age state, including with null.
     * Navigation happens only on a transition: off to on opens teeny status, on to off opens the
     * main entry.
     */
    fun updateTeenyState(teenyState: TeenyAgeState?, isFromMsgNotify: Boolean) {
        AppMethodBeat.i(39512)
        val originalState = isTeenyMode()
        if (isFromMsgNotify) {
            teenyState?.status?.let {
                setAgeStatus(it.toInt())
            }
        } else {
            saveAgeState(teenyState)
        }
        val newState = isTeenyMode()
        if (originalState != newState) {
            EventManager.postEvent(EVENT_TEENY_MODE_CHANGE, newState)
        }
        if (newState) {
            if (!originalState) {
                openTeenyStatus()
            }
        } else {
            if (originalState) {
                openMainEntry()
            }
        }
        AppMethodBeat.o(39512)
    }

    fun getAgeStatus(): Int {
        AppMethodBeat.i(39509)
        val userManager = UserManager.getInstance()
        val loginModel = userManager.loginResponse
        // Defaults to 1 when there is no age response or no status.
        val ageStatus = loginModel.userAgeStatusResponse?.status ?: 1
        AppMethodBeat.o(39509)
        return ageStatus
    }

    fun getTipMessages(): List<String> {
        AppMethodBeat.i(39510)
        val userManager = UserManager.getInstance()
        val loginModel = userManager.loginResponse
        // The flag takes priority over the status. A null list at any step falls back to
        // emptyList(), so callers never get null.
        val tipMessages = if (loginModel.isTeenMode) {
            loginModel.userAgeStatusResponse?.teenModeOpenTipMsg
        } else {
            when (loginModel.userAgeStatusResponse?.status) {
                2 -> loginModel.userAgeStatusResponse?.teenTipMsg
                3 -> loginModel.userAgeStatusResponse?.suspectedTeenTipMsg
                else -> loginModel.userAgeStatusResponse?.teenModeNotOpenTipMsg
            }
        } ?: emptyList()
        AppMethodBeat.o(39510)
        return tipMessages
    }

    fun openMainEntry() {
        AppMethodBeat.i(39517)
        // greenChannel skips ARouter interceptors, and fromTeenMode tells the target why it was
        // opened.
        ARouter.getInstance()
                .build("/main/entry")
                .withBoolean("fromTeenMode", true)
                .greenChannel()
                .navigation()
        AppMethodBeat.o(39517)
    }

    fun openTeenyStatus() {
        AppMethodBeat.i(39516)
        ARouter.getInstance().build("/teeny/status")
                .greenChannel()
                .navigation()
        AppMethodBeat.o(39516)
    }

    /**
     * Unlike isTeenyMode, this ignores the age status, so status 2 with the flag off gives false
     * here.
     */
    fun isTeenModeOn() : Boolean {
        AppMethodBeat.i(39505)
        val userManager = UserManager.getInstance()
        val loginModel = userManager.loginResponse
        val isTeenMode = loginModel.isTeenMode
        AppMethodBeat.o(39505)
        return isTeenMode
    }

    /**
     * Fire-and-forget age-status query; each successful result goes through setTeenyAgeState.
     */
    @SuppressLint("CheckResult")
    fun queryTeenyAgeState() {
        AppMethodBeat.i(39515)
        ApiServiceManager.getInstance()
                .obtainService(TeenyApi::class.java)
                .queryAgeStatus()
                .compose(RxSchedulers.getFlowableTransformer())
                .subscribeWith(object : ResultSubscriber<TeenyAgeState>() {
                    // A null result is still passed on and saved as a null age state.
                    override fun onSuccesses(t: TeenyAgeState?) {
                        AppMethodBeat.i(39503)
                        super.onSuccesses(t)
                        setTeenyAgeState(t)
                        AppMethodBeat.o(39503)
                    }
                })
        AppMethodBeat.o(39515)
    }

    fun saveAgeState(teenyState: TeenyAgeState?) {
        AppMethodBeat.i(39507)
        val userManager = UserManager.getInstance()
        val loginModel = userManager.loginResponse
        loginModel.userAgeStatusResponse = teenyState
        SPGeneralUtil.getInstance().saveLoginResponse(loginModel)
        AppMethodBeat.o(39507)
    }

    /**
     * Does nothing if the state is null or no age response is cached, so a status alone never
     * creates an age state.
     */
    fun setAgeStatus(state: Int?) {
        AppMethodBeat.i(39508)
        if (state == null) {
            AppMethodBeat.o(39508)
            return
        }
        val userManager = UserManager.getInstance()
        val loginModel = userManager.loginResponse
        val ageState = loginModel.userAgeStatusResponse
        if (ageState != null) {
            ageState.status = state
            SPGeneralUtil.getInstance().saveLoginResponse(loginModel)
        }
        AppMethodBeat.o(39508)
    }

    /**
     * Unlike updateTeenyState, this opens teeny status whenever the new state is teen mode, even
     * if it already was. So every successful query while in teen mode opens it again.
     */
    fun setTeenyAgeState(teenyState: TeenyAgeState?) {
        AppMethodBeat.i(39514)
        val originalState = isTeenyMode()
        saveAgeState(teenyState)
        val newState = isTeenyMode()
        if (originalState != newState) {
            EventManager.postEvent(EVENT_TEENY_MODE_CHANGE, newState)
        }
        if (newState) {
            openTeenyStatus()
        } else if (originalState) {
            openMainEntry()
        }
        AppMethodBeat.o(39514)
    }

    /**
     * Retrofit service created through ApiServiceManager. The POST sends no body.
     */
    @Host(value = "https://gateway.example")
    interface TeenyApi {
        @GET("/mvpuser/v1/query/ageStatus")
        fun queryAgeStatus(): Flowable<ResponseResult<TeenyAgeState>>

        @POST("playmate/ear/cleanTeenMode")
        fun cleanTeenMode(): Flowable<ResponseResult<Any>>
    }

}
