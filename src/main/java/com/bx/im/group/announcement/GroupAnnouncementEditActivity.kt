/*
 * Lets a user edit a group announcement and publish it through GroupAnnouncementViewModel. The
 * text starts from announcementContent and is capped at maxAnnouncementWord characters. A text
 * watcher turns the publish toolbar item on only while the trimmed text differs from the original.
 * Publishing locks the screen and calls updateGroupAnnouncement. The LiveData observer set up in
 * onViewReady then either navigates away and finishes, or unlocks editing on failure. Cancel and
 * back both go through confirmExit.
 */
package com.bx.im.group.announcement

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.base.BXBaseActivity
import com.bx.im.R
import com.bx.im.group.chatsetting.GroupInfoChangeEvent
import com.bx.im.repository.model.ModifyGroupInfoResult
import com.bx.im.utils.IMRouterInterceptor
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.util.ActivityUtils
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.utils.setVisible
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.lux.widget.toolbar.ToolbarItem
import org.greenrobot.eventbus.EventBus

/**
 * 群公告编辑页
 */
@Route(path = "/message/groupChatPlacardEdit")
class GroupAnnouncementEditActivity : BXBaseActivity() {

    companion object {

    }

    /**
     * Returned by getLayoutId, so the base activity inflates this layout.
     */
    @JvmField
    val layoutId: Int = R.layout.activity_group_announcement_edit

    /**
     * A main-looper handler that is only used for the delayed navigation after a successful
     * publish. onDestroy clears all of its pending messages.
     */
    val handlerLazy: Lazy<Handler> = lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Scoped to this activity through ViewModelProvider(this), so updateGroupAnnouncementLiveData
     * is observed on the same instance that publishing calls.
     */
    val viewModelLazy: Lazy<GroupAnnouncementViewModel> = lazy {
        ViewModelProvider(this).get(GroupAnnouncementViewModel::class.java)
    }

    /**
     * 群id
     */
    @Autowired(name = "groupId")
    @JvmField
    var groupId: String? = null

    /**
     * 群公告
     */
    @Autowired(name = "announcementContent")
    @JvmField
    var announcementContent: String? = null

    /**
     * 群公告最大字数
     */
    @Autowired(name = "maxAnnouncementWord")
    @JvmField
    var maxAnnouncementWord: Int = 500

    /**
     * Posted 500 ms after initView to hide the keyboard, and removed in onDestroy so it cannot run
     * on a dead view.
     */
    val hideKeyboardTask: Runnable = object : Runnable {
        override fun run() {
            KeyboardUtil.hideKeyboard(findViewById<EditText>(R.id.announcementEdit)!!)
        }
    }

    /**
     * Both are created in loadData only when getToolbar() returns a toolbar, and every use of them
     * is null-safe.
     */
    var publishItem: ToolbarItem? = null
    var closeItem: ToolbarItem? = null

    /**
     * Compares the raw, untrimmed text with the original. If the original is "abc" and the field
     * holds "abc ", the discard dialog appears even though the watcher keeps publish disabled.
     * Equal text finishes at once.
     */
    fun confirmExit() {
        val edit = findViewById<EditText>(R.id.announcementEdit)!!
        if (edit.text.toString() != (announcementContent ?: "")) {
            val builder = LuxAlertDialog.Builder(this)
            builder.setMessage("退出群公告编辑？")
            builder.setTitle("退出后编辑内容不会保存")
            builder.setNegativeButton("继续编辑", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                }

            })
            builder.setPositiveButton("退出", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    finish()
                }

            })
            builder.show()
        } else {
            finish()
        }
    }

    /**
     * Detaches both toolbar listeners and disables the field while the publish request is pending,
     * so neither publish nor cancel can fire twice. onBackPressed still reaches confirmExit.
     */
    fun lockEditing() {
        publishItem?.setOnClickListener(null)
        closeItem?.setOnClickListener(null)
        val edit = findViewById<EditText>(R.id.announcementEdit)!!
        edit.clearFocus()
        edit.setEnabled(false)
    }

    /**
     * Called when a publish fails. It reattaches the publish listener and a fresh cancel listener
     * and gives focus back. The publish item keeps the colour the watcher last gave it.
     */
    fun enableEditing() {
        publishItem?.setOnClickListener(publishClickListener)
        closeItem?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                confirmExit()
            }
        })
        val edit = findViewById<EditText>(R.id.announcementEdit)!!
        edit.setEnabled(true)
        edit.requestFocus()
    }

    val handler: Handler get() = handlerLazy.value

    val announcementViewModel: GroupAnnouncementViewModel get() = viewModelLazy.value

    /**
     * Does nothing when groupId is null. Otherwise the screen is locked before the request, and
     * the text is sent trimmed.
     */
    val publishClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            groupId?.let { sessionId ->
                lockEditing()
                announcementViewModel.updateGroupAnnouncement(sessionId, findViewById<EditText>(R.id.announcementEdit)!!.text.toString().trim(), true, this@GroupAnnouncementEditActivity)
            }
        }
    }

    override fun getLayoutId(): Int = layoutId

    /**
     * Reads straight from the bundle and replaces the injected values. A missing key gives null,
     * or keeps the current value for maxAnnouncementWord.
     */
    override fun handleArguments(bundle: Bundle) {
        super.handleArguments(bundle)
        groupId = bundle.getString("groupId")
        announcementContent = bundle.getString("announcementContent")
        maxAnnouncementWord = bundle.getInt("maxAnnouncementWord", maxAnnouncementWord)
    }

    /**
     * The publish item starts with the disabled colour and no listener. Only afterTextChanged can
     * later make it clickable.
     */
    override fun loadData() {
        super.loadData()
        getToolbar()?.let { toolbar ->

            val cancelItem = ToolbarItem(0, R.string.cancel)
            cancelItem.setColor(getResColor(R.color.toolbar_item_normal))
            cancelItem.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    confirmExit()
                }
            })
            closeItem = cancelItem

            toolbar.setTitle(getResString(R.string.group_announcement_title))

            val submitItem = ToolbarItem(0, R.string.publish)
            submitItem.setColor(getResColor(R.color.toolbar_item_disabled))
            publishItem = submitItem

            toolbar.addLeftItem(cancelItem)
            toolbar.addRightItem(submitItem)
        }
    }

    override fun onViewReady() {
        super.onViewReady()
        // The result arrives after the screen was locked by publishClickListener. Each branch
        // either leaves the screen or unlocks it again.
        announcementViewModel.updateGroupAnnouncementLiveData.observe(this, object : Observer<ModifyGroupInfoResult> {
            override fun onChanged(result: ModifyGroupInfoResult) {
                                if (result.isSuccess) {
                    LuxToast.show("发布成功")
                    val inputText = findViewById<EditText>(R.id.announcementEdit)!!.text.toString()
                    // An empty announcement posts the change event, opens group info, sets result
                    // 99 and finishes at once. A non-empty one waits 2000 ms, then opens the
                    // notice preview and finishes.
                    if (inputText.trim().length == 0) {
                        // This return leaves only onChanged. With a null groupId the screen stays
                        // locked and does not navigate.
                        val sessionId = groupId ?: return
                        EventBus.getDefault().post(GroupInfoChangeEvent(sessionId, 1, findViewById<EditText>(R.id.announcementEdit)!!.text.toString().trim()))
                        IMRouterInterceptor.openGroupInfo(sessionId)
                        setResult(99)
                        finish()
                    } else {
                        val sessionId = groupId ?: return
                        // The delay runs on handler, so onDestroy's removeCallbacksAndMessages
                        // drops it if the activity goes away first.
                        handler.postDelayed(object : Runnable {
                            override fun run() {
                                IMRouterInterceptor.openGroupNoticePreview(sessionId)
                                EventBus.getDefault().post(GroupInfoChangeEvent(sessionId, 1))
                                finish()
                            }
                        }, 2000)

                    }
                } else {
                    // Any result with isSuccess false makes the screen editable again, with no
                    // message shown.
                    enableEditing()
                }
            }
        })
    }

    override fun initView() {
        super.initView()
        // The hint resource is a format string that gets the maximum count filled in.
        findViewById<EditText>(R.id.announcementEdit)!!.setHint(getResString(R.string.group_announcement_edit_hint)?.let { String.format(it, maxAnnouncementWord) })
        // Starting counter: with a max of 500 and a 520-character original, 500 - 520 = -20, which
        // is clamped to 0.
        var leftWordNum = maxAnnouncementWord - (announcementContent?.length ?: 0)
        if (leftWordNum < 0) {
            leftWordNum = 0
        }
        findViewById<TextView>(R.id.surplusLengthTv)!!.setText(leftWordNum.toString())
        findViewById<EditText>(R.id.announcementEdit)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                publishItem?.let { item ->
                    if (s?.toString()?.trim() == (announcementContent ?: "")) {
                        item.setColor(getResColor(R.color.toolbar_item_disabled))
                        item.setOnClickListener(null)
                    } else {
                        item.setColor(getResColor(R.color.toolbar_item_highlight))
                        item.setOnClickListener(publishClickListener)
                    }
                }
                // Uses the untrimmed length. With a max of 500, 495 characters gives 5 and the
                // counter is shown; 480 gives 20 and the counter is hidden.
                var calculatedWordNum = maxAnnouncementWord - (s?.length ?: 0)
                if (calculatedWordNum < 0) {
                    calculatedWordNum = 0
                }
                if (calculatedWordNum < 10) {
                    findViewById<TextView>(R.id.surplusLengthTv)!!.setText(calculatedWordNum.toString())
                    findViewById<TextView>(R.id.surplusLengthTv)!!.setVisible(true)
                } else {
                    findViewById<TextView>(R.id.surplusLengthTv)!!.setVisible(false)
                }
            }
        })

        // Tapping the area around the field hides the keyboard.
        findViewById<View>(R.id.announcementContainer)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                KeyboardUtil.hideKeyboard(findViewById<EditText>(R.id.announcementEdit)!!)
            }
        })
        // Set before setText, so the length filter also cuts an original that is longer than
        // maxAnnouncementWord down to that length.
        findViewById<EditText>(R.id.announcementEdit)!!.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(maxAnnouncementWord)))
        // This setText triggers afterTextChanged, which sets the first publish state and counter
        // visibility.
        findViewById<EditText>(R.id.announcementEdit)!!.setText(announcementContent ?: "")
        // Places the cursor at the end of the loaded text.
        findViewById<EditText>(R.id.announcementEdit)!!.setSelection(findViewById<EditText>(R.id.announcementEdit)!!.text.toString().length)
        findViewById<EditText>(R.id.announcementEdit)!!.postDelayed(hideKeyboardTask, 500)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fills the @Autowired fields before the base onCreate runs. handleArguments later
        // overwrites them from the bundle.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * The system back action also goes through the unsaved-changes check.
     */
    override fun onBackPressed() {
        confirmExit()
    }

    /**
     * Guards the finish calls from dialog buttons and the delayed runnable, which may run after
     * the activity is destroyed.
     */
    override fun finish() {
        if (!ActivityUtils.isDestroyed(this)) {
            super.finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending keyboard task and any delayed navigation still queued on handler.
        findViewById<EditText>(R.id.announcementEdit)!!.removeCallbacks(hideKeyboardTask)
        handler.removeCallbacksAndMessages(null)
    }

    override fun shouldShowToolbar(): Boolean {
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    override fun isDefaultStateEnabled(): Boolean {
        return true
    }
}
