/*
 * Fills a LuxToolbar with a header for a photo album's owner: avatar with online state, nickname,
 * and optional distance and gender/age badge. updateUserInfo stores the album, then inflates the
 * header and binds each field. Tapping the header opens that user's detail page and logs an
 * analytics event carrying the uid. Views are found by id, and any that is missing is skipped.
 */
package com.bx.user.controler.userdetail.fragment

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.bxui.biz.GenderAgeView
import com.bx.bxui.widget.BxAvatarView
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.bx.user.net.model.album.PhotoAlbumBO
import com.velvatra.lux.widget.toolbar.LuxToolbar
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import java.util.HashMap

class UserAlbumToolbarHolder {

    /**
     * Last album passed to updateUserInfo, stored even when it or the toolbar is null; only this
     * class can set it.
     */
    var album: PhotoAlbumBO? = null
        private set

    fun updateUserInfo(albumModel: PhotoAlbumBO?, toolbar: LuxToolbar?) {
        AppMethodBeat.i(13687)
        this.album = albumModel
        // The album is stored before this check, so a null toolbar still updates album but touches
        // no views.
        if (toolbar == null) {
            AppMethodBeat.o(13687)
            return
        }
        // A null album leaves the toolbar as it was, with no custom view set.
        if (albumModel != null) {
            toolbar.setCustomView(R.layout.D0).let {
                it.findViewById<BxAvatarView?>(R.id.s)?.run {
                    this.setOnlineState(albumModel.isOnline, if (albumModel.isOnline) 1 else 0)
                    this.loadAvatar(albumModel.avatar)
                }
                it.findViewById<TextView?>(R.id.Q2)?.run {
                    this.text = albumModel.nickname
                }

                // A null or empty distance hides its view; otherwise the text is set before the
                // view is shown.
                if (albumModel.distance.isNullOrEmpty()) {
                    it.findViewById<TextView?>(R.id.d6)?.visibility = View.GONE
                } else {
                    it.findViewById<TextView?>(R.id.d6)?.text = albumModel.distance
                    it.findViewById<TextView?>(R.id.d6)?.visibility = View.VISIBLE
                }

                // Without a gender the whole badge is hidden, even when age is present.
                if (albumModel.gender != null) {
                    it.findViewById<GenderAgeView?>(R.id.Z5)?.visibility = View.VISIBLE
                    it.findViewById<GenderAgeView?>(R.id.Z5)?.run {
                        this.setGenderAndAgeValue(albumModel.gender!!, albumModel.age)
                    }
                } else {
                    it.findViewById<GenderAgeView?>(R.id.Z5)?.visibility = View.GONE
                }
                it.setOnClickListener(object : View.OnClickListener {
                    @TrackerDataInstrumented
                    override fun onClick(view: View?) {
                        AppMethodBeat.i(13682)
                        // Navigation runs before the analytics event, and both use the uid of the
                        // albumModel captured here, not the current album field.
                        ARouter.getInstance().build("/user/detail").withString("uid", albumModel.uid).navigation()
                        val hashMap = HashMap<String, String?>(1).apply {
                            this["uid"] = albumModel.uid
                        }
                        AliyunAnalyticUtils.trackEventWithProps("page_PhotoList", "ElementId-EEAH952D", hashMap)
                        AutoTrackerHelper.onViewClick(view)
                        AppMethodBeat.o(13682)
                    }

                })
            }
        }
        AppMethodBeat.o(13687)
    }
}
