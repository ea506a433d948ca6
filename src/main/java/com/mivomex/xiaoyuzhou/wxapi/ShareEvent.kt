/*
 * Parcelable event holding an action code and a shared string value.
 */
package com.mivomex.xiaoyuzhou.wxapi

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class ShareEvent(var action: Int, var shareValue: String) : Parcelable
