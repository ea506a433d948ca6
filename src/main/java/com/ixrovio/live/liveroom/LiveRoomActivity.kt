/*
 * Hosts the audience live room screen. It seeds LiveRepository from a deep-link extra or a saved
 * room id, builds a two-page pager, and hands the room containers to LiveRoomDriver, whose resume,
 * pause and destroy steps it mirrors from the activity lifecycle. Room switches and recharge
 * results arrive as LiveEvents. They are written into the activity's own intent under RESTART_KEY
 * and relaunched, then handled in onNewIntent, which exits the current room, refreshes the
 * repository and enters the next one. finish, onPause while finishing, and onDestroy all call
 * exitRoom, which the destroyed flag limits to its first call.
 */
package com.ixrovio.live.liveroom

import android.content.ComponentCallbacks2
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.MonitorSubType
import com.bx.soraka.MonitorType
import com.bx.soraka.Soraka
import com.bx.soraka.SorakaLifecycle
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomState
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.isMainThread
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.briralio.load.XxqBriralioConfig
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.BasicRoomData
import com.ixrovio.live.liveroom.common.dialog.DialogManager
import com.ixrovio.live.liveroom.common.briralio.bridge.IKeyboardBridge
import com.ixrovio.live.liveroom.common.briralio.event.OrientationEvent
import com.ixrovio.live.liveroom.common.entity.LiveRoomCreateParam
import com.ixrovio.live.liveroom.common.entity.LiveRoomModel
import com.ixrovio.live.liveroom.common.event.LiveCloseEvent
import com.ixrovio.live.liveroom.common.event.LiveSwitchEvent
import com.ixrovio.live.liveroom.common.floatwindow.FloatWindowHelper
import com.ixrovio.live.liveroom.common.view.SwipeViewPager
import com.ixrovio.live.liveroom.common.view.gesture.view.AudioGestureConstraintLayout
import com.ixrovio.live.liveroom.corecontainer.slide.widget.SwipeActivity
import com.ixrovio.live.utils.LiveBriralioConfig
import com.ixrovio.live.utils.LivePreEnterCounter
import com.app.imageloader.glide.GlideApp
import com.mivomex.common.util.fix.MemLeakUtil
import com.elralix.ui.base.BaseFragmentPagerAdapter
import com.velvatra.accountservice.AccountService
import com.velvatra.android.keyboard.IPanelStatusListener
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.configservice.ConfigService
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.log.LogUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 功能：直播间入口
 */
@SorakaLifecycle(pageName = "Audience")
@PageId(name = "PageId-H89A69BG")
class LiveRoomActivity : SwipeActivity(), IKeyboardBridge {

  /**
   * Listener returned by KeyboardUtil.attach, kept so exitRoom can remove it from the root view's
   * ViewTreeObserver.
   */
  private var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null

  /**
   * Set by navigateToHomeAndFinish; once true, repeat back-navigation and every LiveCloseEvent are
   * ignored.
   */
  private var exiting = false
  /**
   * Set only by close code 6 and passed to exitLiveRoom when exitRoom takes its in-room path
   * without a floating window.
   */
  private var forceClose = false
  /**
   * Guards exitRoom so only its first caller tears down the room and containers.
   */
  private var destroyed = false
  /**
   * Set when the overlay permission is allowed on back press; with a started live, exitRoom then
   * posts ShowLiveWindowEvent instead of exiting the room.
   */
  private var showFloatWindow = false
  /**
   * Updated from keyboard status callbacks and exposed through isKeyboardShowing for
   * IKeyboardBridge.
   */
  private var keyboardShowing = false

  override fun getLayoutId(): Int {
    return R.layout.live_activity_live_room
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Both custom Soraka marks are started first, before any room setup; onNewIntent starts the
    // same pair under LIVE_SCENE_REFRESH.
    Soraka.track(this, MonitorType.CUSTOM, "LIVE_SCENE_INIT", MonitorSubType.START, "LIVE_EVENT_LOADING_SHOW", false)
    Soraka.track(this, MonitorType.CUSTOM, "LIVE_SCENE_INIT", MonitorSubType.START, "LIVE_EVENT_PLAYER_FIRST_ENTER_TIME", false)
    LivePreEnterCounter.recordEnterTime()
    // A restored instance reuses only the saved room id via refresh, while a fresh launch parses
    // the full create parameters from the URI extra.
    if (savedInstanceState != null) {
      val liveRoomId = savedInstanceState.getString("liveRoomId")
      LiveRepository.sharedInstance.refresh(liveRoomId = liveRoomId)
      LogUtil.info(String.format("[LiveRoom][Live**Activity] onCreate(liveRoomId:%s)", liveRoomId))
    } else {
      // When the driver already reports being in a room, the repository keeps its current data and
      // the intent's URI is not applied.
      if (!LiveRoomDriver.instance.isInRoom) {
        // A missing extra falls back to an empty string, so parsing never receives null.
        val uriString = intent?.getStringExtra("NTeRQWvye18AkPd6G") ?: ""
        val uri = Uri.parse(uriString)
        val initParam = LiveRoomCreateParam(uri)
        LiveRepository.sharedInstance.init(
          initParam.liveId,
          initParam.anchorAvatar,
          initParam.anchorUid,
          initParam.isLandscape,
          initParam.listType,
          initParam.categoryId,
          initParam.liveRoomId,
          initParam.searchWord,
          initParam.trackInfo,
          initParam.thirdCategoryId,
          initParam.source,
          initParam.tabSubType,
          initParam.liveType
        )
      }
      LogUtil.info(String.format("[LiveRoom][Live**Activity] onCreate()"))
    }

    // The repository is filled before super.onCreate, so the tracker extras added right after
    // already carry the room and anchor ids.
    super.onCreate(savedInstanceState)

    YppTracker.addActivityExtras(
      this,
      mapOf(
        "roomId" to LiveRepository.sharedInstance.liveRoomId,
        "anchorId" to LiveRepository.sharedInstance.anchorUid,
        "trackinfo" to LiveRepository.sharedInstance.shareAvatar
      )
    )
    window
      .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    // Two pages: index 0 is a plain empty Fragment and index 1 holds the live room fragment.
    val fragmentList = listOf<Fragment>(Fragment(), LiveRoomFragment.newInstance())
    val vpContent = findViewById<SwipeViewPager>(R.id.vpContent)!!
    vpContent.adapter = BaseFragmentPagerAdapter(supportFragmentManager, fragmentList)
    // 初始化Doric-----Api----List
    XxqBriralioConfig.setItems(LiveBriralioConfig.items)

    // Containers are attached to rootGesture and created before restoreRoom, which is queued
    // below.
    LiveRoomDriver.instance.setupContainers(findViewById<ViewGroup>(R.id.rootGesture)!!)
    LiveRoomDriver.instance.createContainers()

    // Posted to the view's message queue, so restoreRoom runs after onCreate returns and after
    // createContainers.
    findViewById<AudioGestureConstraintLayout>(R.id.rootGesture)!!.post {
      LiveRoomDriver.instance.restoreRoom()
    }

    //软键盘的开闭监听
    registerKeyboardListener()

    // Login is forced only when the remote flag xxqLoginIntercept is true, and the flag defaults
    // to false.
    if (ConfigService.getInstance().getBoolean("xxqLoginIntercept", false)) {
      val accountService = AccountService.getInstance()
      // 未登录时拉起登录
      if (!accountService.isLogin()) {
        AccountService.getInstance().login()
      }
    }
    registerBackPressCallback()
  }

  /**返回*/
  private fun registerBackPressCallback() {
    onBackPressedDispatcher.addCallback(
      this,
      object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
          handleBackPress()
        }
      })
  }

  /**
   * 横屏时切换到竖直模式
   * 否则退出直播间 -- 有浮窗权限 -- 展示浮窗
   */
  private fun handleBackPress() {
    // In landscape, back only rotates to portrait and the room stays open; a second press then
    // takes the exit path.
    if (isLandscapeMode()) {
      setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
      return
    }
    // Leaving goes through the driver's confirmation first; either overlay answer navigates home
    // and finishes, and only an allowed answer sets showFloatWindow.
    LiveRoomDriver.instance.confirmOperation(useDefault = true) {
      FloatWindowHelper.getInstance().checkOverlayPermission(
        onAllow = {
          showFloatWindow = true
          navigateToHomeAndFinish()
        },
        onDisAllow = {
          navigateToHomeAndFinish()
        }
      )
    }
  }

  private fun registerKeyboardListener() {
    // Only the shown/hidden status is used; height callbacks are ignored and a height of 0 is
    // reported.
    keyboardListener =
      KeyboardUtil.attach(this, object : IPanelStatusListener {
        override fun onKeyboardStatusChanged(status: Boolean) {
          keyboardShowing = status
        }

        override fun onKeyboardHeightChanged(height: Int) {
        }

        override fun getHeight(): Int {
          return 0
        }
      }, null)
  }

  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)
    // Stores the new intent so later dispatchLiveEvent calls add their extras to it before
    // relaunching.
    setIntent(intent)
    Soraka.track(this, MonitorType.CUSTOM, "LIVE_SCENE_REFRESH", MonitorSubType.START, "LIVE_EVENT_LOADING_SHOW", false)
    Soraka.track(this, MonitorType.CUSTOM, "LIVE_SCENE_REFRESH", MonitorSubType.START, "LIVE_EVENT_PLAYER_FIRST_ENTER_TIME", false)

    // Codes 100 to 102 come from dispatchLiveEvent relaunching this activity; any other value,
    // including the -1 default, is treated as an external deep link.
    when (intent?.getIntExtra("RESTART_KEY", -1)) {
      100 -> {
        LiveHelper.postEvent(LiveEvent.ReportRechargeEvent)
        return
      }

      101 -> {
        // When no room data was attached the switch is silently dropped, but the method still
        // returns.
        val roomData = intent?.getParcelableExtra<BasicRoomData>("ROOM_DATA_KEY")
        roomData?.let {
          LiveRoomDriver.instance.confirmOperation {
            switchRoom(WhereType.NEXT, it)
          }
        }
        return
      }

      102 -> {
        val roomData = intent?.getParcelableExtra<BasicRoomData>("ROOM_DATA_KEY")
        roomData?.let {
          LiveRoomDriver.instance.confirmOperation {
            switchRoom(
              WhereType.PREV, it
            )
          }
        }
        return
      }
      else -> {
        val uriString = intent?.getStringExtra("NTeRQWvye18AkPd6G")
        if (TextUtils.isEmpty(uriString)) {
          return
        }
        val uri = Uri.parse(uriString)
        val initParam = LiveRoomCreateParam(uri)
        // Opening a link to the room already shown does nothing; only a different room id triggers
        // a switch, always treated as NEXT.
        if (initParam.liveRoomId != LiveRepository.sharedInstance.liveRoomId) {
          val roomData = BasicRoomData(
            initParam.liveRoomId,
            cover = initParam.anchorAvatar,
            localSource = initParam.localSource,
            source = initParam.source,
            extraAwakenScheme = initParam.extraAwakenScheme
          )
          LiveRoomDriver.instance.confirmOperation {
            switchRoom(WhereType.NEXT, roomData, initParam)
          }
        }
      }
    }
  }

  private fun switchRoom(where: WhereType, roomData: BasicRoomData, initParam: LiveRoomCreateParam? = null) {
    // Forces portrait before the old room is torn down, so the next room starts upright.
    setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    when (where) {
      WhereType.PREV -> LiveHelper.postEvent(LiveEvent.RoomPrevSuccessEvent)
      WhereType.NEXT -> LiveHelper.postEvent(LiveEvent.RoomNextSuccessEvent(roomData.localSource, roomData.extraAwakenScheme))
      else -> {}
    }
    // Order matters: the old room is exited and the state reset before the repository is
    // refreshed, so enterLiveRoom reads the new room's data.
    LiveRoomDriver.instance.exitLiveRoom(type = where)
    LiveRoomDriver.instance.changeState(RoomState.RESET(where))

    // Only deep-link switches pass initParam. If its live info carries a non-empty playback URL,
    // playback is marked paused before entering.
    initParam?.liveInfo?.also {
      LiveRepository.sharedInstance.setLiveInfo(it)
      val playback = LiveRepository.sharedInstance.playbackInfo?.playbackUrl
      if (!TextUtils.isEmpty(playback)) {
        LiveRepository.sharedInstance.isPlaybackPaused = true
      }
    }

    LiveRepository.sharedInstance.refresh(
      roomData.cover,
      roomData.liveRoomId,
      roomData.source
    )

    LiveRoomDriver.instance.enterLiveRoom(where)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    val liveRoomId = LiveRepository.sharedInstance.liveRoomId
    // This id is what onCreate reads back through refresh when the activity is recreated.
    outState.putString("liveRoomId", liveRoomId)
    super.onSaveInstanceState(outState)
    LogUtil.info(String.format("[LiveRoom][Live**Activity] onSaveInstanceState(liveRoomId:%s)", liveRoomId))
  }

  override fun onResume() {
    super.onResume()
    LiveRoomDriver.instance.resumeContainers()
  }


  /**
   * 屏幕方向发生改变调用
   */

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    newConfig.run {
      // The driver and OrientationEvent subscribers get true for every orientation other than
      // landscape, including undefined.
      LiveRoomDriver.instance.changeOrientation(this.orientation != Configuration.ORIENTATION_LANDSCAPE)
      EventBus.getDefault().post(OrientationEvent(this.orientation != Configuration.ORIENTATION_LANDSCAPE))
    }
  }

  private fun setOrientation(requestedOrientation: Int) {

    val configuration = resources.configuration
    // Skips the request when the current configuration orientation already equals the requested
    // value; otherwise the activity's requested orientation is changed.
    if (configuration.orientation == requestedOrientation) return
    setRequestedOrientation(requestedOrientation)
  }

  override fun finish() {
    super.finish()
    // exitRoom touches views, so calls from other threads are reposted to the UI thread.
    if (isMainThread) {
      exitRoom("finish()", false)
    } else {
      runOnUiThread { exitRoom("finish()", false) }
    }
  }

  override fun onPause() {
    super.onPause()
    // When the activity is finishing, the room is torn down here; otherwise only the containers
    // are paused, and onResume resumes them.
    if (isFinishing) {
      exitRoom("onPause()", isException = true)
    } else {
      LiveRoomDriver.instance.pauseContainers()
    }
  }

  override fun onDestroy() {
    // Runs before super.onDestroy; because of the destroyed flag it does nothing if finish or
    // onPause already tore the room down.
    exitRoom("onDestroy()", isException = true)
    super.onDestroy()
    LogUtil.info("[LiveRoom][Live**Activity] onDestroy()")

    MemLeakUtil.fixInputMethodLeak(this)
  }


  private fun exitRoom(source: String, isException: Boolean) {
    if (destroyed) return
    destroyed = true
    // The exception path, taken from onPause and onDestroy, always exits the room and never shows
    // a floating window.
    if (isException) {
      LogUtil.e(String.format("[LiveRoom][Live**Activity] destroy in %s exception (exitLiveRoom)", source))
      LiveRoomDriver.instance.exitLiveRoom()
    } else if (!LiveRoomDriver.instance.isInRoom) {
      LogUtil.info(String.format("[LiveRoom][Live**Activity] destroy in %s !inLiveRoom", source))
      LiveRoomDriver.instance.exitLiveRoom()
    } else {
      LogUtil.info(String.format("[LiveRoom][Live**Activity] destroy in %s", source))

      // Example: back press with overlay allowed and a started live posts ShowLiveWindowEvent and
      // skips exitLiveRoom; if the live has not started, exitLiveRoom(forceClose) runs instead.
      if (LiveRepository.sharedInstance.isLiveStarted && showFloatWindow) {
        LiveHelper.postEvent(LiveEvent.ShowLiveWindowEvent)
      } else {
        LiveRoomDriver.instance.exitLiveRoom(forceClose)
      }
    }
    // Containers and dialogs are released on every path, including the floating-window path.
    LiveRoomDriver.instance.destroyContainers()

    DialogManager.dismissDialogPang()
    findViewById<AudioGestureConstraintLayout>(R.id.rootGesture)?.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardListener)
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onLiveClose(event: LiveCloseEvent) {
    if (exiting) return
    // Codes 1, 3 and 4 keep the activity open and refresh the room into a closed state; codes 2
    // and 5 finish; code 6 finishes with forceClose set; all other codes are ignored.
    when (event.code) {
      1, 3, 4 -> {
        //竖直模式
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        LiveRepository.sharedInstance.isLiveStarted = false
        LiveRoomDriver.instance.changeState(
          RoomState.REFRESH(
            RefreshType.CLOSE,
            LiveRepository.sharedInstance.roomType,
            LiveRepository.sharedInstance.liveTypeEnum
          )
        )
      }
      2, 5 -> finish()
      6 -> {
        forceClose = true
        finish()
      }
      else -> {
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onLiveSwitch(event: LiveSwitchEvent) {

    //竖直模式
    setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    LiveRoomDriver.instance.changeState(
      RoomState.REFRESH(
        RefreshType.SWITCH,
        LiveRepository.sharedInstance.roomType,
        LiveRepository.sharedInstance.liveTypeEnum
      )
    )

    // liveType is reported one above the repository value while the live is started (liveType 0 is
    // sent as "1"), and as "0" when it has not started.
    YppTracker.trackEvent(
      "ElementId-GH227D5C",
      "PageId-H89A69BG",
      mapOf(
        "liveType"
            to if (LiveRepository.sharedInstance.isLiveStarted) {
          (LiveRepository.sharedInstance.liveType + 1).toString()
        } else {
          "0"
        },
        "eventType" to "2",
        "anchorId" to LiveRepository.sharedInstance.anchorUid,
        "roomId" to LiveRepository.sharedInstance.liveRoomId
      )
    )
  }


  override fun isEventBusEnabled() = true

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onReceiveEvent(event: LiveEvent) {
    // Banner scroll and rank change events are dispatched without being logged.
    if (event !is LiveEvent.BannerScrollEvent && event !is LiveEvent.RankChangeEvent)
      LogUtil.info(String.format("[LiveRoom][Live**Activity] onReceiveEvent(event:%s)", event))
    dispatchLiveEvent(event)
  }


  /**
   * 充值、切房间时重新启动自身，由 onNewIntent 处理
   */
  private fun dispatchLiveEvent(value: LiveEvent) {
    when (value) {
      is LiveEvent.OrientationChangeEvent -> {
        setOrientation(value.orientation)
      }
      is LiveEvent.RechargeStateEvent -> {
        val resultCode = value.resultCode
        // Only resultCode 1 relaunches with code 100; other results are ignored.
        if (resultCode == 1) {
          // The extras are written into the current intent, and startActivity(intent) relaunches
          // this activity so onNewIntent runs the switch.
          intent.putExtra("RESTART_KEY", 100)
          startActivity(intent)
        }
        return
      }
      is LiveEvent.RoomNextEvent -> {
        intent.putExtra("RESTART_KEY", 101)
        val roomData = BasicRoomData(
          value.liveRoomId,
          cover = value.cover,
          localSource = value.source,
          extraAwakenScheme = value.extraAwakenScheme
        )
        intent.putExtra("ROOM_DATA_KEY", roomData)
        startActivity(intent)
        return
      }
      is LiveEvent.RoomPrevEvent -> {
        intent.putExtra("RESTART_KEY", 102)
        // Unlike the next-room path, a previous room carries only its id and cover, so its source
        // fields stay at their defaults.
        val roomData = BasicRoomData(value.liveRoomId, cover = value.cover)
        intent.putExtra("ROOM_DATA_KEY", roomData)
        startActivity(intent)
        return
      }
      else -> {
      }
    }
  }

  private fun navigateToHomeAndFinish() {
    // The first call sets exiting, so later back confirmations or overlay callbacks do not
    // navigate or finish twice.
    if (exiting) return
    exiting = true

    // Home navigation happens only when the provided LiveRoomModel has a non-empty secondaryText
    // route; either way the activity finishes.
    val router = Provider.instance.acquire(LiveRoomModel::class.java)?.secondaryText
    if (!TextUtils.isEmpty(router)) {
      ARouter.getInstance().build(router).navigation()
    }
    finish()
  }

  /**
   * 处理内存紧张时的资源释放
   */
  override fun onTrimMemory(level: Int) {
    super.onTrimMemory(level)
    LogUtil.debug("onTrimMemory LiveRoom[$level]")
    // Glide's memory cache is cleared when the app is running low or critical, or at
    // TRIM_MEMORY_MODERATE and above; for example TRIM_MEMORY_UI_HIDDEN (20) is below MODERATE
    // (60), so the cache is kept.
    when (level) {
      ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW, ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL ->
        // Release any memory that your app doesn't need to run.
        GlideApp.get(this).clearMemory()
      else ->
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
          // Release as much memory as the process can.
          GlideApp.get(this).clearMemory()
        }
    }
  }

  override fun isKeyboardShowing() = keyboardShowing

  override fun getSwipeLayoutId() = R.layout.live_swipeback_layout

  override fun isSwipeable() = true

  override fun isFullscreenSwipe() = true

  override fun isTranslucent() = false

  override fun onWindowFocusChanged(hasFocus: Boolean) {
    super.onWindowFocusChanged(hasFocus)
    // Passes every focus change for this activity to AppMethodBeat after the base handling.
    AppMethodBeat.at(this, hasFocus)
  }

  companion object
}
