/*
 * Lets the user edit their nickname and save it to the server. The current name is filled by
 * routing injection in onCreate, and the page closes when that name is empty. initView wires the
 * toolbar, a clear button and two text watchers on etNickname: the inline watcher strips newlines
 * and sets nicknameValid, the tip and the save colour, while NameWatcher gets the same field and
 * 16. The save item sends an update only while nicknameValid is true. A successful reply returns
 * the new name as KEY_NICKNAME with RESULT_OK and finishes the page.
 */
package com.ixrovio.usercenter.personal.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.api.EditUserInfoApi
import com.ixrovio.usercenter.data.api.EditUserInfoService
import com.ixrovio.usercenter.personal.widget.NameWatcher
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.util.ResourceUtil
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.autopoint.AutoTrackerHelper

import io.reactivex.disposables.Disposable

class EditNicknameActivity : UniverseBaseActivity() {

    // filled from the "nikename" extra by the ARouter syringe
    @JvmField
    var nickname: String? = null

    /**
     * Only the inline text watcher sets this, and only the save item reads it. It starts false,
     * but the setText of the initial name in initView runs the watcher, so a valid starting name
     * can be saved at once.
     */
    private var nicknameValid = false

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 1009, 0).isSupported) {
            return
        }
        AppMethodBeat.i(51945)
        // Injection must fill nickname before the emptiness check below.
        ARouter.getInstance().inject(this)

        if (TextUtils.isEmpty(nickname)) {
            // finish() does not return, so super.onCreate still runs after it. The activity closes
            // only afterwards.
            finish()
        }
        super.onCreate(savedInstanceState)
        AppMethodBeat.o(51945)
    }

    override fun getLayoutId(): Int {
        return R.layout.uc_activity_nickname
    }

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1009, 1).isSupported) {
            return
        }
        AppMethodBeat.i(51947)
        // This must be assigned before the text watcher is added. The watcher recolours this
        // lateinit item, and the setText further down already fires the watcher.
        rightToolbarItem = ToolbarItem(0, "保存")
            .setColor(ResourceUtil.getColor(R.color.lux_c40))
            .setFont(Typeface.defaultFromStyle(0))
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 1004, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(51930)
                    // With invalid text, a tap on save sends nothing, but the click is still
                    // tracked.
                    if (nicknameValid) {
                        // This sends the live field text, which the inline watcher has already
                        // cleared of newlines.
                        requestUpdateNickname(
                            requireViewById<AppCompatEditText>(R.id.etNickname).text.toString()
                        )
                    }
                    AutoTrackerHelper.onViewClick(v)
                    AppMethodBeat.o(51930)
                }
            })

        this.requireViewById<XxqLuxToolbar>(R.id.nicknameToolbar)
            .addLeftItem(ToolbarItem(1, R.string.llux_xe6af).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 1005, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(51933)
                    this@EditNicknameActivity.onBackPressed()
                    AutoTrackerHelper.onViewClick(v)
                    AppMethodBeat.o(51933)
                }
            }))
            .addRightItem(rightToolbarItem)
            .setDividerVisible(true)
            .setTitle("昵称")

        requireViewById<TextView>(R.id.tvClear).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 1006, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(51934)
                // Clearing fires the watcher with empty text. That shows the empty-name tip, greys
                // save and hides this clear button.
                requireViewById<AppCompatEditText>(R.id.etNickname).setText("")
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(51934)
            }
        })

        requireViewById<AppCompatEditText>(R.id.etNickname)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(s, start, before, count), this, false, 1007, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(51938)
                    // Null text skips every check below and leaves nicknameValid as it was.
                    var input = s?.toString()
                    // Example: pasting "a\nb" gives "ab". The setText below calls this watcher
                    // again with "ab", nested inside the current call, and the cursor moves to the
                    // end. The outer call then also validates "ab" and reaches the same state.
                    if (input != null && input.contains("\n")) {
                        input = input.replace("\n", "")
                        requireViewById<AppCompatEditText>(R.id.etNickname).setText(input)
                        requireViewById<AppCompatEditText>(R.id.etNickname).setSelection(requireViewById<AppCompatEditText>(R.id.etNickname).length())
                    }
                    if (input != null) {
                        // A name is valid only when it is non-empty and has no space and no "/".
                        // The cleaned input is checked here, not the original text.
                        if (!TextUtils.isEmpty(input) && !input.contains(" ") && !input.contains("/")) {
                            requireViewById<TextView>(R.id.tvTip).text = ""
                            // lux_c40 goes with nicknameValid true and lux_c7 with false, so the
                            // save colour shows whether a tap will send.
                            rightToolbarItem.setColor(
                                com.velvatra.commonlib.utils.res.ResourceUtil.getColor(R.color.lux_c40)
                            )
                            nicknameValid = true
                            requireViewById<TextView>(R.id.tvClear).visibility = View.VISIBLE
                        } else if (TextUtils.isEmpty(input)) {
                            requireViewById<TextView>(R.id.tvTip).text = "输入一个完整的昵称"
                            rightToolbarItem.setColor(ResourceUtil.getColor(R.color.lux_c7))
                            nicknameValid = false
                            // The field is empty, so there is nothing to clear and the clear
                            // button hides.
                            requireViewById<TextView>(R.id.tvClear).visibility = View.GONE
                        } else if (input.contains(" ") || input.contains("/")) {
                            requireViewById<TextView>(R.id.tvTip).text = "呢称不支持“/”和“空格”"
                            rightToolbarItem.setColor(ResourceUtil.getColor(R.color.lux_c7))
                            nicknameValid = false
                            requireViewById<TextView>(R.id.tvClear).visibility = View.VISIBLE
                        }
                    }
                    AppMethodBeat.o(51938)
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })
        // This is added after the inline watcher, so on each change the inline watcher runs first
        // and NameWatcher second.
        requireViewById<AppCompatEditText>(R.id.etNickname).addTextChangedListener(
            NameWatcher(
                requireViewById<AppCompatEditText>(R.id.etNickname),
                16
            )
        )
        // Setting the initial name fires both watchers, so the tip, the colours and validity match
        // the starting name before any typing.
        requireViewById<AppCompatEditText>(R.id.etNickname).setText(nickname)
        if (!TextUtils.isEmpty(nickname)) {
            val text = requireViewById<AppCompatEditText>(R.id.etNickname).text
            if (text != null) {
                // Moves the cursor to the end of the prefilled name.
                requireViewById<AppCompatEditText>(R.id.etNickname).setSelection(text.length)
            }
        }
        KeyboardUtil.showKeyboard(this.requireViewById<AppCompatEditText>(R.id.etNickname)) //弹起键盘
        IconFontUtils.setIconFont(requireViewById<TextView>(R.id.tvClear))

        AppMethodBeat.o(51947)
    }

    private lateinit var rightToolbarItem: ToolbarItem


    private fun requestUpdateNickname(newNickname: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(newNickname), this, false, 1009, 2).isSupported) {
            return
        }
        AppMethodBeat.i(51948)
        EditUserInfoApi.updateProfile(EditUserInfoService.typeOne, newNickname)
            .subscribeWith(object : XxqResultSubscriber<Any>(null, true, "", false) {
                override fun onSuccesses(r: Any?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(r), this, false, 1008, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(51941)
                    super.onSuccesses(r)
                    val intent = Intent()
                    // Callers read the saved name from the KEY_NICKNAME extra of the returned
                    // result.
                    intent.putExtra("KEY_NICKNAME", newNickname)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                    AppMethodBeat.o(51941)
                }
            }).apply {
                // subscribeWith returns the subscriber object itself, which is cast and handed to
                // addDisposable.
                addDisposable(this as Disposable)
            }
        AppMethodBeat.o(51948)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 1009, 5).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
