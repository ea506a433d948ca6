/*
 * A mutable, Serializable holder for the values VerificationCodeViewModel reads when it sends a
 * code: nation code, mobile and its encrypted form, send mode, business type, union type,
 * third-party token and forceBind. The string fields take the constants in the companion object,
 * tagged with source-only annotations that add no checks of their own. copyInfo moves state from
 * one instance to another, and getUnionPlatformName maps a union type to a short platform name.
 * The setters of sendMode, bizType and unionType run the PatchDispatcher check before assigning.
 */
package com.ixrovio.login.viewmodel.common

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import java.io.Serializable

/**
 * description: 用于存储验证码请求、校验的通用信息
 */
class VerifyCodeInfo: Serializable {
    @SendMode
    var sendMode: String = SEND_MODE_MESSAGE
        set(value) {
            // When the dispatcher reports the call as supported, the assignment is skipped and the
            // field keeps its old value; the bizType and unionType setters work the same way.
            if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 2330, 0).isSupported) {
                return
            }
            AppMethodBeat.i(35883);
            field = value
            AppMethodBeat.o(35883);
        }
    @BizType
    var bizType: String = BIZ_TYPE_LOGIN
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 2330, 1).isSupported) {
                return
            }
            AppMethodBeat.i(35888);
            field = value
            AppMethodBeat.o(35888);
        }
    var thirdToken: String? = null

    @UnionType
    var unionType: String = UNION_TYPE_NORMAL
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 2330, 2).isSupported) {
                return
            }
            AppMethodBeat.i(35892);
            field = value
            AppMethodBeat.o(35892);
        }

    var nationCode: String? = null
    var mobile: String? = null
    /**
     * 加密手机号码
     */
    var mobileEnc: String? = null

    var forceBind = false

    /**
     * Nullable Boolean, so null, true and false are three distinct states; copyInfo copies null as
     * it is.
     */
    var exist: Boolean? = null

    var errorMessage: String? = null

    /**
     * With SOURCE retention these markers are dropped at compile time and carry no checks, so any
     * string can still be assigned to the tagged fields.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class SendMode

    @Retention(AnnotationRetention.SOURCE)
    annotation class BizType

    @Retention(AnnotationRetention.SOURCE)
    annotation class UnionType

    companion object {
        /**
         * Copies every field except sendMode, which the target keeps, and does nothing if either
         * argument is null. bizType and unionType are copied through their setters, so the patch
         * check there can leave those two unchanged.
         */
        fun copyInfo(source: VerifyCodeInfo?, target: VerifyCodeInfo?) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(source, target), this, false, 2329, 0).isSupported) {
                return
            }
            AppMethodBeat.i(35708);
            if (source != null && target != null) {
                target.nationCode = source.nationCode
                target.mobile = source.mobile
                target.mobileEnc = source.mobileEnc
                target.bizType = source.bizType
                target.exist = source.exist
                target.unionType = source.unionType
                target.thirdToken = source.thirdToken
                target.forceBind = source.forceBind
                target.errorMessage = source.errorMessage
            }
            AppMethodBeat.o(35708);
        }

        /**
         * 从类型转换为标识
         */
        fun getUnionPlatformName(@UnionType unionType: String?): String {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(unionType), this, false, 2329, 1)
            if (result.isSupported) {
                return result.result as String
            }
            AppMethodBeat.i(35709);
            // UNION_TYPE_NORMAL, UNION_TYPE_SIM, null and any unknown value all map to "mobile".
            // For example, UNION_TYPE_HW ("5") gives "hw".
            val name = when (unionType) {
                UNION_TYPE_WX -> "wechat"
                UNION_TYPE_QQ -> "qq"
                UNION_TYPE_HW -> "hw"
                else -> "mobile"
            }
            AppMethodBeat.o(35709);
            return name
        }

        //短信
        const val SEND_MODE_MESSAGE = "1"
        //语音
        const val SEND_MODE_VOICE = "2"

        //忘记密码
        const val BIZ_TYPE_FORGET = "1"
        //修改手机号
        const val BIZ_TYPE_MODIFY_PHONE = "2"
        //账号登录
        const val BIZ_TYPE_LOGIN = "3"
        //快捷登录绑定手机号码
        const val BIZ_TYPE_BIND_REGISTER = "4"

        //普通验证码登录
        const val UNION_TYPE_NORMAL = "0"
        //微信登录
        const val UNION_TYPE_WX = "1"
        //QQ登录
        const val UNION_TYPE_QQ = "2"
        //SIM卡登录
        const val UNION_TYPE_SIM = "3"
        //华为登录
        const val UNION_TYPE_HW = "5"
    }
}
