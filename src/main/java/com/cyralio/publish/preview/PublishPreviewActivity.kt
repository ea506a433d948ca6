/*
 * Plays a recorded audio clip alongside its transcribed sentences, lets the user pick a square
 * cover image and type a title, then publishes the result with a timbre. Sentences from the
 * injected flashResult are padded with blank rows and shown in a PreviewRecycleView. A
 * SimpleAudioPlayer feeds its playback time to the adapter, and the adapter's position callbacks
 * scroll the list and, while seeking, move the player. Touching and scrolling highlights a row,
 * and lifting the finger while not playing seeks the adapter to that row. Upload, timbre and
 * publish results come back through view model LiveData streams, each handled by an observer
 * registered in onViewReady.
 */
package com.cyralio.publish.preview

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.RequiresApi
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.base.enableLeftBackForActivity
import com.bx.core.utils.FastClickLimitUtil
import com.bx.repository.model.publish.Sentence
import com.bx.soraka.trace.core.AppMethodBeat
import com.cyralio.publish.R
import com.cyralio.publish.model.FlashResult
import com.cyralio.publish.model.PublishResult
import com.cyralio.publish.model.TimbreType
import com.cyralio.publish.model.TimbreTypeResult
import com.cyralio.publish.util.PublishConstant
import com.cyralio.publish.util.ScrollTopLinearLayoutManager
import com.cyralio.publish.util.SimpleAudioPlayer
import com.cyralio.publish.view.PreviewItemView
import com.cyralio.publish.view.PreviewRecycleView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.android.luxalbum.helper.AsyncCallback
import com.velvatra.android.luxalbum.helper.LuxAlbumConfig
import com.velvatra.android.luxalbum.helper.LuxAlbumManager
import com.velvatra.android.luxalbum.model.AlbumItem
import com.velvatra.fileupload.repository.model.UploadResult
import com.velvatra.lux.base.BaseActivity
import com.velvatra.lux.utils.dp
import com.velvatra.lux.utils.setVisibleFlag
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.base.event.EventManager

/**
 * Routed screen whose flashResult and freeMode fields are filled from the launching intent by
 * ARouter injection in onCreate.
 */
@Route(path = "/voice/preview")
@PageId(name = "PageId-G4575FE2")
class PublishPreviewActivity : BaseActivity() {
    /**
     * Supplies the sentences and the local audio path. Just before publishing, its sentences list
     * is replaced by the filtered adapter rows.
     */
    @JvmField
    @Autowired
    var flashResult: FlashResult? = null

    /**
     * Passed through unchanged to viewModel.publish.
     */
    @JvmField
    @Autowired
    var freeMode: Boolean = false

    private var adapter: PublishPreviewAdapter? = null
    private var viewModel: PublishPreviewViewModel? = null
    private var layoutManager: ScrollTopLinearLayoutManager? = null

    /**
     * Created by the first togglePlayback call, then released and cleared in onDestroy.
     */
    private var audioPlayer: SimpleAudioPlayer? = null

    private var itemDecoration: RecyclerView.ItemDecoration? = null
    /**
     * Shared by both passes of the fade decoration: it is the layer paint in onDraw and the
     * gradient mask in onDrawOver. It is built lazily by the first onDrawOver that has items.
     */
    private var paint: Paint? = null

    override fun initView() {
        AppMethodBeat.i(22278)
        super.initView()
        findViewById<LinearLayout>(R.id.r)?.apply {
            // Pushes the content below the toolbar by the toolbar's height, or by 0 when there is
            // no toolbar.
            val padding = getToolbar()?.getToolbarHeight() ?: 0
            setPadding(0, padding, 0, 0)
        }
        findViewById<PreviewRecycleView>(R.id.u)?.apply {
            // The same instance is kept in the field so that onTap can toggle scrollEnabled and
            // look up item views.
            this@PublishPreviewActivity.layoutManager = ScrollTopLinearLayoutManager(this@PublishPreviewActivity)
            this.layoutManager = this@PublishPreviewActivity.layoutManager
        }
        adapter = PublishPreviewAdapter(this)
        flashResult?.sentences?.let {
            if (it.isNotEmpty()) {
                adapter?.let { adapter ->
                    // Blank rows are padded before and after the sentences
                    val list = ArrayList<Sentence>()
                    // The two leading rows match the +2 offset, and the five trailing rows match
                    // the itemCount - 6 cap used by the scroll and cancel handlers. With 10
                    // sentences, itemCount is 17 and rows 2 through 11 hold the sentences.
                    list.add(Sentence("", -1, -1, -1))
                    list.add(Sentence("", -1, -1, -1))
                    list.addAll(flashResult?.sentences ?: emptyList())
                    list.add(Sentence("", -1, -1, -1))
                    list.add(Sentence("", -1, -1, -1))
                    list.add(Sentence("", -1, -1, -1))
                    list.add(Sentence("", -1, -1, -1))
                    list.add(Sentence("", -1, -1, -1))
                    // A null or empty sentences list leaves the adapter without data, so no
                    // padding rows exist either.
                    adapter.setNewData(list)
                }
            }
        }
        adapter?.listener = object : PublishPreviewAdapter.Listener {
            override fun onPositionChanged(position: Int, isSeeking: Boolean) {
                AppMethodBeat.i(22158)
                Log.i("onLineSelect", "position=$position  seek=$isSeeking isTouched=${findViewById<PreviewRecycleView>(R.id.u)!!.isTouched()}")
                // While the finger is on the list, auto-scrolling is skipped so playback does not
                // move the list under a manual drag.
                if (!findViewById<PreviewRecycleView>(R.id.u)!!.isTouched()) {
                    Log.i("onLineSelect", "scroll")
                    // Posting defers the scroll until after the current callback has returned.
                    findViewById<PreviewRecycleView>(R.id.u)!!.post {
                        AppMethodBeat.i(22153)
                        findViewById<PreviewRecycleView>(R.id.u)?.scrollToPosition(position)
                        AppMethodBeat.o(22153)
                    }
                }
                // When the adapter reports a seek, the player is moved to the begin_time of the
                // new current sentence.
                if (isSeeking) {
                    seekToCurrentSentence()
                }
                // Rebinds all rows after every position change.
                adapter?.notifyDataSetChanged()
                AppMethodBeat.o(22158)
            }

            override fun onPlaybackReset() {
                AppMethodBeat.i(22161)
                // The ImageView is shown only when an adapter exists and it is not seeking.
                findViewById<ImageView>(R.id.l)?.setVisibleFlag(adapter != null && adapter?.isSeeking != true)
                AppMethodBeat.o(22161)
            }
        }
        findViewById<PreviewRecycleView>(R.id.u)!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                AppMethodBeat.i(22166)
                super.onScrolled(findViewById<PreviewRecycleView>(R.id.u)!!, dx, dy)
                if (findViewById<PreviewRecycleView>(R.id.u)!!.isTouched()) {
                    findViewById<PreviewRecycleView>(R.id.u)?.layoutManager?.also { layoutManager ->
                        layoutManager as ScrollTopLinearLayoutManager
                        // The row two below the first fully visible one becomes highlighted; for
                        // example, a first fully visible row of 3 gives 5. The value is capped at
                        // itemCount - 6, so with itemCount 17 the cap is 11, the last sentence,
                        // and trailing blank rows are never highlighted.
                        val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition() + 2
                        val position = if (firstCompletelyVisibleItemPosition > layoutManager.itemCount - 6) {
                            layoutManager.itemCount - 6
                        } else {
                            firstCompletelyVisibleItemPosition
                        }

                        val lastHighlightedPosition = adapter?.highlightedPosition ?: -1
                        adapter?.highlightedPosition = position

                        // The previous row is unselected only if it was set and differs from the
                        // new one. Both updates go straight to attached views rather than through
                        // a full rebind, so rows that are off screen get no update here.
                        if (lastHighlightedPosition >= 0 && lastHighlightedPosition != position) {
                            (layoutManager.findViewByPosition(lastHighlightedPosition) as? PreviewItemView)?.updateSelectState(false, lastHighlightedPosition)
                        }
                        (layoutManager.findViewByPosition(position) as? PreviewItemView)?.updateSelectState(true, position)
                    }
                }
                AppMethodBeat.o(22166)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                AppMethodBeat.i(22169)
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The highlight is cleared once scrolling stops, whether it came from a drag
                    // or a fling.
                    adapter?.highlightedPosition = -1
                }
                AppMethodBeat.o(22169)
            }
        })
        findViewById<PreviewRecycleView>(R.id.u)!!.listener = object : PreviewRecycleView.Listener {
            override fun onTap(x: Float, y: Float) {
                AppMethodBeat.i(22180)
                // Taps do nothing while there is no adapter or while it is seeking.
                if (adapter != null) {
                    if (adapter?.isSeeking == false) {
                        if (adapter?.isPlaying == true) {
                            // A null currentPosition maps to -1, which finds no view, so the
                            // edit-area check cannot match.
                            val currentItemView = layoutManager?.findViewByPosition(adapter?.currentPosition
                                    ?: -1) as? PreviewItemView
                            // A tap inside the current row's edit area is left to that row and
                            // changes neither playback, scrolling nor the ImageView.
                            if (currentItemView?.isInsideEditArea(x, y) == true) {
                                AppMethodBeat.o(22180)
                                return
                            }
                            togglePlayback()
                        } else {
                            pauseAll()
                        }
                        // Scrolling is enabled only while the adapter reports it is not playing,
                        // and the ImageView is shown only while it is playing.
                        layoutManager?.scrollEnabled = adapter?.isPlaying == false
                        findViewById<ImageView>(R.id.l)?.setVisibleFlag(adapter?.isPlaying == true)
                    }
                }
                AppMethodBeat.o(22180)
            }

            override fun onCancel() {
                AppMethodBeat.i(22177)
                // Lifting the finger is acted on only when the adapter is neither seeking nor
                // playing.
                if (adapter?.isSeeking != true && adapter?.isPlaying != true) {
                    adapter?.highlightedPosition = -1
                    findViewById<PreviewRecycleView>(R.id.u)?.layoutManager?.also { layoutManager ->
                        layoutManager as ScrollTopLinearLayoutManager
                        val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                        for (index in 0 until layoutManager.childCount) {
                            (layoutManager.getChildAt(index) as? PreviewItemView)?.apply {
                                // Each attached child redraws its selection now that
                                // highlightedPosition is cleared.
                                refreshSelect()
                            }
                        }
                        val currentFirstVisibleItemPosition = firstCompletelyVisibleItemPosition + 2
                        // Seeks the adapter to the same row the scroll handler highlights: the
                        // first fully visible row plus 2, capped at itemCount - 6.
                        adapter?.seekTo(if (currentFirstVisibleItemPosition > layoutManager.itemCount - 6) {
                            layoutManager.itemCount - 6
                        } else {
                            currentFirstVisibleItemPosition
                        })
                    }
                }
                AppMethodBeat.o(22177)
            }
        }
        addFadeDecoration()
        adapter?.bindToRecyclerView(findViewById<PreviewRecycleView>(R.id.u))
        findViewById<FrameLayout>(R.id.n)?.setOnClickListener(View.OnClickListener {
            // Clicks that FastClickLimitUtil reports as fast are ignored.
            if (FastClickLimitUtil.isFastClick()) {
                return@OnClickListener
            }
            YppTracker.trackClick("ElementId-G437758H", "PageId-G4575FE2")
            LuxAlbumConfig.Builder().apply {
                // The picker asks for a square crop, hides GIFs and offers the camera. Only the
                // picked item's path reaches uploadImage; onFinish and onError do nothing.
                setUseCropUI(true)
                setCropRatio(1.0f)
                setShowGif(false)
                setShowUseCamera(true)
            }.build().let {
                LuxAlbumManager.pickSingleImage(this@PublishPreviewActivity, it).subscribe(object : AsyncCallback.Callback<AlbumItem> {
                    override fun onFinish() {
                    }

                    override fun onResult(result: AlbumItem) {
                        AppMethodBeat.i(22185)
                        viewModel?.uploadImage(result.path)
                        AppMethodBeat.o(22185)
                    }

                    override fun onError(t: Throwable) {
                        AppMethodBeat.i(22191)
                        AppMethodBeat.o(22191)
                    }
                })
            }
        })
        findViewById<EditText>(R.id.f)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                AppMethodBeat.i(22204)
                // Every title edit re-evaluates whether the publish button can be enabled.
                refreshNextButton()
                AppMethodBeat.o(22204)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        findViewById<LuxButton>(R.id.a)?.setOnClickListener(View.OnClickListener {
            if (FastClickLimitUtil.isFastClick()) {
                return@OnClickListener
            }
            // Starts publishing: the loaded list arrives on timbreTypeResultLiveData and opens the
            // dialog, and a value on timbreTypeLiveData then triggers the publish in onViewReady.
            viewModel?.loadTimbreTypes();
        })
        // The button starts disabled unless both a title and a cover exist, and playback starts as
        // soon as the views are set up.
        refreshNextButton()
        togglePlayback()
        AppMethodBeat.o(22278)
    }

    override fun bindViews() {
        AppMethodBeat.i(22269)
        super.bindViews()
        // Activity-scoped view model; the observers that use it are registered in onViewReady.
        viewModel = ViewModelProvider(this).get(PublishPreviewViewModel::class.java)
        AppMethodBeat.o(22269)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(22268)
        // Injection runs before super.onCreate, so flashResult and freeMode are already set when
        // the base class's creation runs.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        AppMethodBeat.o(22268)
    }

    override fun getLayoutId(): Int {
        return R.layout.publish_preview
    }

    override fun shouldUseStatusBar(): Boolean {
        return true
    }

    override fun shouldShowToolbar(): Boolean {
        return true
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun loadData() {
        AppMethodBeat.i(22272)
        super.loadData()
        getToolbar()?.apply {
            enableLeftBackForActivity(this, this@PublishPreviewActivity)
            setBackgroundColor(Color.TRANSPARENT)
            // The first toolbar item is tinted white over the transparent toolbar.
            getItem(0)?.setColor(Color.WHITE)
        }
        setBackVisible(true)
        AppMethodBeat.o(22272)
    }

    override fun onViewReady() {
        AppMethodBeat.i(22275)
        super.onViewReady()
        viewModel?.uploadResultLiveData?.observe(this, object : Observer<UploadResult?> {
            override fun onChanged(t: UploadResult?) {
                AppMethodBeat.i(22215)
                updateCover(t)
                AppMethodBeat.o(22215)
            }

            private fun updateCover(t: UploadResult?) {
                AppMethodBeat.i(22217)
                // A null upload result is ignored. On success, the image view shows the local file
                // at uploadPath, while refreshNextButton checks the upload's url.
                if (t != null) {
                    findViewById<LinearLayout>(R.id.q)?.setVisibleFlag(false)
                    findViewById<YppImageView>(R.id.i)?.setVisibleFlag(true)
                    findViewById<YppImageView>(R.id.i)?.loadUrl("file://" + viewModel?.uploadPath)
                    refreshNextButton()
                }
                AppMethodBeat.o(22217)
            }
        })
        viewModel?.publishResultLiveData?.observe(this, object : Observer<PublishResult?> {
            override fun onChanged(t: PublishResult?) {
                AppMethodBeat.i(22222)
                handlePublishResult(t)
                AppMethodBeat.o(22222)
            }

            private fun handlePublishResult(t: PublishResult?) {
                AppMethodBeat.i(22225)
                // Success means a non-empty contentId. A null result or empty id leaves the screen
                // open with no feedback.
                t?.contentId?.takeIf {
                    it.isNotEmpty()
                }?.also {
                    LuxToast.showShortWithIcon("发布成功")
                    EventManager.postEvent(PublishConstant.instance.publishSuccess)
                    finish()
                }
                AppMethodBeat.o(22225)
            }
        })
        viewModel?.timbreTypeResultLiveData?.observe(this,object : Observer<TimbreTypeResult?>{
            override fun onChanged(t: TimbreTypeResult?) {
                AppMethodBeat.i(22230)
                showTimbreDialog(t);
                AppMethodBeat.o(22230)
            }

            private fun showTimbreDialog(t: TimbreTypeResult?) {
                AppMethodBeat.i(22232)
                t?.also {
                    PublishTimbreTypeDialog.newInstance(it).showFragment(supportFragmentManager)
                }
                AppMethodBeat.o(22232)
            }
        });
        viewModel?.timbreTypeLiveData?.observe(this,object : Observer<TimbreType?>{
            override fun onChanged(t: TimbreType?) {
                AppMethodBeat.i(22238)
                publishWithTimbre(t);
                AppMethodBeat.o(22238)
            }

            private fun publishWithTimbre(type: TimbreType?){
                AppMethodBeat.i(22240)
                type?.let { timbre ->
                    flashResult?.let { flashResult ->
                        val list = adapter?.data?.takeIf {
                            adapter != null
                        }?.filter {
                            it.end_time > 0
                        }?.toCollection(ArrayList())

                        // Only rows whose end_time is above 0 are kept, which drops the padding
                        // rows built with -1 values. If there is no adapter, sentences becomes
                        // null.
                        flashResult.sentences = list;
                        // The title is trimmed, and the !! expects its EditText to exist.
                        viewModel?.publish(freeMode, timbre, flashResult, findViewById<EditText>(R.id.f)!!.text.toString().trim(), this@PublishPreviewActivity)
                    }
                }
                AppMethodBeat.o(22240)
            }
        });
        AppMethodBeat.o(22275)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    fun refreshNextButton() {
        AppMethodBeat.i(22280)
        // A title of only whitespace counts as missing.
        val hasTitle = findViewById<EditText>(R.id.f)?.text?.toString()?.trim()?.isNotEmpty() == true
        // The cover counts only once the upload LiveData holds a non-empty url.
        val hasCover = !(viewModel?.uploadResultLiveData?.value?.url.isNullOrEmpty())
        findViewById<LuxButton>(R.id.a)?.isEnabled = hasTitle && hasCover
        AppMethodBeat.o(22280)
    }

    fun getAdapter() = adapter
    fun getLayoutManager() = layoutManager
    fun getPaint() = paint
    fun getViewModel() = viewModel

    // Fades out the bottom of the list by masking it with a gradient layer
    fun addFadeDecoration() {
        // Height of the faded strip at the bottom of the list.
        val paddingBottom = dp(100)

        AppMethodBeat.i(22294)
        // Save count written in onDraw and read in onDrawOver so the layer can be restored.
        var layer: Int? = null
        val itemDecoration = object : RecyclerView.ItemDecoration() {
            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                AppMethodBeat.i(22151)
                super.onDraw(c, parent, state)
                if (state.itemCount != 0) {
                    // RecyclerView calls onDraw before drawing its children and onDrawOver after
                    // them, so the rows land inside this offscreen layer. On the first frame,
                    // paint may still be null.
                    layer = c.saveLayer(0f, 0f, parent.width.toFloat(), parent.height.toFloat(), this@PublishPreviewActivity.paint)
                }
                AppMethodBeat.o(22151)
            }

            override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                AppMethodBeat.i(22149)
                super.onDrawOver(c, parent, state)
                if (state.itemCount != 0) {
                    // For example, a 1000px list with a 300px strip gives a top of 700 and a
                    // bottom of 1000.
                    val top = 1f * (parent.height - paddingBottom)
                    val bottom = parent.height.toFloat()
                    if (paint == null) {
                        paint = Paint()
                        // The gradient runs from opaque black at the top of the strip to
                        // transparent at its bottom, and CLAMP holds the end colors beyond that
                        // range.
                        val gradient = LinearGradient(0f, top, 0f, bottom, intArrayOf(Color.BLACK, Color.TRANSPARENT), null, Shader.TileMode.CLAMP)
                        paint?.shader = gradient;
                    }
                    // DST_IN keeps the layer's pixels scaled by the mask's alpha, so rows fade
                    // from fully visible to invisible across the strip. The xfermode is cleared
                    // afterwards because the same paint serves as the layer paint in the next
                    // onDraw.
                    paint?.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
                    c.drawRect(0f, top, parent.width.toFloat(), bottom, paint as Paint)
                    paint?.xfermode = null
                    // Restoring composites the masked layer back onto the list's canvas.
                    layer?.also {
                        c.restoreToCount(it)
                    }
                }
                AppMethodBeat.o(22149)
            }
        }
        this.itemDecoration = itemDecoration
        findViewById<PreviewRecycleView>(R.id.u)?.addItemDecoration(itemDecoration)
        AppMethodBeat.o(22294)
    }

    /**
     * Calls adapter.startPlaying and pauses the player; onTap reaches it when the adapter reports
     * it is not playing.
     */
    fun pauseAll() {
        AppMethodBeat.i(22283)
        adapter?.startPlaying()
        audioPlayer?.pause()
        AppMethodBeat.o(22283)
    }

    fun togglePlayback() {
        AppMethodBeat.i(22288)
        // The player is built, loaded with flashResult's local audio path and wired to the adapter
        // only once; later calls reuse it.
        if (audioPlayer == null) {
            audioPlayer = SimpleAudioPlayer()
            audioPlayer?.loadFile(flashResult?.audioInfo?.localPath ?: "")
            audioPlayer?.setListener(object : SimpleAudioPlayer.Listener {
                override fun onPositionChanged(position: Int) {
                    AppMethodBeat.i(22244)
                    // Every position the player reports is passed to adapter.updateCurrentByTime.
                    adapter?.updateCurrentByTime(position)
                    AppMethodBeat.o(22244)
                }

            })
        }
        // play() runs only when the player isn't already playing, after seeking to the current
        // sentence.
        if (audioPlayer?.isPlaying() != true) {
            seekToCurrentSentence()
            audioPlayer?.play()
        }
        // Runs on every call, whether or not play was started.
        adapter?.stopPlaying()
        AppMethodBeat.o(22288)
    }

    fun seekToCurrentSentence() {
        AppMethodBeat.i(22286)
        // A null currentPosition falls back to row 0, and a missing row or adapter gives 0.
        // Otherwise the sentence's begin_time is the seek target.
        val seekTo = adapter?.data?.getOrNull(adapter?.currentPosition
                ?: 0)?.let { sentence ->
            sentence.begin_time.toInt()
        } ?: 0
        Log.e("TTT", "seekTo $seekTo   content=${adapter?.data?.getOrNull(adapter?.currentPosition
                ?: 0)?.let { sentence -> sentence.text }}")
        audioPlayer?.seekTo(seekTo)
        AppMethodBeat.o(22286)
    }

    override fun onDestroy() {
        AppMethodBeat.i(22290)
        super.onDestroy()
        // The player is released after super.onDestroy and cleared, so a later togglePlayback
        // would build a new one.
        audioPlayer?.releasePlayer()
        audioPlayer = null
        AppMethodBeat.o(22290)
    }

    fun setPaint(paint: Paint?) {
        // Replaces the fade decoration's paint; a null paint is rebuilt with the gradient on the
        // next onDrawOver that has items.
        this.paint = paint
    }
}
