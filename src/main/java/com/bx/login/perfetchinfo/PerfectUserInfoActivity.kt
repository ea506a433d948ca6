/*
 * Collects a new user's nickname, avatar, gender and birthday, then sends them through
 * PerfectInfoViewModel.createInfo. Input comes from several sources: the nickname field, the
 * RegInfoView avatar and gender callbacks, the date picker, and an associated third-party account
 * found in the login response. Server answers return through four LiveData observers registered in
 * onViewReady, which fill in recommended or random names and avatars. The shared flags
 * isNicknameEdited and isAvatarUploaded stop those answers from overwriting what the user chose,
 * and nicknameFocused decides when a typed name is sent for checking. A successful create copies
 * the result into the account's BaseUserInfo and moves on to the voice page.
 */
package com.bx.login.perfetchinfo

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.base.BXBaseActivity
import com.bx.core.common.YppImageLoader
import com.bx.core.ui.timepicker.TimePickerViewUtils
import com.bx.core.utils.DateUtil
import com.bx.core.utils.FastClickLimitUtil
import com.bx.core.utils.KeyBoardUtil
import com.bx.core.utils.NameLengthFilter
import com.bx.core.utils.StringUtil
import com.bx.login.LoginAnalyticConstant
import com.bx.login.R
import com.bx.login.analytics.LoginAnalytics
import com.bx.login.repository.ApiResponse
import com.bx.login.repository.model.CreateInfoModel
import com.bx.login.repository.model.RecommendUserInfo
import com.bx.login.view.RegInfoView
import com.bx.login.viewmodel.PerfectInfoViewModel
import com.bx.repository.UserManager
import com.bx.repository.model.newlogin.AssociateInfoModel
import com.bx.repository.model.userinfo.BaseUserInfo
import com.bx.repository.net.RxSchedulers
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.android.keyboard.SoftKeyboardStateHelper
import com.velvatra.android.luxalbum.helper.AsyncCallback
import com.velvatra.android.luxalbum.helper.LuxAlbumConfig
import com.velvatra.android.luxalbum.helper.LuxAlbumManager
import com.velvatra.android.luxalbum.model.AlbumItem
import com.velvatra.fileupload.UploadResultSubscriber
import com.velvatra.fileupload.YppUploadManager
import com.velvatra.fileupload.repository.model.UploadResult
import com.velvatra.lux.component.picker.pickerview.listener.LuxPickerTimeSelectListener
import com.velvatra.lux.component.picker.pickerview.view.LuxTimePickerView
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.io.File
import java.util.Calendar
import java.util.Date

//完善用户信息页面
@PageId(name = "PageId-ECBDBC64")
@Route(path = "/login/perfectUserInfo")
open class PerfectUserInfoActivity : BXBaseActivity(), AccountListener {

    // ===================== View 引用 =====================
    private var birthdayView: TextView? = null
    /**
     * Enabled by updateSubmitButton only when the trimmed nickname and the gender are both
     * non-empty; the avatar is checked separately in submitUserInfo.
     */
    private var submitButton: LuxButton? = null
    /**
     * Made visible by updateGender once a gender is set; clicking it asks for a random nickname
     * for the stored gender.
     */
    private var genderView: TextView? = null
    /**
     * Shown only while the nickname field has focus and holds text.
     */
    var clearButton: ImageView? = null
        private set
    var nicknameInput: EditText? = null
        private set
    /**
     * Shared by the length filter, the nickname check result and the keyboard listener, so
     * whichever of them runs last decides whether it shows.
     */
    var errorTipView: TextView? = null
        private set
    /**
     * Source of the avatar-click and gender-change callbacks; its listener is cleared in
     * onDestroy.
     */
    var regInfoView: RegInfoView? = null
        private set

    // ===================== 数据状态 =====================
    private var viewModel: PerfectInfoViewModel? = null
    /**
     * Built in initView from the minimum date; showTimePicker rebuilds it only if it is still
     * null.
     */
    private var timePickerView: LuxTimePickerView? = null
    /**
     * Last name placed in the field by code, either recommended or random; set to an empty string
     * once the user types something different or clears the field.
     */
    var nickname: String? = null
    /**
     * Server file key of the uploaded avatar, or the recommended avatarUri; submitUserInfo refuses
     * to send while it is empty.
     */
    var avatarUri: String? = null
    /**
     * Set when the field gains focus and reset after saveNickname, so commitNicknameInput checks a
     * name at most once per focus.
     */
    var nicknameFocused = false
    /**
     * Empty until chosen, then "1" for gender code 1 and "0" for any other code.
     */
    private var gender = ""
    /**
     * Null until the user picks a date; showTimePicker then falls back to the minimum date.
     */
    private var birthdayCalendar: Calendar? = null
    /**
     * yyyy-MM-dd text sent with createInfo; initView sets it to the minimum date, so it is filled
     * even if the picker is never opened.
     */
    private var birthday: String? = null
    /**
     * True once the user changes or clears a code-filled name; it stops recommendations from
     * replacing the text, and a new random name resets it.
     */
    var isNicknameEdited = false
    /**
     * True after any successful upload; from then on, recommended avatars are ignored.
     */
    var isAvatarUploaded = false

    /**
     * Origin page: "page_OneClickLogin" changes back navigation, and the value is passed on to the
     * voice page.
     */
    @JvmField
    @Autowired
    var pageName: String? = null

    /**
     * Compared as text with each associated account's unionType to find third-party data to
     * prefill, and sent with every analytics event.
     */
    @JvmField
    @Autowired
    var unionType: String = ""
    /**
     * Created on the first submit and reused afterwards; dismissed when the create result arrives.
     */
    private var loadingDialog: Dialog? = null
    private val layoutId: Int = R.layout.login_activity_perfect_user_info

    // ===================== 初始化 =====================
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun handleArguments(bundle: Bundle) {
        // Each method brackets its body with AppMethodBeat.i and AppMethodBeat.o using the same
        // number, and every early return calls o first so the pair stays matched.
        AppMethodBeat.i(35317)
        super.handleArguments(bundle)
        // Bundle values overwrite what ARouter injected; a missing unionType becomes an empty
        // string, matching its default.
        unionType = bundle.getString("unionType", "")
        pageName = bundle.getString("pageName")
        AppMethodBeat.o(35317)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(35315)
        // Injection runs before super.onCreate so the autowired fields are set before the base
        // activity starts its setup.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        val accountService = AccountService.getInstance()
        // Registered so that onLogin can finish this page; it is removed again in onDestroy.
        accountService.addListener(this)
        YppTracker.addActivityParams(this, "device_id", LoginAnalyticConstant.getDeviceId())
        AppMethodBeat.o(35315)
    }

    // ===================== 视图与点击事件 =====================
    override fun initView() {
        AppMethodBeat.i(35318)
        super.initView()
        nicknameInput = findViewById<View>(R.id.M) as EditText?
        clearButton = findViewById<View>(R.id.L) as ImageView?
        errorTipView = findViewById<View>(R.id.N) as TextView?
        birthdayView = findViewById<View>(R.id.e) as TextView?
        regInfoView = findViewById<View>(R.id.W) as RegInfoView?
        submitButton = findViewById<View>(R.id.o) as LuxButton?
        genderView = findViewById<View>(R.id.i) as TextView?
        if (birthdayView != null) {
            birthdayView!!.setOnClickListener(View.OnClickListener { view: View? ->
                AppMethodBeat.i(35254)
                showTimePicker()
                AppMethodBeat.o(35254)
            })
        }
        if (clearButton != null) {
            clearButton!!.setOnClickListener(View.OnClickListener { view: View? ->
                AppMethodBeat.i(35256)
                clearNickname()
                AppMethodBeat.o(35256)
            })
        }
        if (genderView != null) {
            genderView!!.setOnClickListener(View.OnClickListener { view: View? ->
                AppMethodBeat.i(35258)
                // When checkFastClick(1000) reports a fast click, the handler returns early, still
                // calling AppMethodBeat.o.
                if (FastClickLimitUtil.checkFastClick(1000)) {
                    AppMethodBeat.o(35258)
                    return@OnClickListener
                }
                // Clicking the gender row requests a random nickname for the gender already
                // stored; it does not change the gender itself.
                saveGender()
                AppMethodBeat.o(35258)
            })
        }
        if (submitButton != null) {
            submitButton!!.setOnClickListener(View.OnClickListener { view: View? ->
                AppMethodBeat.i(35260)
                // Same 1000 ms guard as the gender row, so rapid repeated taps do not each start a
                // submit.
                if (FastClickLimitUtil.checkFastClick(1000)) {
                    AppMethodBeat.o(35260)
                    return@OnClickListener
                }
                submitUserInfo()
                AppMethodBeat.o(35260)
            })
        }
        setupNicknameInput()
        // The picker starts on the minimum date from TimePickerViewUtils, and selections come back
        // through timeSelectListener.
        timePickerView = TimePickerViewUtils.createTimePicker(this, createMinCalendar(), timeSelectListener)
        // Shows the minimum date at once and stores it in birthday, so a default birthday is
        // submitted if the picker is never used.
        displayBirthday(createMinCalendar())
        // Runs after setupNicknameInput, so the filter, text watcher and RegInfoView listener are
        // already attached when third-party data is written.
        prefillThirdPartyInfo()
        AppMethodBeat.o(35318)
    }

    override fun onViewReady() {
        AppMethodBeat.i(35321)
        super.onViewReady()
        // If viewModel is still null here, none of the four observers is registered.
        if (viewModel != null) {
            val checkResultLiveData = viewModel!!.checkResult
            checkResultLiveData?.observe(this, Observer { responseBody: ApiResponse<String>? ->
                AppMethodBeat.i(35264)
                // A failure with a message shows that message; a failure with an empty message
                // leaves the tip as it was; success or a null response hides it.
                if (responseBody != null && !responseBody.isSuccess) {
                    val errorMessage = responseBody.errorMsg
                    if (!TextUtils.isEmpty(errorMessage)) {
                        errorTipView?.setVisibility(View.VISIBLE)
                        errorTipView?.setText(errorMessage)
                    }
                } else {
                    errorTipView?.setVisibility(View.GONE)
                }
                updateSubmitButton()
                AppMethodBeat.o(35264)
            })
        }
        if (viewModel != null) {
            val createInfoLiveData = viewModel!!.createInfoResult
            createInfoLiveData?.observe(this, Observer { model: CreateInfoModel? ->
                AppMethodBeat.i(35270)
                // The last argument records whether the create call returned a model; it is sent
                // before the dialog is dismissed.
                LoginAnalytics.trackLoginEvent("page_PerfectInformation", "event_interHome", "ElementId-HGHE5G38", AccountService.getInstance().getService<BaseUserInfo>(
                        BaseUserInfo::class.java)!!.mobileSign, false, unionType, model != null)
                loadingDialog?.dismiss() // 完成请求后关闭弹窗
                // A null model means nothing was created, so the form stays as it is and the user
                // can submit again.
                if (model == null) {
                    AppMethodBeat.o(35270)
                    return@Observer
                }
                // The account's BaseUserInfo is updated in place with the returned fields, and
                // that same object is passed to the voice page.
                val userInfo = AccountService.getInstance().getService<BaseUserInfo>(BaseUserInfo::class.java)
                userInfo!!.nickname = model.nickname
                userInfo!!.avatar = model.avatar
                userInfo!!.gender = model.gender
                userInfo!!.yppNo = model.bxId
                ARouter.getInstance()
                        .build("/login/choosevoice")
                        .withString("pageName", pageName)
                        .withSerializable("userInfo", userInfo)
                        .greenChannel()
                        .navigation(this, object : NavCallback() {
                            override fun onArrival(postcard: Postcard?) {
                                AppMethodBeat.i(35265)
                                // This page finishes only once navigation arrives, so it is no
                                // longer in the back stack behind the voice page.
                                finish()
                                AppMethodBeat.o(35265)
                            }
                        })
                AppMethodBeat.o(35270)
            })
        }
        if (viewModel != null) {
            val recommendUserInfoLiveData = viewModel!!.recommendUserInfo
            if (recommendUserInfoLiveData != null) recommendUserInfoLiveData.observe(this, Observer { model: RecommendUserInfo? ->
                AppMethodBeat.i(35273)
                if (model != null) {
                    updateSubmitButton()
                    // An avatar the user uploaded wins over the recommended one.
                    if (!isAvatarUploaded) {
                        if (regInfoView != null) {
                            regInfoView!!.showAvatar(model.avatarUrl, true)
                        }
                        avatarUri = model.avatarUri
                    }
                    // nickname is assigned before setText so the text watcher sees equal text and
                    // does not mark the name as edited.
                    if (!isNicknameEdited) {
                        nickname = model.nickname
                        if (nicknameInput != null) {
                            nicknameInput!!.setText(nickname)
                        }
                        if (nicknameInput != null) {
                            // Puts the caret at the end of the inserted text, or at 0 when the
                            // field is empty.
                            nicknameInput!!.setSelection(if (nicknameInput!!.text == null) 0 else nicknameInput!!.text!!.length)
                        }
                    }
                }
                AppMethodBeat.o(35273)
            })
        }
        if (viewModel != null) {
            val nicknameLiveData = viewModel!!.randomNickname
            nicknameLiveData?.observe(this, Observer { randomName: String? ->
                AppMethodBeat.i(35279)
                // An empty random name leaves the field unchanged.
                if (TextUtils.isEmpty(randomName)) {
                    AppMethodBeat.o(35279)
                    return@Observer
                }
                nickname = randomName
                // The flag is reset and nickname set before setText, so the watcher treats the
                // random name as code-filled and later recommendations may replace it again.
                isNicknameEdited = false
                if (nicknameInput != null) {
                    nicknameInput!!.setText(randomName)
                }
                if (nicknameInput != null) {
                    nicknameInput!!.setSelection(if (nicknameInput!!.text == null) 0 else nicknameInput!!.text!!.length)
                }
                AppMethodBeat.o(35279)
            })
        }
        AppMethodBeat.o(35321)
    } // ===================== 初始化与事件绑定 =====================
    /**
    	 * 创建ViewModel
    	 */
    override fun bindViews() {
        AppMethodBeat.i(35316)
        super.bindViews()
        // Scoped to this activity through ViewModelProvider, so the instance and its LiveData
        // outlive configuration changes.
        viewModel = ViewModelProvider(this).get(PerfectInfoViewModel::class.java)
        AppMethodBeat.o(35316)
    }

    fun trackEvent(eventName: String, elementId: String) {
        AppMethodBeat.i(35334)
        // Every event goes to page_PerfectInformation with the account's mobileSign and unionType;
        // the last argument is null here, unlike the create event, which passes a success flag.
        LoginAnalytics.trackLoginEvent("page_PerfectInformation", eventName, elementId, AccountService.getInstance().getService<BaseUserInfo>(BaseUserInfo::class.java)!!.mobileSign, false, unionType, null)
        AppMethodBeat.o(35334)
    }

    private fun setupNicknameInput() {
        AppMethodBeat.i(35320)
        // NameLengthFilter gets a limit of 16; its isFull and notFull callbacks show or hide the
        // error tip as the limit is reached or left.
        val nameLengthFilter = NameLengthFilter(16)
        nameLengthFilter.setOnFullListener(object : NameLengthFilter.onFullListener {
            override fun isFull() {
                AppMethodBeat.i(35230)
                errorTipView?.setVisibility(View.VISIBLE)
                errorTipView?.setText(R.string.v) //文字上限字符数为 16个
                AppMethodBeat.o(35230)
            }

            override fun notFull() {
                AppMethodBeat.i(35231)
                errorTipView?.setVisibility(View.GONE)
                AppMethodBeat.o(35231)
            }
        })

        if (nicknameInput != null) {
            // Assigning filters replaces any filters from the layout, so the length filter is the
            // only one on the field.
            nicknameInput!!.filters = arrayOf<InputFilter>(nameLengthFilter)
        }
        if (nicknameInput != null) {
            nicknameInput!!.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
                    AppMethodBeat.i(35233)
                    // Done closes the keyboard and consumes the action; onSoftKeyboardClosed below
                    // then runs the check if the field still has focus.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        KeyBoardUtil.closeKeyboard(nicknameInput)
                        AppMethodBeat.o(35233)
                        return true
                    }
                    AppMethodBeat.o(35233)
                    return false
                }
            })
        }
        if (nicknameInput != null) {
            nicknameInput!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                    AppMethodBeat.i(35235)
                    AppMethodBeat.o(35235)
                }

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                    AppMethodBeat.i(35236)
                    // The first divergence from a code-filled name sets the flag and empties
                    // nickname. Example: the field shows "abc" and the user types "abcd", so the
                    // flag turns true and nickname becomes "". Later keystrokes then skip this
                    // branch.
                    if (!isNicknameEdited && !TextUtils.isEmpty(nickname) && !TextUtils.equals(charSequence, nickname)) {
                        isNicknameEdited = true
                        nickname = ""
                    }
                    val input = nicknameInput
                    // The clear button needs both text and focus, so text written by code while
                    // the field is unfocused keeps it hidden.
                    if (!TextUtils.isEmpty(charSequence) && input != null && input!!.isFocused()) {
                        clearButton?.setVisibility(View.VISIBLE)
                    } else {
                        clearButton?.setVisibility(View.GONE)
                    }
                    // Every text change re-evaluates the submit button.
                    updateSubmitButton()
                    AppMethodBeat.o(35236)
                }

                override fun afterTextChanged(editable: Editable) {
                    AppMethodBeat.i(35237)
                    AppMethodBeat.o(35237)
                }
            })
        }
        if (nicknameInput != null) {
            nicknameInput!!.onFocusChangeListener = View.OnFocusChangeListener { view: View?, hasFocus: Boolean ->
                AppMethodBeat.i(35241)
                // Only gaining focus sets the flag; losing focus leaves it for commitNicknameInput
                // or the keyboard listener to reset.
                if (hasFocus) {
                    nicknameFocused = true
                }
                if (hasFocus && !TextUtils.isEmpty(nicknameInput?.getText())) {
                    clearButton?.setVisibility(View.VISIBLE)
                } else {
                    clearButton?.setVisibility(View.GONE)
                }
                AppMethodBeat.o(35241)
            }
        }
        SoftKeyboardStateHelper(window.decorView).addSoftKeyboardStateListener(object : SoftKeyboardStateHelper.SoftKeyboardStateListener {
            override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
                AppMethodBeat.i(35245)
                // Opening the keyboard on the nickname field hides any earlier tip while the user
                // types.
                if (nicknameInput != null && nicknameInput!!.isFocused()) {
                    errorTipView?.setVisibility(View.GONE)
                }
                AppMethodBeat.o(35245)
            }

            override fun onSoftKeyboardClosed() {
                AppMethodBeat.i(35247)
                // Closing the keyboard hides the tip, then validates the name if the field still
                // has focus; the check result may show the tip again.
                errorTipView?.setVisibility(View.GONE)
                if (nicknameInput != null && nicknameInput!!.isFocused()) {
                    saveNickname()
                    nicknameFocused = false
                }
                AppMethodBeat.o(35247)
            }
        })
        if (regInfoView != null) {
            regInfoView!!.regInfoListener = (object : RegInfoView.RegInfoListener {
                override fun onAvatarClick() {
                    AppMethodBeat.i(35253)
                    pickAvatarFromAlbum()
                    AppMethodBeat.o(35253)
                }

                override fun onGenderChanged(gender: Int) {
                    AppMethodBeat.i(35251)
                    onGenderSelected(gender)
                    AppMethodBeat.o(35251)
                }
            })
        }

        AppMethodBeat.o(35320)
    }

    fun onGenderSelected(genderCode: Int) {
        AppMethodBeat.i(35329)
        // Any code other than 1 maps to "0"; choosing the current gender again does nothing.
        val newGender = if (genderCode == 1) "1" else "0"
        if (!TextUtils.equals(newGender, gender)) {
            // Skipped only when a gender was already set, nickname is empty (no code-filled name
            // left) and an avatar was uploaded. Example: gender "" with code 1 gives newGender
            // "1"; the stored gender is empty, so the fetch runs.
            if (TextUtils.isEmpty(gender) || !TextUtils.isEmpty(nickname) || !isAvatarUploaded) {
                if (viewModel != null) {
                    viewModel!!.fetchRecommendUser(this, newGender)
                }
            }
            // gender is updated after the fetch starts, so the condition above still sees the
            // previous value.
            updateGender(genderCode == 1)
            trackEvent("event_chooseSex", "ElementId-BHFC63GC")
        }
        AppMethodBeat.o(35329)
    }

    private fun updateGender(isMan: Boolean) {
        AppMethodBeat.i(35331)
        gender = if (isMan) "1" else "0"
        if (genderView == null || genderView!!.getVisibility() != View.VISIBLE) {
            genderView?.setVisibility(View.VISIBLE)
        }
        AppMethodBeat.o(35331)
    }

    fun saveNickname() {
        AppMethodBeat.i(35330)
        // Reads the field's current text rather than the nickname property, which is emptied once
        // the user edits. Blank input sends no check and no event.
        val nameEnter = nicknameInput?.getText().toString().trim { it <= ' ' }
        if (!TextUtils.isEmpty(nameEnter)) {
            trackEvent("event_inputNickname", "ElementId-593A873A")
            if (viewModel != null) {
                viewModel!!.checkNickname(nameEnter)
            }
        }
        AppMethodBeat.o(35330)
    }

    fun isTouchOutsideInput(v: View?, ev: MotionEvent): Boolean {
        AppMethodBeat.i(35336)
        if (v == null) {
            AppMethodBeat.o(35336)
            return false
        }
        // Only a focused EditText can count as touched outside; any other focused view, or no
        // focus, returns false.
        if (v is EditText) {
            val location = intArrayOf(0, 0)
            v.getLocationInWindow(location)
            val left = location.get(0)
            val top = location.get(1)
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            // The field's window location is compared with the event's x and y using strict
            // bounds, so a touch exactly on an edge counts as outside. Example: a field at (40,
            // 200) sized 300x50 gives right 340 and bottom 250; a touch at (100, 220) is inside,
            // (100, 260) is outside.
            val ret: Boolean = !(ev.x > left && ev.x < right && ev.y > top && ev.y < bottom)
            AppMethodBeat.o(35336)
            return ret
        }
        // 如果焦点不是EditText则忽略
        AppMethodBeat.o(35336)
        return false
    }

    override fun onBackPressed() {
        AppMethodBeat.i(35337)
        KeyBoardUtil.hideKeyboard(this)
        // A page opened from one-click login goes back to the login entry rather than the previous
        // screen, and it finishes once that navigation arrives.
        if (TextUtils.equals(pageName, "page_OneClickLogin")) {
            //一键登录直接返回到登陆页面
            ARouter.getInstance().build("/login/entry")
                    .greenChannel()
                    .navigation(this, object : NavCallback() {
                        override fun onArrival(postcard: Postcard) {
                            AppMethodBeat.i(35282)
                            finish()
                            AppMethodBeat.o(35282)
                        }
                    })
        } else {
            super.onBackPressed()
        }
        AppMethodBeat.o(35337)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // 拦截触屏事件，判断需要隐藏软键盘的情况
        AppMethodBeat.i(35335)
        var handled = true
        try {
            // Only ACTION_DOWN is checked, so the keyboard is hidden at most once per gesture,
            // before the event is dispatched.
            if (ev.action == MotionEvent.ACTION_DOWN) {
                val view = getCurrentFocus()
                if (isTouchOutsideInput(view, ev)) { //判断手指点击的是否是EditText如果不是则隐藏键盘
                    KeyBoardUtil.hideKeyboard(this)
                }
            }
            // If anything in the try block throws, handled keeps its initial value of true.
            handled = super.dispatchTouchEvent(ev)
        } catch (e: Exception) {
        }
        AppMethodBeat.o(35335)
        return handled
    }

    override fun onDestroy() {
        AppMethodBeat.i(35319)
        super.onDestroy()
        // Removes the listener added in onCreate and detaches the RegInfoView callback so neither
        // still refers to this activity.
        AccountService.getInstance().removeListener(this)
        if (regInfoView != null) {
            regInfoView!!.regInfoListener = null
        }
        AppMethodBeat.o(35319)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    /**
     * No toolbar is shown; the status bar handling of the base activity is used with a non-light
     * style.
     */
    override fun shouldShowToolbar(): Boolean {
        return false
    }

    override fun shouldUseStatusBar(): Boolean {
        return true
    }

    /************************** 用户操作 */
    fun prefillThirdPartyInfo() {
        AppMethodBeat.i(35323)
        // Runs only when the login response holds an associated account whose unionType matches
        // this page's.
        val cachedUser = findAssociateInfoByUnionType()
        if (cachedUser != null) {
            // The login response's recommended name takes precedence; the associated account's own
            // nickname is the fallback.
            var name = UserManager.getInstance().getLoginResponse().recommendNickName
            if (TextUtils.isEmpty(name)) {
                name = cachedUser!!.nickname
            }
            if (nicknameInput != null) {
                // With nickname still empty, the watcher does not flag this text as a user edit.
                nicknameInput!!.setText(name)
            }
            if (nicknameInput != null) {
                nicknameInput!!.setSelection(if (nicknameInput!!.text == null) 0 else nicknameInput!!.text!!.length)
            }
            // Gender 1 in the associated account maps to "1", and any other value to "0";
            // RegInfoView is bound with the matching code.
            updateGender(cachedUser!!.gender == 1)
            if (regInfoView != null) {
                regInfoView!!.bindRegInfo(RegInfoView.RegInfo(if (cachedUser!!.gender == 1) 1 else 0, ""))
            }
            // The remote avatar is downloaded to a file and uploaded again, so avatarUri ends up
            // holding this service's file key; a download error is only printed.
            YppImageLoader.getInstance().downloadImageFile(cachedUser!!.avatarUrl, Consumer<File> { file: File? ->
                AppMethodBeat.i(35299)
                if (file != null) {
                    uploadAvatar(file.path)
                }
                AppMethodBeat.o(35299)
            }, Consumer<Throwable> { e -> (e as java.lang.Throwable).printStackTrace() })
            // Checks the prefilled name right away, without waiting for the avatar download or
            // upload.
            saveNickname()
        }
        AppMethodBeat.o(35323)
    }

    fun createMinCalendar(): Calendar {
        AppMethodBeat.i(35314)
        // Calendar from TimePickerViewUtils.getMinDate, used both as the picker's start date and
        // as the default birthday.
        val calendar: Calendar = TimePickerViewUtils.getMinDate()
        AppMethodBeat.o(35314)
        return calendar
    }

    override fun onUpdated(sender: IAccountService) {
        AppMethodBeat.i(35340)
        AppMethodBeat.o(35340)
    }

    override fun onLogout(sender: IAccountService) {
        AppMethodBeat.i(35339)
        AppMethodBeat.o(35339)
    }

    override fun onLogin(sender: IAccountService, type: LoginType) {
        AppMethodBeat.i(35338)
        // Any login reported by AccountService closes this page; update and logout events are
        // ignored.
        finish()
        AppMethodBeat.o(35338)
    }

    fun findAssociateInfoByUnionType(): AssociateInfoModel? {
        AppMethodBeat.i(35341)
        val cachedAssociateInfoList = UserManager.getInstance().getLoginResponse().associateInfoList
        if (cachedAssociateInfoList == null || cachedAssociateInfoList.isEmpty()) {
            AppMethodBeat.o(35341)
            return null
        }
        for (model in cachedAssociateInfoList) {
            // Returns the first associated account whose unionType, turned into text, equals
            // unionType; a null or empty list returns null. Example: unionType "2" matches a model
            // whose unionType prints as 2.
            if (TextUtils.equals(unionType, model!!.unionType.toString())) {
                AppMethodBeat.o(35341)
                return model
            }
        }
        AppMethodBeat.o(35341)
        return null
    }
    /**************************** 内部类 */
    /**
     * 时间选择监听
     */
    private val timeSelectListener = object : LuxPickerTimeSelectListener {
        // Stores the chosen date in birthdayCalendar so the picker reopens on it, then formats it
        // into birthday.
        override fun onTimeSelect(date: Date?, v: View?) {
            AppMethodBeat.i(35294)
            trackEvent("event_inputAge", "ElementId-6H4ECE56")
            val calendar = Calendar.getInstance()
            calendar.setTime(date)
            birthdayCalendar = calendar
            displayBirthday(calendar)
            AppMethodBeat.o(35294)
        }
    }

    private fun displayBirthday(calendar: Calendar?) {
        AppMethodBeat.i(35333)
        if (calendar == null) {
            AppMethodBeat.o(35333)
            return
        }
        // An empty or null formatting result leaves both birthday and the label unchanged.
        val formatted: String? = DateUtil.formatCalendar(calendar, "yyyy-MM-dd")
        if (TextUtils.isEmpty(formatted)) {
            AppMethodBeat.o(35333)
            return
        }
        birthday = formatted
        if (birthdayView != null) {
            birthdayView!!.setText(formatted)
        }
        AppMethodBeat.o(35333)
    }

    private fun pickAvatarFromAlbum() {
        AppMethodBeat.i(35327)
        // Any pending nickname is checked, and focus dropped, before the album opens.
        commitNicknameInput()
        val builder: LuxAlbumConfig.Builder = LuxAlbumConfig.Builder()
        // Square crop at ratio 1.0, no GIFs, camera allowed; only a result starts an upload, while
        // finish and error do nothing.
        builder.setUseCropUI(true)
        builder.setCropRatio(1.0f)
        builder.setShowGif(false)
        builder.setShowUseCamera(true)
        LuxAlbumManager.pickSingleImage(this, builder.build())
                .subscribe(object : AsyncCallback.Callback<AlbumItem> {
                    override fun onFinish() {}
                    override fun onError(t: Throwable) {}
                    override fun onResult(result: AlbumItem) {
                        AppMethodBeat.i(35286)
                        uploadAvatar(result.path)
                        AppMethodBeat.o(35286)
                    }
                })
        AppMethodBeat.o(35327)
    }

    private fun uploadAvatar(localPath: String) {
        AppMethodBeat.i(35322)
        // The upload flowable goes through the transformer from RxSchedulers before it is
        // subscribed.
        val uploadFlowable = YppUploadManager.uploadFileByBusinessNoChannel("bxUser", localPath).compose(RxSchedulers.getFlowableTransformer())
        val subscriber = object : UploadResultSubscriber() {
            override fun onSingleFileUploadSuccess(uploadResult: UploadResult?) {
                AppMethodBeat.i(35307)
                if (uploadResult == null) {
                    LuxToast.show(getString(R.string.m)) //头像上传失败
                    AppMethodBeat.o(35307)
                    return
                }
                // The preview uses the local file, while avatarUri keeps the server file key that
                // submitUserInfo sends.
                val localUri = "file://$localPath"
                avatarUri = uploadResult.fileKey
                // From now on, recommended avatars no longer replace this one.
                isAvatarUploaded = true
                if (regInfoView != null) {
                    regInfoView!!.showAvatar(localUri, false)
                }
                trackEvent("event_chooseHead", "ElementId-C6FG9D64")
                AppMethodBeat.o(35307)
            }

            override fun onSingleFileUploadFailure(uploadResult: UploadResult) {
                AppMethodBeat.i(35308)
                LuxToast.show(getString(R.string.m)) //头像上传失败
                AppMethodBeat.o(35308)
            }

            override fun onError(throwable: Throwable) {
                AppMethodBeat.i(35305)
                LuxToast.show(getString(R.string.m)) //头像上传失败
                AppMethodBeat.o(35305)
            }
        }
        uploadFlowable.subscribe(subscriber)
        // The subscriber is handed to addDisposable from the base activity.
        addDisposable(subscriber as Disposable)
        AppMethodBeat.o(35322)
    }

    private fun showTimePicker() {
        AppMethodBeat.i(35324)
        commitNicknameInput()
        // The picker opens on the last chosen date, or on the minimum date if none was chosen.
        if (birthdayCalendar == null) {
            birthdayCalendar = createMinCalendar()
        }
        TimePickerViewUtils.hideSoftInput(this)
        if (timePickerView == null) {
            timePickerView = TimePickerViewUtils.createTimePicker(this, birthdayCalendar, timeSelectListener)
        }
        if (timePickerView != null) {
            timePickerView!!.setDate(birthdayCalendar)
        }
        if (timePickerView != null) {
            timePickerView!!.show()
        }
        AppMethodBeat.o(35324)
    }

    private fun clearNickname() {
        AppMethodBeat.i(35325)
        if (nicknameInput != null) {
            nicknameInput!!.getText()?.clear()
        }
        if (nicknameInput != null) {
            nicknameInput!!.requestFocus()
        }
        nickname = ""
        // Clearing counts as an edit, so a late recommendation does not refill the field;
        // requestFocus lets typing continue at once.
        isNicknameEdited = true
        AppMethodBeat.o(35325)
    }

    private fun commitNicknameInput() {
        AppMethodBeat.i(35332)
        // Only a field focused since the last check is validated, so a name is not checked again
        // on each avatar or date tap.
        if (nicknameFocused) {
            saveNickname()
            nicknameFocused = false
        }
        if (nicknameInput != null) {
            nicknameInput!!.clearFocus()
        }
        AppMethodBeat.o(35332)
    }

    private fun saveGender() {
        AppMethodBeat.i(35326)
        if (viewModel != null) {
            viewModel!!.fetchRandomNickname(gender)
        }
        trackEvent("page_PerfectInformation", "ElementId-G8HH3C53")
        AppMethodBeat.o(35326)
    }

    fun updateSubmitButton() {
        AppMethodBeat.i(35342)
        // Returns without changes while any of the three views is missing.
        if (nicknameInput == null || errorTipView == null || submitButton == null) {
            AppMethodBeat.o(35342)
            return
        }
        // Trimming drops spaces and control characters (anything up to ' '). Example: "  " with
        // gender "1" leaves the button disabled, while "ab" with gender "0" enables it.
        val nickname = nicknameInput!!.getText().toString().trim({ it <= ' ' })
        val hasGender = !TextUtils.isEmpty(gender)
        if (submitButton != null) {
            submitButton!!.setEnabled(!TextUtils.isEmpty(nickname) && hasGender)
        }
        AppMethodBeat.o(35342)
    }

    private fun submitUserInfo() {
        AppMethodBeat.i(35328)
        // A finishing or destroyed activity does not submit.
        if (isFinishing() || isDestroyed()) {
            AppMethodBeat.o(35328)
            return
        }
        // Checks run in the order avatar, nickname, quotes, gender; the first failure shows one
        // toast and stops.
        if (TextUtils.isEmpty(avatarUri)) {
            LuxToast.show("您还没上传头像哦")
            AppMethodBeat.o(35328)
            return
        }
        if (TextUtils.isEmpty(nicknameInput?.getText().toString().trim { it <= ' ' })) {
            LuxToast.show("您还没填写昵称哦")
            AppMethodBeat.o(35328)
            return  //昵称为空
        }
        val nicknameValue = nicknameInput?.getText().toString().trim { it <= ' ' }
        if (!StringUtil.hasNoQuotes(nicknameValue)) {
            LuxToast.show(getString(R.string.j))
            AppMethodBeat.o(35328)
            return  //昵称包含""特殊符号
        }
        if (TextUtils.isEmpty(gender)) {
            LuxToast.show("您还没选择性别哦")
            AppMethodBeat.o(35328)
            return
        }
        // Runs any pending nickname check before sending, so a name typed without closing the
        // keyboard is still checked.
        commitNicknameInput()
        //添加Loading弹层
        if (loadingDialog == null) {
            loadingDialog = LuxToast.showLoading(this)
        }
        if (loadingDialog != null) {
            loadingDialog!!.show()
        }
        if (viewModel != null) {
            // Sends the uid, the login response's userId, the trimmed nickname, the avatar file
            // key, the gender code and the birthday; the result arrives in the createInfoResult
            // observer.
            viewModel!!.createInfo(UserManager.getInstance().getUid(),
                    UserManager.getInstance().getLoginResponse().userId,
                    nicknameInput?.getText().toString().trim { it <= ' ' },
                    avatarUri,
                    gender,
                    birthday)
        }
        AppMethodBeat.o(35328)
    }

    companion object
}
