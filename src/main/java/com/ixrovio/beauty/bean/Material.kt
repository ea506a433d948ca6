/*
 * String names of effect material nodes. Some are plain names and some are folder-style paths with
 * a slash, and the beauty and reshape materials come in camera and live forms.
 */
package com.ixrovio.beauty.bean

@Retention(AnnotationRetention.RUNTIME)
annotation class Material {

    companion object {
        /**
         * 素材名称
         */
        const val NODE_BEAUTY_LIVE = "beauty_Android_live"
        const val NODE_BEAUTY_CAMERA = "beauty_Android_camera"
        const val NODE_BEAUTY_4ITEMS = "beauty_4Items"
        const val NODE_DOUBLE_EYE_LID = "double_eye_lid/newmoon"
        const val NODE_ALL_SLIM = "body/allslim"
        const val NODE_WOCAN = "wocan/ziran"
        const val NODE_RESHAPE_CAMERA = "reshape_camera"
        const val NODE_RESHAPE_LIVE = "reshape_live"
        const val NODE_RESHAPE_STANDARD = "reshape_standard"
    }
}
