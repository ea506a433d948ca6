/*
 * Shows the live room's online viewers in a bottom dialog. When the remote config flag is on there
 * are two pages, nobles and audience; when it is off there is only the audience page. initView
 * reads the flag, then a ViewPager2 adapter builds one OnlineMemberPageView per page, and binding
 * a page fires that page's first request. Each page's load-more callback makes a cursor request
 * that appends to the same view. All subscriptions share one CompositeDisposable, and dismissing
 * the dialog clears it.
 */
package com.ixrovio.live.liveroom.headercontainer.toppanel.online

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.NobleAudienceInfoBean
import com.ixrovio.live.liveroom.common.data.bean.NobleLuckyDayInfo
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.utils.ProviderServiceUtil
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.accountservice.AccountService
import com.velvatra.configservice.ConfigService
import com.velvatra.tracker.DataCenter
import com.velvatra.tracker.YppTracker

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.live_dialog_online_member_list.*

/**
 * 在线观众列表弹层（包含贵族观众及普通观众列表）
 */
class OnlineMemberListDialog : ManagedDialogFragment() {

	/**
	 * 是否显示贵族（控制两tab/单tab样式及背景）
	 */
	private var nobleSwitch = false

	override fun getLayoutResId(): Int = R.layout.live_dialog_online_member_list

	override fun getGravity(): Int = Gravity.BOTTOM

	override fun initView() {
		DataCenter.getInstance().registerPage(this)
		// Read once, before the adapter is set, because getItemCount, onBindViewHolder and
		// onPageSelected all branch on this value.
		nobleSwitch = ConfigService.getInstance().getBoolean("nobilitySwitch", false)
		if (nobleSwitch) {
			onlineMemberContainerView.setBackgroundResource(R.drawable.live_bg_dialog_online_member)
		} else {
			onlineMemberContainerView.setBackgroundResource(R.drawable.live_bg_dialog)
		}

		// Pages are plain views rather than fragments. Each bind starts a network fetch, so a page
		// that ViewPager2 binds again also requests its first page again.
		onlineMemberViewPager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

			override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
				return object : RecyclerView.ViewHolder(OnlineMemberPageView(parent.context, null)) {}
			}

			// For example, with the flag on there are 2 pages: position 0 binds the noble list and
			// position 1 the audience list. With the flag off, position 0 binds the audience list.
			override fun getItemCount(): Int = if (nobleSwitch) 2 else 1

			override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
				if (nobleSwitch) {
					if (position == 0) {
						refreshDataForNoble(holder.itemView as OnlineMemberPageView)
					} else {
						refreshDataForAudience(holder.itemView as OnlineMemberPageView)
					}
				} else {
					refreshDataForAudience(holder.itemView as OnlineMemberPageView)
				}
			}

		}

		// Each selected page reports its own page name and a page view. pageSource is "1" when the
		// room is not reserved and "0" when it is.
		onlineMemberViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
			override fun onPageSelected(position: Int) {
				super.onPageSelected(position)

				if (position == 0) {
					YppTracker.addFragmentExtras(this@OnlineMemberListDialog, mapOf(
						"pageSource" to if (!LiveRepository.sharedInstance.isReserved) "1" else "0"
					))
					YppTracker.setFragmentPageName(this@OnlineMemberListDialog, "PageId-EEC46G9A")
					DataCenter.getInstance().trackPageView(this@OnlineMemberListDialog, true, false)

				} else if (position == 1) {
					YppTracker.addFragmentExtras(this@OnlineMemberListDialog, mapOf(
						"pageSource" to if (!LiveRepository.sharedInstance.isReserved) "1" else "0"
					))
					YppTracker.setFragmentPageName(this@OnlineMemberListDialog, "PageId-9FE6685H")
					DataCenter.getInstance().trackPageView(this@OnlineMemberListDialog, true, false)
				}

				// With the flag off the pager has only position 0, so the top view stays in
				// single-tab mode and the noble background is left alone.
				if (nobleSwitch) {
					if (position == 0) {
						onlineMemberTopView.selectNobleTab()
						onlineMemberNobleBg.visibility = View.VISIBLE
					} else {
						onlineMemberTopView.selectAudienceTab()
						onlineMemberNobleBg.visibility = View.GONE
					}
				} else {
					onlineMemberTopView.showSingleMode()
				}
			}
		})

		// The first lambda handles the noble tab and the second the audience tab; they map to
		// pager positions 0 and 1.
		onlineMemberTopView.setOnTabClickListener({
			onlineMemberViewPager.setCurrentItem(0, true)
		}, {
			onlineMemberViewPager.setCurrentItem(1, true)
		})
		onlineMemberTopView.setOnCloseClickListener({
			dismiss()
		})

		// Opens on page 0, which is the noble page when the flag is on and the audience page
		// otherwise.
		onlineMemberViewPager.setCurrentItem(0, true)

		if (LiveRepository.sharedInstance.isReserved){
			YppTracker.setFragmentPageName(this, "PageId-2D8844AC")
		}

	}

	/**
	 * 在线观众列表（贵族开启）
	 */
	private fun refreshDataForNoble(view: OnlineMemberPageView) {
		// Two independent requests run here, counts with the first page and lucky-day info. Either
		// may finish first because they fill different parts of the view.
		LiveApiNew.getNobleAudience(LiveRepository.sharedInstance.liveRoomId)
			.subscribeWith(object : XxqResultSubscriber<NobleAudienceInfoBean>() {
				override fun onSuccesses(bean: NobleAudienceInfoBean?) {
					super.onSuccesses(bean)
					// Safe calls are used because the synthetic view can be null once the dialog's
					// view is gone. Missing counts show as "0".
					onlineMemberTopView?.setNobleCount(bean?.nobleCount?.toString() ?: "0")
					onlineMemberTopView?.setAudienceCount(bean?.audienceCount?.toString() ?: "0")
					// Binds with 200 and mode 2. Clicking a member is tracked with the viewer's
					// noble level only when logged in and not clicking oneself, and the dialog is
					// dismissed in every case.
					view.bindData(bean, 200, 2, function = { userId, isSelf ->
						if (AccountService.getInstance().isLogin() && !isSelf) {
							val accountInfo = ProviderServiceUtil.accountInfoService.getAccountInfo()
							val level = accountInfo?.noble?.level?.toString() ?: "0"
							YppTracker.trackClickWithParams("ElementId-2B822545", "PageId-H89A69BG", mapOf("nobelLevel" to level))
						}
						dismiss()
					}, onLoadMore = { nextCursor ->
						loadMoreDataForNoble(view, nextCursor)
					})
				}
			}).addToComposite()

		LiveApiNew.getNobleLuckyDay(LiveRepository.sharedInstance.liveRoomId)
			.subscribeWith(object : XxqResultSubscriber<NobleLuckyDayInfo>() {
				override fun onSuccesses(info: NobleLuckyDayInfo?) {
					super.onSuccesses(info)
					view.setNobleDayLuckyInfo(info)
				}
			}).addToComposite()
	}

	// On failure the page's paging state is reset, so a later scroll can request the same cursor
	// again.
	private fun loadMoreDataForNoble(view: OnlineMemberPageView, nextCursor: String?) {
		LiveApiNew.getNobleAudienceList(LiveRepository.sharedInstance.liveRoomId, nextCursor)
			.subscribeWith(object : XxqResultSubscriber<NobleAudienceInfoBean>() {
				override fun onSuccesses(bean: NobleAudienceInfoBean?) {
					super.onSuccesses(bean)
					view.appendData(bean, 2)
				}

				override fun onFailure(reason: String) {
					super.onFailure(reason)
					view.resetPaging()
				}
			}).addToComposite()
	}

	// Uses the same endpoint as the noble load-more but appends with mode 3.
	private fun loadMoreDataForAudience(view: OnlineMemberPageView, nextCursor: String?) {
		LiveApiNew.getNobleAudienceList(LiveRepository.sharedInstance.liveRoomId, nextCursor)
			.subscribeWith(object : XxqResultSubscriber<NobleAudienceInfoBean>() {
				override fun onSuccesses(bean: NobleAudienceInfoBean?) {
					super.onSuccesses(bean)
					view.appendData(bean, 3)
				}

				override fun onFailure(reason: String) {
					super.onFailure(reason)
					view.resetPaging()
				}
			}).addToComposite()
	}

	/**
	 * 普通观众列表
	 */
	private fun refreshDataForAudience(view: OnlineMemberPageView) {
		// No cursor is passed here, so this fetches the first page. It binds with 50, mode 3 when
		// a noble tab exists and 1 otherwise, and sets no member-click handler.
		LiveApiNew.getNobleAudienceList(LiveRepository.sharedInstance.liveRoomId)
			.subscribeWith(object : XxqResultSubscriber<NobleAudienceInfoBean>() {
				override fun onSuccesses(bean: NobleAudienceInfoBean?) {
					onlineMemberTopView?.setNobleCount(bean?.nobleCount?.toString() ?: "0")
					onlineMemberTopView?.setAudienceCount(bean?.audienceCount?.toString() ?: "0")
					view.bindData(bean, 50, if (nobleSwitch) 3 else 1, function = null, onLoadMore = { nextCursor ->
						loadMoreDataForAudience(view, nextCursor)
					})
				}
			}).addToComposite()
	}

	// The close event is tracked under the reserved or anchor page first. Clearing afterwards
	// disposes any pending request, so no callback touches the views after dismissal.
	override fun onDismiss(dialog: DialogInterface) {
		if (LiveRepository.sharedInstance.isReserved){
			YppTracker.trackClick("ElementId-H684D37B", "PageId-2D8844AC")
		} else {
			YppTracker.trackClickWithParams("ElementId-FG98G822", "PageId-9FE6685H", mapOf("anchorId" to LiveRepository.sharedInstance.anchorUid))
		}

		super.onDismiss(dialog)
		disposables.clear()
	}

	// This is declared below its users, but it is initialized at construction, before initView can
	// run.
	private val disposables = CompositeDisposable()

	// Returns its receiver, so every request chain can end with this call.
	fun Disposable.addToComposite(): Disposable {
		disposables.add(this)
		return this
	}

	companion object {
		/**
		 * Arguments are set to an empty Bundle.
		 */
		fun newInstance() : OnlineMemberListDialog {
			val fragment = OnlineMemberListDialog()
			var args = Bundle()
			fragment.arguments= args
			return fragment
		}
	}

}
