package com.velvatra.ceres

import com.velvatra.ceres.down.UrlTransformListener

class CeresDownloadService private constructor() {

    companion object {
        /**
         * Built on first access; SYNCHRONIZED makes concurrent first callers share one instance.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED){
            CeresDownloadService()
        }
    }

    private var urlTransformListener :UrlTransformListener? = null



    fun setUrlTransformListener(listener : UrlTransformListener){
        this.urlTransformListener = listener

    }

}
