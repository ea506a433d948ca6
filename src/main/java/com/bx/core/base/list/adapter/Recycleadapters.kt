package com.bx.core.base.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

 /**
  * Inflates a layout with this group as the parent for its layout params, without attaching it.
  */
 fun ViewGroup.inflateView(layoutId:Int):View {
    return LayoutInflater.from(context).inflate(layoutId,this@inflateView,false)
}
