/*
 * Hosts the screen for editing a user's avatar, nickname and gender. When the view is ready it
 * starts observing EditUserInfoViewModel and asks it to load user info for toUid; the LiveData
 * observers then fill the cells, repaint the avatar and copy avatar and nickname into the account
 * service. Tapping the avatar leads to a one-item action sheet, then the album picker with a
 * square crop, then a file upload followed by a settings call that saves the new URL. A successful
 * edit, a RESULT_OK from a sub-screen or a subscribed event sets hasChanged, which makes back
 * press finish with RESULT_OK.
 */
package com.bx.user.controler.edituserinfo.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.baseuser.event.UserInterestEvent
import com.bx.core.analytics.AliyunAnalyticHelper
import com.bx.core.base.BXBaseActivity
import com.bx.core.base.enableLeftBackForActivity
import com.bx.core.ui.DialogTransform
import com.bx.core.utils.RxSchedulersHelper
import com.bx.repository.UserManager
import com.bx.repository.model.userinfo.BaseUserInfo
import com.bx.user.R
import com.bx.user.controler.edituserinfo.AvatarActionSheet
import com.bx.user.controler.edituserinfo.EditVoiceReportRegister
import com.bx.user.controler.edituserinfo.viewmodel.EditUserInfoViewModel
import com.bx.user.net.UserAPIs
import com.bx.user.net.model.GetUserInfoResponse
import com.bx.user.net.model.UserProfileMo
import com.bx.user.widget.EditAvatarView
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.android.luxalbum.helper.AsyncCallback
import com.velvatra.android.luxalbum.helper.LuxAlbumConfig
import com.velvatra.android.luxalbum.helper.LuxAlbumManager
import com.velvatra.android.luxalbum.model.AlbumItem
import com.velvatra.fileupload.UploadResultSubscriber
import com.velvatra.fileupload.YppUploadManager
import com.velvatra.fileupload.repository.model.UploadResult
import com.velvatra.lux.utils.bindView
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.widget.cell.LuxBaseCell
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.base.event.EventManager
import com.velvatra.util.base.text.isNullOrEmpty
import com.velvatra.util.log.LogUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * App-修改个人信息首页
 */
@PageId(name = "PageId-GBCF4AAA")
@Route(path = "/user/edit")
class EditUserInfoActivity(private val layoutId: Int = R.layout.B) : BXBaseActivity() {

    /**
     * Filled from the sourceType extra by the ARouter injection in onCreate.
     */
    @JvmField
    @Autowired(desc = "来源区分导航 0默认返回 1完成样式无返回", name = "sourceType")
    var sourceType: Int? = 0

    /**
     * Filled by ARouter injection; onActivityResult replaces an empty value with the logged-in
     * uid, while the other loads pass it unchanged.
     */
    @JvmField
    @Autowired
    var toUid: String = ""

    /**
     * Scoped to this activity through ViewModelProvider, so every observer and load below shares
     * one instance that survives configuration changes.
     */
    val viewModel by lazy { ViewModelProvider(this).get(EditUserInfoViewModel::class.java) }

    // Set when something was edited, so the caller gets RESULT_OK on back
    var hasChanged: Boolean = false

    private val editAvatarView by bindView<EditAvatarView>(this, R.id.D0)

    /**
     * Created on first use around the avatar view; it shows avatars from both LiveData sources and
     * drives the loading, error and reset states of uploadAvatar.
     */
    val avatarHelper: EditUserInfoAvatarHelper by lazy { EditUserInfoAvatarHelper(editAvatarView, this) }

    fun getAccountService(): IAccountService = AccountService.getInstance()

    override fun getLayoutId(): Int = layoutId

    override fun loadData() {
        super.loadData()

        // If the base class has no toolbar, the styling is skipped.
        getToolbar()?.let { toolbar ->
            toolbar.titleView.textSize = 16f
            toolbar.setTitle(R.string.b)
            toolbar.enableLeftBackForActivity(this)
            toolbar.setBackgroundColor(0xFF232329.toInt())
            toolbar.getItem(0)?.setColor(Color.WHITE)
            toolbar.setItemsColor(Color.WHITE)
        }
    }

    /**
     * Builds a sheet with a single entry, so the click handler below can ignore the position.
     */
    private fun openAvatarActionSheet() {
        val list = ArrayList<ActionSheetModel>()

        val model = ActionSheetModel(getResString(R.string.B))
        model.titleColor = Color.parseColor("#e6ffffff")
        list.add(model)

        val builder = AvatarActionSheet.Builder()
        builder
                .title(viewModel.getUserProfile()?.value?.avatarEditRemainTimes)
                .items(list)
        val actionSheet = builder.show(supportFragmentManager)
        actionSheet.setListener(object : ActionSheetListener {
            // Any click reports the analytics event, opens the album and closes the sheet.
            override fun onItemClick(position: Int) {
                openAlbum()
                AliyunAnalyticHelper.reportEvent("page_GodProfileEdit", "event_UploadAvatar")
                actionSheet.dismiss()
            }

            override fun onCancel() {
            }
        })
    }

    fun openAlbum() {
        LogUtil.d("gotoLuxAlbum")
        // A crop ratio of 1f forces a square crop, with preview and rotation enabled.
        LuxAlbumManager.pickSingleImage(this, LuxAlbumConfig.Builder().run {
            setIsPreview(true)
            setUseCropUI(true)
            setCropRatio(1f)
            setCanRotate(true)
            build()
        }).subscribe(object : AsyncCallback.Callback<AlbumItem> {
            override fun onResult(result: AlbumItem?) {
                LogUtil.d("gotoLuxAlbum result: $result")
                // Only the cropped URI is uploaded; a null result or a missing crop URI ends the
                // flow without feedback.
                result?.cropUri?.let { uploadAvatar(it) }
            }

            override fun onError(t: Throwable?) {
                LogUtil.d("选择头像异常: ${t?.message}")
            }

            // Nothing to do when the album closes
            override fun onFinish() {
            }
        })
    }

    private fun observeViewModel() {
        // User info drives the local account copy, the name and gender cells and a first avatar
        // paint.
        viewModel.getUserInfo().observe(this, Observer { data: GetUserInfoResponse? ->
            data?.let { userProfileMo ->
                saveUserInfoLocally(userProfileMo)
                // Passes false for the review flag; the profile observer below repaints with the
                // real avatarUnderReview value once profile data arrives.
                avatarHelper.showAvatar(userProfileMo.avatar, false)
                updateNameView(userProfileMo)
                updateGenderView(userProfileMo.gender)
            }
        })

        viewModel.getUserProfile().observe(this, Observer { data: UserProfileMo? ->
            data?.let { userProfileMo ->
                avatarHelper.showAvatar(userProfileMo.avatar, userProfileMo.avatarUnderReview)
            }
        })

        viewModel.getSaveResult().observe(this, Observer { saveSuccess ->
            if (saveSuccess == true) {
                hasChanged = true
            }
        })
    }

    /**
     * Used as the voice report callback; it reloads the profile, not the user info.
     */
    private fun refreshUserInfo() {
        hasChanged = true
        viewModel.loadUserProfile(this)
    }

    /**
     * EventBus calls this on the main thread for each UserInterestEvent posted between the
     * registration in onCreate and the unregistration in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserEvent(event: UserInterestEvent?) {
        hasChanged = true
        viewModel.loadUserProfile(this)
    }

    override fun onViewReady() {
        super.onViewReady()
        // Observers are attached before the first load so its result reaches the views.
        observeViewModel()
        viewModel.loadUserInfo(this, toUid)
    }

    override fun initView() {
        super.initView()
        // Recolors the bottom divider of the name and gender cells; the !! calls throw if the
        // layout lacks these ids.
        findViewById<LuxBaseCell>(R.id.G0)!!.findViewById<View>(R.id.lux_cell_bottom_line)!!.setBackgroundColor(
            Color.parseColor("#14FFFFFF"))
        findViewById<LuxBaseCell>(R.id.F0)!!.findViewById<View>(R.id.lux_cell_bottom_line)!!.setBackgroundColor(
            Color.parseColor("#14FFFFFF"))
        bindClickListeners()
    }

    private fun bindClickListeners() {
        editAvatarView.setOnClickListener { openAvatarActionSheet() }

        val cellName = findViewById<LuxBaseCell>(R.id.G0)!!
        cellName.setOnClickListener {
            // The nickname may be null if user info hasn't loaded yet; the edited value comes back
            // through onActivityResult.
            ARouter.getInstance().build("/user/editName")
                .withString("name", getCurrentUserInfo()?.nickname)
                .navigation(this, 502)
        }

        val cellGender = findViewById<LuxBaseCell>(R.id.F0)!!
        cellGender.setOnClickListener {
            // Does nothing until user info has loaded, since the gender screen is opened with the
            // current value.
            getCurrentUserInfo()?.let { userInfo ->
                ARouter.getInstance().build("/user/gender")
                    .withBoolean("editable", true)
                    .withInt("gender", userInfo.gender)
                    .navigation(this, 502)
            }
        }
    }

    private fun getCurrentUserInfo(): GetUserInfoResponse? {
        return viewModel.getUserInfo()?.value
    }

    override fun isLightStatusBar(): Boolean = false

    override fun shouldShowToolbar(): Boolean = true

    private fun updateGenderView(gender: Int?) {
        // A null gender leaves the cell unchanged.
        gender ?: return
        val cell = findViewById<LuxBaseCell>(R.id.F0)!!
        // Only gender 1 selects string s; any other value, such as 0 or 2, shows string M.
        updateSubTitle(cell, getResString(if (gender == 1) R.string.s else R.string.M))
    }

    /**
     * In verifying mode a VerifingDrawable is attached to the right of the subtitle; otherwise
     * right drawables are cleared and a blank subtitle falls back to defaultHint in color y.
     */
    private fun updateSubTitle(cell: LuxBaseCell, subTitle: String?, defaultHint: String = "", isVerifing: Boolean = false) {
        if (isVerifing) {
            if (!subTitle.isNullOrBlank()) {
                cell.setSubTitleColor(getResColor(R.color.w))
                cell.subTitle.text = subTitle
            } else {
                // In this branch a blank subtitle keeps whatever color the cell already had.
                cell.subTitle.text = defaultHint
            }
            val compoundDrawable = VerifingDrawable()
            cell.subTitle.compoundDrawablePadding = dpToPx(8)
            cell.subTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, compoundDrawable, null)
        } else {
            // Example: a nickname of "  " is blank, so the cell shows the empty default hint in
            // color y.
            if (subTitle.isNullOrBlank()) {
                cell.setSubTitleColor(getResColor(R.color.y))
                cell.setSubTitle(defaultHint)
                cell.subTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            } else {
                cell.setSubTitle(subTitle)
                cell.setSubTitleColor(getResColor(R.color.w))
                cell.subTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
    }

    private fun updateNameView(userProfileMo: GetUserInfoResponse) {
        val cell = findViewById<LuxBaseCell>(R.id.G0)!!
        updateSubTitle(cell, userProfileMo.nickname, "", false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both sub-screens use request code 502, and the code isn't checked, so a RESULT_OK from
        // either one triggers a reload; when opened without a toUid extra the reload uses
        // UserManager's uid.
        if (resultCode == RESULT_OK) {
            hasChanged = true
            viewModel.loadUserInfo(
                this,
                if (toUid.isNullOrEmpty()) UserManager.getInstance().uid else toUid
            )
        }
    }

    private fun saveUserInfoLocally(userProfileMo: GetUserInfoResponse?) {
        // Fetches BaseUserInfo from the account service, overwrites only avatar and nickname, then
        // writes it back through updateUser.
        userProfileMo?.let {
            val userInfo = getAccountService().getService(BaseUserInfo::class.java)
            userInfo.avatar = userProfileMo.avatar
            userInfo.nickname = userProfileMo.nickname
            getAccountService().updateUser(userInfo)
        }
    }

    @SuppressLint("CheckResult")
    private fun uploadAvatar(uri: Uri) {
        // Two stages: the file upload, then a settings call with its URL; both subscriptions are
        // added as disposables of the activity.
        avatarHelper.showLoading()
        YppUploadManager.uploadUriByBusinessDefault("content", uri).compose(RxSchedulersHelper.applySchedulers(this))
            .subscribeWith(object : UploadResultSubscriber() {
                override fun onSingleFileUploadSuccess(result: UploadResult?) {
                    // Saves the uploaded URL as the avatar setting while a "保存中" dialog is shown;
                    // a null url is sent as is.
                    UserAPIs.updateUserSetting("avatar", result?.url).compose(DialogTransform(
                        this@EditUserInfoActivity, "保存中"))
                        .subscribeWith(object : ResultSubscriber<Boolean>(true) {
                            override fun onSuccesses(model: Boolean?) {
                                super.onSuccesses(model)
                                // The helper is reset before the reload so the refreshed avatar
                                // replaces the loading state.
                                hasChanged = true
                                avatarHelper.reset()
                                viewModel.loadUserInfo(
                                    this@EditUserInfoActivity,
                                    toUid
                                )
                            }

                            override fun onFailure(code: String?, msg: String?) {
                                super.onFailure(code, msg)
                                avatarHelper.reset()
                                // The toast appears only when the server returns a message; the
                                // avatar view is reset either way.
                                msg?.let {
                                    LuxToast.show(it)
                                }
                            }
                        }).also { this@EditUserInfoActivity.addDisposable(it) }
                }

                override fun onSingleFileUploadFailure(result: UploadResult?) {
                    // The single-file failure and the stream error show the same message and both
                    // reset the avatar view.
                    avatarHelper.showErrorThenReset("上传头像失败，请重试")
                }

                override fun onError(t: Throwable?) {
                    avatarHelper.showErrorThenReset("上传头像失败，请重试")
                }
            }).also { addDisposable(it) }

    }

    override fun onBackPressed() {
        // Once anything has changed, back press finishes with RESULT_OK so the caller can refresh;
        // otherwise default back handling runs.
        if (hasChanged) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Undoes the three registrations made in onCreate.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        EditVoiceReportRegister.unregister(this)
        EventManager.unregisterAll(this)
    }

    override fun shouldUseStatusBar(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so sourceType and toUid are already set when the
        // base lifecycle starts.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)

        EventBus.getDefault().register(this)

        // Each voice report callback marks the screen as changed and reloads the profile.
        EditVoiceReportRegister.register(this) {
            refreshUserInfo()
        }

        // A game card change is handled like a UserInterestEvent: it marks the screen as changed
        // and reloads the profile.
        EventManager.registEvent("EVENT_GAME_CARD_CHANGE", this) {
            hasChanged = true
            viewModel.loadUserProfile(this)
        }
    }
}
