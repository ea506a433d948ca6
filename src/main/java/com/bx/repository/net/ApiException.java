/*
 * Carries a server or client failure through error handling as a checked exception with a string
 * code, an optional payload, an extension map and a cause. The class also gathers the code strings
 * and user-facing messages that other code compares against. ResponseFunc builds it from a failed
 * ResponseResult, passing code, message, data and ext. The message goes to Exception, so
 * getMessage returns it, while toString prints code, result, ext and cause but not the message.
 */
package com.bx.repository.net;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.Map;

/**
 * 用于返回服务器返回的错误code和错误描述，可以根据错误类型做相关操作
 * <p>
 * 推荐requst请求归为40，response解析错误为50，其他code使用http code。
 */
public class ApiException extends Exception {

    /**
     * 注册审核中的提示
     */
    public final static String REGISTER_REVIEW = "8092";


    /**
     * 成功的code码
     */
    public final static String SUCCESS_200 = "200";

    /**
     * 成功的code码
     */
    public final static String SUCCESS_8000 = "8000";
    /**
     * ResponseResult.isSuccess accepts only 200 and 8000, so this code counts as a failure there.
     */
    public final static String SUCCESS_8020 = "8020";

    /**
     * 网络5xx、4xx错误
     */
    public final static String ERROR_REQUEST = "40";
    public final static String ERROR_RESPONSE = "50";

    /**
     * 服务器错误
     */
    public final static String ERROR_SERVER = "服务器出错啦，请稍后再试";
    /**
     * 网络超时
     */
    public final static String ERROR_TIMEOUT = "网络连接超时,请重试";
    /**
     * 无网络
     */
    public final static String ERROR_NO_NETWORK = "网络已断开，请检查网络连接";
    /**
     * 网络错误
     */
    public final static String ERROR_NETWORK = "网络连接失败,请检查网络连接";
    /**
     * 解析错误
     */
    public final static String ERROR_PARSE = "数据解析出错啦，请稍后再试";
    /**
     * 数据空错误
     */
    public final static String ERROR_DATA_EMPTY = "数据哪去啦，稍后再试试吧";
    /**
     * Kept next to ERROR_DATA_EMPTY; ResponseFunc throws with the response's own code when data is
     * null, not with this one.
     */
    public final static String ERROR_DATA_EMPTY_CODE = "9001";

    /**
     * 上传错误
     */
    public final static String ERROR_UPLOAD_PHOTO = "上传图片失败";
    public final static String UPLOAD_PHOTO_FAIL = "1007";
    public final static String ERROR_UPLOAD_AUDIO = "上传音频失败";
    public final static String UPLOAD_AUDIO_FAIL = "1009";
    public final static String ERROR_UPLOAD_VIDEO = "上传视频失败";
    public final static String UPLOAD_VIDEO_FAIL = "1008";

    /**
     * 取消拍照
     */
    public final static String ERROR_CANCEL_TAKEPHOTOS = "取消拍照";
    public final static String TAKE_PHOTOS_CANCEL = "1006";

    /**
     * 未实名认证
     */
    public final static String FAILURE_CODE_REAL_NAME = "8521";

    public final static String LOGOUT_41001 = "41001";
    /**
     * 在您的黑名单
     */
    public final static String ONMYBLACKLIST = "9101";
    /**
     * 服务器连接失败
     */
    public final static String ERROR_SERVER_CONNECT_FAILED = "服务器连接失败";
    /**
     * 在您的黑名单
     */
    public final static String ERROR_IN_YOUR_BLACK_CODE = "9020";
    public final static String ERROR_IN_YOUR_BLACK = "对方在你的黑名单中，请先将对方移除黑名单后再试！";

    /**
     * 退出登录的情况
     */
    public final static String LOGOUT_10001 = "10001";
    public final static String LOGOUT_8060 = "8060";
    /**
     * 检查版本的情况
     */
    public final static String CHECK_UPDATE = "8070";

    public final static int ERROR_NOTOAST_LEN = 4;


    public final static String FAIL_8051 = "8051";
    public final static String FAIL_8052 = "8052";

    public final static String FAIL_NOT_DRIVE_GOD = "001000100020002";

    public final static String FAIL_8701 = "8701";

    public final static String FAIL_8702 = "8702";

    public final static String FAIL_8703 = "8703";

    public final static String FAIL_8704 = "8704";

    public final static String FAIL_8707 = "8707";

    public final static String FAIL_8708 = "8708";

    public final static String FAIL_10031 = "10031";

    public final static String FAIL_10032 = "10032";

    public final static String FAIL_10033 = "10033";

    public final static String FAIL_10034 = "10034";

    /**
     * These public, mutable fields back the getters, and any holder of the exception can overwrite
     * them after construction.
     */
    public String code;
    public Map<String, String> ext;
    public Object result;
    /**
     * Separate from Exception's own cause: the constructors never call initCause, so getCause
     * stays null unless it is set elsewhere, and this field is read through getThrowable.
     */
    public Throwable causeThrowable;

    /**
     * Every constructor passes msg to Exception and leaves the fields it does not take as null;
     * result and ext are stored as the given references.
     */
    public ApiException(String code, String msg) {
        super(msg);
        this.code = code;
    }

    public ApiException(String code, String msg, Object result) {
        super(msg);
        this.code = code;
        this.result = result;
    }

    public ApiException(String code, String msg, Object result, Map<String, String> ext) {
        super(msg);
        this.code = code;
        this.result = result;
        this.ext = ext;
    }

    /**
     * Used when a lower-level failure should travel with the API error; setThrowable can attach
     * one later instead.
     */
    public ApiException(String code, String msg, Object result, Throwable causeThrowable) {
        super(msg);
        this.code = code;
        this.result = result;
        this.causeThrowable = causeThrowable;
    }

    public String getCode() {
        return this.code;
    }

    public Map<String, String> getExt() {
        return this.ext;
    }

    /**
     * Returns the payload the server sent with the error, which may be null; the caller must know
     * its type.
     */
    public Object getObject() {
        return result;
    }

    public Throwable getThrowable() {
        return causeThrowable;
    }

    public void setThrowable(Throwable causeThrowable) {
        this.causeThrowable = causeThrowable;
    }

    @Override
    public String toString() {
        // Each AppMethodBeat.i call in these classes is matched by an o call with the same number
        // before every return or throw, so the string is built first and returned afterwards.
        AppMethodBeat.i(14453);
        String s = "ApiException{" +
                "code='" + code + '\'' +
                ", result=" + result +
                ", ext=" + ext +
                ", causeThrowable=" + causeThrowable +
                '}';
        AppMethodBeat.o(14453);
        return s;
    }
}
