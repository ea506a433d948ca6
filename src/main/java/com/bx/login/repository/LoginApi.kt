/*
 * Wraps the login and account endpoints as Rx Flowables for the login flow. Every method obtains
 * LoginService or LoginGatewayService from ApiServiceManager, builds a RequestParam map of named
 * fields, turns it into a request body with buildBody, and applies
 * RxSchedulers.getFlowableTransformer before returning. The login and union-bind methods that
 * build their own parameters also attach device and channel data from getExtraParams under "ext",
 * and some add the SmAntiFraud device id and the AppUtil udid. Every call that sends a mobile
 * number, except verifyPassword, passes it through formatMobile. No state is kept between calls.
 */
package com.bx.login.repository

import android.text.TextUtils

import com.bx.login.repository.model.CheckCodeModel
import com.bx.login.repository.model.CountryResult
import com.bx.login.repository.model.CreateInfoModel
import com.bx.login.repository.model.OauthBean
import com.bx.login.repository.model.RecommendUserInfo
import com.bx.login.repository.model.RefreshToken
import com.bx.login.repository.model.SendCodeModel
import com.bx.login.repository.model.ThirdBindReq
import com.bx.login.repository.model.TimbreInfoListResult
import com.bx.login.repository.model.UserPreferTimbre
import com.bx.repository.model.newlogin.LoginResponseModel
import com.bx.repository.net.RequestParam
import com.bx.repository.net.RxSchedulers
import com.bx.thirdparty.thirdLogin.HuaweiChannelUtil
import com.ishumei.smantifraud.SmAntiFraud
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.velvatra.android.deviceinfo.DeviceInfoManager
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.formatMobile
import com.velvatra.util.base.AppUtil
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.base.MD5Util

import io.reactivex.Flowable

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object LoginApi {

    /**
     * 更新昵称
     */
    @JvmStatic
    fun updateNickName(nickName: String?): Flowable<ResponseResult<String>> {
        val gatewayApiLoginService =
            ApiServiceManager.getInstance().obtainService(LoginGatewayService::class.java)
        val params = RequestParam.newBuilder()
            .put("nickName", nickName)
            .build()
        // The nickname is posted to the gateway's checkNicknameIsExist endpoint, so the String
        // payload is whatever that endpoint returns.
        return gatewayApiLoginService.checkNicknameIsExist(params.buildBody())
            .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * 创建用户信息
     */
    @JvmStatic
    fun createUserInfo(
        uid: String?,
        userId: String?,
        nickname: String?,
        avatar: String?,
        gender: String?,
        bitrthday: String?
    ): Flowable<ResponseResult<CreateInfoModel>> {
        val gatewayApiLoginService =
            ApiServiceManager.getInstance().obtainService(LoginGatewayService::class.java)
        // The parameter spelled bitrthday is sent under the key "birthday". Nullable arguments are
        // handed to put as they are, with no local check.
        val params = RequestParam.newBuilder()
            .put("uid", uid)
            .put("userId", userId)
            .put("nickname", nickname)
            .put("avatar", avatar)
            .put("gender", gender)
            .put("birthday", bitrthday)
            .build()
        // All six fields go to the gateway's createUser endpoint, and the reply is unwrapped as
        // CreateInfoModel.
        return gatewayApiLoginService.createUser(params.buildBody())
            .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * 获取随机昵称
     * @param gender
     */
    @JvmStatic
    fun updateGender(gender: String?): Flowable<ResponseResult<String>> {
        val gatewayApiLoginService =
            ApiServiceManager.getInstance().obtainService(LoginGatewayService::class.java)
        val params = RequestParam.newBuilder()
            .put("gender", gender)
            .build()
        // Gender is posted to the getRecommendedNickname endpoint, so the String payload comes
        // from that endpoint and not from any gender update.
        return gatewayApiLoginService.getRecommendedNickname(params.buildBody())
            .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * 获取推荐用户信息
     */
    @JvmStatic
    fun getRecommendUsers(gender: String?): Flowable<ResponseResult<RecommendUserInfo>> {
        val gatewayApiLoginService =
            ApiServiceManager.getInstance().obtainService(LoginGatewayService::class.java)
        val params = RequestParam.newBuilder()
            .put("gender", gender)
            .build()
        // The same gender-only body as the previous method, sent to getRecommendedUserInfo and
        // read as RecommendUserInfo.
        return gatewayApiLoginService.getRecommendedUserInfo(params.buildBody())
            .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * 获取国家地区列表
     */
    @JvmStatic
    fun getCountryList(): Flowable<ResponseResult<CountryResult>> {
        val service = ApiServiceManager.getInstance().obtainService(LoginService::class.java)
        // This call takes no parameters and builds no request body.
        return service.getCountryList()
            .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * 获取Oauth2.0登录凭证
     * @param userId
     * @param appCode
     */
    @JvmStatic
    fun getOauthInfo(userId: String?, appCode: String?): Flowable<ResponseResult<OauthBean>> {
        val service = ApiServiceManager.getInstance().obtainService(LoginService::class.java)
        // Both fields are put as given, null included; there is no trimming or validation here.
        val params = RequestParam.newBuilder()
            .put("userId", userId)
            .put("appCode", appCode)
            .build()
        // The body goes to LoginService.getOauthKey, not to the gateway service, and the reply is
        // read as OauthBean.
        return service.getOauthKey(params.buildBody())
            .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * 获取用户偏好音色
     */
    @JvmStatic
    fun getUserPreferTimbre(): Flowable<ResponseResult<UserPreferTimbre>> {
        // This reads the stored preference with no request body, unlike updateTimbre, which posts
        // timbreName.
        return ApiServiceManager.getInstance().obtainService(LoginGatewayService::class.java)
            .getUserPreferTimbre()
            .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * 保存用户偏好音色
     * @param timbreName The name of the timbre preferred by the user.
     */
    @JvmStatic
    fun updateTimbre(timbreName: String): Flowable<ResponseResult<String>> {
        val gatewayApiLoginService =
            ApiServiceManager.getInstance().obtainService(LoginGatewayService::class.java)
        val params = RequestParam.newBuilder()
            .put("timbreName", timbreName)
            .build()
        // timbreName is a non-null Kotlin parameter, so a Java caller passing null gets an
        // exception before any request is built.
        return gatewayApiLoginService.saveUserPreferTimbre(params.buildBody())
            .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * 获取音色列表
     */
    @JvmStatic
    fun getTimbreList(): Flowable<ResponseResult<TimbreInfoListResult>> {
        // Like getUserPreferTimbre, this sends no body and only reshapes the Flowable.
        return ApiServiceManager.getInstance().obtainService(LoginGatewayService::class.java)
            .getTimbreList()
            .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * 获取短信验证码
     */
    fun sendVerifyCode(
        nationCode: String?,
        mobile: String?,
        mobileEnc: String?,
        sendMode: String?,
        bizType: String?,
        captchaValid: String?,
        unionKey: String?,
        unionType: String?,
        forceBind: Boolean?
    ): Flowable<ResponseResult<SendCodeModel>> {
        // Despite the local variable name, this is LoginService, the same service the login calls
        // use, not the gateway service.
        val gatewayApiLoginService =
            ApiServiceManager.getInstance().obtainService(LoginService::class.java)
        // Mobile normalisation: null or empty becomes "". Otherwise the ends are trimmed and every
        // remaining space is removed before formatMobile, so " 138 0000 0000 " becomes
        // "13800000000" before formatting. The captcha result captchaValid is sent under the key
        // "rid". forceBind is passed as a nullable Boolean.
        return gatewayApiLoginService.sendVerificationCode(
            RequestParam.newBuilder()
                .put("nationCode", nationCode)
                .put(
                    "mobile",
                    if (TextUtils.isEmpty(mobile)) "" else mobile!!.trim()
                        .replace(" ", "").formatMobile()
                )
                .put("mobileEnc", mobileEnc)
                .put("sendMode", sendMode)
                .put("bizType", bizType)
                .put("deviceId", SmAntiFraud.getDeviceId())
                .put("rid", captchaValid)
                .put("unionKey", unionKey)
                .put("unionType", unionType)
                .put("forceBind", forceBind)
                .put("udid", AppUtil.getUdid())
                .build()
                .buildBody()
        )
            .compose(RxSchedulers.getFlowableTransformer<ResponseResult<SendCodeModel>>())
    }

    /**
     * 校验验证码
     */
    fun checkVerifyCode(
        nationCode: String?,
        mobile: String?,
        mobileEnc: String?,
        verifiCode: String?,
        bizType: String?
    ): Flowable<ResponseResult<CheckCodeModel>> {
        val gatewayApiLoginService =
            ApiServiceManager.getInstance().obtainService(LoginService::class.java)
        // The mobile number gets the same empty check, trimming and space stripping as in
        // sendVerifyCode. The verifiCode argument is sent under the key "verifyCode".
        return gatewayApiLoginService.checkVerificationCode(
            RequestParam.newBuilder()
                .put("nationCode", nationCode)
                .put(
                    "mobile",
                    if (TextUtils.isEmpty(mobile)) "" else mobile!!.trim()
                        .replace(" ", "").formatMobile()
                )
                .put("mobileEnc", mobileEnc)
                .put("verifyCode", verifiCode)
                .put("bizType", bizType)
                .build()
                .buildBody()
        )
            .compose(RxSchedulers.getFlowableTransformer<ResponseResult<CheckCodeModel>>())
    }

    /**
     * 验证码登录
     * @param nationCode    国家地区code
     * @param mobile        手机号
     * @param mobileEnc     手机号加密
     * @param authToken     验证成功时效验证码
     */
    @JvmStatic
    fun loginByAuthToken(
        nationCode: String?,
        mobile: String?,
        mobileEnc: String?,
        authToken: String?
    ): Flowable<ResponseResult<LoginResponseModel>> {
        val service = ApiServiceManager.getInstance().obtainService(LoginService::class.java)
        // Here the mobile number goes straight to formatMobile, with no empty check, trim or space
        // removal. "ext" carries getExtraParams() without authActivate.
        val params = RequestParam.newBuilder()
            .put("nationCode", nationCode)
            .put("mobileEnc", mobileEnc)
            .put("mobile", mobile.formatMobile())
            .put("authToken", authToken)
            .put("ext", getExtraParams())
            .build()
        // The authToken from a successful checkVerifyCode is posted to loginByCode.
        return service.loginByCode(params.buildBody())
            .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * 密码登录
     * @param nationCode    国家地区code
     * @param mobile        手机号
     * @param password      密码
     */
    @JvmStatic
    fun loginByPassword(
        nationCode: String?,
        mobile: String?,
        password: String
    ): Flowable<ResponseResult<LoginResponseModel>> {
        val service = ApiServiceManager.getInstance().obtainService(LoginService::class.java)
        // The password is trimmed of leading and trailing characters at or below space (spaces,
        // tabs, newlines, other control characters) and then MD5-hashed. So "  secret\n" and
        // "secret" hash the same, and the raw text never enters the body.
        val params = RequestParam.newBuilder()
            .put("nationCode", nationCode)
            .put("mobile", mobile.formatMobile())
            .put("password", MD5Util.md5(password.trim { it <= ' ' }))
            .put("deviceId", SmAntiFraud.getDeviceId())
            .put("udid", AppUtil.getUdid())
            .put("ext", getExtraParams())
            .build()
        // Unlike the code login, this body also carries deviceId and udid and is posted to
        // loginByMobile.
        return service.loginByMobile(params.buildBody())
            .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * 极速登录
     */
    fun loginByToken(
        loginToken: String?,
        gyuid: String?
    ): Flowable<ResponseResult<LoginResponseModel>> {
        val service = ApiServiceManager.getInstance().obtainService(LoginService::class.java)
        // loginToken is sent under the key "token". No device id or udid is added here, only
        // "ext".
        val params = RequestParam.newBuilder()
            .put("token", loginToken)
            .put("gyuid", gyuid)
            .put("ext", getExtraParams())
            .build()
        // The body goes to loginByGt.
        return service.loginByGt(params.buildBody())
            .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * 换绑登录
     */
    fun bindThirdAccount(requestBody: ThirdBindReq?): Flowable<ResponseResult<LoginResponseModel>> {
        // The caller supplies the whole ThirdBindReq, which is passed as the body itself, with no
        // "ext" or device fields added. It hits the same registerByUnionGt endpoint that
        // bindMobileWithUnion uses.
        return ApiServiceManager.getInstance().obtainService(LoginService::class.java)
            .registerByUnionGt(requestBody)
            .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * 一键登录
     *
     * @param unionKey 三方渠道key
     * @param unionType 渠道类型
     */
    @JvmStatic
    fun loginWithUnion(
        unionKey: String?,
        unionType: String?
    ): Flowable<ResponseResult<LoginResponseModel>> {
        val service = ApiServiceManager.getInstance().obtainService<LoginService>(
            LoginService::class.java
        )
        // The third-party key and type are sent together with both device identifiers and "ext".
        val requestParam = RequestParam.newBuilder()
            .put("unionKey", unionKey)
            .put("unionType", unionType)
            .put("deviceId", SmAntiFraud.getDeviceId())
            .put("udid", AppUtil.getUdid())
            .put("ext", getExtraParams())
            .build()
        // The body goes to registerByUnion, not the Gt variant used by the two bind methods.
        return service.registerByUnion(requestParam.buildBody()).compose<ResponseResult<LoginResponseModel>>(
            RxSchedulers.getFlowableTransformer()
        )
    }

    /**
     * 一键登录手机号绑定
     *
     * @param mobile   手机号
     * @param unionKey 三方渠道key
     * @param unionType 渠道类型
     */
    @JvmStatic
    fun bindMobileWithUnion(
        nationCode: String?,
        mobile: String?,
        authToken: String?,
        unionKey: String?,
        unionType: String?,
        forceBind: Boolean?
    ): Flowable<ResponseResult<LoginResponseModel>> {
        val service = ApiServiceManager.getInstance().obtainService<LoginService>(
            LoginService::class.java
        )
        // Unlike loginWithUnion, this body has no deviceId or udid. forceBind is passed through as
        // a nullable Boolean.
        val requestParam = RequestParam.newBuilder()
            .put("nationCode", nationCode)
            .put("mobile", mobile.formatMobile())
            .put("authToken", authToken)
            .put("unionKey", unionKey)
            .put("unionType", unionType)
            .put("forceBind", forceBind)
            .put("ext", getExtraParams())
            .build()
        return service.registerByUnionGt(requestParam.buildBody())
            .compose<ResponseResult<LoginResponseModel>>(
                RxSchedulers.getFlowableTransformer()
            )
    }

    /**
     * 重置账号密码
     *
     * @param nationCode 国家地区code
     * @param mobile     手机号
     * @param password   用户的新密码
     * @param authToken  短信验证成功后返回的验证码
     */
    @JvmStatic
    fun verifyPassword(
        nationCode: String?,
        mobile: String?,
        password: String?,
        authToken: String?
    ): Flowable<ResponseResult<Boolean>> {
        val gatewayApiLoginService =
            ApiServiceManager.getInstance().obtainService(LoginGatewayService::class.java)
        // mobile and password go in exactly as given: no formatMobile, trimming or MD5 hashing
        // here, unlike loginByPassword.
        val params = RequestParam.newBuilder()
            .put("nationCode", nationCode)
            .put("mobile", mobile)
            .put("authToken", authToken)
            .put("password", password)
            .build()
        // The gateway's resetAccount endpoint answers with a Boolean payload.
        return gatewayApiLoginService.resetAccount(params.buildBody())
            .compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * Posts an empty parameter map to the gateway refreshToken endpoint. The RefreshToken payload
     * comes only from the server, and nothing here reads or stores a current token.
     */
    @JvmStatic
    fun refreshToken(): Flowable<ResponseResult<RefreshToken>> {
        val service = ApiServiceManager.getInstance().obtainService(LoginGatewayService::class.java)
        val params = RequestParam.newBuilder().build()
        return service.refreshToken(params.buildBody()).compose(RxSchedulers.getFlowableTransformer())
    }

    /**
     * 登录请求附带的设备信息等扩展参数
     */
    @JvmOverloads
    fun getExtraParams(authActivate: Int? = null): Map<String, Any?> {
        // Starts from DeviceInfoManager's map and writes into it directly. The code relies on that
        // map accepting new keys.
        val result = DeviceInfoManager.getDeviceInfo()
        // authActivate is added only when a value is passed. @JvmOverloads also gives Java a
        // no-argument overload. Every call inside this object uses the default, so the key never
        // appears in their "ext".
        if (authActivate != null) result["authActivate"] = authActivate

        val service = EnvironmentService.getInstance()
        // The Huawei tracking object is serialised to a JSON string under "outerMarketTrack" only
        // when the channel equals "bx-hw" exactly. TextUtils.equals tolerates a null channel,
        // which simply fails to match.
        if (TextUtils.equals("bx-hw", service.getChannel())) {
            result["outerMarketTrack"] = JsonUtil.toJson(HuaweiChannelUtil.getTrackMo())
        }

        // Returns the map obtained from getDeviceInfo, with any extra keys added.
        return result
    }
}
