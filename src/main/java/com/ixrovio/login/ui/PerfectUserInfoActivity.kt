/*
 * Collects a newly registered user's avatar, nickname, sex and birthday, then submits them to
 * create the account. initView finds the views, then initObserver gets two view models whose
 * LiveData fill in a recommended nickname and avatar and report the created user. initViewClick
 * wires the widgets and an Rx stream that enables the confirm button only while nickname, birthday
 * and sex are all non-empty. Confirming validates the input, shows a loading dialog, uploads a
 * picked avatar if needed and calls createUser. A non-null UserInfo logs the user in through
 * AccountService, and the onLogin callback closes the screen; fields such as sex, nickName and the
 * avatar paths carry state between these callbacks.
 */
package com.ixrovio.login.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bx.core.ui.timepicker.TimePickerViewUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.ixrovio.login.R
import com.ixrovio.login.sp.LoginSPUtil
import com.ixrovio.usercenter.personal.widget.NameWatcher
import com.ixrovio.login.ui.view.RegInfoView
import com.ixrovio.login.utils.LoginBranchUtil
import com.ixrovio.login.utils.PackageUtils
import com.ixrovio.login.viewmodel.PerfectUserInfoViewModel
import com.ixrovio.login.viewmodel.RecommendUserInfo
import com.ixrovio.login.viewmodel.common.UserInfoViewModel
import com.ixrovio.userinfo.bean.UserInfo
import com.ixrovio.userinfo.preference.GeneralPreference
import com.ixrovio.userinfo.provider.UserManager
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.dialog.selectdate.SelectDateDialog
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.android.keyboard.IPanelStatusListener
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.android.luxalbum.helper.AsyncCallback
import com.velvatra.android.luxalbum.helper.LuxAlbumConfig
import com.velvatra.android.luxalbum.helper.LuxAlbumManager
import com.velvatra.android.luxalbum.model.AlbumItem
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.fileupload.UploadResultSubscriber
import com.velvatra.fileupload.YppUploadManager
import com.velvatra.fileupload.repository.model.UploadResult
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.permission.YppPermission
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.rx.SimpleObserver
import com.velvatra.tracker.annotation.PageId
import com.velvatra.tracker.autopoint.AutoTrackerHelper

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.login_perfect_user_info.perfectTitle

/**
 * Registers itself as an AccountListener in onCreate and removes itself in onDestroy, so onLogin
 * can close this screen once registration turns into a login.
 */
@PageId(name = "PageId-HGH268G7")
class PerfectUserInfoActivity : UniverseBaseActivity(), AccountListener {

  /**
   * Loading dialog created in onSureClick. dismissLoading hides it but keeps the reference;
   * onDestroy dismisses it and sets it to null.
   */
  private var dialog: Dialog? = null

  /**
   * Both view models stay null until initObserver runs, so every use goes through a safe call.
   */
  private var userInfoViewModel: UserInfoViewModel? = null
  private var perfectViewModel: PerfectUserInfoViewModel? = null

  /**
   * A val with no initializer, assigned once in init. Its timestamp becomes the default birthday
   * in initData.
   */
  private val minCalendar: Calendar

  private var regInfoView: RegInfoView? = null

  /**
   * Holds the path of the image the user picked, set only after it loads successfully. onSureClick
   * prefers it, and it goes through uploadAvatar.
   */
  private var remoteAvatarUrl: String? = null
  /**
   * Becomes true once a picked image loads, and from then on stops the recommended avatar from
   * replacing it.
   */
  private var avatarLoaded: Boolean = false
  /**
   * Holds the recommended avatarUrl while no picked image has loaded. It is submitted as is,
   * without an upload.
   */
  private var localAvatarPath: String? = null

  private var nickNameEditText: EditText? = null
  private var nickNameClear: ImageView? = null
  private var changeNickName: TextView? = null
  /**
   * The nickname last set by a recommendation, or "" after clearing. selectSex checks it when
   * deciding whether to fetch a new recommendation.
   */
  private var nickName: String? = null
  /**
   * True after the user clears the field and false after a recommended nickname arrives. While
   * true, a recommended user leaves the nickname field alone.
   */
  private var nickNameEdited: Boolean = false

  private var birthdayTextView: TextView? = null
  /**
   * Birthday formatted as yyyy-MM-dd. It is what onSureClick checks and submits.
   */
  private var birthday: String? = null
  private var sureShadowView: View? = null
  private var sureButton: TextView? = null

  // "1" or "0", empty until a sex has been chosen
  private var sex: String? = ""

  /**
   * Runs before onCreate, so minCalendar is ready by the time initData uses it.
   */
  init {
    AppMethodBeat.i(33916)
    this.minCalendar = TimePickerViewUtils.getMinDate()
    AppMethodBeat.o(33916)
  }

  override fun getLayoutId(): Int {
    return R.layout.login_perfect_user_info
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // When PatchDispatcher.dispatch reports isSupported, the rest of the body is skipped. Most
    // methods here open with this same check using their own pair of numbers.
    if (PatchDispatcher.dispatch(arrayOf(savedInstanceState), this, false, 2228, 0).isSupported) {
      return
    }
    AppMethodBeat.i(33875)
    super.onCreate(savedInstanceState)
    // Paired with removeListener in onDestroy.
    AccountService.getInstance().addListener(this as AccountListener)
    // The flag stays true until the user-info observer receives a created user and clears it.
    GeneralPreference.getInstance().setPerfectingInfo(true)
    AppMethodBeat.o(33875)
  }

  /**
   * Order matters here. The views must be found before anything else, because initViewClick
   * dereferences three of them with !!. initObserver must run before initViewClick and initData,
   * because both call into perfectViewModel.
   */
  override fun initView() {
    if (PatchDispatcher.dispatch(arrayOf(), this, false, 2228, 1).isSupported) {
      return
    }
    AppMethodBeat.i(33877)
    super.initView()
    regInfoView = findViewById(R.id.regInfoView)
    nickNameEditText = findViewById(R.id.nickNameEditText)
    changeNickName = findViewById(R.id.changeNickName)
    nickNameClear = findViewById(R.id.nickNameClear)
    birthdayTextView = findViewById(R.id.birthdayTextView)
    sureShadowView = findViewById(R.id.tvSureShadow)
    sureButton = findViewById(R.id.tvSureBtn)
    initObserver()
    initViewClick()
    initData()
    // Cleared only after initData has read the token to choose the title and button text.
    LoginSPUtil.getInstance().saveThirdToken(null)
    YppTracker.addActivityExtras(this as Activity, mapOf(LoginBranchUtil.getOtherSourcePair()))
    AppMethodBeat.o(33877)
  }

  /**
   * Puts the form into its default state: gender 1, birthday at the minimum date, and a title that
   * depends on whether a valid third-party token is stored.
   */
  private fun initData() {
    if (PatchDispatcher.dispatch(arrayOf(), this, false, 2228, 2).isSupported) {
      return
    }
    AppMethodBeat.i(33879)
    regInfoView?.bindRegInfo(RegInfoView.RegInfo(1, ""))
    // On first use sex is still "", so selectSex stores "1" and always requests a recommended user
    // for that sex.
    selectSex(1)
    // Writing the birthday text also feeds birthdayObservable, which affects whether the confirm
    // button is enabled.
    setBirthday(minCalendar.timeInMillis)
    val info = LoginSPUtil.getInstance().loadThirdToken()
    // A missing token and an invalid token both get the first pair of texts.
    if (info == null || info.isNotValid()) {
      perfectTitle?.setText("设置独特的身份")
      sureButton?.setText("进入咕嘟")
    } else {
      perfectTitle?.setText("完善信息")
      sureButton?.setText("完成")
    }
    AppMethodBeat.o(33879)
  }

  private fun initViewClick() {
    if (PatchDispatcher.dispatch(arrayOf(), this, false, 2228, 3).isSupported) {
      return
    }
    AppMethodBeat.i(33882)
    // Forwards gender taps to selectSex and avatar taps to selectAvatar. onDestroy sets this
    // listener back to null.
    regInfoView?.regInfoListener = (object : RegInfoView.RegInfoListener {
      override fun onGenderSelected(sex: Int) {
        if (PatchDispatcher.dispatch(arrayOf(sex), this, false, 2207, 0).isSupported) {
          return
        }
        AppMethodBeat.i(33707)
        selectSex(sex)
        AppMethodBeat.o(33707)
      }

      override fun onAvatarClick() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 2207, 1).isSupported) {
          return
        }
        AppMethodBeat.i(33709)
        selectAvatar()
        AppMethodBeat.o(33709)
      }
    })
    nickNameEditText?.let { it.addTextChangedListener(NameWatcher(it, 16)) }
    nickNameEditText?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
      override fun onEditorAction(view: TextView?, i: Int, keyEvent: KeyEvent?): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf(view, i, keyEvent), this, false, 2211, 0)
        if (result.isSupported) {
          return result.result as Boolean
        }
        AppMethodBeat.i(33718)
        // Done hides the keyboard and consumes the action. Any other action returns false, so the
        // default handling still runs.
        if (i == EditorInfo.IME_ACTION_DONE) {
          KeyboardUtil.hideKeyboard(nickNameEditText)
          AppMethodBeat.o(33718)
          return true
        }
        AppMethodBeat.o(33718)
        return false
      }
    })
    // A shared touch listener that always returns false, so touches still reach the EditText.
    nickNameEditText?.setOnTouchListener(PerfectUserInfoTouchListener)
    nickNameClear?.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        if (PatchDispatcher.dispatch(arrayOf(v), this, false, 2213, 0).isSupported) {
          return
        }
        AppMethodBeat.i(33735)
        clearNickName()
        AutoTrackerHelper.onViewClick(v)
        AppMethodBeat.o(33735)
      }
    })
    changeNickName?.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        if (PatchDispatcher.dispatch(arrayOf(v), this, false, 2214, 0).isSupported) {
          return
        }
        AppMethodBeat.i(33743)
        YppTracker.trackClick("ElementId-5BGBADAC", "PageId-HGH268G7")
        // The result arrives through the recommendNickname observer, which replaces the field
        // text.
        perfectViewModel?.fetchRecommendNickname(sex)
        AutoTrackerHelper.onViewClick(v)
        AppMethodBeat.o(33743)
      }
    })
    birthdayTextView?.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        if (PatchDispatcher.dispatch(arrayOf(v), this, false, 2215, 0).isSupported) {
          return
        }
        AppMethodBeat.i(33750)
        showSelectDateDialog()
        AutoTrackerHelper.onViewClick(v)
        AppMethodBeat.o(33750)
      }
    })

    // !! throws if the layout lacks either view. Each text stream emits its current text when
    // subscribed, so the button state is computed at once.
    val nameObservable: Observable<CharSequence> = RxTextView.textChanges(nickNameEditText!!)
    val birthdayObservable: Observable<CharSequence> = RxTextView.textChanges(birthdayTextView!!)
    // combineLatest emits only after both streams have emitted, then again on each text change.
    // sex is a field, not a stream, so it is read only when one of the two texts changes.
    Observable.combineLatest(nameObservable, birthdayObservable, object : BiFunction<CharSequence, CharSequence, Boolean> {
      override fun apply(nickName: CharSequence, birthday: CharSequence): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf(nickName, birthday), this, false, 2216, 0)
        if (result.isSupported) {
          return result.result as Boolean
        }
        AppMethodBeat.i(33756)
        // For example, an empty nickname with birthday "2000-01-01" gives false and disables the
        // button.
        val enable: Boolean = !TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(birthday) && !TextUtils.isEmpty(sex)
        AppMethodBeat.o(33756)
        return enable
      }
    }).subscribe(object : SimpleObserver<Boolean>() {
      override fun onNext(t: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(t), this, false, 2217, 0).isSupported) {
          return
        }
        AppMethodBeat.i(33757)
        super.onNext(t)
        sureButton?.isEnabled = t
        // Enabled shows full opacity and white text. Disabled shows alpha 0.5, white text with
        // 0xB3 alpha, and the shadow at 0.3.
        if (t) {
          sureButton?.alpha = 1.0f
          sureButton?.setTextColor(Color.parseColor("#FFFFFF"))
          sureShadowView?.alpha = 1.0f
        } else {
          sureButton?.alpha = 0.5f
          sureButton?.setTextColor(Color.parseColor("#B3FFFFFF"))
          sureShadowView?.alpha = 0.3f
        }
        AppMethodBeat.o(33757)
      }
    })
    // The clear icon shows only while the text is non-empty and the field has focus. The focus
    // listener below applies the same rule when focus moves.
    addDisposable(nameObservable.subscribe(object : Consumer<CharSequence> {
      override fun accept(charSequence: CharSequence) {
        if (PatchDispatcher.dispatch(arrayOf(charSequence), this, false, 2218, 0).isSupported) {
          return
        }
        AppMethodBeat.i(33760)
        if (!TextUtils.isEmpty(charSequence) && charSequence.isNotEmpty() && nickNameEditText?.isFocused == true) {
          nickNameClear?.visibility = View.VISIBLE
        } else {
          nickNameClear?.visibility = View.GONE
        }
        AppMethodBeat.o(33760)
      }
    }))
    nickNameEditText?.setOnFocusChangeListener(object : View.OnFocusChangeListener {
      override fun onFocusChange(v: View?, hasFocus: Boolean) {
        var i: Int
        if (PatchDispatcher.dispatch(arrayOf(v, hasFocus), this, false, 2208, 0).isSupported) {
          return
        }
        AppMethodBeat.i(33714)
        val view = nickNameClear
        if (view != null) {
          if (hasFocus) {
            // Gaining focus with empty text keeps the icon hidden, and losing focus always hides
            // it.
            if (TextUtils.isEmpty(nickNameEditText?.getText())) {
              i = View.GONE
            } else {
              i = View.VISIBLE
            }
          } else {
            i = View.GONE
          }
          view.setVisibility(i)
        }
        AppMethodBeat.o(33714)
      }
    })
    if (PackageUtils.isHelperPackage()) {
      sureButton?.setText("进入鱼耳手游助手")
    }
    // throttleFirst handles the first click and drops any others within 500 ms. For example, taps
    // at 0 ms and 200 ms run onSureClick once.
    addDisposable(RxView.clicks(sureButton!!).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(object : Consumer<Any> {
      override fun accept(o: Any) {
        if (PatchDispatcher.dispatch(arrayOf(o), this, false, 2209, 0).isSupported) {
          return
        }
        AppMethodBeat.i(33716)
        onSureClick()
        AppMethodBeat.o(33716)
      }
    }))
    KeyboardUtil.attach(this as Activity, object : IPanelStatusListener {
      override fun onKeyboardStatusChanged(statusChangeEnd: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(statusChangeEnd), this, false, 2210, 0).isSupported) {
          return
        }
        AppMethodBeat.i(33717)
        // The view model checks the current nickname text whenever the keyboard listener reports
        // statusChangeEnd as false.
        if (!statusChangeEnd) {
          perfectViewModel?.checkNickname(nickNameEditText?.getText()?.toString())
        }
        AppMethodBeat.o(33717)
      }

      override fun onKeyboardHeightChanged(panelHeight: Int) {
      }

      override fun getHeight(): Int {
        return 0
      }
    }, null)
    AppMethodBeat.o(33882)
  }

  private fun initObserver() {
    if (PatchDispatcher.dispatch(arrayOf(), this, false, 2228, 4).isSupported) {
      return
    }
    AppMethodBeat.i(33884)
    // Both view models are scoped to this activity through ViewModelProviders.of, so they outlive
    // configuration changes.
    userInfoViewModel = ViewModelProviders.of(this as FragmentActivity).get(UserInfoViewModel::class.java)
    perfectViewModel = ViewModelProviders.of(this as FragmentActivity).get(PerfectUserInfoViewModel::class.java)
    // Any emission hides the loading dialog, and null stops there. A user object marks
    // registration done, clears the perfecting flag and logs in with LoginType.Register.
    userInfoViewModel?.getUserInfoLiveData()?.observe(this as LifecycleOwner, object : Observer<UserInfo> {
      override fun onChanged(info: UserInfo?) {
        if (PatchDispatcher.dispatch(arrayOf(info), this, false, 2219, 0).isSupported) {
          return
        }
        AppMethodBeat.i(33763)
        dismissLoading()
        if (info == null) {
          AppMethodBeat.o(33763)
          return
        }
        LoginBranchUtil.onRegisterSuccess()
        GeneralPreference.getInstance().setPerfectingInfo(false)
        AccountService.getInstance().login(info, LoginType.Register)
        AppMethodBeat.o(33763)
      }
    })
    // Used only to hide the loading dialog; the Boolean value is ignored.
    userInfoViewModel?.getLoginStatusLiveData()?.observe(this as LifecycleOwner, object : Observer<Boolean> {
      override fun onChanged(aBoolean: Boolean?) {
        if (PatchDispatcher.dispatch(arrayOf(aBoolean), this, false, 2220, 0).isSupported) {
          return
        }
        AppMethodBeat.i(33769)
        dismissLoading()
        AppMethodBeat.o(33769)
      }
    })
    perfectViewModel?.recommendUser?.observe(this as LifecycleOwner, object : Observer<RecommendUserInfo> {
      override fun onChanged(info: RecommendUserInfo?) {
        if (PatchDispatcher.dispatch(arrayOf(info), this, false, 2221, 0).isSupported) {
          return
        }
        AppMethodBeat.i(33783)
        // The avatar is replaced only if the user has not loaded their own, and the nickname only
        // if they have not cleared it. The cursor is then moved to the end of the text.
        if (info != null) {
          if (!avatarLoaded) {
            regInfoView?.showAvatar(info.avatarUrl, true)
            localAvatarPath = info.avatarUrl
          }
          if (!nickNameEdited) {
            nickName = info.nickname
            nickNameEditText?.setText(nickName)
            nickNameEditText?.setSelection(nickNameEditText?.getText()?.length ?: 0)
          }
        }
        AppMethodBeat.o(33783)
      }
    })
    perfectViewModel?.recommendNickname?.observe(this as LifecycleOwner, object : Observer<String> {
      override fun onChanged(nickname: String?) {
        if (PatchDispatcher.dispatch(arrayOf(nickname), this, false, 2222, 0).isSupported) {
          return
        }
        AppMethodBeat.i(33790)
        // Null and empty nicknames are ignored, so the field keeps its text.
        if (TextUtils.isEmpty(nickname)) {
          AppMethodBeat.o(33790)
          return
        }
        nickName = nickname
        // Resetting the flag lets a later recommended user replace this nickname too.
        nickNameEdited = false
        nickNameEditText?.setText(nickname)
        nickNameEditText?.setSelection(nickNameEditText?.getText()?.length ?: 0)
        AppMethodBeat.o(33790)
      }
    })
    AppMethodBeat.o(33884)
  }

  /**
   * Opens the album only after storage permission is granted. It asks for a single image cropped
   * 1:1, with GIFs hidden and a camera entry. A denial or a picker error leaves the avatar
   * unchanged.
   */
  private fun selectAvatar() {
    if (PatchDispatcher.dispatch(arrayOf(), this, false, 2228, 5).isSupported) {
      return
    }
    AppMethodBeat.i(33886)
    addDisposable(YppPermission.requestStorageDefault(this as Activity, "xxqNormal") { granted ->
      if (PatchDispatcher.dispatch(arrayOf(granted), this, false, 2224, 0).isSupported) {
        return@requestStorageDefault
      }
      AppMethodBeat.i(33797)
      if (granted) {
        val config = LuxAlbumConfig.Builder().setUseCropUI(true).setCropRatio(1.0f).setShowGif(false).setShowUseCamera(true).build()
        LuxAlbumManager.pickSingleImage(this as Activity, config).subscribe(object : AsyncCallback.Callback<AlbumItem> {
          override fun onResult(result: AlbumItem) {
            if (PatchDispatcher.dispatch(arrayOf(result), this, false, 2223, 0).isSupported) {
              return
            }
            AppMethodBeat.i(33791)
            loadAvatarImage(result.path)
            AppMethodBeat.o(33791)
          }

          override fun onError(t: Throwable) {
            if (PatchDispatcher.dispatch(arrayOf(t), this, false, 2223, 1).isSupported) {
              return
            }
            AppMethodBeat.i(33793)
            AppMethodBeat.o(33793)
          }

          override fun onFinish() {
          }
        })
      }
      AppMethodBeat.o(33797)
    })
    AppMethodBeat.o(33886)
  }

  /**
   * Only a successful load with a non-null drawable records the path and sets avatarLoaded. A
   * failed load keeps the previous avatar state.
   */
  private fun loadAvatarImage(url: String?) {
    if (PatchDispatcher.dispatch(arrayOf(url), this, false, 2228, 6).isSupported) {
      return
    }
    AppMethodBeat.i(33888)
    addDisposable(ImageLoaderNew.loadDrawable(url, true).subscribeWith(object : SimpleSubscriber<Drawable?>() {
      override fun onResult(isSuccess: Boolean, drawable: Drawable?) {
        if (PatchDispatcher.dispatch(arrayOf(isSuccess, drawable), this, false, 2226, 0).isSupported) {
          return
        }
        AppMethodBeat.i(33809)
        if (isSuccess && drawable != null) {
          remoteAvatarUrl = url
          avatarLoaded = true
          regInfoView?.showAvatar(url, false)
        }
        AppMethodBeat.o(33809)
      }
    }))
    AppMethodBeat.o(33888)
  }

  /**
   * Maps 1 to "1" and any other value to "0"; for example, selectSex(2) stores "0". Selecting the
   * sex already stored does nothing.
   */
  private fun selectSex(sex: Int) {
    if (PatchDispatcher.dispatch(arrayOf(sex), this, false, 2228, 7).isSupported) {
      return
    }
    AppMethodBeat.i(33890)
    val sexStr = if (sex == 1) "1" else "0"
    if (!TextUtils.equals(sexStr, this.sex)) {
      // A new recommendation is fetched when no sex was stored yet, when nickName is non-empty, or
      // when no picked avatar has loaded.
      if (TextUtils.isEmpty(this.sex) || !TextUtils.isEmpty(nickName) || !avatarLoaded) {
        perfectViewModel?.getRecommendUser(sexStr)
      }
      updateSex(sex == 1)
    }
    AppMethodBeat.o(33890)
  }

  /**
   * Also makes the change-nickname button visible, since a sex is now stored for
   * fetchRecommendNickname.
   */
  private fun updateSex(select: Boolean) {
    if (PatchDispatcher.dispatch(arrayOf(select), this, false, 2228, 8).isSupported) {
      return
    }
    AppMethodBeat.i(33892)
    sex = if (select) "1" else "0"
    if (changeNickName?.getVisibility() != View.VISIBLE) {
      changeNickName?.setVisibility(View.VISIBLE)
    }
    AppMethodBeat.o(33892)
  }

  private fun clearNickName() {
    if (PatchDispatcher.dispatch(arrayOf(), this, false, 2228, 9).isSupported) {
      return
    }
    AppMethodBeat.i(33894)
    // Clearing the text fires the text stream, which hides the clear icon and disables the confirm
    // button.
    nickNameEditText?.getText()?.clear()
    nickNameEditText?.requestFocus()
    nickName = ""
    // Marks the nickname as user-edited so a recommended user will not refill it.
    nickNameEdited = true
    AppMethodBeat.o(33894)
  }

  private fun showSelectDateDialog() {
    if (PatchDispatcher.dispatch(arrayOf(), this, false, 2228, 10).isSupported) {
      return
    }
    AppMethodBeat.i(33896)
    // The dialog starts from the birthday currently shown, with leading and trailing spaces and
    // control characters trimmed.
    val selectDate = SelectDateDialog.newInstance(birthdayTextView?.getText()?.toString()?.trim { it <= ' ' })
    selectDate.setOnSelectDateListener(object : SelectDateDialog.OnSelectDateListener {
      override fun onSelectDate(date: Long) {
        if (PatchDispatcher.dispatch(arrayOf(date), this, false, 2225, 0).isSupported) {
          return
        }
        AppMethodBeat.i(33804)
        setBirthday(date)
        AppMethodBeat.o(33804)
      }
    })
    selectDate.showDialog(getSupportFragmentManager())
    AppMethodBeat.o(33896)
  }

  /**
   * Formats the timestamp using the default locale and time zone. For example, 0 gives
   * "1970-01-01" in a UTC time zone.
   */
  private fun setBirthday(timestamp: Long) {
    if (PatchDispatcher.dispatch(arrayOf(timestamp), this, false, 2228, 11).isSupported) {
      return
    }
    AppMethodBeat.i(33898)
    birthday = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(timestamp))
    birthdayTextView?.text = birthday
    AppMethodBeat.o(33898)
  }

  /**
   * Checks run in order: nickname, birthday, sex, then avatar. The first failing check shows its
   * message and stops. If all pass, the loading dialog opens and the picked avatar takes priority
   * over the recommended one.
   */
  private fun onSureClick() {
    if (PatchDispatcher.dispatch(arrayOf(), this, false, 2228, 12).isSupported) {
      return
    }
    AppMethodBeat.i(33900)
    YppTracker.trackClickWithParams("ElementId-BBCEE57F", "PageId-HGH268G7", mapOf(LoginBranchUtil.getOtherSourcePair()))
    val nickname = nickNameEditText?.getText()?.toString()
    when {
      // The nickname comes from the EditText, not from the nickName field, so typed text is what
      // gets checked and submitted.
      nickname.isNullOrEmpty() -> {
        SnackBarUtil.showNormal(getString(R.string.login_nickname_not_null_text))
        AppMethodBeat.o(33900)
      }
      birthday.isNullOrEmpty() -> {
        SnackBarUtil.showNormal(getString(R.string.login_fill_out_birthday_text))
        AppMethodBeat.o(33900)
      }
      TextUtils.isEmpty(sex) -> {
        SnackBarUtil.showNormal(getString(R.string.login_fill_out_sex_text))
        AppMethodBeat.o(33900)
      }
      TextUtils.isEmpty(remoteAvatarUrl) && TextUtils.isEmpty(localAvatarPath) -> {
        SnackBarUtil.showNormal(getString(R.string.login_upload_avatar_text))
        AppMethodBeat.o(33900)
      }
      else -> {
        dialog = LuxToast.showLoading(this as Context)
        if (!TextUtils.isEmpty(remoteAvatarUrl)) {
          uploadAvatar(remoteAvatarUrl!!, nickname, birthday)
        } else {
          submitUserInfo(localAvatarPath, nickname, birthday)
        }
        AppMethodBeat.o(33900)
      }
    }
  }

  /**
   * Uploads a local avatar and submits the returned fileKey in its place. The upload runs on the
   * io scheduler and its results arrive on the main thread. An empty fileKey counts as a failure,
   * and every failure hides the loading dialog and shows a toast.
   */
  private fun uploadAvatar(path: String, nickname: String?, birthday: String?) {
    if (PatchDispatcher.dispatch(arrayOf(path, nickname, birthday), this, false, 2228, 13).isSupported) {
      return
    }
    AppMethodBeat.i(33902)
    // Already a remote address, nothing to upload
    if (path.contains("http")) {
      submitUserInfo(path, nickname, birthday)
      AppMethodBeat.o(33902)
      return
    }
    YppUploadManager.uploadFileDefault("xxqUser", path).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : UploadResultSubscriber() {
      override fun onSingleFileUploadSuccess(result: UploadResult) {
        if (PatchDispatcher.dispatch(arrayOf(result), this, false, 2227, 1).isSupported) {
          return
        }
        AppMethodBeat.i(33812)
        if (TextUtils.isEmpty(result.fileKey)) {
          dismissLoading()
          LuxToast.showShort("头像上传失败，请重新上传~")
        } else {
          submitUserInfo(result.fileKey, nickname, birthday)
        }
        AppMethodBeat.o(33812)
      }

      override fun onError(t: Throwable) {
        if (PatchDispatcher.dispatch(arrayOf(t), this, false, 2227, 0).isSupported) {
          return
        }
        AppMethodBeat.i(33811)
        dismissLoading()
        LuxToast.showShort("头像上传失败，请重新上传~")
        AppMethodBeat.o(33811)
      }

      override fun onSingleFileUploadFailure(result: UploadResult) {
        if (PatchDispatcher.dispatch(arrayOf(result), this, false, 2227, 2).isSupported) {
          return
        }
        AppMethodBeat.i(33813)
        dismissLoading()
        LuxToast.showShort("头像上传失败，请重新上传~")
        AppMethodBeat.o(33813)
      }
    })
    AppMethodBeat.o(33902)
  }

  /**
   * sex is read from the field at the time of the call. The outcome arrives through the UserInfo
   * and login-status LiveData observers.
   */
  private fun submitUserInfo(path: String?, nickname: String?, birthday: String?) {
    if (PatchDispatcher.dispatch(arrayOf(path, nickname, birthday), this, false, 2228, 14).isSupported) {
      return
    }
    AppMethodBeat.i(33904)
    userInfoViewModel?.createUser(path, nickname, sex, birthday)
    AppMethodBeat.o(33904)
  }

  override fun onDestroy() {
    if (PatchDispatcher.dispatch(arrayOf(), this, false, 2228, 15).isSupported) {
      return
    }
    AppMethodBeat.i(33906)
    // The dialog is dismissed and dropped before super.onDestroy, so it does not outlive the
    // activity.
    if (dialog != null) {
      dialog?.dismiss()
      dialog = null
    }
    super.onDestroy()
    AccountService.getInstance().removeListener(this as AccountListener)
    // Cleared so that the view no longer holds a reference to this activity.
    regInfoView?.regInfoListener = null
    AppMethodBeat.o(33906)
  }

  /**
   * Keeps the dialog reference, so a later onDestroy may dismiss it a second time.
   */
  private fun dismissLoading() {
    if (PatchDispatcher.dispatch(arrayOf(), this, false, 2228, 16).isSupported) {
      return
    }
    AppMethodBeat.i(33908)
    if (dialog != null) {
      dialog?.dismiss()
    }
    AppMethodBeat.o(33908)
  }

  /**
   * Leaving this screen with Back logs out the partly registered user after the default back
   * handling has run.
   */
  override fun onBackPressed() {
    if (PatchDispatcher.dispatch(arrayOf(), this, false, 2228, 17).isSupported) {
      return
    }
    AppMethodBeat.i(33910)
    super.onBackPressed()
    UserManager.logout()
    AppMethodBeat.o(33910)
  }

  /**
   * A login of any type closes this screen and reports the login success to LoginBranchUtil.
   */
  override fun onLogin(accountService: IAccountService?, type: LoginType?) {
    if (PatchDispatcher.dispatch(arrayOf(accountService, type), this, false, 2228, 18).isSupported) {
      return
    }
    AppMethodBeat.i(33912)
    dismissLoading()
    finish()
    LoginBranchUtil.onLoginSuccess()
    AppMethodBeat.o(33912)
  }

  override fun onUpdated(accountService: IAccountService?) {
  }

  override fun onLogout(accountService: IAccountService?) {
  }

  /**
   * Focus changes are passed to AppMethodBeat.at after the default handling.
   */
  override fun onWindowFocusChanged(hasFocus: Boolean) {
    if (PatchDispatcher.dispatch(arrayOf<Any>(hasFocus), this, false, 2228, 21).isSupported) {
      return
    }
    super.onWindowFocusChanged(hasFocus)
    AppMethodBeat.at(this, hasFocus)
  }
}
