/*
 * Shows a group's voice rooms as a horizontal strip with a title and a pull-for-more edge, opens a
 * room's route when it is tapped, and reports click and exposure analytics. The init block
 * inflates the layout, wires the pull callback and the RecyclerView, and creates the exposure
 * listener; bindData then stores the group id and fills the adapter. Both the exposure seed and
 * the click report read the stored groupId and the adapter data, and both look up the current
 * user's role in the group, so neither reports anything until bindData has set a group id.
 * Exposure batches are uploaded on the IO scheduler through subscriptions held in
 * compositeDisposable, which is cleared on detach.
 */
package com.bx.im.group.voiceroom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.bxui.horizontalrefresh.BxHorizontalMoreCallBack
import com.bx.bxui.horizontalrefresh.BxHorizontalAboveMoreLayout
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.OnItemClickListener
import com.bx.im.R
import com.bx.im.group.userinfo.GroupRoleInfoProvider
import com.bx.im.repository.model.GroupChatVoiceRoomInfo
import com.bx.im.repository.model.VoiceRoomInfo
import com.bx.im.utils.IMRouterInterceptor
import com.bx.im.utils.ImExposureSeedListener
import com.bx.repository.UserManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.dp
import com.velvatra.util.base.rx.SimpleObserver
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class VoiceRoomListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Kept alongside the RecyclerView's own adapter so the exposure and click code can read the
     * bound list; it stays null if the RecyclerView is not found in the layout.
     */
    private var adapter: VoiceRoomAdapter? = null
    /**
     * Holds the upload subscriptions from onExposureBatch and is public so callers can add their
     * own through addDisposable. clear() on detach disposes them but leaves the container usable
     * after a later attach.
     */
    val compositeDisposable = CompositeDisposable()

    /**
     * Set by bindData and read by every reporting path and by routeGroupRole; while it is null,
     * those paths return early.
     */
    private var groupId: String? = null
    private var exposureSeedListener: ImExposureSeedListener? = null

    private val itemClickListener = object : OnItemClickListener {
        override fun onItemClick(holder: BaseHolder, data: Any) {
            AppMethodBeat.i(48303) //VoiceRoomListView.<init>.<no name provided>.onItemClick
            // Items that are not VoiceRoomInfo are ignored, with no navigation and no tracking.
            val info = data as? VoiceRoomInfo
            if (info == null) {
                AppMethodBeat.o(48303) //VoiceRoomListView.<init>.<no name provided>.onItemClick
                return
            }
            // 路由跳转到语音房
            info.schemes?.let {
                ARouter.getInstance().build(it).navigation(context)
                trackItemClick(info, holder.layoutPosition)
            }
            AppMethodBeat.o(48303) //VoiceRoomListView.<init>.<no name provided>.onItemClick
        }
    }

    init {
        AppMethodBeat.i(48311) //VoiceRoomListView.<init>
        View.inflate(context, R.layout.X, this)
        // Only the right-side open is handled: pulling past the end opens the group role panel,
        // while the left callback does nothing.
        findViewById<BxHorizontalAboveMoreLayout>(R.id.Xa)?.apply {
            setRefreshCallback(object : BxHorizontalMoreCallBack {
                override fun onLeftOpened() {
                }

                override fun onRightOpened() {
                    AppMethodBeat.i(48298) //VoiceRoomListView.<init>.<no name provided>.onRightOpened
                    routeGroupRole()
                    AppMethodBeat.o(48298) //VoiceRoomListView.<init>.<no name provided>.onRightOpened
                }
            })
        }
        findViewById<RecyclerView>(R.id.Wa)?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // Inside this apply block, adapter refers to the RecyclerView's property, so the
            // view's own field is set through the qualified this.
            adapter = VoiceRoomAdapter().apply {
                setOnItemClickListener(itemClickListener)
                this@VoiceRoomListView.adapter = this
            }
            itemAnimator = null
            // The exposure listener is created after the adapter is attached, and its seed
            // callback reads this view's adapter field.
            handleExposureSeed(this)
        }
        AppMethodBeat.o(48311) //VoiceRoomListView.<init>
    }

    private fun handleExposureSeed(helper: RecyclerView) {
        AppMethodBeat.i(48307) //VoiceRoomListView.handleExposureSeed
        exposureSeedListener =
            ImExposureSeedListener(helper, object : ImExposureSeedListener.OnExposureSeedListener {
                // Builds the analytics props for one visible position and keys them by group id.
                // Returning null skips the position, which happens when no group is bound, the
                // index is outside the adapter data, the item is not VoiceRoomInfo, or the item
                // has no room id.
                override fun getSeed(position: Int): Pair<String, Map<String, String>>? {
                    AppMethodBeat.i(48301) //VoiceRoomListView.handleExposureSeed.getSeed
                    val groupId = groupId ?: run {
                        AppMethodBeat.o(48301) //VoiceRoomListView.handleExposureSeed.getSeed
                        return null
                    }

                    val itemData =
                        adapter?.getData()?.getOrNull(position) as? VoiceRoomInfo ?: run {
                            AppMethodBeat.o(48301) //VoiceRoomListView.handleExposureSeed.getSeed
                            return null
                        }
                    val roomId = itemData.roomId ?: run {
                        AppMethodBeat.o(48301) //VoiceRoomListView.handleExposureSeed.getSeed
                        return null
                    }

                    // A missing token is looked up as an empty string, and a missing role record
                    // reports role 0. For example, position 2 of a bound list yields position "2"
                    // plus the room's id, member count and type, with a null count or type sent as
                    // an empty string.
                    val userToken = UserManager.getInstance().token
                    val roleInfo =
                        GroupRoleInfoProvider.getRoleInfo(groupId, userToken.orEmpty())
                    val groupRole = roleInfo?.role ?: 0

                    val seed = HashMap<String, String>().apply {
                        put("group_id", groupId)
                        put("user_role", groupRole.toString())
                        put("room_id", roomId)
                        put("position", position.toString())

                        put("num", itemData.memberCount.orEmpty())
                        put("room_type", itemData.roomType.orEmpty())
                    }
                    val pair = groupId to seed
                    AppMethodBeat.o(48301) //VoiceRoomListView.handleExposureSeed.getSeed
                    return pair
                }

                // Returns false and uploads nothing while this view is not VISIBLE. Otherwise it
                // copies the batch, so later changes to the listener's map do not reach the
                // upload, and delivers the copy on the IO scheduler.
                override fun onExposureBatch(data: MutableMap<String, Map<String, String>>?): Boolean {
                    AppMethodBeat.i(48302) //VoiceRoomListView.handleExposureSeed.onUploadSeed
                    if (visibility != View.VISIBLE) {
                        AppMethodBeat.o(48302) //VoiceRoomListView.handleExposureSeed.onUploadSeed
                        return false
                    }
                    val copyData = HashMap<String, Map<String, String>>(data)
                    val observable = Observable.just(copyData)
                        .observeOn(Schedulers.io())
                        .subscribeWith(object : SimpleObserver<MutableMap<String, Map<String, String>>>() {
                            override fun onNext(t: MutableMap<String, Map<String, String>>) {
                                AppMethodBeat.i(48300) //VoiceRoomListView.handleExposureSeed.onUploadSeed.<no name provided>.onNext
                                uploadExposureData(t)
                                AppMethodBeat.o(48300) //VoiceRoomListView.handleExposureSeed.onUploadSeed.<no name provided>.onNext
                            }
                        })
                    // Registered so that detaching the view disposes an upload that is still
                    // pending.
                    addDisposable(observable)
                    AppMethodBeat.o(48302) //VoiceRoomListView.handleExposureSeed.onUploadSeed
                    return true
                }

                // Sends one analytics event per entry in the batch, using that entry's props map.
                private fun uploadExposureData(data: Map<String, Map<String, String>>) {
                    AppMethodBeat.i(48299) //VoiceRoomListView.handleExposureSeed.uploadExposureData
                    for (value in data.values) {
                        AliyunAnalyticUtils.trackEventWithProps("PageId-9AHBD9DG", "ElementId-D42AH773", value)
                    }
                    AppMethodBeat.o(48299) //VoiceRoomListView.handleExposureSeed.uploadExposureData
                }
            })
        AppMethodBeat.o(48307) //VoiceRoomListView.handleExposureSeed
    }

    /**
     * Does nothing until a group is bound; otherwise it opens the room panel with the same role
     * lookup the reports use.
     */
    private fun routeGroupRole() {
        AppMethodBeat.i(48305) //VoiceRoomListView.routeGroupRole
        val groupId = groupId ?: run {
            AppMethodBeat.o(48305) //VoiceRoomListView.routeGroupRole
            return
        }
        val userToken = UserManager.getInstance().token
        val roleInfo = GroupRoleInfoProvider.getRoleInfo(groupId, userToken.orEmpty())
        val groupRole = roleInfo?.role ?: 0

        IMRouterInterceptor.openUserRoomPanel(groupId, groupRole)
        AppMethodBeat.o(48305) //VoiceRoomListView.routeGroupRole
    }

    fun addDisposable(subscription: Disposable) {
        AppMethodBeat.i(48308) //VoiceRoomListView.addDisposable
        compositeDisposable.add(subscription)
        AppMethodBeat.o(48308) //VoiceRoomListView.addDisposable
    }

    /**
     * Null data leaves the previous group id, title and list untouched. The callbacks created in
     * init rely on the group id stored here.
     */
    fun bindData(groupId: String?, data: GroupChatVoiceRoomInfo?) {
        AppMethodBeat.i(48304) //VoiceRoomListView.bindData
        if (data == null) {
            AppMethodBeat.o(48304) //VoiceRoomListView.bindData
            return
        }
        this.groupId = groupId

        findViewById<BxHorizontalAboveMoreLayout>(R.id.Xa)?.apply {
            // A null hasMoreData counts as false and disables the pull.
            setEnablePull(data.hasMoreData == true)
            // The rightHeader check means repeated binds add the header at most once; nothing here
            // removes it when a later bind has no more data.
            if (data.hasMoreData == true && rightHeader == null) {
                val headerView = VoiceRoomHRightView(context, 84.dp)
                setRefreshHeader(headerView, 1)
            }
        }
        findViewById<TextView>(R.id.o7)?.apply {
            text = data.chatTitle
        }

        // Null entries are dropped before the list is set, so adapter positions count only
        // non-null rooms. The exposure listener is then told to reset its pending-layout state for
        // the new list.
        adapter?.setData(data.chatroomDTOList?.filterNotNull(), true)
        exposureSeedListener?.resetLayoutPending()
        AppMethodBeat.o(48304) //VoiceRoomListView.bindData
    }

    /**
     * Checks the position against the current adapter list but takes the room fields from the
     * clicked item. For a list of three items, position 3 falls outside indices 0..2 and nothing
     * is reported.
     */
    private fun trackItemClick(itemData: VoiceRoomInfo, position: Int) {
        AppMethodBeat.i(48306) //VoiceRoomListView.trackItemClick
        val groupId = groupId ?: run {
            AppMethodBeat.o(48306) //VoiceRoomListView.trackItemClick
            return
        }
        // 只校验位置是否在列表范围内，上报使用传入的 itemData
        val dataList = adapter?.getData()
        if (dataList == null || position !in dataList.indices) {
            AppMethodBeat.o(48306) //VoiceRoomListView.trackItemClick
            return
        }
        val roomId = itemData.roomId ?: run {
            AppMethodBeat.o(48306) //VoiceRoomListView.trackItemClick
            return
        }

        val userToken = UserManager.getInstance().token
        val roleInfo = GroupRoleInfoProvider.getRoleInfo(groupId, userToken.orEmpty())
        val groupRole = roleInfo?.role ?: 0

        val params = HashMap<String, String>().apply {
            put("group_id", groupId)
            put("user_role", groupRole.toString())
            put("room_id", roomId)
            put("position", position.toString())
            put("num", itemData.memberCount.orEmpty())
            put("room_type", itemData.roomType.orEmpty())
        }
        AliyunAnalyticUtils.trackEventWithProps("PageId-9AHBD9DG", "ElementId-DA5BBBA6", params)
        AppMethodBeat.o(48306) //VoiceRoomListView.trackItemClick
    }

    override fun onAttachedToWindow() {
        AppMethodBeat.i(48309) //VoiceRoomListView.onAttachedToWindow
        super.onAttachedToWindow()
        AppMethodBeat.o(48309) //VoiceRoomListView.onAttachedToWindow
    }

    /**
     * Clearing here ends any upload still queued on the IO scheduler when the view leaves the
     * window.
     */
    override fun onDetachedFromWindow() {
        AppMethodBeat.i(48310) //VoiceRoomListView.onDetachedFromWindow
        super.onDetachedFromWindow()
        compositeDisposable.clear()
        AppMethodBeat.o(48310) //VoiceRoomListView.onDetachedFromWindow
    }
}
