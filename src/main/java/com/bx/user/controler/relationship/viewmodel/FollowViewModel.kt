/*
 * Supplies follow-list pages and can append one extra page when a response reports its end.
 * requestFollowList fetches the user's follows by online flag and anchor. RequestFollowPage is an
 * Rx Function that takes that response. When the response reports its end and requestEnabled is
 * still true, it clears the flag, calls BxUserApi.queryFollowList and maps the result through
 * MergeFollowPages, which puts the earlier page's rows first.
 */
package com.bx.user.controler.relationship.viewmodel

import android.app.Application
import com.bx.baseuser.repository.model.UserFollowModel
import com.bx.baseuser.repository.user.BxUserApi
import com.bx.repository.UserManager
import com.bx.repository.model.base.PageModel
import com.bx.repository.viewmodel.RxViewModel
import com.bx.user.net.UserAPIs
import com.elralix.net.bean.ResponseResult
import com.velvatra.util.base.ListUtils
import io.reactivex.Flowable
import io.reactivex.functions.Function

class FollowViewModel(application: Application) : RxViewModel(application) {
	/**
	 * One-shot switch: it is set to false at the first extra query, and nothing here sets it back,
	 * so later end pages pass through unchanged.
	 */
	var requestEnabled = true
	fun requestFollowList(anchor: String, isOnline: Boolean): Flowable<ResponseResult<PageModel<UserFollowModel>>> {
		return UserAPIs.getUserFollows(UserManager.getInstance().uid, isOnline, anchor)
	}

	class RequestFollowPage(val anchor: String, val online: Boolean, val viewModel: FollowViewModel) : Function<ResponseResult<PageModel<UserFollowModel>>, Flowable<ResponseResult<PageModel<UserFollowModel>>>> {
		override fun apply(o: ResponseResult<PageModel<UserFollowModel>>): Flowable<ResponseResult<PageModel<UserFollowModel>>> {
			return o.let {
				val data = it.data
				if (viewModel.requestEnabled && data != null && data.end) {
					viewModel.requestEnabled = false
					BxUserApi.queryFollowList("", 20, 0, if (online) 1 else 0, anchor)
						.map(MergeFollowPages(it))
				} else {
					Flowable.just(it)
				}
			}
		}

		/**
		 * 合并上一页的数据
		 */
		class MergeFollowPages(private val startResult: ResponseResult<PageModel<UserFollowModel>>) : Function<ResponseResult<PageModel<UserFollowModel>>, ResponseResult<PageModel<UserFollowModel>>> {
			/**
			 * If the extra response's data is null, the earlier page is returned unchanged.
			 */
			override fun apply(t: ResponseResult<PageModel<UserFollowModel>>): ResponseResult<PageModel<UserFollowModel>> {
				return t?.let { responseResult ->
					responseResult.data?.let { data ->
						if (!ListUtils.isEmpty(startResult.data.list)) {
							data.list = data.list ?: ArrayList()
							// Example: an earlier list [A, B] and an extra list [C] give [A, B,
							// C], returned inside the extra response, which keeps its own other
							// fields.
							data.list.addAll(0, startResult.data!!.list)
						}
						responseResult
					}
				} ?: startResult
			}
		}
	}
}
