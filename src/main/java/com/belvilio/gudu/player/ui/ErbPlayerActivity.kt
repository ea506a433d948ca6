/*
 * Runs a full-screen audio player page that takes a play list, a start index and a source string
 * as injected extras and drives the shared ErbPlayerManager. initView and onNewIntent hand the
 * list to the manager under this page's playTag and call playIndex. playIndex starts playback, and
 * bindVoiceInfo then fills the cover, author, follow, like, lyric and share views for the
 * manager's current index. The PlayStatusListener installed in onResume feeds progress to the seek
 * bar and lyric switcher, rebinds on index changes and asks over EventBus for more items near the
 * end of the list. onStop marks a pending reload, so if another page has taken the manager,
 * onResume restores the saved index and position.
 */
package com.belvilio.gudu.player.ui

import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.app.imageloader.glide.GlideOptions
import com.bumptech.glide.Glide
import com.bx.repository.UserManager
import com.bx.repository.erb.ErbCommonViewModel
import com.bx.repository.erb.ErbShare
import com.bx.repository.erb.OnPlayerPageNeedLoadMoreEvent
import com.bx.repository.erb.OnSendMoreListForPlayerPage
import com.bx.repository.erb.OnUserFollowStatusChangeEvent
import com.bx.repository.erb.OnUserPraiseStatusChangeEvent
import com.bx.repository.model.erb.AudioItemBean
import com.bx.repository.model.publish.Sentence
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.belvilio.gudu.erbian.player.R
import com.belvilio.gudu.player.core.ErbPlayerManager
import com.belvilio.gudu.player.core.PlayStatusListener
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.lux.base.BaseActivity
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.lux.utils.topMargin
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import jp.wasabeef.glide.transformations.BlurTransformation
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@PageId(name = "PageId-ACH6B733")
@Route(path = "/player/main")
class ErbPlayerActivity : BaseActivity() {

    /**
     * Filled by ARouter.inject from a JSON extra. It stays null when no SerializationService
     * exists, so later reads guard against null.
     */
    @Autowired
    @JvmField
    var playList: MutableList<AudioItemBean>? = null

    /**
     * Passed to playIndex on creation and on each new intent; it is not range-checked here.
     */
    @Autowired
    @JvmField
    var firstPlayIndex: Int = 0

    /**
     * Only read by requestMoreList, which sends it inside OnPlayerPageNeedLoadMoreEvent.
     */
    @Autowired
    @JvmField
    var playFrom: String = ""

    override fun getLayoutId()= R.layout.activity_erb_player

    /**
     * Singleton player that other pages can also use, so this activity reinstalls its listener on
     * each resume and stops playback in onDestroy.
     */
    private val playerManager = ErbPlayerManager.getInstance()
    /**
     * True while the user drags the seek bar, so applyProgress leaves the thumb alone mid-drag.
     */
    private var seeking = false

    /**
     * Sentences of the current item, replaced by parseLyrics on each bind; when the list is empty,
     * updateLyrics does nothing.
     */
    private var lyrics: List<Sentence> = mutableListOf()
    /**
     * Index of the sentence shown last. It is reset to 0 on each bind, and updateLyrics reads it
     * to choose between an instant change and an animated one.
     */
    private var lyricIndex = 0

    private var currentUid = ""

    /**
     * Set in onStop and cleared only after onResume has reloaded the list.
     */
    private var pendingReload=false //标记 onStop和onResume

    /**
     * Captured whenever state 6 or 5 is reported; onResume uses them to restart where this page
     * left off.
     */
    private var savedIndex=0
    private var savedPosition=0

    /**
     * Fixed at first use from the current time, so each activity instance gets its own tag for
     * setPlayList and isCurrentTag.
     */
    val playTag: String by lazy { "PLAY_TAG_"+System.currentTimeMillis().toString() }

    /**
     * Supplies the TextViews the lyric switcher alternates between; setFactory runs in initView
     * before any lyric text is set.
     */
    private val viewFactory = ViewSwitcher.ViewFactory{
        return@ViewFactory createTextView()
    }

    /**
     * Created on first use and scoped to this activity; it sends follow and praise requests and
     * runs the given block on success.
     */
    val commonViewModel: ErbCommonViewModel by lazy {
        ViewModelProvider(this).get(ErbCommonViewModel::class.java)
    }


    /**
     * Builds one lyric line that is full width, centred, 14sp and drawn in the translucent colour
     * below.
     */
    private fun createTextView(): TextView {
        return TextView(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#87FFFFFF"))//87是透明
            textSize = 14f
        }
    }

    /**
     * Runs on every progress tick. It scans all sentences and shows the one whose begin and end
     * times strictly enclose the player position, changing the text only when it differs from what
     * is displayed.
     */
    private fun updateLyrics() {
        if (lyrics.isEmpty()) return

        // Read once, so every sentence is compared against the same position.
        val currentPosition = playerManager.getPosition()

            lyrics.forEachIndexed {
                    i, _ ->
                if(lyrics[i].begin_time < currentPosition && lyrics[i].end_time > currentPosition) {
                    if (getCurrentLyricText( findViewById(R.id.vfLyrics)!!) != lyrics[i].text ) {
                        // If the last shown sentence starts after the position, playback went
                        // backwards and the text is replaced without animation. Example:
                        // lyricIndex 5 begins at 30000, a seek lands at 10000 inside sentence 1,
                        // and 30000 > 10000 picks setCurrentText. Moving forward uses the animated
                        // setText.
                        if (lyrics[lyricIndex].begin_time > currentPosition) {
                            findViewById<TextSwitcher>(R.id.vfLyrics)!!.setCurrentText(lyrics[i].text)
                        } else {
                            findViewById<TextSwitcher>(R.id.vfLyrics)!!.setText(lyrics[i].text)
                        }
                        lyricIndex=i
                    }
                }
            }
    }

    /**
     * Decodes the item's text field as a JSON array of Sentence. Null or empty input gives an
     * empty list, while malformed JSON makes Gson throw.
     */
    private fun parseLyrics(lyricsJson: String?) {
        lyrics = if (lyricsJson != null && lyricsJson.isNotEmpty()) {
            val gson = Gson()
            gson.fromJson(lyricsJson, object : TypeToken<List<Sentence?>?>() {}.type)
        } else {
            emptyList()
        }
    }

    /**
     * Tick interval equals duration, so the timer fires only once, 5000 ms after start. The root
     * view's touch handler cancels and restarts it, so controls dim five seconds after the last
     * touch.
     */
    private val turnGreyTimer = object :CountDownTimer(5000,5000){
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            dimPlayerControls()
        }
    }

    /**
     * Injection must come first so the three extras are set before anything reads them. The
     * EventBus registration here is undone in onDestroy.
     */
    override fun initView() {
        ARouter.getInstance().inject(this)
        EventBus.getDefault().register(this)

        super.initView()

        // Pushes the back button below the transparent status bar by adding the bar height to its
        // existing margin.
        findViewById<YppImageView>(R.id.yivBack)!!.let { it.topMargin = it.topMargin + LuxStatusBarHelper.getStatusBarHeight(this) }
        findViewById<YppImageView>(R.id.yivBack)!!.setOnClickListener { finish() }

        findViewById<ErbPlayerRootView>(R.id.playerRootView)!!.listener=object : ErbPlayerRootView.Listener{
            override fun onTouch() {
                turnGreyTimer.cancel()
                // Any touch brings the controls back to full opacity before the countdown
                // restarts.
                restorePlayerControls()
                turnGreyTimer.start()
            }
        }
        turnGreyTimer.start()

        // A missing or empty list leaves the manager's current list in place, but playIndex still
        // runs below.
        if (!playList.isNullOrEmpty()) {
            playerManager.setPlayList(playList!!,playTag)
        }

        findViewById<TextSwitcher>(R.id.vfLyrics)!!.setFactory(viewFactory)

        // With auto-play off, the wave stays still until startWaveAnimation runs on state 4.
        val apngDrawable = APNGDrawable.fromResource(this,R.raw.erb_player_wave)!!
        apngDrawable.setLoopCount(0)
        apngDrawable.setAutoPlay(false)
        findViewById<YppImageView>(R.id.yivWave)!!.setImageDrawable(apngDrawable)


        // Progress goes to the manager only when the drag ends; during the drag, seeking blocks
        // applyProgress.
        findViewById<SeekBar>(R.id.sbProgress)!!.setOnSeekBarChangeListener(object:SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                seeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                playerManager.seekToProgress(seekBar!!.progress)
                seeking = false

            }
        })

        playIndex(firstPlayIndex)

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }


    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun shouldUseStatusBar(): Boolean {
        return true
    }

    /**
     * A reused instance takes its extras from the new intent. setIntent must come before inject,
     * because the injector reads getIntent().
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        setIntent(intent)
        ARouter.getInstance().inject(this)

        if (!playList.isNullOrEmpty()) {
            playerManager.setPlayList(playList!!,playTag)
        }

        playIndex(firstPlayIndex)
    }

    /**
     * Stops playback and ends the EventBus registration made in initView.
     */
    override fun onDestroy() {
        super.onDestroy()

        playerManager.stop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Appends to both the local list and the manager's list, so the indexes bindVoiceInfo reads
     * keep matching.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMoreList(event: OnSendMoreListForPlayerPage) {
        playList?.addAll(event.list)
        playerManager.addToPlayList(event.list)
    }

    /**
     * bindVoiceInfo reads the index back from the manager rather than using this argument.
     */
    private fun playIndex(index:Int) {
        playerManager.play(index)
        bindVoiceInfo()
    }

    /**
     * At the last item nothing plays after the lyric is cleared. Example: with 10 items and
     * current index 9, 9+1 >= 10 returns.
     */
    fun playNext() {
        findViewById<TextSwitcher>(R.id.vfLyrics)!!.setCurrentText("")
        if (playList == null) return
        if (playerManager.getCurrentIndex()+1>=playList!!.size) return
        playIndex(playerManager.getCurrentIndex() + 1)
    }

    /**
     * At index 0 the call stops after clearing the lyric, since 0-1 < 0.
     */
    fun playPrevious(){
        findViewById<TextSwitcher>(R.id.vfLyrics)!!.setCurrentText("")
        if (playerManager.getCurrentIndex()-1<0) return
        playIndex(playerManager.getCurrentIndex() - 1)
    }

    /**
     * Rebinds every view and listener for the manager's current item. The click lambdas capture
     * this voiceInfo, so each bind must replace them to act on the new item.
     */
    fun bindVoiceInfo(){
        lyricIndex = 0
        findViewById<TextSwitcher>(R.id.vfLyrics)!!.setCurrentText("")
        // Returns when the manager's index is past the local list, for example index 12 with only
        // 10 items held, leaving the previous item's views in place.
        if ((playList?.size ?: 0) <= playerManager.getCurrentIndex()) return
        val voiceInfo = playList?.get(playerManager.getCurrentIndex()) ?: return

        this.currentUid = voiceInfo.uid ?: ""

        findViewById<YppImageView>(R.id.yivPlay)!!.setOnClickListener {
            if (playerManager.getIsPlaying()){
                trackElementClick("ElementId-34C4EF48" , voiceInfo  )
            }else{
                trackElementClick("ElementId-E42783G4" , voiceInfo)
            }
            // In state 5 the button restarts the current item from 0 instead of toggling.
            if (playerManager.getPlayerState() == 5) {
                playerManager.seekTo(0)
                playerManager.play(playerManager.getCurrentIndex())
            } else {
                playerManager.playOrPause()
            }

        }
        findViewById<YppImageView>(R.id.yivPrevious)!!.setOnClickListener { playPrevious()
            trackElementClick("ElementId-AE46D9G6" , voiceInfo)
        }
        findViewById<YppImageView>(R.id.yivNext)!!.setOnClickListener { playNext()
            trackElementClick("ElementId-2A999F7A" , voiceInfo)
        }

        Glide.with(this)
            .load(voiceInfo.coverImage?.imageUrl)
            .apply(GlideOptions.bitmapTransform(BlurTransformation(200)))
            .into(findViewById<YppImageView>(R.id.yivBlurBg)!!)

        findViewById<YppImageView>(R.id.yivAvatar)!!.loadUrl(voiceInfo.userInfo?.avatar)
        findViewById<TextView>(R.id.tvNickname)!!.text = voiceInfo.userInfo?.nickname
        // The bean is updated and the button hidden only in the success callback, which then posts
        // OnUserFollowStatusChangeEvent.
        findViewById<TextView>(R.id.tvFollow)!!.setOnClickListener {
            commonViewModel.followUser(voiceInfo.userInfo?.uid.toString() , 1) {
                voiceInfo.follow = 1
                findViewById<TextView>(R.id.tvFollow)!!.visibility = View.GONE
                EventBus.getDefault().post(OnUserFollowStatusChangeEvent(voiceInfo.uid , 1))
            }
            trackElementClick("ElementId-7845GBHB" , voiceInfo)
        }


        findViewById<YppImageView>(R.id.yivAvatarBig)!!.loadUrl(voiceInfo.userInfo?.avatar)
        findViewById<YppImageView>(R.id.yivAvatarBig)!!.setOnClickListener {
                    ARouter.getInstance().build(voiceInfo.userInfo?.homePageScheme).navigation()
            trackElementClick("ElementId-CF34EG9D" , voiceInfo)
        }
        findViewById<TextView>(R.id.tvNicknameBig)!!.text = voiceInfo.userInfo?.nickname
        findViewById<YppImageView>(R.id.yivSayHiBtn)!!.setOnClickListener {
            ARouter.getInstance().build(voiceInfo.userInfo?.imScheme).navigation()
            trackElementClick("ElementId-37B2A696" , voiceInfo)
        }

        // Shown only for unfollowed authors, and the next line always hides it on the user's own
        // content.
        findViewById<TextView>(R.id.tvFollow)!!.visibility = if (voiceInfo.isFollowed()) View.GONE else View.VISIBLE
        if (UserManager.getInstance().isSameUid(voiceInfo.uid)) findViewById<TextView>(R.id.tvFollow)!!.visibility = View.GONE

        // Sends the opposite of the current praise flag. The success callback flips the bean's
        // flag, swaps the icon and posts the new value, so local state changes only after the
        // request succeeds.
        findViewById<YppImageView>(R.id.yivLike)!!.setOnClickListener { commonViewModel.praiseOrCancel(
            praise = if (voiceInfo.isPraised()) 0 else 1 , contentId = voiceInfo.contentId ?: "" , uid = voiceInfo.uid.toString()
        ) {
            voiceInfo.praise = if (voiceInfo.isPraised()) 0 else 1
            findViewById<YppImageView>(R.id.yivLike)!!.loadResource(if (voiceInfo.isPraised()) R.drawable.ic_erb_praise_selected else R.drawable.ic_erb_praise_normal)
            EventBus.getDefault().post(OnUserPraiseStatusChangeEvent(voiceInfo.contentId, voiceInfo.praise!!))
        }
            trackElementClick("ElementId-C2C9H94D" , voiceInfo)
        }

        findViewById<YppImageView>(R.id.yivLike)!!.loadResource(if (voiceInfo.isPraised()) R.drawable.ic_erb_praise_selected  else R.drawable.ic_erb_praise_normal)

        findViewById<TextView>(R.id.tvOnline)!!.visibility = if (voiceInfo.isOnline()) View.VISIBLE else View.GONE

        findViewById<YppImageView>(R.id.yivCover)!!.loadUrl(voiceInfo.coverImage?.imageUrl)
        findViewById<TextView>(R.id.tvVoiceName)!!.text = voiceInfo.name

        // Runs after lyricIndex was reset and the switcher cleared, so the next tick shows the new
        // item's matching sentence.
        parseLyrics(voiceInfo.text)

        findViewById<YppImageView>(R.id.yivShare)!!.setOnClickListener {
            openSharePanel(voiceInfo)
            trackElementClick("ElementId-F7BE4E6A" , voiceInfo)
        }
    }

    /**
     * Opens the share panel with follow and report options. Its follow callback inverts the bean's
     * follow flag and sets the follow button to match.
     */
    private fun openSharePanel(c: AudioItemBean) {
        ErbShare.Builder(this).apply {
            setContentId(c.contentId ?: "")
            setUid(c.uid ?: "")
            enableFollow()
            setFollowed(c.isFollowed())
            setFollowSource(2302)
            setOnFollowSuccess {
                //更新关注状态
                c.follow = if (c.isFollowed()) 0 else 1
                findViewById<TextView>(R.id.tvFollow)!!.visibility = if (c.isFollowed()) View.GONE else View.VISIBLE
            }
            enableReport()
            setReportScheme(c.reportScheme)
            show()
        }
    }


    override fun onResume() {
        super.onResume()
        // Assigned on every resume because the manager keeps one listener property, and another
        // page may have replaced it while this one was stopped.
        playerManager.listener = (object : PlayStatusListener{
            override fun onProgress(progress: Double) {
                applyProgress(progress)
            }

            override fun onIndexChanged(index: Int) {
                // Requests more items when the new index is among the last two. Example: with 20
                // items, 20-3 = 17, so only index 18 or 19 triggers it.
                if (index > playerManager.getPlayList().size - 3) {
                    requestMoreList()
                }
                bindVoiceInfo()
            }

            override fun onStateChanged(state: Int) {
                // State 4 shows the pause icon, runs the wave and hides the large author block.
                // States 6 and 5 do the reverse and save the index and position for onResume.
                if (state == 4) {
                    findViewById<YppImageView>(R.id.yivPlay)!!.loadResource(R.drawable.ic_erb_pause)
                    startWaveAnimation()
                    hideUserInfoViews()
                } else if (state == 6 || state == 5){
                    findViewById<YppImageView>(R.id.yivPlay)!!.loadResource(R.drawable.ic_erb_play)
                    stopWaveAnimation()
                    showUserInfoViews()

                    savedPosition = playerManager.getPosition()
                    savedIndex = playerManager.getCurrentIndex()
                }
            }
        })

        // Reloads only after a stop, and only when the manager no longer holds this page's tag,
        // then resumes at the saved index and position.
        if (!playList.isNullOrEmpty() && pendingReload && !playerManager.isCurrentTag(playTag)) {
            playerManager.setPlayList(playList!!, playTag)
            playerManager.playFrom(savedIndex, savedPosition)
            pendingReload = false
        }
    }


    /**
     * Lets onResume detect that another page may have used the shared player in the meantime.
     */
    override fun onStop() {
        super.onStop()
        pendingReload = true
    }

    /**
     * The large author block stays hidden on the user's own items.
     */
    private fun showUserInfoViews() {
        if (UserManager.getInstance().isSameUid(currentUid)) return

        findViewById<YppImageView>(R.id.yivUserInfoBg)!!.visibility = View.VISIBLE
        findViewById<YppImageView>(R.id.yivAvatarBig)!!.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvNicknameBig)!!.visibility = View.VISIBLE
        findViewById<YppImageView>(R.id.yivSayHiBtn)!!.visibility = View.VISIBLE
    }

    /**
     * INVISIBLE keeps the views' layout space, so nothing shifts when playback starts.
     */
    private fun hideUserInfoViews() {
        findViewById<YppImageView>(R.id.yivUserInfoBg)!!.visibility = View.INVISIBLE
        findViewById<YppImageView>(R.id.yivAvatarBig)!!.visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tvNicknameBig)!!.visibility = View.INVISIBLE
        findViewById<YppImageView>(R.id.yivSayHiBtn)!!.visibility = View.INVISIBLE
    }

    private fun applyProgress(progress: Double) {
        // Scales the fraction to the bar, so 0.37 becomes 37. Lyrics still update during a drag.
        if(!seeking) findViewById<SeekBar>(R.id.sbProgress)!!.progress=(progress * 100).toInt()
        updateLyrics()
    }

    private fun requestMoreList() {
        EventBus.getDefault().post(OnPlayerPageNeedLoadMoreEvent(playFrom))
    }

    private fun startWaveAnimation() {
        val apngDrawable = findViewById<YppImageView>(R.id.yivWave)!!.drawable
        (apngDrawable as? APNGDrawable)?.start()
    }

    private fun stopWaveAnimation() {
        val apngDrawable = findViewById<YppImageView>(R.id.yivWave)!!.drawable
        (apngDrawable as? APNGDrawable)?.stop()
    }

    /**
     * Dims the six controls to 40% opacity and fades the title colour; restorePlayerControls
     * undoes exactly these changes. Views that are not found are skipped.
     */
    private fun dimPlayerControls() {
        val controls = arrayOf<YppImageView?>(
            findViewById(R.id.yivCover),
            findViewById(R.id.yivLike),
            findViewById(R.id.yivPrevious),
            findViewById(R.id.yivPlay),
            findViewById(R.id.yivNext),
            findViewById(R.id.yivShare),
        )
        controls.forEach {
            it?.alpha = 0.4f
        }
        findViewById<TextView>(R.id.tvVoiceName)!!.setTextColor(Color.parseColor("#4DFEF6DC"))
    }

    private fun restorePlayerControls() {
        val controls = arrayOf<YppImageView?>(
            findViewById(R.id.yivCover),
            findViewById(R.id.yivLike),
            findViewById(R.id.yivPrevious),
            findViewById(R.id.yivPlay),
            findViewById(R.id.yivNext),
            findViewById(R.id.yivShare),
        )
        controls.forEach {
            it?.alpha = 1.0f
        }
        findViewById<TextView>(R.id.tvVoiceName)!!.setTextColor(Color.parseColor("#FFFEF6DC"))
    }

    /**
     * 获取当前歌词
     * */
    fun getCurrentLyricText(textSwitcher: TextSwitcher): String {
        // With no current view the result is the text "null", which updateLyrics treats as a
        // change.
        val currentView = textSwitcher.currentView as? TextView
        return currentView?.text.toString()
    }

//埋点相关
private fun trackElementClick(eleId:String , item: AudioItemBean) {
    // Each click event carries this page's id plus the item's author, title, duration, content id
    // and a fixed position label.
    YppTracker.trackClickWithParams(eleId, "PageId-ACH6B733", buildTrackParams(item))
}
    private fun buildTrackParams(item: AudioItemBean) = mutableMapOf<String, String>().apply {
        put("toUid",item.uid ?: "")
        put("voiceTitle", item.name ?: "")
        put("position", "播放器")
        put("duration", item.duration.toString())
        put("contentId", item.contentId ?: "")
    }

}
