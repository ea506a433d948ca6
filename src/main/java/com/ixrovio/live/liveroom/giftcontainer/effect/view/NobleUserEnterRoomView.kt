/*
 * Shows a noble user's room-entry banner once its three remote assets are ready. show() copies
 * fields from the enter message into the shared enterRoomInfo, then starts three loads on the IO
 * scheduler: a nine-patch background and two APNG animations, each writing its drawable into that
 * same object. Only when all three succeed does the main thread bind text, avatar, icon and sizes
 * and call animateIn. Any failure logs which assets are still null, resets the info and runs
 * nextAction. The overrides supply the base class with offsets, stay time and start and exit
 * hooks, and every subscription is added to the inherited disposable.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.toLongOrDefault
import com.ixrovio.baselive.im.msg.CRoomEnterMessage
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.LuxAvatarView
import com.velvatra.util.base.rx.SimpleObserver
import com.velvatra.util.log.LogUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.math.min

/**
 * 展示贵族入场信息的view
 */
class NobleUserEnterRoomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LiveUserEnterView(context, attrs, defStyleAttr) {

    /**
     * Reused across every show; the loader callbacks write into it, and reset() through
     * cancelAnimation clears it after an error or at exit.
     */
    private var enterRoomInfo = EnterRoomInfo()

    init {
        inflate(context, R.layout.live_noble_user_enter_room_layout, this)
    }

    /**
     * nextAction is stored before anything else, so both the early return and the error path can
     * hand control back to the caller.
     */
    fun show(enterMessage: CRoomEnterMessage, nextAction: () -> Unit) {
        nextAction.also {
            this.nextAction = it
        }
        // Without dynamicEnterSpecial nothing is shown and the next action runs at once.
        val enterSpecial = enterMessage.dynamicEnterSpecial ?: run {
            this.nextAction?.invoke()
            return
        }
        //填充数据
        fillInfo(enterMessage)

        //加载资源
        val taskList = mutableListOf<ObservableSource<Any>>()
        // A null URL becomes an empty string and is still handed to its loader.
        addBaseImageTask(taskList, enterSpecial.baseImg.orEmpty(), enterRoomInfo)
        addLeftImageTask(taskList, enterSpecial.leftImg.orEmpty(), enterRoomInfo)
        addRightImageTask(taskList, enterSpecial.rightImg.orEmpty(), enterRoomInfo)
        // mergeDelayError runs all three tasks and holds any error until every task has finished.
        // onComplete therefore means all three drawables are set, and onError fires once, after
        // the others have had their chance to fill their fields.
        Observable.mergeDelayError(taskList)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<Any>() {
                override fun onComplete() {
                    logLoadSuccess(enterMessage)
                    bindInfoViews(enterRoomInfo)
                }

                // logLoadError must run before cancelAnimation, because the reset would wipe the
                // fields it checks.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    logLoadError(enterRoomInfo, enterMessage)
                    cancelAnimation()
                    nextAction.invoke()
                }
            }).addTo(disposable)
    }

    private fun fillInfo(enterMessage: CRoomEnterMessage?) {
        val dynamicEnterSpecial = enterMessage?.dynamicEnterSpecial
        // Falls back to 1000 when stayTime is absent or cannot be read as a Long; getStayTime
        // returns this value.
        enterRoomInfo.duration = dynamicEnterSpecial?.stayTime.toLongOrDefault(1000)
        // The avatar URL goes in content and the uid in subtitle; bindInfoViews and logLoadError
        // read them from there.
        enterRoomInfo.content = enterMessage?.avatar
        enterRoomInfo.nickname = enterMessage?.username
        enterRoomInfo.labels = enterMessage?.labelList
        enterRoomInfo.subtitle = enterMessage?.uid
    }

    private fun bindInfoViews(info: EnterRoomInfo) {
        requireViewById<TextView>(R.id.tvEnterRoomNoble).text = info.nickname.orEmpty()
        requireViewById<TextView>(R.id.tvEnterRoomNobleContent).text = ResourceUtil.getString(R.string.live_noble_enter_room_coming)
        requireViewById<LuxAvatarView>(R.id.avatar).setBorderWidth(LuxScreenUtil.dp2px(0.5f)).load(info.content)
        // Only the first label with type 11 supplies extraIcon. If there is none, ivNobleIcon is
        // not reloaded and keeps whatever image it already had.
        info.labels?.firstOrNull { it.type == 11 }?.param?.extraIcon?.let {
            requireViewById<YppImageView>(R.id.ivNobleIcon).load(it)
        }
        // measure(0, 0) uses UNSPECIFIED specs, so measuredWidth is the panel's natural content
        // width. For example, a 200px panel gives the background 200px plus qb_px_68.
        requireViewById<LinearLayout>(R.id.tvEnterRoomPanelNoblePanel).measure(0, 0)
        val bgLayoutParams = requireViewById<YppImageView>(R.id.tvEnterRoomNineNoble).layoutParams
        val width = requireViewById<LinearLayout>(R.id.tvEnterRoomPanelNoblePanel).measuredWidth + ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_68)
        bgLayoutParams.width = width
        requireViewById<YppImageView>(R.id.tvEnterRoomNineNoble).layoutParams = bgLayoutParams

        requireViewById<YppImageView>(R.id.tvEnterRoomNineNoble).background = info.background
        // Places the right animation just past the text panel, qb_px_4 beyond its measured width.
        val marginLeft = requireViewById<LinearLayout>(R.id.tvEnterRoomPanelNoblePanel).measuredWidth + ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_4)
        val layoutParamsRightAnim = requireViewById<YppImageView>(R.id.ivRightAnim).layoutParams
        val params = RelativeLayout.LayoutParams(layoutParamsRightAnim).apply {
            setMargins(marginLeft, 0, 0, 0)
        }
        requireViewById<YppImageView>(R.id.ivRightAnim).layoutParams = params

        // The view is made as wide as the shorter screen side, so it keeps the same width in
        // either orientation.
        translationX = 0f
        layoutParams = layoutParams.apply {
            this.width = translationXOffset
        }
        animateIn()
    }

    /**
     * On a 1080x2340 screen the offset is 1080, so the entering position is 1080 plus qb_px_6.
     */
    override fun getEnterTranslationX(): Float =
        ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_6).toFloat() + translationXOffset

    override fun getHiddenTranslationX(): Float = 0f

    /**
     * The left view plays enterAnimation and the right view plays loopAnimation. Both were set by
     * the loaders before animateIn was reached.
     */
    override fun onEnterStart() {
        requireViewById<YppImageView>(R.id.ivLeftAnim).let {
            EffectHelper.showAPNG(it, enterRoomInfo.enterAnimation)
        }
        requireViewById<YppImageView>(R.id.ivRightAnim).let {
            EffectHelper.showAPNG(it, enterRoomInfo.loopAnimation)
        }
    }

    override fun getStayTime(): Long = enterRoomInfo.duration

    /**
     * Stops both APNGs and clears every drawable so a later show cannot flash stale frames, then
     * resets the shared info.
     */
    override fun onExitEnd() {
        requireViewById<YppImageView>(R.id.tvEnterRoomNineNoble).setImageDrawable(null)
        requireViewById<YppImageView>(R.id.ivLeftAnim).let {
            (it.drawable as? APNGDrawable)?.stop()
            it.setImageDrawable(null)
        }
        requireViewById<YppImageView>(R.id.ivRightAnim).let {
            (it.drawable as? APNGDrawable)?.stop()
            it.setImageDrawable(null)
        }
        cancelAnimation()
    }

    /**
     * Only clears the data; it does not stop any drawable on the views.
     */
    private fun cancelAnimation() {
        enterRoomInfo.reset()
    }

    /**
     * 增加右侧动画资源的加载任务
     */
    private fun addRightImageTask(taskList: MutableList<ObservableSource<Any>>, url: String, info: EnterRoomInfo) {
        // The callback stores the drawable before the emitter completes, so the value is in place
        // before onComplete can fire.
        val rightImageTask = Observable.create(SourceTaskSubscriber(this, url) { drawable ->
            info.loopAnimation = drawable
        })
            .subscribeOn(Schedulers.io())
        taskList.add(rightImageTask)
    }

    /**
     * 增加左侧动画资源的加载任务
     */
    private fun addLeftImageTask(taskList: MutableList<ObservableSource<Any>>, url: String, info: EnterRoomInfo) {
        val leftImageTask = Observable.create(SourceTaskSubscriber(this, url) { drawable ->
            info.enterAnimation = drawable
        })
            .subscribeOn(Schedulers.io())
        taskList.add(leftImageTask)
    }

    /**
     * 增加背景资源的加载任务
     */
    private fun addBaseImageTask(taskList: MutableList<ObservableSource<Any>>, url: String, info: EnterRoomInfo) {
        // The background task goes through loadPoint9Drawable rather than the APNG path.
        val baseImageTask = Observable.create(BgTaskSubscriber(this, url) { drawable ->
            info.background = drawable
        })
            .subscribeOn(Schedulers.io())
        taskList.add(baseImageTask)
    }

    /**
     * 加载点九背景图，成功后回调并结束任务
     */
    private class BgTaskSubscriber(val view: NobleUserEnterRoomView, val url: String, val callback: (Drawable) -> Unit) :
        ObservableOnSubscribe<Any> {
        /**
         * Completes only for a successful, non-null drawable. Anything else emits a bare Throwable
         * with no message.
         */
        override fun subscribe(emitter: ObservableEmitter<Any>) {
            view.loadPoint9Drawable(url) { success, drawable ->
                if (success && drawable != null) {
                    callback.invoke(drawable)
                    emitter.onComplete()
                } else {
                    emitter.onError(Throwable())
                }
            }
        }
    }

    /**
     * 加载APNG动画资源，非APNG视为失败
     */
    private class SourceTaskSubscriber(val view: NobleUserEnterRoomView, val url: String, val callback: (APNGDrawable) -> Unit) :
        ObservableOnSubscribe<Any> {

        /**
         * The inner load is added to view.disposable rather than tied to this emitter, so
         * disposing only the merged stream does not cancel it.
         */
        override fun subscribe(emitter: ObservableEmitter<Any>) {
            ImageLoaderNew.loadDrawable(url)
                .subscribeWith(object : SimpleSubscriber<Drawable>() {
                    override fun onResult(success: Boolean, drawable: Drawable?) {
                        // A successful load that is not an APNGDrawable still counts as a failure.
                        if (success && drawable != null && drawable is APNGDrawable) {
                            callback.invoke(drawable)
                            emitter.onComplete()
                        } else {
                            emitter.onError(Throwable())
                        }
                    }
                }).addTo(view.disposable)
        }
    }

    /**
     * Loads the nine-patch background (stretched as Point9PatchSizer says) and hands on the result.
     */
    private fun loadPoint9Drawable(url: String, callback: (Boolean, Drawable?) -> Unit) {
        // The subscription is added to the view's disposable, the same as the other loads.
        ImageLoaderNew.loadNinePatch(url, Point9PatchSizer)
            .subscribeWith(Point9DrawableSubscriber(callback)).addTo(disposable)
    }

    /**
     * Recomputed on every read from the current screen size.
     */
    private val translationXOffset: Int
        get() = min(LuxScreenUtil.getScreenWidth(), LuxScreenUtil.getScreenHeight())

    /**
     * Only assets whose field is still null are flagged, together with the URL that was requested.
     * For example, a failed right image adds rightImg = loadError:<url>.
     */
    private fun logLoadError(info: EnterRoomInfo, enterMessage: CRoomEnterMessage?) {
        val map = mutableMapOf<String, String>()
        if (info.background == null) {
            map["baseImg"] = "loadError:${enterMessage?.dynamicEnterSpecial?.baseImg.orEmpty()}"
        }
        if (info.enterAnimation == null) {
            map["leftImg"] = "loadError:${enterMessage?.dynamicEnterSpecial?.leftImg.orEmpty()}"
        }
        if (info.loopAnimation == null) {
            map["rightImg"] = "loadError:${enterMessage?.dynamicEnterSpecial?.rightImg.orEmpty()}"
        }
        map["username"] = info.nickname.orEmpty()
        map["uid"] = info.subtitle.orEmpty()
        LogUtil.e("[NobleUserEnterRoomView][loadSourceError]：$map")
    }

    /**
     * Logged at error level, the same as failures, and the values come straight from the message
     * rather than from enterRoomInfo.
     */
    private fun logLoadSuccess(enterMessage: CRoomEnterMessage?) {
        val map = mutableMapOf<String, String>()
        map["baseImg"] = enterMessage?.dynamicEnterSpecial?.baseImg.orEmpty()
        map["leftImg"] = enterMessage?.dynamicEnterSpecial?.leftImg.orEmpty()
        map["rightImg"] = enterMessage?.dynamicEnterSpecial?.rightImg.orEmpty()
        map["username"] = enterMessage?.username.orEmpty()
        map["uid"] = enterMessage?.uid.orEmpty()
        LogUtil.e("[NobleUserEnterRoomView][loadSourceSuccess]：$map")
    }
}
