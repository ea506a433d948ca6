/*
 * Holds the fixed page, element and parameter keys that the image picker passes to event tracking,
 * grouped by page and by parameter.
 */
package com.bx.imagepicker.imagepick.imagepicker.constants

/**
 * 图片选择器统计常量
 * @class [ImagePickerAnalyticConstants]
 */
object ImagePickerAnalyticConstants {


    object PageImagePick{
        /**
         * 页面id
         */
        const val PAGEID = "PageId-DBEB598E"


        /**
         * 广告元素id
         */
        object ELEMENTID{
            /**
             * 点击广告
             */
            const val CLICK_BANNER_ELEMENTID = "ElementId-25627EFF"
        }
    }



    /**
     * Keys for extra tracking parameters.
     */
    object PARAMS{
        /**
         * 广告id
         */
        const val ARTHUR_CONTENT_ID = "arthurContentId"
    }
}
