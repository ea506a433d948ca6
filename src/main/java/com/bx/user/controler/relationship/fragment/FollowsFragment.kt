/*
 * The list widget pages the signed-in user's follows through UserAPIs. Its anchor picks the page,
 * and the total is shown only with the first page. Tapping a row's follow mark opens a confirm
 * dialog. Confirming unfollows through AttentionHelper, tagged with the row's adapter position,
 * and the helper's callback removes that row once the user is no longer followed.
 */
package com.bx.user.controler.relationship.fragment

import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.bx.baseuser.attention.Attention
import com.bx.baseuser.attention.AttentionCallBack
import com.bx.baseuser.attention.AttentionHelper
import com.bx.baseuser.repository.model.UserFollowModel
import com.bx.bxui.state.BxEmptyState
import com.bx.core.base.BXBaseFragment
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.setOnItemChildClickListener
import com.bx.core.base.showBxNoMoreFooter
import com.bx.repository.UserManager
import com.bx.repository.model.base.PageModel
import com.bx.user.R
import com.bx.user.controler.relationship.FollowListUserItem
import com.bx.user.controler.relationship.UnFollowDialog
import com.bx.user.net.UserAPIs
import com.elralix.net.bean.ResponseResult
import com.velvatra.android.kael.model.TabItemDTO
import com.velvatra.android.kael.work.IKaelWorkFragment
import com.velvatra.lux.utils.setVisible
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_fans.*

/**
 * The users one follows (route /user/relationship/myfollows, the first tab of the relations
 * page), a row each ([FollowListUserItem]); the row's follow mark unfollows after a confirm.
 */
@Route(path = "/user/relationship/myfollows")
class FollowsFragment : BXBaseFragment(), IKaelWorkFragment {
    // Lazy, so the helper is made on the first unfollow, not when the fragment is built.
    private val attentionHelper: AttentionHelper by lazy {
        AttentionHelper(this, object : AttentionCallBack {
            override fun onAttentionChanged(attention: Attention?) {
                // The tag holds the row's position; an unfollowed user leaves the list.
                val position = attention?.tag as? Int ?: return
                // The range check keeps removeAt off an index the adapter no longer has, for
                // example a position of -1 from a detached holder, or one left over after a
                // refresh shrank the list.
                if (!attention.isFollowed() && position in 0 until list.adapter.itemCount) {
                    list.adapter.removeAt(position)
                }
            }

            // On an error the row simply stays.
            override fun onAttentionError(e: Throwable) {}
        }, "attention_follow_list")
    }

    override fun getLayoutId(): Int = R.layout.fragment_fans

    override fun initView() {
        llOnlineFilter.setVisible(false)
        list.setEnableRefresh(true)
        list.setEnableAutoLoadMore(true)
        list.setOnEmptyListener {
            list.setEmptyState(BxEmptyState.BxEmptyMo(getString(R.string.follows_empty), R.drawable.img_empty_fans))
        }
        list.addItemDelegate(FollowListUserItem())
        // While the list view is gone, the request block yields null instead of a request.
        list.setRequest(this) {
            if (list == null) {
                null
            } else UserAPIs.getUserFollows(UserManager.getInstance().getUid(), false, list.anchor ?: "").doOnNext(Consumer<ResponseResult<PageModel<UserFollowModel>>?> {
                // The count is set only for the first page; a missing count shows 0.
                if (list.anchor == "") {
                    tvCount?.text = getString(R.string.follows_count, (it?.getData()?.count ?: 0L).toString())
                }
            })
        }
        // The first page replaces the rows, and later pages are appended.
        list.setOnDataLoadedListener { data: List<UserFollowModel>, isFirstPage: Boolean ->
            if (isFirstPage) list.adapter.setData(data, true) else list.adapter.addData(data)
        }
        list.setOnItemChildClickListener { view: View?, holder: BaseHolder, data: Any ->
            if (data is UserFollowModel && view?.id == R.id.tv_follow) {
                val dialog = UnFollowDialog.newInstance(getString(R.string.user_detail_ensure_unfollow), "确认", getString(R.string.cancel))
                // The position is read when the user confirms, not when the dialog opens.
                dialog.confirmAction = { attentionHelper.unfollowWithTag(data.uid, holder.adapterPosition) }
                dialog.showSafely(childFragmentManager)
            }
        }
        list.showBxNoMoreFooter()
        // Starts the first load once the delegates, listeners and request are in place.
        list.autoRefresh()
    }

    override fun showMessage(msg: String) {
    }

    override fun shouldShowToolbar(): Boolean = false

    override fun isCoreStateEnabled(): Boolean = false

    override fun getFragment(): Fragment = this

    override fun setItemData(item: TabItemDTO?) {
    }
}
