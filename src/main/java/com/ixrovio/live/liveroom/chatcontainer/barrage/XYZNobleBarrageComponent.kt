/*
 * Shows noble-type room text messages as a barrage of custom item views over the live room. On an
 * INIT or RESTORE refresh, initBarrage creates the DanmakuView once and builds its DanmakuContext
 * around a ViewCacheStuffer that measures each item, creates holders and binds them. While the
 * view is visible, onReceiveMsg passes noble text messages through addDanmaku into downRes.
 * downRes zips the avatar, background and optional tag and emoticon image loads, stores the
 * results in integer slots of the item, and hands the filled item to the view on the main thread.
 * Room events, orientation changes and room exit adjust visibility, top margin and translationY,
 * and onDestroy drops the view and context.
 */
package com.ixrovio.live.liveroom.chatcontainer.barrage

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.replaceView
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.danmaku.controller.DrawHandler
import com.ixrovio.danmaku.danmaku.model.BaseDanmaku
import com.ixrovio.danmaku.danmaku.model.DanmakuTimer
import com.ixrovio.danmaku.danmaku.model.android.AndroidDisplayer
import com.ixrovio.danmaku.danmaku.model.android.Danmakus
import com.ixrovio.danmaku.danmaku.model.android.DanmakuContext
import com.ixrovio.danmaku.danmaku.model.android.ViewCacheStuffer
import com.ixrovio.danmaku.danmaku.parser.BaseDanmakuParser
import com.ixrovio.danmaku.ui.widget.DanmakuView
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.mivomex.common.util.CommonUtils
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.img.NinePatchBuilder
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.app.AppLifecycleManager

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.functions.Function4
import io.reactivex.subscribers.DisposableSubscriber

/**
 * 贵族弹幕
 *
 */
class XYZNobleBarrageComponent : BaseComponent() {

    /**
     * Stays null until initBarrage runs and again after onDestroy. Every later use goes through
     * ?., so calls made before initialization do nothing.
     */
    private var mDanmakuView: DanmakuView? = null
    private var mDanmakuContext: DanmakuContext? = null
    /**
     * Holds the last top margin from EffectRectChangeEvent. It is applied only in vertical
     * orientation and reset to 0 on room exit.
     */
    private var nobleTopMargin: Int = 0

    /**
     * Runs its body only while mDanmakuView is null, so repeated INIT/RESTORE refreshes reuse the
     * existing view. After onDestroy, the next refresh rebuilds both the view and the context.
     */
    private fun initBarrage() {
        this.mDanmakuView?:run{
            // Inside a live-room activity, the view is built in code and swapped in for the stub
            // inside clRootContainer. Elsewhere, the stub inflates it. If context is null here,
            // the view stays null, the setup below acts on nothing, and the next refresh tries
            // again.
            if (LiveRepository.sharedInstance().isLiveRoomActivity(context)) {
                context?.let {
                    mDanmakuView = DanmakuView(it).apply {
                        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        }
                    }
                    replaceView(R.id.nobleBarrageViewStub, getView(R.id.clRootContainer) as ViewGroup?, mDanmakuView)
                }
            } else {
                mDanmakuView = (getView(R.id.nobleBarrageViewStub) as ViewStub?)?.inflate() as DanmakuView?
            }
            val map = mutableMapOf<Int, Int>()
            map[1] = 2
            val overLap = mutableMapOf<Int, Boolean>()
            overLap[1] = true
            overLap[5] = true
            val danmakuContext = DanmakuContext.a().apply {
                a(2, floatArrayOf(3f))
                a(false)
                c(1.2f)
                b(1.2f)
                val manager = AppLifecycleManager.getInstance()
                val activity = manager.currentActivity
                val screenRefresh = activity?.windowManager?.defaultDisplay?.refreshRate
                if (screenRefresh != null) {
                    // Converts the refresh rate into a whole number of milliseconds per frame,
                    // truncated. For example, 60 Hz gives 1000/60 = 16.67, which becomes 16, and
                    // 120 Hz gives 8. When no current activity or display is available, the call
                    // is skipped.
                    val frameRate = ((1000 / screenRefresh).toInt())
                    a(frameRate)
                }
                a(map)
                b(overLap)
                b(LuxScreenUtil.dp2px(2f))
                a(object : ViewCacheStuffer<NobleBarrageViewHolder>() {
                    // Measures at 12sp so that the width matches the text drawn in the item. The
                    // width is the larger of the background drawable's intrinsic width and the
                    // content width. An emoticon item (msgType 1) needs 72dp + name + 30dp. Any
                    // other item needs 72dp + max(text, name). The tag bitmap's width is added to
                    // the name width. For example, at density 2 with a 188px background, an 80px
                    // name and a 200px text, the width is max(188, 144 + 200) = 344, written into
                    // o.
                    override fun a(danmaku: BaseDanmaku?, paint: TextPaint?, fromWorkerThread: Boolean) {
                        super.a(danmaku, paint, fromWorkerThread)
                        if (danmaku != null && danmaku.a(0) is CRoomTextMessage) {
                            paint?.textSize = LuxScreenUtil.sp2px(12f).toFloat()
                            val message = (danmaku.a(0) as CRoomTextMessage)
                            val textWidth = paint?.measureText(message.barrageText.toString())?.toInt() ?: 0
                            var nameWidth = paint?.measureText(message.username)?.toInt() ?: 0
                            if (danmaku.a(2) is Bitmap?) {
                                (danmaku.a(2) as Bitmap?)?.width?.let {
                                    nameWidth += it
                                }
                            }
                            val bgWidth = (danmaku.a(3) as? Drawable)?.intrinsicWidth ?: 0
                            if (message.msgType == 1) {
                                danmaku.o = Math.max(bgWidth, LuxScreenUtil.dp2px(72f) + nameWidth + LuxScreenUtil.dp2px(30f))
                            } else {
                                danmaku.o = Math.max(bgWidth, LuxScreenUtil.dp2px(12f * 6f) + Math.max(textWidth, nameWidth))
                            }
                        }
                    }

                    // Each holder inflates live_item_noble_barrage without a parent, so the layout
                    // must contain all six ids that NobleBarrageViewHolder looks up.
                    override fun a(viewType: Int): NobleBarrageViewHolder {
                        return NobleBarrageViewHolder(View.inflate(context, R.layout.live_item_noble_barrage, null))
                    }

                    // Binds only items whose slot 0 holds a CRoomTextMessage. The if-expression
                    // below both toggles content versus emoticon visibility and yields the
                    // nickname text. The emoticon branch appends " : " and uses a 17dp end padding
                    // instead of 32dp.
                    override fun a(type: Int, viewHolder: NobleBarrageViewHolder?, danmaku: BaseDanmaku, danmakuDisplayerConfig: AndroidDisplayer.DisplayerConfig?, paint: TextPaint?) {
                        if (danmaku.a(0) is CRoomTextMessage) {
                            val message = danmaku.a(0) as CRoomTextMessage
                            viewHolder?.nickNameView?.text = if (message.msgType == 1) {
                                viewHolder?.contentView?.visibility = View.GONE
                                viewHolder?.emoticonView?.visibility = View.VISIBLE
                                if (danmaku.a(4) is Drawable?) {
                                    (danmaku.a(4) as Drawable?)?.let {
                                        viewHolder?.emoticonView?.setImageDrawable(it)
                                    }
                                }
                                viewHolder?.rootLayout?.setPadding(0, 0, LuxScreenUtil.dp2px(17f), 0)
                                "${message.username} : "
                            } else {
                                viewHolder?.emoticonView?.visibility = View.GONE
                                viewHolder?.contentView?.visibility = View.VISIBLE
                                viewHolder?.contentView?.text = message.barrageText
                                viewHolder?.rootLayout?.setPadding(0, 0, LuxScreenUtil.dp2px(32f), 0)
                                message.username
                            }
                            // The avatar comes from slot 1 and the background from slot 3. Both
                            // are filled by downRes before the item reaches the view.
                            if (danmaku.a(1) is Bitmap?) {
                                (danmaku.a(1) as Bitmap?)?.let {
                                    viewHolder?.avatarView?.setImageBitmap(it)
                                }
                            }
                            if (danmaku.a(3) is Drawable?) {
                                (danmaku.a(3) as Drawable?)?.let {
                                    viewHolder?.rootLayout?.background = it
                                }
                            }
                            // Both branches set the tag's visibility, so the bound state depends
                            // only on whether this item's slot 2 holds a Bitmap.
                            if (danmaku.a(2) is Bitmap) {
                                viewHolder?.tagView?.visibility = View.VISIBLE
                            } else {
                                viewHolder?.tagView?.visibility = View.GONE
                            }
                            (danmaku.a(2) as? Bitmap)?.let {
                                viewHolder?.tagView?.setImageBitmap(it)
                            }
                        }

                    }

                    // Balances the retainDrawable call that downRes makes on the emoticon drawable
                    // in slot 4.
                    override fun b(danmaku: BaseDanmaku?) {
                        CommonUtils.releaseDrawable(danmaku?.a(4) as? Drawable)
                        super.b(danmaku)
                    }

                }, null)
            }
            mDanmakuContext = danmakuContext
            mDanmakuView?.setCallback(object : DrawHandler.Callback {
                override fun a() {

                }

                override fun b() {
                    mDanmakuView?.p()
                }

                override fun a(timer: DanmakuTimer) {

                }

                override fun a(danmaku: BaseDanmaku) {
                    Log.i("XYZNobleBarrage", "danmakuShown: ")
                }


            })
            // The parser from createParser supplies an empty Danmakus, so every item shown arrives
            // later through addDanmaku and downRes.
            mDanmakuView?.b(false)
            mDanmakuView?.a(createParser(), danmakuContext)
        }
    }

    /**
     * Hiding the view through SwitchNobleBarrageEvent also stops new items, because onReceiveMsg
     * adds only while the view is VISIBLE.
     */
    override fun onReceiveEvent(event: LiveEvent) {
        if (event is LiveEvent.SwitchNobleBarrageEvent) {
            mDanmakuView?.visibility = if (event.enable) View.VISIBLE else View.GONE
        } else if (event is LiveEvent.EffectRectChangeEvent) {
            // The margin is stored first so that changeNobleBarragePosition, and any later
            // orientation change, uses the new value.
            nobleTopMargin = event.nobleEffectTopMargin
            changeNobleBarragePosition(isVertical

            )
        } else if (event is LiveEvent.ChatTranslationYChangeEvent) {
            mDanmakuView?.translationY = event.translationY
        }
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (message is CRoomTextMessage && message.isNobleType) {
            if (mDanmakuView != null && mDanmakuView?.visibility == View.VISIBLE) {
                addDanmaku(message)
            }
        }
    }

    /**
     * Drops messages that have neither barrageText nor bigImage. If mDanmakuContext or its t is
     * null, nothing is created. The time fallback of 1200L applies only if the view reference has
     * become null since the check above.
     */
    private fun addDanmaku(message: CRoomTextMessage) {
        mDanmakuView ?: return
        if (TextUtils.isEmpty(message.barrageText) && TextUtils.isEmpty(message.bigImage)) return
        mDanmakuContext?.t?.a(1)?.let { danmaku ->
            danmaku.d(mDanmakuView?.currentTime ?: 1200L)
            danmaku.n = 0
            danmaku.x = true
            // Slot 0 carries the message. Both the stuffer and downRes read it back with a(0).
            danmaku.a(0, message)
            downRes(danmaku)
        }
    }


    /**
     * Loads the background at 94x44dp and converts it with NinePatchBuilder into a Drawable. Its
     * intrinsicWidth sets the minimum item width in the measuring callback.
     */
    private fun getDownLoadBitmapFlowableAsDrawable(imageUrl: String): Flowable<Drawable> {
        return ImageLoaderNew.loadBitmap(imageUrl) {
            override(LuxScreenUtil.dp2px(94f), LuxScreenUtil.dp2px(44f))
        }.map { resource ->
            NinePatchBuilder(EnvironmentService.getInstance().context.resources, resource)
                .addStretchRegion(LuxScreenUtil.dp2px(94f), LuxScreenUtil.dp2px(2f))
                .toDrawable() as Drawable
        }
    }

    /**
     * Type 1 gives the 28dp circle-cropped avatar. Any other type gives the 52x12dp tag image
     * without animation.
     */
    private fun getDownLoadBitmapFlowable(imageUrl: String, type: Int): Flowable<Bitmap> {
        if (type != 1) {
            return ImageLoaderNew.loadBitmap(imageUrl) {
                override(LuxScreenUtil.dp2px(52f), LuxScreenUtil.dp2px(12f))
                dontAnimate()
            }
        } else {
            return ImageLoaderNew.loadBitmap(imageUrl) {
                override(LuxScreenUtil.dp2px(28f), LuxScreenUtil.dp2px(28f))
                circleCrop()
            }
        }
    }

    private fun getEmoticonFlowable(uri: String?): Flowable<Drawable> {
        return ImageLoaderNew.loadDrawable(uri, true)
    }

    /**
     * Nothing is shown unless both an avatar URL and a background URL exist. If either is null,
     * the message is dropped here. The tag and emoticon loads join the zip only when a URL is
     * present, which yields four zip shapes below.
     */
    private fun downRes(b: BaseDanmaku) {
        if (mDanmakuView == null) return
        if (b.a(0) is CRoomTextMessage) {
            val message = b.a(0) as CRoomTextMessage
            // Mutates the message itself, so later readers of nobleBarrageBgUrl also see the self
            // URL.
            if (message.needBarrageBorder()) {
                message.nobleBarrageBgUrl = message.nobleBarrageSelfByUrl
            }
            val avatarFlowable = message.avatar?.let {
                getDownLoadBitmapFlowable(it, 1)
            }
            val bgFlowable = message.nobleBarrageBgUrl?.let {
                getDownLoadBitmapFlowableAsDrawable(it)
            }
            if (avatarFlowable == null || bgFlowable == null) return
            var tagImgFlowable: Flowable<Bitmap>? = null
            // Starts as an empty string, so the isEmpty check below skips the tag load when no
            // label of type 11 exists.
            var url: String? = ""
            // the last label of type 11 decides the tag image url
            message.labelList?.let { labels ->
                for (label in labels) {
                    if (TextUtils.equals(label.type.toString(), "11")) {
                        url = label.param?.url
                    }
                }
            }
            if (!TextUtils.isEmpty(url)) {
                url?.let {
                    tagImgFlowable = getDownLoadBitmapFlowable(it, 2)
                }
            }

            var emoticonFlowable: Flowable<Drawable>?= null
            if (!TextUtils.isEmpty(message.bigImage)) {
                emoticonFlowable = getEmoticonFlowable(message.bigImage)
            }

            // Flowable.zip emits once after every source has emitted. If any load fails, the error
            // reaches onError and the item is never handed to the view. If a source completes
            // without emitting, the zip completes with no item.
            val compose = if (tagImgFlowable == null) {
                if (emoticonFlowable != null) {
                    Flowable.zip(avatarFlowable, bgFlowable, emoticonFlowable, object : Function3<Bitmap, Drawable, Drawable, BaseDanmaku> {
                        override fun apply(avatarBitmap: Bitmap, bgDrawable: Drawable, emoticonDrawable: Drawable): BaseDanmaku {
                            b.a(1, avatarBitmap)
                            b.a(3, bgDrawable)
                            b.a(4, emoticonDrawable)
                            // Retained here and released in the stuffer's b(danmaku) when the item
                            // is released.
                            CommonUtils.retainDrawable(emoticonDrawable)
                            return b
                        }

                    })
                } else {
                val zip = Flowable.zip(avatarFlowable, bgFlowable, object : BiFunction<Bitmap, Drawable, BaseDanmaku> {
                    override fun apply(avatarBitmap: Bitmap, bgDrawable: Drawable): BaseDanmaku {
                        b.a(1, avatarBitmap)
                        b.a(3, bgDrawable)
                        return b
                    }

                })
                zip
                }
            } else {
                // The emoticon is joined whenever it is present.
                if (emoticonFlowable != null) {
                    Flowable.zip(avatarFlowable, bgFlowable, tagImgFlowable, emoticonFlowable, object : Function4<Bitmap,Drawable,Bitmap,Drawable,BaseDanmaku> {
                        override fun apply(avatarBitmap: Bitmap, bgDrawable: Drawable, tagBitmap: Bitmap, emoticonDrawable: Drawable): BaseDanmaku {
                            b.a(1, avatarBitmap)
                            b.a(3, bgDrawable)
                            b.a(2,tagBitmap)
                            b.a(4,emoticonDrawable)
                            CommonUtils.retainDrawable(emoticonDrawable)
                            return b
                        }

                    })
                } else {
                    Flowable.zip(avatarFlowable, bgFlowable, tagImgFlowable, object : Function3<Bitmap,Drawable,Bitmap,BaseDanmaku>{
                        override fun apply(avatarBitmap: Bitmap, bgDrawable: Drawable, tagBitmap: Bitmap): BaseDanmaku {
                            b.a(1, avatarBitmap)
                            b.a(3, bgDrawable)
                            b.a(2,tagBitmap)
                            return b
                        }

                    })
                }
            }
            // Results are observed on the main thread before the item is given to the view.
            val subscribe = compose
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSubscriber<BaseDanmaku>() {
                        override fun onNext(t: BaseDanmaku) {
                            mDanmakuView?.b(t)
                        }

                        override fun onComplete() {
                            Log.i("XYZNobleBarrage", "onComplete: ")
                        }

                        // A failed image load is only logged, and the message is not shown.
                        override fun onError(t: Throwable?) {
                            Log.i("XYZNobleBarrage", "onError: ${t?.message}")
                        }

                    })
            subscribe.addToComposite()
        }

    }

    /**
     * Its a() returns a fresh, empty Danmakus each time.
     */
    private fun createParser(): BaseDanmakuParser {
        return object : BaseDanmakuParser() {
            override fun a(): Danmakus {
                return Danmakus()
            }

        }
    }

    /**
     * Only INIT and RESTORE set up the barrage. Other refresh types leave the current view
     * untouched.
     */
    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        when (type) {
            RefreshType.INIT, RefreshType.RESTORE -> {
                initBarrage()
            }
            else -> {
            }
        }
    }

    /**
     * Also clears translationY, which ChatTranslationYChangeEvent may have set, and resets the
     * margin so that the next room starts from 0.
     */
    override fun onRoomExit(type: WhereType) {
        nobleTopMargin = 0
        mDanmakuView?.g()
        mDanmakuView?.translationY = 0f
    }

    /**
     * After g(), the top margin is reapplied for the new orientation.
     */
    override fun onChangeOrientation(isVertical: Boolean) {
        mDanmakuView?.g()
        changeNobleBarragePosition(isVertical)
    }

    /**
     * In vertical orientation the stored nobleTopMargin is used, and in horizontal orientation the
     * margin is 0. Assigning layoutParams back makes Android request a new layout. Params that are
     * not ConstraintLayout params are left unchanged.
     */
    private fun changeNobleBarragePosition(isVertical: Boolean) {
        val layoutParams = mDanmakuView?.layoutParams
        layoutParams?.let {
            if (it is ConstraintLayout.LayoutParams) {
                if (isVertical) {
                    it.topMargin = nobleTopMargin
                } else {
                    it.topMargin = 0
                }
                mDanmakuView?.layoutParams = it
            }
        }
    }

    /**
     * Nulling both references lets a later INIT or RESTORE refresh run initBarrage again from
     * scratch.
     */
    override fun onDestroy() {
        mDanmakuView?.h()
        mDanmakuView = null
        mDanmakuContext = null
        super.onDestroy()
    }

    override fun onRoomReset(type: WhereType) {
    }

    override fun onRoomEnter(type: WhereType) {
    }

    /**
     * Each lookup uses !!, so a layout missing any of these ids throws when the holder is
     * constructed.
     */
    class NobleBarrageViewHolder(itemView: View) : ViewCacheStuffer.ViewHolder(itemView) {
        val avatarView: ImageView = itemView.findViewById(R.id.ivAvatar)!!
        val tagView: ImageView = itemView.findViewById(R.id.ivTag)!!
        val nickNameView: TextView = itemView.findViewById(R.id.tvNickName)!!
        val contentView: TextView = itemView.findViewById(R.id.tvBarrageContent)!!
        val rootLayout: ConstraintLayout = itemView.findViewById(R.id.clBarrageRoot)!!
        val emoticonView: ImageView = itemView.findViewById(R.id.yEmoticon)!!
       /**
        * Any exception from the base a(type, index) is printed and swallowed, so binding
        * continues.
        */
       override fun a(type: Int, index: Int) {
            try {
                super.a(type, index)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * The values match the integer slots used with danmaku.a: 0 for the message, 1 for the avatar,
     * 2 for the tag label, 3 for the background and 4 for the emoticon.
     */
    companion object{
        const val BARRAGE_TAG_MESSAGE = 0
        const val BARRAGE_TAG_AVATAR = 1
        const val BARRAGE_TAG_LABEL = 2
        const val BARRAGE_TAG_BG = 3
        const val EMOTICON_TAG = 4

    }
}
