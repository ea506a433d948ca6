/*
 * Shows live-room chat messages as a scrolling danmaku overlay. The overlay view and its
 * DanmakuContext are built lazily the first time the screen turns landscape. After that, each room
 * message passes an enable flag and a noble filter in onReceiveMsg, and addDanmaku turns it into
 * an item that carries the message. The ViewCacheStuffer adapter later reads that message back to
 * fill an inflated item layout. Big-emoticon messages are added only after their image loads, and
 * the adapter retains and releases that drawable around each item's life.
 */
package com.ixrovio.live.liveroom.chatcontainer.barrage

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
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
import com.ixrovio.danmaku.danmaku.model.android.BaseCacheStuffer
import com.ixrovio.danmaku.danmaku.model.android.Danmakus
import com.ixrovio.danmaku.danmaku.model.android.DanmakuContext
import com.ixrovio.danmaku.danmaku.model.android.ViewCacheStuffer
import com.ixrovio.danmaku.danmaku.parser.BaseDanmakuParser
import com.ixrovio.danmaku.ui.widget.DanmakuView
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.mivomex.common.util.CommonUtils
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.ResourceUtil
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.app.AppLifecycleManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subscribers.DisposableSubscriber

/**
 * 直播间弹幕层
 */
class XYZBarrageComponent : BaseComponent() {

    /** 消息文本 */
    private var BARRAGE_TAG_MESSAGE = 0

    /** 表情图 */
    private val BARRAGE_TAG_EMOTICON = 1

    /**
     * Stays null until initDanmu runs in landscape and becomes null again in onDestroy, so every
     * use goes through a safe call.
     */
    private var mIDanmakuView: DanmakuView? = null
    /**
     * Created together with the view in initDanmu; addDanmaku takes its new items from this
     * context, so while it is null no item is created.
     */
    private var mDanmakuContext: DanmakuContext? = null
    /**
     * Read by onReceiveMsg and tryShowDanmu. Only setDanmuEnable sets it, from the orientation or
     * from a SwitchDanmuEvent; room exit and destroy clear it.
     */
    private var enableDanmu = false

    override fun onResume() {

        super.onResume()
        mIDanmakuView?.m()
    }

    override fun onPause() {

        super.onPause()
        mIDanmakuView?.l()
    }

    override fun onRoomReset(type: WhereType) {

        // Only the view call happens here; the reference is kept, so initDanmu will not rebuild
        // the view on the next landscape switch.
        mIDanmakuView?.a(true)
    }

    override fun onRoomEnter(type: WhereType) {

    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {

    }

    override fun onRoomExit(type: WhereType) {

        enableDanmu = false
    }

    override fun onChangeOrientation(isVertical: Boolean) {

        // initDanmu returns at once in portrait or when the view already exists, so repeated
        // rotations build the view once. The flag then follows orientation, true in landscape and
        // false in portrait, until a SwitchDanmuEvent overrides it.
        initDanmu(isVertical)
        setDanmuEnable(!isVertical)

        if (isVertical) {//竖屏隐藏弹幕
            mIDanmakuView?.visibility = View.GONE
        } else {//横屏，显示弹幕
            mIDanmakuView?.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {

        super.onDestroy()
        // Dropping both references afterwards makes the safe calls in later callbacks do nothing.
        mIDanmakuView?.h()
        mIDanmakuView = null
        mDanmakuContext = null
        enableDanmu = false
    }

    override fun onReceiveEvent(event: LiveEvent) {

        // The flag is updated first because tryShowDanmu branches on its new value.
        if (event is LiveEvent.SwitchDanmuEvent) {
            setDanmuEnable(event.enable)
            tryShowDanmu()
        }
    }

    override fun onReceiveMsg(message: CRoomMessage) {

        // Messages that arrive while disabled are dropped, not queued, so turning the overlay on
        // shows only later messages.
        if (!needShowDanmu()) {
            return
        }

        // When the config key "nobilitySwitch" is on (false if absent), text messages flagged as
        // noble are skipped; other message types pass whatever the flag.
        if (ConfigService.getInstance().getBoolean("nobilitySwitch", false)) {
            if (message is CRoomTextMessage) {
                if (message.isNobleType) {
                    return
                }
            }
        }

        addDanmaku(message)
    }

    private fun initDanmu(isVertical: Boolean) {

        if (!isVertical) {
            if (mIDanmakuView == null) {
                // In the live-room activity, a new DanmakuView is put in place of the stub inside
                // clRootContainer, full width, wrap-content height, pinned to the parent's top and
                // end. If context is null the view stays null, and the safe calls below do
                // nothing. In any other activity the stub itself is inflated.
                if (LiveRepository.sharedInstance.isLiveRoomActivity(context)) {
                    context?.let {
                        mIDanmakuView = DanmakuView(it)
                        val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        }
                        mIDanmakuView?.layoutParams = params
                        replaceView(R.id.barrageViewStub, getView<ViewGroup>(R.id.clRootContainer), mIDanmakuView)
                    }
                } else {
                    mIDanmakuView = getView<ViewStub>(R.id.barrageViewStub)?.inflate() as DanmakuView?
                }
                //设置最大显示行数
                val maxLinesPair = LinkedHashMap<Int, Int>()
                // Key 1 matches the type passed to the item factory in addDanmaku.
                maxLinesPair[1] = 4 // 最大显示4行

                //设置是否禁止重叠
                val overlappingEnablePair = LinkedHashMap<Int, Boolean>()
                // Keys 1 and 5 both map to true; the map is handed to the context below.
                overlappingEnablePair[1] = true
                overlappingEnablePair[5] = true
                // For the frame-interval step inside, a 60 Hz display gives 1000 / 60 = 16.67,
                // truncated to 16, and 90 Hz gives 11. If no activity is current, that step is
                // skipped.
                mDanmakuContext = DanmakuContext.a().apply {
                    this.a(2, floatArrayOf(3f))
                    this.a(false)
                    this.c(1.2f)
                    this.b(1.2f)
                    // 按屏幕刷新率设置帧间隔
                    AppLifecycleManager.getInstance().getCurrentActivity()?.windowManager?.defaultDisplay?.let { this.a((1000 / it.refreshRate).toInt()) }
                    //设置最大显示行数
                    this.a(maxLinesPair)
                    //设置是否禁止重叠
                    this.b(overlappingEnablePair)
                    // Converts 2 dp to pixels for the current screen density.
                    this.b(LuxScreenUtil.dp2px(2f))
                }
                val mCacheStufferAdapter = object : ViewCacheStuffer<BarrageViewHolder>() {
                    override fun a(type: Int): BarrageViewHolder {
                        // The type argument is ignored, so every item is inflated from the same
                        // layout, with no parent.
                        val view = View.inflate(context, R.layout.live_item_barrage, null)
                        return BarrageViewHolder(view)
                    }

                    override fun a(type: Int, holder: BarrageViewHolder?, danmaku: BaseDanmaku?,
                        config: AndroidDisplayer.DisplayerConfig?, paint: TextPaint?) {
                        // Reads back the message that addDanmaku attached; if it is missing or not
                        // a CRoomMessage, the holder is left untouched.
                        val msg: CRoomMessage = danmaku?.a(BARRAGE_TAG_MESSAGE) as? CRoomMessage ?: return
                        // Text, colour and border are applied to every message first; the branches
                        // below only switch views and set the emoticon.
                        holder?.getTextView()?.text = msg.barrageText
                        holder?.getTextView()?.setTextColor(msg.barrageColor)
                        setViewBg(holder?.getTextView(), msg.needBarrageBorder(), msg.barrageColor)
                        if (msg is CRoomTextMessage) {
                            // msgType 1 is the big-emoticon case. The text is hidden and the
                            // bordered frame with the image is shown. If the drawable has not been
                            // attached, the method returns after the visibility changes, leaving
                            // an empty frame. retainDrawable here is paired with releaseDrawable
                            // in b.
                            if (msg.msgType == 1) {
                                holder?.getTextView()?.visibility = View.GONE
                                holder?.getEmoticonBg()?.visibility = View.VISIBLE
                                holder?.getEmoticonView()?.visibility = View.VISIBLE
                                setViewBg(holder?.getEmoticonBg(), msg.needBarrageBorder(), msg.barrageColor)
                                val drawable = danmaku?.a(BARRAGE_TAG_EMOTICON) as? Drawable ?: return
                                CommonUtils.retainDrawable(drawable)
                                holder?.getEmoticonView()?.setImageDrawable(drawable)
                            } else {
                                // Clears the frame border and leaves only the text view visible.
                                setViewBg(holder?.getEmoticonBg(), false, msg.barrageColor)
                                holder?.getTextView()?.visibility = View.VISIBLE
                                holder?.getEmoticonView()?.visibility = View.GONE
                                holder?.getEmoticonBg()?.visibility = View.GONE
                            }
                        } else {
                            holder?.getTextView()?.visibility = View.VISIBLE
                            holder?.getEmoticonView()?.visibility = View.GONE
                            holder?.getEmoticonBg()?.visibility = View.GONE
                        }
                    }

                    // Releases the drawable retained when the item was bound, then hands over to
                    // the base class; without an emoticon, null is passed to releaseDrawable.
                    override fun b(danmaku: BaseDanmaku?) {
                        val drawable = danmaku?.a(BARRAGE_TAG_EMOTICON) as? Drawable
                        CommonUtils.releaseDrawable(drawable)
                        super.b(danmaku)
                    }
                }

                // Installs the adapter with null as the second argument.
                mDanmakuContext?.a(mCacheStufferAdapter as BaseCacheStuffer, null)

                mIDanmakuView?.setCallback(object : DrawHandler.Callback {
                    override fun a(timer: DanmakuTimer) {}

                    override fun a(danmaku: BaseDanmaku) {}

                    // Of the four callbacks, only this one acts, calling p on the view.
                    override fun b() {
                        mIDanmakuView?.p()
                    }

                    override fun a() {}
                })
                mIDanmakuView?.b(false)
                // The parser yields an empty Danmakus, so the view starts with no items and
                // everything arrives through addDanmaku.
                mIDanmakuView?.a(createParser(), mDanmakuContext)
            }
        }
    }

    /**
     * The stroke uses qb_px_1 for its width and the message colour, with no fill; false removes
     * the background entirely.
     */
    private fun setViewBg(view: View?, isShowBg: Boolean, strokeColor: Int) {

        view?.background = if (isShowBg) {//边框
            GradientDrawable().apply {
                setStroke(ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_1), strokeColor)
            }
        } else {
            null
        }
    }

    private fun addDanmaku(message: CRoomMessage, needBorder: Boolean = false) {

        // The view is null before the first landscape switch and after destroy, so nothing is
        // added then. Content counts as empty as defined in checkContentIsEmpty.
        if (mIDanmakuView == null || checkContentIsEmpty(message)) {
            return
        }

        // Null when the context has not been built.
        val danmaku = mDanmakuContext?.t?.a(1)
        if (danmaku != null) {
            danmaku.n = 0
            danmaku.x = true
            // The item starts at the view's current time so it appears at once; 1200 is used only
            // if the view has become null.
            danmaku.d(mIDanmakuView?.getCurrentTime() ?: 1200L)
            // This is the message the adapter's bind step reads back.
            danmaku.a(BARRAGE_TAG_MESSAGE, message)
            if (message is CRoomTextMessage) {
                if (message.msgType == 1) {//大表情
                    // Loads the image at 25 dp square and delivers it on the main thread. The item
                    // is added only in onNext with a non-null drawable, so on error or a null
                    // result the emoticon message never appears. The subscription is registered
                    // through addToComposite.
                    val disposable = ImageLoaderNew.loadAsDrawable(message.bigImage, LuxScreenUtil.dp2px(25f), LuxScreenUtil.dp2px(25f))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableSubscriber<Any>() {
                            override fun onNext(value: Any?) {
                                showDrawable(value as Drawable?)
                            }

                            private fun showDrawable(drawable: Drawable?) {
                                drawable?.let {
                                    danmaku.a(BARRAGE_TAG_EMOTICON, it)
                                    mIDanmakuView?.b(danmaku)
                                }
                            }

                            override fun onError(t: Throwable?) {}

                            override fun onComplete() {}
                        })
                    (disposable).addToComposite()
                } else {
                    // Text-only items need no loading and are added straight away.
                    mIDanmakuView?.b(danmaku)
                }
            } else {
                mIDanmakuView?.b(danmaku)
            }
        }
    }

    /**
     * 判断弹幕内容是否为空
     */
    private fun checkContentIsEmpty(msg: CRoomMessage): Boolean {

        val text = msg.barrageText
        // A text message is empty only when both the text and bigImage are empty, so an emoticon
        // with blank text but an image URL still passes.
        return if (msg is CRoomTextMessage) {
            TextUtils.isEmpty(text) && TextUtils.isEmpty(msg.bigImage)
        } else {
            TextUtils.isEmpty(text)
        }
    }

    private fun createParser(): BaseDanmakuParser {

        return object : BaseDanmakuParser() {
            override fun a(): Danmakus {
                return Danmakus()
            }
        }
    }

    private fun tryShowDanmu() {

        if (needShowDanmu()) {
            // q runs when enabled and r otherwise; both are safe calls that do nothing while the
            // view is null.
            mIDanmakuView?.q()
        } else {
            mIDanmakuView?.r()
        }
    }

    /**
     * 设置弹幕显示开关
     */
    private fun setDanmuEnable(show: Boolean) {

        this.enableDanmu = show
    }


    /**
     * 判断当前弹幕需不需要显示
     */
    private fun needShowDanmu(): Boolean {

        return enableDanmu
    }

    class BarrageViewHolder constructor(itemView: View) : ViewCacheStuffer.ViewHolder(itemView) {

        /**
         * The !! throws if the item layout lacks any of these ids, so all three must exist in
         * live_item_barrage.
         */
        private val textView: TextView = itemView.findViewById(R.id.tvBarrageMsg)!!
        private val emoticonView: ImageView = itemView.findViewById(R.id.ivEmoticon)!!
        private val emoticonBg: FrameLayout = itemView.findViewById(R.id.flEmoticonBg)!!

        fun getTextView(): TextView {

            return textView
        }

        fun getEmoticonView(): ImageView {

            return emoticonView
        }

        fun getEmoticonBg(): FrameLayout {

            return emoticonBg
        }

        /**
         * 测量时出现异常则捕获，避免崩溃
         */
        override fun a(widthSpec: Int, heightSpec: Int) {
            // Any exception from the base measurement is printed and swallowed, so a single item
            // cannot crash the overlay.
            try {
                super.a(widthSpec, heightSpec)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
