/*
 * Loads an image through ImageLoaderNew and sets the drawable on the view when the load emits it.
 * A null view drops the drawable.
 */
package com.ixrovio.h5container.module

import android.widget.ImageView
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.android.h5container.module.H5ImageLoaderModule

/**
 * 图片加载
 */
class XxqH5ImageLoaderModule : H5ImageLoaderModule {

    override fun setImage(view: ImageView?, url: String, placeholder: Int) {
        ImageLoaderNew.loadDrawable(url, false).subscribe { drawable -> view?.setImageDrawable(drawable) }
    }
}
