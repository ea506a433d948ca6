/*
 * Lets the user edit a group's name and hands the new name back to the caller. The group id,
 * current name and length limit come in through ARouter injection and are read again from the
 * arguments bundle. initView applies the length limit, fills in the current name and attaches a
 * text watcher; the watcher turns the confirm toolbar item on or off and updates the
 * remaining-characters counter. Confirm calls updateGroupName on the view model. When
 * updateGroupNameLiveData emits, the activity returns the edited text as "groupName" with
 * RESULT_OK and finishes.
 */
package com.bx.im.group.chatsetting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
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
import com.bx.im.repository.model.ModifyGroupInfoResult
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.lux.utils.colorOf
import com.velvatra.lux.utils.stringOf
import com.velvatra.lux.widget.toolbar.ToolbarItem
import kotlin.jvm.JvmField

/**
 * 群信息 修改名称
 */
@Route(path = "/message/groupChatSetNickName")
class GroupNameModifyActivity : BXBaseActivity() {
    @JvmField
    @Autowired(name = "groupId")
    var groupId: String? = null

    @JvmField
    @Autowired(name = "groupNickName")
    var groupNickName: String? = null

    /**
     * This value is the limit for the length filter and the starting count for the counter, so
     * both always agree; handleArguments keeps this default of 10 when the bundle has no such key.
     */
    @JvmField
    @Autowired(name = "maxGroupNameWord")
    var maxGroupNameWord: Int = 10 // 最大字数限制


    private val layoutId: Int = R.layout.activity_modify_group_name
    /**
     * Created on first use through ViewModelProvider(this), so the view model is scoped to this
     * activity.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[GroupChatSettingViewModel::class.java]
    }
    /**
     * Stays null until loadData finds a toolbar; the text watcher leaves the toolbar state alone
     * while it is null.
     */
    private var confirmItem: ToolbarItem? = null

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun shouldShowToolbar(): Boolean {
        return true
    }


    /**
     * Reads the same keys the injector uses; a missing string key sets its field to null, while a
     * missing int key keeps the current value.
     */
    override fun handleArguments(bundle: Bundle) {
        super.handleArguments(bundle)
        groupId = bundle.getString("groupId")
        groupNickName = bundle.getString("groupNickName")
        maxGroupNameWord = bundle.getInt("maxGroupNameWord", maxGroupNameWord)
    }

    override fun loadData() {
        super.loadData()
        // With no toolbar, no items are added and confirmItem stays null, so confirm can never be
        // enabled.
        getToolbar()?.let { figureToolbar ->
            val closeBackItem = ToolbarItem(0, R.string.close_icon)
            closeBackItem.setColor(colorOf(R.color.toolbar_item_active))
            closeBackItem.setOnClickListener {
                finish()
            }
            figureToolbar.setTitle(stringOf(R.string.title_modify_name))
            val confirm = ToolbarItem(0, R.string.confirm)
            // Confirm starts inactive with no click listener; only the text watcher attaches
            // confirmClickListener.
            confirm.setColor(colorOf(R.color.toolbar_item_inactive))
            confirmItem = confirm
            figureToolbar.addLeftItem(closeBackItem)
            figureToolbar.addRightItem(confirm)
        }
    }

    override fun isDefaultStateEnabled(): Boolean {
        return true
    }

    /**
     * 确认更改
     */
    private val confirmClickListener = View.OnClickListener {
        // Copied to a local val so the null check holds for the call; the edit text is sent as
        // typed, without trimming.
        val groupId: String? = this@GroupNameModifyActivity.groupId
        if (groupId != null) {
            val sp = findViewById<EditText>(R.id.nameEdit)
            getGroupChatViewModel().updateGroupName(groupId, sp!!.getText().toString())
        }
    }

    /**
     * 输入监听
     */
    private val setNickNameTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
        override fun afterTextChanged(s: Editable?) {
            if (confirmItem!=null){
                val text = s?.toString()?.trim()
                // The comparison uses trimmed text, so with the current name "Team", typing " Team
                // " trims to "Team" and confirm stays inactive.
                if (text.isNullOrEmpty() || text == groupNickName) {
                    confirmItem?.setColor(colorOf(R.color.toolbar_item_inactive))
                    confirmItem?.setOnClickListener(null)
                } else {
                    confirmItem?.setColor(colorOf(R.color.toolbar_item_active))
                    confirmItem?.setOnClickListener(confirmClickListener)
                }
            }
            // The counter counts untrimmed characters and is clamped at zero, e.g. a limit of 10
            // with 3 typed characters shows 7.
            var sub = maxGroupNameWord - (s?.length?:0)
            if (sub < 0){
                sub = 0
            }
            findViewById<TextView>(R.id.surplusLengthTv)!!.text = sub.toString()

            // The counter colour depends on raw emptiness, so text made only of spaces still shows
            // the active colour.
            if (s == null || s.isEmpty()) {
                findViewById<TextView>(R.id.surplusLengthTv)!!.setTextColor(colorOf(R.color.counter_inactive))
            } else {
                findViewById<TextView>(R.id.surplusLengthTv)!!.setTextColor(colorOf(R.color.counter_active))
            }
        }
    }

    /**
     * Posted 500 ms after the view is set up, and removed again in onDestroy.
     */
    private val hideKeyboardTask = Runnable {
        KeyboardUtil.hideKeyboard(findViewById<EditText>(R.id.nameEdit))
    }

    override fun initView() {
        super.initView()
        // The filter and watcher are set before the name is filled in, so a longer preset name is
        // cut to the limit and the watcher runs once on it; because that text matches
        // groupNickName, confirm stays inactive.
        findViewById<EditText>(R.id.nameEdit)!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxGroupNameWord))
        findViewById<EditText>(R.id.nameEdit)!!.addTextChangedListener(setNickNameTextWatcher)
        findViewById<View>(R.id.clear_text_view)!!.setOnClickListener {
            findViewById<EditText>(R.id.nameEdit)!!.setText("")
            KeyboardUtil.hideKeyboard(findViewById<EditText>(R.id.nameEdit))
        }
        findViewById<EditText>(R.id.nameEdit)!!.setText(groupNickName?:"")
        // Puts the cursor at the end of the filled-in name.
        findViewById<EditText>(R.id.nameEdit)!!.setSelection(findViewById<EditText>(R.id.nameEdit)!!.text.toString().length)
        findViewById<EditText>(R.id.nameEdit)!!.postDelayed(hideKeyboardTask, 500)
    }

    override fun onViewReady() {
        super.onViewReady()
        getGroupChatViewModel().updateGroupNameLiveData.observe(this, object :
            Observer<ModifyGroupInfoResult> {
            // Any emission, including a null result, returns the current edit text and closes the
            // screen.
            override fun onChanged(t: ModifyGroupInfoResult?) {
                val intent = Intent()
                intent.putExtra("groupName", findViewById<EditText>(R.id.nameEdit)!!.text.toString())
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending delayed keyboard hide from running after the activity is destroyed.
        findViewById<EditText>(R.id.nameEdit)!!.removeCallbacks(hideKeyboardTask)
    }

    //初始化ViewModel
    private fun getGroupChatViewModel(): GroupChatSettingViewModel {
        return viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the Autowired fields are filled before the base
        // class lifecycle starts.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }
}
