/*
 * Builds the app's login, verification-code, account-binding, profile, token and device-report
 * requests in a stateless object. Most public methods share one path: fetch a service interface
 * from ApiServiceManager (BXLoginApiService, LoginApiService or LoginApiNewService), fill a
 * RequestParam builder, and return that service's Flowable composed with an ioToMain transformer.
 * Mobile numbers pass through the private base64Encode helper, some after removeSpaces, and the
 * login and bind calls attach the device and channel map from getCommonParams under "ext".
 * Parameter values, device ids included, are read when a method is called, not when the returned
 * Flowable is subscribed.
 */
package com.ixrovio.login.data.api

import android.text.TextUtils
import android.util.Base64

import com.bytedance.hume.readapk.HumeSDK
import com.ishumei.smantifraud.SmAntiFraud
import com.ixrovio.login.data.response.AssociateInfoModel
import com.ixrovio.login.data.response.CodeSmsInfo
import com.ixrovio.login.data.response.CountryResult
import com.ixrovio.login.data.response.LoginResponseModel
import com.ixrovio.login.data.response.RefreshToken
import com.ixrovio.login.data.response.SendCodeModel
import com.ixrovio.login.data.response.ThirdPartyAccount
import com.ixrovio.login.data.response.YouthModelInfo
import com.ixrovio.login.promotion.ActivateDeviceInfoRequest
import com.ixrovio.login.promotion.OpenDeviceInfoRequest
import com.ixrovio.login.utils.LoginUtil
import com.ixrovio.login.viewmodel.RecommendUserInfo
import com.ixrovio.userinfo.provider.UserManager
import com.mivomex.common.util.MD5
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.RxSchedulers
import com.elralix.net.params.RequestParam
import com.velvatra.lux.Lux
import com.velvatra.util.base.AppUtil
import com.velvatra.util.base.NetworkUtils

import io.reactivex.Flowable

import java.nio.charset.StandardCharsets
import java.util.HashMap

/**
 * Holds no fields, so each call gets its service from ApiServiceManager again and nothing carries
 * over between requests.
 */
object LoginApi {

    /**
     * Reads the service's countryCodes property with no request body; the result feeds the
     * nationCode values the other methods accept.
     */
    fun getCountryList(): Flowable<ResponseResult<CountryResult>> {
        return ApiServiceManager.getInstance().obtainService(BXLoginApiService::class.java)
            .countryCodes
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Unlike the other phone-number methods, the mobile string is sent unchanged under "mobileEnc"
     * with no Base64 step. A null nationCode falls back to "86", as in every method taking a
     * nullable nationCode.
     */
    fun loginByAuthToken(
        nationCode: String?,
        mobile: String,
        authToken: String
    ): Flowable<ResponseResult<LoginResponseModel>> {
        // Goes to the service's loginByCode endpoint, so the authToken stands in for the password
        // used by loginByPassword.
        return ApiServiceManager.getInstance().obtainService(BXLoginApiService::class.java)
            .loginByCode(
                RequestParam.paramBuilder()
                    .putParam("nationCode", nationCode ?: "86")
                    .putParam("mobileEnc", mobile)
                    .putParam("authToken", authToken)
                    .putParam("ext", getCommonParams())
                    .build().requestBody
            )
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Sends the mobile Base64-encoded and the password trimmed of leading and trailing characters
     * up to ' ' (spaces, tabs, newlines and other control characters), then passed through
     * MD5.encode. For example, " pass1 \n" becomes "pass1" before MD5.encode sees it.
     */
    fun loginByPassword(
        nationCode: String?,
        mobile: String,
        password: String
    ): Flowable<ResponseResult<LoginResponseModel>> {
        return ApiServiceManager.getInstance().obtainService(BXLoginApiService::class.java)
            .loginByMobile(
                RequestParam.paramBuilder()
                    .putParam("nationCode", nationCode ?: "86")
                    .putParam("mobile", base64Encode(mobile))
                    .putParam("password", MD5.encode(password.trim { it <= ' ' }))
                    .putParam("deviceId", SmAntiFraud.getDeviceId())
                    .putParam("udid", AppUtil.getUdid())
                    .putParam("ext", getCommonParams())
                    .build().requestBody
            )
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Builds the send-code request; it carries deviceId and udid but no "ext" map. Nullable fields
     * get fixed fallbacks: unionType "0", unionKey "" and mobileEnc "". With these, the body
     * always holds the keys even for a plain phone login with no third-party account.
     */
    fun sendVerifyCode(
        nationCode: String?,
        mobile: String,
        sendMode: String,
        bizType: String,
        captchaValid: String,
        unionKey: String?,
        unionType: String?,
        forceBind: Boolean,
        mobileEnc: String?
    ): Flowable<ResponseResult<SendCodeModel>> {
        return ApiServiceManager.getInstance().obtainService(BXLoginApiService::class.java)
            .sendVerificationCode(
                RequestParam.paramBuilder()
                    .putParam("nationCode", nationCode ?: "86")
                    .putParam("mobile", base64Encode(removeSpaces(mobile)))
                    .putParam("sendMode", sendMode)
                    .putParam("bizType", bizType)
                    .putParam("deviceId", SmAntiFraud.getDeviceId())
                    .putParam("captchaValid", captchaValid)
                    .putParam("udid", AppUtil.getUdid())
                    .putParam("unionType", unionType ?: "0")
                    .putParam("unionKey", unionKey ?: "")
                    .putParam("forceBind", forceBind)
                    .putParam("mobileEnc", mobileEnc ?: "")
                    .build().requestBody
            )
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Checks a received code. Unlike sendVerifyCode, mobileEnc is put as given, with no ""
     * fallback, and the mobile is encoded without removeSpaces. A number typed with inner spaces
     * can therefore encode differently here than when the code was sent.
     */
    fun checkVerifyCode(
        nationCode: String?,
        mobile: String,
        verifiCode: String,
        bizType: String,
        mobileEnc: String?
    ): Flowable<ResponseResult<CodeSmsInfo>> {
        return ApiServiceManager.getInstance().obtainService(BXLoginApiService::class.java)
            .checkVerificationCode(
                RequestParam.paramBuilder()
                    .putParam("nationCode", nationCode ?: "86")
                    .putParam("mobile", base64Encode(mobile))
                    .putParam("mobileEnc", mobileEnc)
                    .putParam("verifyCode", verifiCode)
                    .putParam("bizType", bizType)
                    .build().requestBody
            )
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Empty input returns "" at once. Otherwise it trims leading and trailing characters up to '
     * ', then drops every inner space; inner tabs stay.
     */
    private fun removeSpaces(text: String): String {
        return if (!TextUtils.isEmpty(text)) text.trim { it <= ' ' }.replace(" ", "") else ""
    }

    /**
     * NO_WRAP keeps the output on one line with no trailing newline, so "abc" becomes "YWJj". The
     * text is turned into bytes as UTF-8 first.
     */
    private fun base64Encode(text: String): String {
        return Base64.encodeToString(text.toByteArray(StandardCharsets.UTF_8), Base64.NO_WRAP)
    }

    /**
     * Union login with unionType fixed to "5". Unlike the type 1 and type 2 variants, it sends no
     * deviceId or udid.
     */
    fun loginByUnionKeyType5(unionKey: String?): Flowable<ResponseResult<LoginResponseModel>> {
        return ApiServiceManager.getInstance().obtainService(BXLoginApiService::class.java)
            .loginByUnion(
                RequestParam.paramBuilder()
                    .putParam("unionKey", unionKey)
                    .putParam("unionType", "5")
                    .putParam("ext", getCommonParams())
                    .build().requestBody
            )
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Same loginByUnion endpoint as loginByUnionKeyType5, with unionType "1" plus deviceId and
     * udid.
     */
    fun loginByUnionKeyType1(unionKey: String?): Flowable<ResponseResult<LoginResponseModel>> {
        return ApiServiceManager.getInstance().obtainService(BXLoginApiService::class.java)
            .loginByUnion(
                RequestParam.paramBuilder()
                    .putParam("unionKey", unionKey)
                    .putParam("unionType", "1")
                    .putParam("deviceId", SmAntiFraud.getDeviceId())
                    .putParam("udid", AppUtil.getUdid())
                    .putParam("ext", getCommonParams())
                    .build().requestBody
            )
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Identical to loginByUnionKeyType1 except that unionType is "2".
     */
    fun loginByUnionKeyType2(unionKey: String?): Flowable<ResponseResult<LoginResponseModel>> {
        return ApiServiceManager.getInstance().obtainService(BXLoginApiService::class.java)
            .loginByUnion(
                RequestParam.paramBuilder()
                    .putParam("unionKey", unionKey)
                    .putParam("unionType", "2")
                    .putParam("deviceId", SmAntiFraud.getDeviceId())
                    .putParam("udid", AppUtil.getUdid())
                    .putParam("ext", getCommonParams())
                    .build().requestBody
            )
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Binds a phone to a third-party account through registerByUnion. nationCode is always "86"
     * here and cannot be passed in. mobileForBusiness goes out as "mobileEnc" next to the Base64
     * "mobile".
     */
    fun loginByAuthTokenBind(
        mobile: String,
        authToken: String?,
        unionKey: String?,
        unionType: String,
        forceBind: Boolean,
        mobileForBusiness: String?
    ): Flowable<ResponseResult<LoginResponseModel>> {
        return ApiServiceManager.getInstance().obtainService(BXLoginApiService::class.java)
            .registerByUnion(
                RequestParam.paramBuilder()
                    .putParam("nationCode", "86")
                    .putParam("mobile", base64Encode(mobile))
                    .putParam("authToken", authToken)
                    .putParam("unionKey", unionKey)
                    .putParam("unionType", unionType)
                    .putParam("forceBind", forceBind)
                    .putParam("mobileEnc", mobileForBusiness)
                    .putParam("ext", getCommonParams())
                    .build().requestBody
            )
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Sends the version number to the service's agreeToAgreement endpoint, and the result is only
     * a Boolean.
     */
    fun checkAppVersion(version: Int): Flowable<ResponseResult<Boolean>> {
        return ApiServiceManager.getInstance().obtainService(BXLoginApiService::class.java)
            .agreeToAgreement(
                RequestParam.paramBuilder()
                    .putParam("version", version)
                    .build().requestBody
            )
            .compose(RxSchedulers.ioToMain())
    }
    /**
     * Passes the key straight to the service's getRecommendedNickname method, with no request body
     * built.
     */
    fun fetchUnionKey(key: String?): Flowable<ResponseResult<String>> {
        return ApiServiceManager.getInstance().obtainService(BXLoginApiService::class.java)
            .getRecommendedNickname(key)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Passes userId as given to getRecommendedUserInfo; a null id is not replaced.
     */
    fun getRecommendUser(userId: String?): Flowable<ResponseResult<RecommendUserInfo>> {
        return ApiServiceManager.getInstance().obtainService(BXLoginApiService::class.java)
            .getRecommendedUserInfo(userId)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * One-click login: the token and gyUid are sent as "token" and "gyuid" to loginByGt, with the
     * common "ext" map.
     */
    fun loginByOneClick(
        loginToken: String,
        gyUid: String
    ): Flowable<ResponseResult<LoginResponseModel>> {
        return ApiServiceManager.getInstance().obtainService(BXLoginApiService::class.java)
            .loginByGt(
                RequestParam.paramBuilder()
                    .putParam("token", loginToken)
                    .putParam("gyuid", gyUid)
                    .putParam("ext", getCommonParams())
                    .build().requestBody
            )
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Bind variant of loginByOneClick. It adds unionKey, unionType and forceBind and calls
     * registerByUnionGt instead of loginByGt.
     */
    fun loginByOneClickBind(
        loginToken: String,
        gyUid: String,
        unionType: String,
        unionKey: String,
        forceBind: Boolean
    ): Flowable<ResponseResult<LoginResponseModel>> {
        return ApiServiceManager.getInstance().obtainService(BXLoginApiService::class.java)
            .registerByUnionGt(
                RequestParam.paramBuilder()
                    .putParam("token", loginToken)
                    .putParam("gyuid", gyUid)
                    .putParam("unionKey", unionKey)
                    .putParam("unionType", unionType)
                    .putParam("forceBind", forceBind)
                    .putParam("ext", getCommonParams())
                    .build().requestBody
            )
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Uses LoginApiService instead of BXLoginApiService. The nickname is sent under the key
     * "username", and the response is parsed as a LoginResponseModel.
     */
    fun updateUserInfo(
        avatar: String,
        nickname: String,
        birthday: String,
        gender: String
    ): Flowable<ResponseResult<LoginResponseModel>> {
        return ApiServiceManager.getInstance().obtainService(LoginApiService::class.java)
            .initUserInfo(
                RequestParam.paramBuilder()
                    .putParam("avatar", avatar)
                    .putParam("username", nickname)
                    .putParam("birthday", birthday)
                    .putParam("gender", gender)
                    .build().requestBody
            )
            .compose(RxSchedulers.ioToMain())

    }

    /**
     * Shares LoginApiService with updateUserInfo and sends the nickname as "username", the same
     * key initUserInfo receives.
     */
    fun checkNickname(nickname:String): Flowable<ResponseResult<String>> {
        return ApiServiceManager.getInstance().obtainService(LoginApiService::class.java)
            .checkUsernameExists(
                RequestParam.paramBuilder()
                    .putParam("username", nickname)
                    .build().requestBody
            )
            .compose(RxSchedulers.ioToMain())
    }
    /**
     * Sends only bundleId to the getAppToken endpoint, with no device ids or "ext" map.
     */
    fun loginByBundleId(bundleId:String?): Flowable<ResponseResult<LoginResponseModel>> {
        return ApiServiceManager.getInstance().obtainService(BXLoginApiService::class.java)
            .getAppToken(
                RequestParam.paramBuilder()
                    .putParam("bundleId", bundleId)
                    .build().requestBody
            )
            .compose(RxSchedulers.ioToMain())
    }
    /**
     * Reads the thirdPartyBindList property with no request body and returns the list as the
     * service delivers it.
     */
    fun getThirdPartyAccounts(): Flowable<ResponseResult<List<ThirdPartyAccount>>> {
        return ApiServiceManager.getInstance().obtainService(BXLoginApiService::class.java)
            .thirdPartyBindList
            .compose(RxSchedulers.ioToMain())
    }
    /**
     * Calls the service's bindAccount endpoint, sending ak under the key "unionKey" next to
     * unionType.
     */
    fun getAssociateInfo(unionType: String?, ak: String?): Flowable<ResponseResult<AssociateInfoModel>> {
        return ApiServiceManager.getInstance().obtainService(BXLoginApiService::class.java)
            .bindAccount(
                RequestParam.paramBuilder()
                    .putParam("unionType", unionType)
                    .putParam("unionKey", ak)
                    .build().requestBody
            )
            .compose(RxSchedulers.ioToMain())
    }
    /**
     * Sends only unionType to the service's unbindAccount endpoint and expects a String result.
     */
    fun getUnionKeyByType(unionType: String?): Flowable<ResponseResult<String>> {
        return ApiServiceManager.getInstance().obtainService(BXLoginApiService::class.java)
            .unbindAccount(
                RequestParam.paramBuilder()
                    .putParam("unionType", unionType)
                    .build().requestBody
            )
            .compose(RxSchedulers.ioToMain())
    }

    // Device and channel details sent as "ext" with login requests.
    fun getCommonParams(): Map<String, String> {
        // A new map is built on each call, so the values reflect the device state at the moment a
        // request method runs.
        val map = HashMap<String, String>()
        map["oaid"] = LoginUtil.oaid
        map["mac"] = NetworkUtils.getMacAddress()
        map["androidId"] = AppUtil.getAndroidId()
        // deviceIds may be null, so it falls back to "" to fit the non-null map type; the other
        // values go in as returned.
        map["imei"] = LoginUtil.deviceIds ?: ""
        // The channel is read from the application object through Lux, so this needs the
        // application to be available when a request is built.
        map["mcnTaskId"] = HumeSDK.getChannel(Lux.getApplication())
        map["market"] = com.mivomex.common.util.AppUtil.getChannel()
        return map
    }


    /**
     * The default uid is read from UserManager on each call that omits the argument; passing null
     * explicitly sends null instead. It uses LoginApiNewService and composes with
     * com.mivomex.common.util.RxSchedulers rather than the elralix one.
     */
    fun getYouthModelInfo(uid: String? = UserManager.getUid()): Flowable<ResponseResult<YouthModelInfo>> {
        return ApiServiceManager.getInstance().obtainService(LoginApiNewService::class.java)
            .getUserConfig(
                RequestParam.paramBuilder()
                    .putParam("uid", uid)
                    .build().requestBody
            )
            .compose(com.mivomex.common.util.RxSchedulers.ioToMain())
    }

    /**
     * Sends a body built from no parameters at all, so the request carries only what the network
     * layer adds on its own.
     */
    fun getRefreshToken(): Flowable<ResponseResult<RefreshToken>> {
        return ApiServiceManager.getInstance().obtainService(LoginApiNewService::class.java)
            .refreshToken(
                RequestParam.paramBuilder()
                    .build().requestBody
            )
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * Copies each field of the request object under its own key, renaming oaId to "oaid", and adds
     * a fixed integer appId of 30. Like reportActivateDevice, it composes with the mivomex
     * RxSchedulers.
     */
    fun reportOpenDevice(
        openDeviceInfoRequest: OpenDeviceInfoRequest
    ): Flowable<ResponseResult<Boolean>> {
        return ApiServiceManager.getInstance().obtainService(LoginApiNewService::class.java)
            .addOpenInfo(
                RequestParam.paramBuilder()
                    .putParam("imei", openDeviceInfoRequest.imei)
                    .putParam("oaid", openDeviceInfoRequest.oaId)
                    .putParam("androidId", openDeviceInfoRequest.androidId)
                    .putParam("mac", openDeviceInfoRequest.mac)
                    .putParam("market", openDeviceInfoRequest.market)
                    .putParam("openTime", openDeviceInfoRequest.openTime)
                    .putParam("lastOpenTime", openDeviceInfoRequest.lastOpenTime)
                    .putParam("uid", openDeviceInfoRequest.uid)
                    .putParam("appId", 30)
                    .putParam("deviceId", openDeviceInfoRequest.deviceId)
                    .build().requestBody
            )
            .compose(com.mivomex.common.util.RxSchedulers.ioToMain())
    }

    /**
     * Reports activation with old and corrected device ids, event type and several outer-market
     * attribution fields, plus the same fixed appId of 30 used by reportOpenDevice.
     */
    fun reportActivateDevice(
        activateDeviceInfo: ActivateDeviceInfoRequest
    ): Flowable<ResponseResult<Boolean>> {
        return ApiServiceManager.getInstance().obtainService(LoginApiNewService::class.java)
            .addDeviceInfo(
                RequestParam.paramBuilder()
                    .putParam("imei", activateDeviceInfo.imei)
                    .putParam("oaid", activateDeviceInfo.oaId)
                    .putParam("androidId", activateDeviceInfo.androidId)
                    .putParam("oldDeviceId", activateDeviceInfo.oldDeviceId)
                    .putParam("correctDeviceId", activateDeviceInfo.correctDeviceId)
                    .putParam("mac", activateDeviceInfo.mac)
                    .putParam("os", activateDeviceInfo.os)
                    .putParam("eventType", activateDeviceInfo.eventType)
                    .putParam("market", activateDeviceInfo.market)
                    .putParam("outerMarketChannel", activateDeviceInfo.outerMarketChannel)
                    .putParam("outerMarketTaskId", activateDeviceInfo.outerMarketTaskId)
                    .putParam("outerMarketCallback", activateDeviceInfo.outerMarketCallback)
                    .putParam("outerMarketClickTimeStamp", activateDeviceInfo.outerMarketClickTimeStamp)
                    .putParam("mcnTaskId", activateDeviceInfo.mcnTaskId)
                    .putParam("appId", 30)
                    .build().requestBody
            )
            .compose(com.mivomex.common.util.RxSchedulers.ioToMain())
    }


}
