/*
 * Hosts a one-to-one chat by placing a P2PChatFragment into its container. onCreate injects route
 * parameters into the @JvmField fields before calling super.onCreate. initView takes name, uid and
 * contactId from ext when it is present, packs the resulting values into a new P2PChatExt, and
 * passes it to the fragment under extKey. When backToChatList is set, finish opens the main entry
 * route before closing.
 */
package com.ixrovio.im.session

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.R
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.util.ActivityUtils
import com.velvatra.android.message.data.P2PChatExt
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.annotation.PageId

@PageId(name = "PageId-93HC29GG")
class P2PChatActivity : UniverseBaseActivity() {

    companion object {
        /**
         * Bundle key under which initView stores the P2PChatExt for the fragment.
         */
        @JvmField
        var extKey: String = "p2p_chat_ext"

        init {
            AppMethodBeat.i(48714)
            AppMethodBeat.o(48714)
        }
    }


    /**
     * Filled by injection from the p2pChatExt extra; when non-null, its values override name, uid
     * and accId in initView.
     */
    @JvmField
    var ext: P2PChatExt? = null

    /**
     * When true, finish routes to "/main/entry" with bottomIndex 2 before closing this screen.
     */
    @JvmField
    var backToChatList: Boolean = false

    private var chatFragment: P2PChatFragment? = null

    @JvmField
    var name: String = ""
    @JvmField
    var uid: String = ""
    @JvmField
    var accId: String = ""

    override fun getLayoutId(): Int = R.layout.im_activity_p2p_message

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 1621, 0).isSupported) {
            return
        }
        AppMethodBeat.i(48707)
        // Injection runs first so the fields already hold the intent's values when the superclass
        // lifecycle work starts.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        AppMethodBeat.o(48707)
    }

    override fun finish() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1621, 1).isSupported) {
            return
        }
        AppMethodBeat.i(48709)
        if (backToChatList) {
            ARouter.getInstance().build("/main/entry")
                .withInt("bottomIndex", 2)
                .navigation()
        }
        super.finish()
        AppMethodBeat.o(48709)
    }

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1621, 2).isSupported) {
            return
        }
        AppMethodBeat.i(48711)
        super.initView()
        // With ext null, name, uid and accId keep the values from the intent extras, or empty
        // strings by default.
        ext?.let {
            name = it.name
            uid = it.uid
            accId = it.contactId
        }
        chatFragment = P2PChatFragment.newInstance(
            Bundle().apply {
                putInt("form", 1)
                putSerializable(
                    extKey, P2PChatExt().apply {
                        contactId = accId
                        uid = this@P2PChatActivity.uid
                        name = this@P2PChatActivity.name
                    }
                )
            }
        )
        // chatFragment was assigned just above, so the non-null assertion holds here.
        ActivityUtils.replaceFragment(supportFragmentManager, chatFragment!!, R.id.message_fragment_container)
        AppMethodBeat.o(48711)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 1621, 5).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

}
