/*
 * Base class for the live room's dialogs. Instead of showing itself directly, show2 wraps the
 * fragment in a DialogRequest, gives it a priority taken from its concrete type or from
 * getPriority, and passes it to DialogManager.enqueue; onDismiss then calls DialogManager.dequeue.
 * Subclasses name their layout, theme and setup hooks in different ways, and the overrides here
 * fold those names into the base hooks. onStart sizes the window and can hide the system bars, and
 * getViewById keeps a cache of found views that onDestroy empties. Most overrides first ask
 * PatchDispatcher and return at once when it reports the call as supported.
 */
package com.ixrovio.live.liveroom.common.dialog

import android.content.DialogInterface
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import com.ixrovio.live.liveroom.bottomcontainer.bottompanel.GameBoxDialog
import com.ixrovio.live.liveroom.chatcontainer.sendmessage.EmojiIntroduceDialog
import com.ixrovio.live.liveroom.corecontainer.roundroom.MicSequenceDialog
import com.ixrovio.live.liveroom.dialogcontainer.toplist.LiveTopListDialog
import com.ixrovio.live.liveroom.dialogcontainer.usercard.LivePeopleInfoDialog
import com.ixrovio.live.liveroom.gamecontainer.GameAwardDialog
import com.ixrovio.live.liveroom.gamecontainer.adventure.AdventureApplyDialog
import com.ixrovio.live.liveroom.gamecontainer.adventure.AdventureDicingDialog
import com.ixrovio.live.liveroom.gamecontainer.avlink.shark.SharkGameXRayDialog
import com.ixrovio.live.liveroom.gamecontainer.doodle.DoodleApplyDialog
import com.ixrovio.live.liveroom.gamecontainer.doodle.DoodleRewardDialog
import com.ixrovio.live.liveroom.gamecontainer.doodle.NewDoodleRewardDialog
import com.ixrovio.live.liveroom.gamecontainer.flappyboke.FlappyBokeApplyDialog
import com.ixrovio.live.liveroom.gamecontainer.rtplink.RTPInviteDialog
import com.ixrovio.live.liveroom.gamecontainer.strawberry.StrawberryApplyDialog
import com.ixrovio.live.liveroom.gamecontainer.strawberry.StrawberryShootDialog
import com.ixrovio.live.liveroom.giftcontainer.custommade.CustomizationGiftPanel
import com.ixrovio.live.liveroom.giftcontainer.gift.GraffitiGiftDialog
import com.ixrovio.live.liveroom.giftcontainer.greet.dialog.GreetReplyDialog
import com.ixrovio.live.liveroom.headercontainer.toppanel.online.OnlineMemberListDialog
import com.ixrovio.live.liveroom.pendantcontainer.cplove.LiveCpLoveDialog
import com.ixrovio.live.liveroom.pendantcontainer.guess.GuessHintDialog
import com.ixrovio.live.liveroom.pendantcontainer.guess.GuessResultDialog
import com.ixrovio.live.liveroom.pendantcontainer.redpacket.DelayRpDialog
import com.mivomex.common.util.fix.MemLeakUtil
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.disposables.Disposable

/**
 * 由Dialog队列管理的DialogFragment基类
 */
abstract class ManagedDialogFragment : BaseDialogFragment() {

    /** The dialog's layout, under the names the room's dialogs give it (getLayoutId, else getLayoutRes). */
    open fun getLayoutId(): Int = 0

    open fun getLayoutRes(): Int = 0

    /**
     * A non-zero getLayoutId wins; otherwise getLayoutRes is used, so a subclass that overrides
     * neither returns 0.
     */
    override fun getLayoutResId(): Int = getLayoutId().takeIf { it != 0 } ?: getLayoutRes()

    /** The dialog's view setup, under the names the room's dialogs give it. */
    open fun initView() {}

    open fun setupViews() {}

    open fun setupListeners() {}

    open fun bindViews() {}

    /**
     * The hooks always run in this order: initView, bindViews, setupViews, setupListeners, so
     * listeners are attached after the views are set up.
     */
    override fun initViews() {
        initView()
        bindViews()
        setupViews()
        setupListeners()
    }

    /** The window animation, under the names the room's dialogs give it. */
    open fun getThemeRes(): Int = 0

    open fun getThemeResId(): Int = getThemeRes()

    /**
     * A theme id of 0 falls back to the base class animation style.
     */
    override fun getAnimationStyle(): Int = getThemeResId().takeIf { it != 0 } ?: super.getAnimationStyle()

    /** The window's height: its content's unless a dialog gives its own. */
    open fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /** A full-screen dialog takes the whole height whatever getDialogHeight gives. */
    open fun isFullScreen(): Boolean = false

    /**
     * Returns without enqueuing, so nothing is shown, when PatchDispatcher reports the call as
     * supported or when manager is null.
     */
    override fun show2(manager: FragmentManager?) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(manager),
                this,
                false,
                3316,
                0
            ).isSupported
        ) return
        if (manager == null) return

        val request = DialogRequest(this, tag,  manager)
        // when takes the first matching branch, so a listed dialog that is also a BaseBottomDialog
        // gets 3 or 2, not 1. A type in no branch gets no priority call here.
        when {
            this is LiveLoginDialog ||
                    this is DelayRpDialog ||
                    this is DoodleRewardDialog ||
                    this is RTPInviteDialog ||
                    this is StrawberryShootDialog ||
                    this is GreetReplyDialog ||
                    this is AdventureDicingDialog
            -> request.priority(3)
            this is LiveTopListDialog ||
                    this is LivePeopleInfoDialog ||
                    this is OnlineMemberListDialog ||
                    this is GameBoxDialog ||
                    this is GuessHintDialog ||
                    this is GuessResultDialog ||
                    this is ShowNobleDiamondDialog ||
                    this is DoodleApplyDialog ||
                    this is StrawberryApplyDialog ||
                    this is AdventureApplyDialog ||
                    this is EmojiIntroduceDialog ||
                    this is GraffitiGiftDialog ||
                    this is CustomizationGiftPanel ||
                    this is GameAwardDialog ||
                    this is NewDoodleRewardDialog ||
                    this is FlappyBokeApplyDialog ||
                    this is MicSequenceDialog ||
                    this is SharkGameXRayDialog ||
                    this is LiveCpLoveDialog
            -> request.priority(2)
            this is BaseBottomDialog -> request.priority(1)
        }

        // getPriority is checked after the type-based branch, so a non-null value is applied last,
        // counted down from 10: getPriority 4 gives priority(6), and 0 gives priority(10).
        val priority = getPriority()
        if (priority != null) {
            request.priority(10 - priority)
        }
        DialogManager.enqueue(request)
    }

    /** The room's dialogs are shown through the queue: show(manager) is show2(manager). */
    fun show(manager: FragmentManager?) = show2(manager)

    /**
     * The base dismiss handling runs before DialogManager.dequeue, and neither runs when
     * PatchDispatcher takes the call.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(dialog),
                this,
                false,
                3316,
                1
            ).isSupported
        ) return

        super.onDismiss(dialog)
        DialogManager.dequeue()
        Log.i("ManagedDialogFragment", "on dismiss")
    }

    override fun onStart() {
        if (PatchDispatcher.dispatch(
                arrayOf(),
                this,
                false,
                3316,
                3
            ).isSupported
        ) return

        super.onStart()
        dialog?.window?.let {
            // The width stays whatever the window attributes already hold; only the height is
            // chosen here.
            it.setLayout(it.attributes.width, if (isFullScreen()) ViewGroup.LayoutParams.MATCH_PARENT else getDialogHeight())
        }
        // isImmersive is false unless a subclass overrides it. When it is true, the decor view
        // hides the status and navigation bars and uses the immersive flag.
        if (isImmersive()) {
            dialog?.window?.let {
                it.decorView?.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_VISIBLE or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
            }
        }
    }

    override fun onDestroyView() {
        if (PatchDispatcher.dispatch(
                arrayOf(),
                this,
                false,
                3316,
                4
            ).isSupported
        ) return

        super.onDestroyView()
        // This runs after the view is torn down; the input method lets go of the dialog.
        MemLeakUtil.fixInputMethodLeak(context)
    }

    /**
     * Unlike the other overrides, this one has no PatchDispatcher check, so the cache is cleared
     * on every destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        clearViewCache()
    }

    open fun isImmersive(): Boolean {
        return false
    }

    /** Whether the host screen hides the system bars, so the dialog should too. */
    fun isImmersiveMode(): Boolean {
        // With no attached activity the result is false. Either the window's FLAG_FULLSCREEN or
        // the decor view's SYSTEM_UI_FLAG_FULLSCREEN is enough to give true.
        val window = activity?.window ?: return false
        return window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0 ||
                window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN != 0
    }

    /**
     * Ties a request to the dialog's lifetime: disposed with the dialog's disposables. One started
     * once the shown dialog has closed (a send after its dismiss) runs to its end.
     */
    fun addDisposable(disposable: Disposable) {
        // The disposable is kept when the fragment isn't resumed, or when its dialog is showing or
        // null. Only a resumed fragment whose dialog exists but isn't showing skips it.
        if (!isResumed || dialog?.isShowing != false) {
            disposables.add(disposable)
        }
    }

    /**
     * null keeps the type-based priority from show2; a subclass that returns a number replaces it
     * with 10 minus that number.
     */
    open fun getPriority(): Int? {
        return null
    }

    /**
     * Created lazily by getViewById; it maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View>? = null

    open fun clearViewCache() {
        if (PatchDispatcher.dispatch(
                arrayOf(),
                this,
                false,
                3316,
                6
            ).isSupported
        ) return

        viewCache?.clear()
    }

    open fun getViewById(viewId: Int): View? {
        val result = PatchDispatcher.dispatch(
            arrayOf<Any>(viewId),
            this,
            false,
            3316,
            5
        )
        if (result.isSupported) return result.result as View?

        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A cache hit is returned at once. A miss searches the fragment's view and stores only a
        // non-null result, so an id that isn't found is searched again on the next call. A null
        // fragment view gives null.
        return viewCache!![viewId] ?: view?.findViewById<View>(viewId)?.also {
            viewCache!![viewId] = it
        }
    }

    companion object
}
