/*
 * A FrameLayout that inflates its own layout once at construction and shows the announcement text
 * from a GroupAnnouncementNotifyInfo.
 */
package com.bx.im.group.announcement

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.bx.im.R
import com.bx.im.repository.model.GroupAnnouncementNotifyInfo
import com.bx.im.view.MaxLineSizeTextView
import com.bx.soraka.trace.core.AppMethodBeat

//群公告上更新的通知
class GroupAnnouncementNotifyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        AppMethodBeat.i(47613)
        inflate(context, R.layout.V, this)
        AppMethodBeat.o(47613)
    }

    fun setAnnouncement(announcementInfo: GroupAnnouncementNotifyInfo?) {
        AppMethodBeat.i(47612)
        // A null info leaves whatever text is already shown untouched.
        announcementInfo ?: run {
            AppMethodBeat.o(47612)
            return
        }
        // The view is looked up on every call, and the non-null assertion throws if the inflated
        // layout lacks this id.
        val vAnnouncementContent: MaxLineSizeTextView = findViewById(R.id.f)!!
        vAnnouncementContent.text = announcementInfo.announcement
        AppMethodBeat.o(47612)
    }
}
