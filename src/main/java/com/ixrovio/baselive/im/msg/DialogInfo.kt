package com.ixrovio.baselive.im.msg

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 年度盛典消息里的弹窗: its background, images, text and buttons; [activityId] is the activity
 * the message names, set by the room before the dialog opens.
 */
@Parcelize
data class DialogInfo(
    val title: String? = null,
    val content: String? = null,
    val scheme: String? = null,
    var activityId: String? = null,
    val bgPic: String? = null,
    val imageList: ArrayList<ImageUrl?>? = null,
    val buttonList: ArrayList<LiveButtonInfo>? = null
) : Parcelable
