/*
 * Builds a bottom-anchored live-room panel with up to two grids of games plus fixed entries for
 * messages, share, HD and help centre, and in accompany rooms also play-with info and refresh.
 * initView fills the grids from the GamesList cached in Provider, then requests fresh game data;
 * the result replaces that cache and is broadcast as an UpdateGamesEvent. updateGameLists lets a
 * caller refill the grids, but only while the dialog is showing. Both grids share one item
 * listener that needs a logged-in user, maps the game's scene to an action (event, route or toast)
 * and tracks a per-scene button code. Views are found through a per-instance cache that
 * onDestroyView clears.
 */
package com.ixrovio.live.liveroom.bottomcontainer.bottompanel

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.GameBean
import com.ixrovio.live.liveroom.common.data.bean.GameCatBean
import com.ixrovio.live.liveroom.common.data.bean.GameData
import com.ixrovio.live.liveroom.common.data.bean.RoundMicInfo
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.common.entity.GamesList
import com.ixrovio.live.liveroom.common.entity.NonContractMyInfo
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.giftcontainer.gift.LiveTraceUtil
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.elralix.ui.recycleview.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.accountservice.AccountService
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId

import com.ixrovio.network.XxqResultSubscriber

@PageId(name = "")
class GameBoxDialog : ManagedDialogFragment() {

    /**
     * Drives rlvGameBox, which shows the first category, while otherGameAdapter drives
     * rlvGameOtherBox for the second; both stay null until initView runs.
     */
    private var gameAdapter: GameBoxAdapter? = null
    private var otherGameAdapter: GameBoxAdapter? = null
    /**
     * Runs at most once per setOnDismissCallback call, because onDismiss clears it after invoking
     * it.
     */
    private var onDismissCallback: (() -> Unit)? = null
    private var clickListener: OnClickListener? = null
    /**
     * Shared by both adapters, so every scene branch behaves the same whichever grid was tapped.
     */
    private val itemClickListener = object : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
            // Both adapters are only given lists typed as GameBean in initView and
            // updateGameLists, which is what this unchecked cast depends on.
            val game = adapter?.data?.get(position) as GameBean
            val gameInfo = game.gameInfo
            // A logged-out user is sent to login and the method returns, so the panel stays open
            // and no click is tracked.
            if (!AccountService.getInstance().isLogin()) {
                AccountService.getInstance().login()
                return
            }

            // Stays empty for BARRIER_PK_RANK and for any scene not listed below; an empty code
            // skips the click tracking at the end.
            var buttonType = ""
            // An unmatched scene does nothing at all: no dismiss, no navigation, no tracking.
            when (gameInfo.scene) {
                "NEW_GOBANG" -> {
                    dismiss()
                    var gameData = adapter?.data?.get(position) as GameBean
                    gameData.let {
                        // ext is a JSON string, and orEmpty turns a null ext into an empty string;
                        // the safe call on info covers a null parse result, so backUrl falls back
                        // to empty.
                        val info = JSONObject.parseObject(it.gameInfo.ext.orEmpty())
                        val gameUrl = it.gameRule?.ruleUrl.orEmpty()
                        val backUrl = info?.getString("backUrl").orEmpty()
                        val liveRoomId = LiveRepository.sharedInstance.liveRoomId
                        // The Go-Bang panel receives the rule URL as its game URL, the current
                        // room id and the backUrl read from ext.
                        LiveHelper.postEvent(LiveEvent.OpenGoBangPanelEvent(gameUrl,liveRoomId,backUrl))
                    }

                    buttonType = "12"
                }
                "BOKE" -> {
                    // In ROUND rooms the anchor comes from the RoundMicInfo held by Provider; a
                    // missing info or an empty anchorUid shows the toast instead of posting the
                    // event.
                    if (LiveRepository.sharedInstance.roomType == RoomType.ROUND) {
                        val roundMicInfo = Provider.instance.acquire(RoundMicInfo::class.java)
                        if (roundMicInfo?.anchorUid.isNullOrEmpty()) {
                            LuxToast.show("主播离开，无法玩游戏")
                        } else {
                            dismiss()
                            LiveHelper.postEvent(LiveEvent.BokePetEvent(1, 0))
                        }
                    } else {
                        dismiss()
                        LiveHelper.postEvent(LiveEvent.BokePetEvent(1, 0))
                    }
                    // This dismiss runs in every branch, so the panel closes even when the toast
                    // is shown.
                    dismiss()
                    buttonType = "10"
                }
                "REDPACKET" -> {
                    // Same anchor check as BOKE, but here the toast branch leaves the panel open.
                    if (LiveRepository.sharedInstance.roomType == RoomType.ROUND) {
                        val roundMicInfo = Provider.instance.acquire(RoundMicInfo::class.java)
                        if (roundMicInfo?.anchorUid.isNullOrEmpty()) {
                            LuxToast.show("主播离开，无法发红包")
                        } else {
                            dismiss()
                            // The ROUND-room route passes the uid and fan club name from
                            // RoundMicInfo and no anchor nickname; the other branch takes uid,
                            // nickname and fan club name from LiveRepository.
                            ARouter.getInstance().build("/live/redpacket")
                                .withString("uid", roundMicInfo?.anchorUid)
                                .withString("liveRoomId", LiveRepository.sharedInstance.liveRoomId)
                                .withString("fansClubName", roundMicInfo?.fansClubName)
                                .navigation()
                        }
                    } else {
                        dismiss()
                        ARouter.getInstance().build("/live/redpacket")
                            .withString("uid", LiveRepository.sharedInstance.anchorUid)
                            .withString("liveRoomId", LiveRepository.sharedInstance.liveRoomId)
                            .withString("anchorNickName", LiveRepository.sharedInstance.anchorName)
                            .withString( "fansClubName",  LiveRepository.sharedInstance.fansClubInfo?.fansClubName)
                            .navigation()
                    }
                    buttonType = "1"
                }
                "STAR_TREASURE" -> {
                    dismiss()
                    RouterUtils.navigate(gameInfo.scheme)
                    buttonType = "3"
                }
                "FLAPPY_BOKE" -> {
                    // The panel event is posted only when the live has started and liveTypeEnum
                    // reports living; otherwise a toast is shown and the panel stays open. The
                    // button code is recorded either way, and the same pattern repeats for
                    // FACE_KINI, ADVENTURE, DRAW and VOICE_LINK.
                    if (LiveRepository.sharedInstance.isLiveStarted && LiveRepository.sharedInstance.liveTypeEnum.isLiving) {
                        dismiss()
                        LiveHelper.postEvent(LiveEvent.FlappyBokePanelEvent(1))
                    } else {
                        LuxToast.show("")
                    }
                    buttonType = "8"
                }
                "FACE_KINI" -> {
                    if (LiveRepository.sharedInstance.isLiveStarted && LiveRepository.sharedInstance.liveTypeEnum.isLiving) {
                        dismiss()
                        LiveHelper.postEvent(LiveEvent.StrawberryPanelEvent(1))
                    } else {
                        LuxToast.show("")
                    }
                    buttonType = "5"
                }
                "ADVENTURE" -> {
                    if (LiveRepository.sharedInstance.isLiveStarted && LiveRepository.sharedInstance.liveTypeEnum.isLiving) {
                        dismiss()
                        LiveHelper.postEvent(LiveEvent.AdventurePanelEvent(1))
                    } else {
                        LuxToast.show("")
                    }
                    buttonType = "6"
                }
                "GUESS" -> {
                    dismiss()
                    LiveHelper.postEvent(LiveEvent.OpenGuessPanel)
                    // GUESS is the only scene that also records a resource trace in addition to
                    // the click tracking.
                    LiveTraceUtil.trackResource("")
                    buttonType = "7"
                }
                "DRAW" -> {
                    if(LiveRepository.sharedInstance.isLiveStarted && LiveRepository.sharedInstance.liveTypeEnum.isLiving){
                        dismiss()
                        LiveHelper.postEvent(LiveEvent.DoodleClickEvent(1))
                    }else{
                        LuxToast.show("")
                    }
                    buttonType = "2"
                }
                "TIME_BOX" -> {
                    dismiss()
                    LiveHelper.postEvent(LiveEvent.BriralioEvent("TimeBoxListPanelShowEvent"))
                    buttonType = "9"
                }
                "STARCOIN_EDEN" -> {
                    // Unlike STAR_TREASURE, the scheme is navigated before the panel is dismissed.
                    RouterUtils.navigate(gameInfo.scheme)
                    dismiss()
                    buttonType = "11"
                }
                "VOICE_LINK" -> {
                    if (LiveRepository.sharedInstance.isLiveStarted && LiveRepository.sharedInstance.liveTypeEnum.isLiving) {
                        dismiss()
                        LiveHelper.postEvent(LiveEvent.RTPPanelEvent(1))
                    } else {
                        LuxToast.show("")
                    }
                    buttonType = "4"
                }
                "BARRIER_PK_RANK" -> {
                    // The scheme is passed as the url of a container route with height 508 and
                    // corner radius 16; an empty scheme skips navigation, yet the panel still
                    // closes.
                    var gameList = gameInfo.scheme
                    if (!TextUtils.isEmpty(gameList)) {
                        ARouter.getInstance().build("").withString("url", gameList).withInt("containerHeight", 508).withFloat("borderRadius", 16.0f).navigation()
                    }
                    dismiss()
                }
            }

            // Sends one click event whose only parameter is the scene's button code, for example
            // "12" for NEW_GOBANG.
            if (buttonType.isNotEmpty()) {
                YppTracker.trackClickWithParams("", "", mapOf(Pair("buttonType", buttonType)))
            }
        }
    }


    private var viewCache8: HashMap<Int, View?>? = null

    companion object {
        
        /**
         * show controls the dot on the more entry through updateMoreDot, and isLinking set to true
         * hides the HD entry.
         */
        fun newInstance(show: Boolean, isLinking: Boolean): GameBoxDialog {
            return GameBoxDialog().apply {
                arguments = Bundle().apply {
                    putBoolean("show", show)
                    putBoolean("isLinking", isLinking)
                }
            }
        }
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutId(): Int {
        return R.layout.live_dialog_game_box
    }

    /**
     * The adapters are bound before any data is set, so setNewData below renders straight into the
     * two RecyclerViews.
     */
    override fun initView() {
        YppTracker.trackExposure("",  "" )
        gameAdapter = GameBoxAdapter()
        otherGameAdapter = GameBoxAdapter().apply {
            bindToRecyclerView(getViewById(R.id.rlvGameOtherBox) as RecyclerView?)
        }

        gameAdapter?.bindToRecyclerView(getViewById(R.id.rlvGameBox) as RecyclerView?)

        // Both lists start empty, so a missing cache or an unexpected category count leaves both
        // sections without data.
        var mGameList: MutableList<GameBean>? = ArrayList()
        var mOtherGameList: MutableList<GameBean>? = ArrayList()
        var gameList = Provider.instance.acquire(GamesList::class.java)
        var gameData = gameList?.data
        var catGameList: List<GameCatBean?>? = gameData?.catGameList
        // Only one or two categories are recognised. With two, the first fills the main grid and
        // the second fills the other grid and sets its title from catName; with one, only the main
        // grid is filled; with zero or three or more, both stay empty.
        if (catGameList != null && catGameList.size == 2) {
            mGameList = catGameList[0]?.gameList as MutableList<GameBean>?
            mOtherGameList = catGameList[1]?.gameList as MutableList<GameBean>?
            (getViewById(R.id.titleOther) as TextView?)?.let {
                it.text =   catGameList[1]?.catName
            }
        } else if (catGameList != null && catGameList.size == 1) {
            mGameList = catGameList[0]?.gameList as MutableList<GameBean>?
        }


        // initView only ever shows these sections and never hides them, so a section without data
        // keeps the visibility it already had.
        if (!(mOtherGameList == null || mOtherGameList?.isEmpty() == true)) {
            (getViewById(R.id.ll_other_game_box) as LinearLayout?)?.setVisibility(View.VISIBLE)
            otherGameAdapter?.setNewData(mOtherGameList as MutableList<Any?>?)
        }

        // The main grid is filled only for viewers; the current anchor never sees it from
        // initView.
        if (!(mGameList == null || mGameList?.isEmpty() == true) && !LiveRepository.sharedInstance.isCurrentUserAnchor()) {
            (getViewById(R.id.ll_game_box) as LinearLayout?)?.setVisibility(View.VISIBLE)
            gameAdapter?.setNewData(mGameList as MutableList<Any?>?)
        }

        gameAdapter?.setOnItemClickListener(itemClickListener)
        otherGameAdapter?.setOnItemClickListener(itemClickListener)

        // The cached GamesList is read before it is replaced so its old svgaUrl can be compared.
        // The event's first flag is true whenever the two URLs differ, for example a null old
        // value against "x", and a null showVoiceLink becomes false. The grids of this dialog are
        // not refreshed here. The subscription is added to disposables.
        disposables.add(LiveApi.getGameData(2,LiveRepository.sharedInstance.firstCategoryId,LiveRepository.sharedInstance.liveRoomId)
            .subscribeWith(object : XxqResultSubscriber<GameData>() {
                override fun onSuccesses(result: GameData?) {
                    handleGames(result)
                }

                fun handleGames(result: GameData?) {
                    // A null result leaves the cache untouched and posts no event.
                    result ?: return
                    val gameBean = Provider.instance.acquire(GamesList::class.java)
                    val gList = gameBean?.data
                    val svgaUrl = gList?.svgaUrl
                    Provider.instance.provide(GamesList(result))
                    LiveHelper.postEvent(LiveEvent.UpdateGamesEvent( (!TextUtils.equals(svgaUrl, result.svgaUrl)), result.showVoiceLink ?: false))
                }
            }))

        IconFontUtils.setIconFont(getViewById(R.id.tvShare) as TextView?)
        IconFontUtils.setIconFont(getViewById(R.id.iconMsg) as TextView?)
        IconFontUtils.setIconFont(getViewById(R.id.tvHelperCenter) as TextView?)

        // A missing arguments bundle or a missing key both mean the dot stays hidden.
        updateMoreDot(arguments?.getBoolean("show",false) ?: false)
        (getViewById(R.id.llMsg) as RelativeLayout).setOnClickListener {
            dismiss()
            clickListener?.onMsgClick()
            YppTracker.trackClick("", "")
        }
        (getViewById(R.id.llShare) as LinearLayout?)?.visibility = if (!CommonUtils.isMvpApp) View.VISIBLE else View.GONE
        (getViewById(R.id.llShare) as LinearLayout).setOnClickListener {
            dismiss()
            clickListener?.onShareClick()
            YppTracker.trackClick("", "")
        }

        (getViewById(R.id.llHD) as LinearLayout).setOnClickListener {
            dismiss()
            clickListener?.onHDClick()

        }

        (getViewById(R.id.llHelpCenter) as LinearLayout).setOnClickListener {
            dismiss()
            clickListener?.onHelpCenterClick()
        }

        // Accompany rooms show the play-with info and refresh entries. Other rooms set refresh to
        // GONE and play-with info to INVISIBLE, which keeps its space in the row.
        if (LiveRepository.sharedInstance.isAccompany()) {
            IconFontUtils.setIconFont(getViewById(R.id.tvPlayWithInfo) as TextView?)
            (getViewById(R.id.llPlayWithInfo) as LinearLayout).visibility = View.VISIBLE
            (getViewById(R.id.llPlayWithInfo) as LinearLayout).setOnClickListener {
                dismiss()
                clickListener?.onPlayWithInfoClick()
            }

            (getViewById(R.id.llRefresh) as LinearLayout).visibleOrGone(true)
            (getViewById(R.id.llRefresh) as LinearLayout).setOnClickListener {
                dismiss()
                clickListener?.onRefreshClick()
            }
            // A missing NonContractMyInfo counts as an inactive seat through booleanOrFalse, and
            // select chooses the refresh description from that flag.
            val isNone = Provider.instance.acquire(NonContractMyInfo::class.java)?.isSeatActive().booleanOrFalse()
            (getViewById(R.id.tvRefreshDesc) as TextView).text = isNone.select("","")
        }else {
            (getViewById(R.id.llRefresh) as LinearLayout).visibleOrGone(false)
            (getViewById(R.id.llPlayWithInfo) as LinearLayout).visibility = View.INVISIBLE
        }


        (getViewById(R.id.llHD) as LinearLayout).visibleOrGone(!(arguments?.getBoolean("isLinking",false) ?: false))
        (getViewById(R.id.iconHD) as YppImageView).load(LiveRepository.sharedInstance.pullProtocol?.iconUrl)

    }


    /**
     * The callback runs before super.onDismiss and is then cleared, so a dismiss that arrives
     * again does not repeat it.
     */
    override fun onDismiss(dialog: DialogInterface) {
        onDismissCallback?.invoke()
        onDismissCallback = null
        super.onDismiss(dialog)
    }

    /**
     * 游戏列表数据更新
     */
    fun updateGameLists(mGameLists: MutableList<GameCatBean?>?) {
        // When the dialog is not showing, the call is ignored and the grids keep their old data.
        // Unlike initView, this hides sections that have no data and does not check whether the
        // user is the anchor, so the main grid can appear for the anchor here.
        if (dialog?.isShowing == true) {
            var mGameList: MutableList<GameBean>? = null
            var mOtherGameList: MutableList<GameBean>? = null
            if (mGameLists != null && mGameLists.size == 2) {
                mOtherGameList = mGameLists[1]?.gameList as MutableList<GameBean>?
                mGameList = mGameLists[0]?.gameList as MutableList<GameBean>?
            } else if (mGameLists != null && mGameLists.size == 1) {
                mGameList = mGameLists[0]?.gameList as MutableList<GameBean>?
            }

            if (mOtherGameList == null || mOtherGameList?.isEmpty() == true) {
                (getViewById(R.id.ll_other_game_box) as LinearLayout?)?.setVisibility(View.GONE)
            } else {
                (getViewById(R.id.ll_other_game_box) as LinearLayout?)?.setVisibility(View.VISIBLE)
                otherGameAdapter?.setNewData(mOtherGameList as MutableList<Any?>?)
            }

            if (mGameList == null || mGameList?.isEmpty() == true) {
                (getViewById(R.id.ll_game_box) as LinearLayout?)?.setVisibility(View.GONE)
            } else {
                (getViewById(R.id.ll_game_box) as LinearLayout?)?.setVisibility(View.VISIBLE)
                gameAdapter?.setNewData(mGameList as MutableList<Any?>?)
            }
        }

    }


    fun setOnDismissCallback(callback: (() -> Unit)?) {
        onDismissCallback = callback
    }

    fun setClickListener(listener: OnClickListener) {
        clickListener = listener
    }

    fun updateMoreDot(show: Boolean) {
        // Before the fragment is attached the call is dropped, so the initial dot state has to
        // come from the show argument read in initView.
        if (!isAdded) {
            return
        }
        getViewById(R.id.vMoreDot)?.setVisibility(if (show.not()) View.GONE else View.VISIBLE)
    }

    /**
     * Clearing after the view is destroyed keeps getViewById from returning views of the old
     * hierarchy when the view is created again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }



    /**
     * Binds each game to live_item_game_box. convert skips null items, casts the rest to GameBean
     * and passes them to convertGame.
     */
    private class GameBoxAdapter : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.live_item_game_box) {
        override fun convert(helper: BaseViewHolder, item: Any?) {
            item ?: return
            helper ?: return
            item as GameBean
            convertGame(helper, item)
        }

        fun convertGame(helper: BaseViewHolder?, item: GameBean?) {
            helper ?: return
            item ?: return
            val icon = helper.getView<YppImageView>(R.id.ivGameIcon)
            val gameName = helper.getView<TextView>(R.id.tvGameName)
            val tagImg = helper.getView<YppImageView>(R.id.ivTag)
            icon.load(item.gameInfo.icon)
            gameName.text = item.gameInfo.name
            // The tag image is loaded with no placeholder, so no placeholder image is shown in the
            // tag slot while it loads.
            tagImg.setPlaceholder(null).load(item.gameInfo.tagImg)
        }
    }

    /**
     * Each callback is invoked right after the dialog dismisses itself, so an implementation runs
     * with the panel already closing.
     */
    interface OnClickListener {
        fun onShareClick()

        fun onMsgClick()

        fun onHDClick()

        fun onHelpCenterClick()

        fun onPlayWithInfoClick()

        fun onRefreshClick()
    }

    /**
     * The map is created on first use. Without a root view, null is returned and nothing is
     * cached. A failed lookup stores null, and because a null entry reads the same as a missing
     * one, that id is searched again on the next call.
     */
    override fun getViewById(id: Int): View? {
        if (viewCache8 == null) {
            viewCache8 = HashMap()
        }
        var findViewById = viewCache8?.get(id)
        if (findViewById == null) {
            val rootView = view ?: return null
            findViewById = rootView.findViewById(id)
            viewCache8?.put(id, findViewById)
        }
        return findViewById
    }

    /**
     * Only the map's entries are cleared, so the same map is reused after the view is created
     * again.
     */
    override fun clearViewCache() {
        viewCache8?.clear()
    }
}
