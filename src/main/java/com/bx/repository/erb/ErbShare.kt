/*
 * Builds and shows a share panel with fixed share text, the platform's third-party share targets
 * and a set of action items chosen per call. Builder setters only record flags and values. show()
 * reads them all at once, picks the follow, report and delete entries by asking UserManager about
 * uid, and routes taps to an activity-scoped ErbCommonViewModel or to ARouter. Setters must
 * therefore be called before show(). Once follow is enabled, setFollowed and setFollowSource
 * become required.
 */
package com.bx.repository.erb

import android.graphics.Color
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.repository.R
import com.bx.repository.UserManager
import com.velvatra.share.share.SharePanel
import com.velvatra.share.share.model.ShareItemBean
import com.velvatra.share.share.model.ShareModel
import com.velvatra.share.share.model.threepart.ThreePartDataCreator

class ErbShare {
    class Builder(private val activity: FragmentActivity) {
        private var showFollow = false
        /**
         * Stays null unless setFollowed is called, and show() dereferences it with !! whenever the
         * follow entry is considered, so a missing call throws there.
         */
        private var followed: Boolean? = null
        /**
         * Also null by default, but it is only forced when follow or unfollow is tapped, so a
         * missing value fails at click time rather than in show().
         */
        private var followSource: Int? = null
        private var showReport = false
        private var showDelete = false
        private var contentId: String = ""
        private var uid: String = ""
        private var onFollowSuccess: () -> Unit = {}
        /**
         * Null and empty both make the report entry do nothing when tapped, though the entry is
         * still listed.
         */
        private var reportScheme: String? = ""
        private var onDeleteSuccess: () -> Unit = {}

        fun setContentId(contentId: String): Builder {
            this.contentId = contentId
            return this
        }

        fun setUid(uid: String): Builder {
            this.uid = uid
            return this
        }

        fun setFollowed(followed: Boolean): Builder {
            this.followed = followed
            return this
        }

        fun setFollowSource(followSource: Int): Builder {
            this.followSource = followSource
            return this
        }

        fun setOnFollowSuccess(onFollowSuccess: () -> Unit): Builder {
            this.onFollowSuccess = onFollowSuccess
            return this
        }

        fun setReportScheme(reportScheme: String?): Builder {
            this.reportScheme = reportScheme
            return this
        }

        fun setOnDeleteSuccess(onDeleteSuccess: () -> Unit): Builder {
            this.onDeleteSuccess = onDeleteSuccess
            return this
        }

        fun enableFollow(): Builder {
            this.showFollow = true
            return this
        }

        fun enableReport(): Builder {
            this.showReport = true
            return this
        }

        fun enableDelete(): Builder {
            this.showDelete = true
            return this
        }

        /**
         * The result comes only from UserManager's isSameUid for uid, and show() calls this three
         * times, so uid must be set first.
         */
        fun isFollowing(): Boolean {
            return UserManager.getInstance().isSameUid(uid)
        }

        fun show() {
            val shareModel = ShareModel()
            // Title, link, description and icon are fixed and do not depend on contentId or uid.
            shareModel.title = "在天边，在耳边"
            shareModel.url = "https://h5.voice.example/pandora/23217"
            shareModel.desc = "在我的频率里和你相遇"
            shareModel.icon = "https://img.voice.example/user/24f8e125be104fe497c62c0b88858064.jpg"

            val configItems = arrayListOf<ShareItemBean>()
            // Follow and report are offered only when isFollowing() is false, and delete only when
            // it is true, so the two groups never appear together. For example, enableFollow plus
            // enableDelete with isFollowing() false yields a single follow or unfollow item.
            if (!isFollowing() && showFollow) {
                if (followed!!) {
                    configItems.add(ShareItemBean(R.drawable.a, "取消关注", "share_item_cancel_follow"))
                } else {
                    configItems.add(ShareItemBean(R.drawable.c, "关注", "share_item_follow"))
                }
            }
            if (!isFollowing() && showReport) {
                configItems.add(ShareItemBean(R.drawable.d, "举报", "share_item_report"))
            }
            if (isFollowing() && showDelete) {
                configItems.add(ShareItemBean(R.drawable.b, "删除", "share_item_delete"))
            }
            val threePartItems = arrayListOf<ShareItemBean>()
            threePartItems.addAll(ThreePartDataCreator.platformItems)

            // Scoped to the activity, so repeated show() calls on the same activity reuse one view
            // model instance.
            val viewModel = ViewModelProvider(activity)[ErbCommonViewModel::class.java]
            val builder = SharePanel.Builder(shareModel)
            builder.setTitle("更多")
            builder.setTitleColor(Color.parseColor("#e6ffffff"))
            builder.setBgColor(Color.parseColor("#FF232329"))
            builder.setCancelTextColor(Color.parseColor("#80ffffff"))
            builder.setButtonGradientColor(Color.parseColor("#FF232329"))
            builder.setDividerColor(Color.parseColor("#33FFFFFF"))
            builder.setThreePartItems(threePartItems)
            builder.setConfigItems(configItems)
            builder.setConfigListener(object : SharePanel.OnConfigItemClickListener {
                override fun onConfigItemClick(shareItemBean: ShareItemBean?) {
                    // The keys are the channel strings assigned above, and a null item or an
                    // unknown channel does nothing. Both follow branches pass onFollowSuccess, so
                    // that one callback handles both follow and unfollow.
                    when (shareItemBean?.channel) {
                        "share_item_follow" -> viewModel.followUser(uid, followSource!!, onFollowSuccess)
                        "share_item_cancel_follow" -> viewModel.unfollowUser(uid, followSource!!, onFollowSuccess)
                        "share_item_delete" -> viewModel.delete(contentId, onDeleteSuccess)
                        "share_item_report" -> reportScheme?.takeIf { it.isNotEmpty() }?.let {
                            ARouter.getInstance()
                                .build(it)
                                .navigation()
                        }
                    }
                }
            })
            builder.setThreePartListener(object : SharePanel.OnThreePartItemClickListener {
                override fun onThreePartItemClick(model: ShareItemBean?) {
                    // Every third-party target tap reports the same contentId, and which target
                    // was chosen is not passed on.
                    viewModel.shareReport(contentId)
                }
            })
            val sharePanel = builder.build2()
            sharePanel.showSafely(activity.supportFragmentManager)
        }
    }
}
