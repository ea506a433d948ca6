/*
 * Lets the user edit and publish a live room notice made of a title and body text. ARouter
 * injection fills noticeInfo before super.onCreate runs, and initView prefills both fields from
 * it, caps their lengths as the user types and wires the cancel, clear and publish controls.
 * Publishing sends both texts through LiveApi.updateNotice and, on success, posts
 * NoticeUpdateEvent and closes the screen. Every finish() call goes through confirmExit, which
 * compares the fields with noticeInfo and asks before discarding edits. Only finishActivity really
 * closes the screen, by calling super.finish.
 */
package com.ixrovio.live.liveroom.headercontainer.secondarytoppanel

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.widget.RxTextView
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.NoticeInfo
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.toastview.SnackBarUtil
import com.elralix.ui.base.BaseAppCompatActivity
import com.velvatra.android.keyboard.IPanelStatusListener
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.rx.SimpleObserver

class PublishNoticeActivity : BaseAppCompatActivity() {
    /**
     * Exposed as a plain field so the generated injector can assign it directly; it stays null
     * when the intent carries no notice.
     */
    @JvmField
    var noticeInfo: NoticeInfo? = null
    private val maxTitleLength = 15
    private val maxContentLength = 500

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 5567, 0).isSupported) {
            return
        }
        AppMethodBeat.i(56817);
        // Injection runs before super.onCreate, so noticeInfo is already set while the base class
        // is being set up.
        ARouter.getInstance().inject(this)
        overridePendingTransition(R.anim.llux_enter_activity_anim, R.anim.llux_activity_hold);
        super.onCreate(savedInstanceState);
        AppMethodBeat.o(56817);

    }

    override fun getLayoutId(): Int {
        return R.layout.live_activity_publish_notice;
    }

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5567, 1).isSupported) {
            return
        }
        AppMethodBeat.i(56818);

        super.initView();
        IconFontUtils.setIconFont(findViewById<TextView>(R.id.tvClearNoticeTitle));
        findViewById<TextView>(R.id.tvCancelNotice)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 5559, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(56806);
                // This is the overridden finish(), so cancelling still goes through the
                // unsaved-edits check rather than closing at once.
                finish();
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(56806);
            }
        });
        findViewById<TextView>(R.id.tvClearNoticeTitle)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 5560, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(56807);
                findViewById<AppCompatEditText>(R.id.etNoticeTitle)!!.setText("");
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(56807);
            }
        });

        findViewById<AppCompatEditText>(R.id.etNoticeTitle)!!.setText(noticeInfo?.title);
        // Moves the caret to the end of the prefilled title.
        var length = findViewById<AppCompatEditText>(R.id.etNoticeTitle)!!.text.toString().length;
        findViewById<AppCompatEditText>(R.id.etNoticeTitle)!!.setSelection(length);
        findViewById<AppCompatEditText>(R.id.etNoticeContent)!!.setText(noticeInfo?.notice)

        // textChanges emits the current text on subscribe, so a prefilled title longer than the
        // limit is trimmed right away.
        RxTextView.textChanges(findViewById<AppCompatEditText>(R.id.etNoticeTitle)!!).subscribe(object : SimpleObserver<CharSequence>() {
            override fun onNext(s: CharSequence) {
                AppMethodBeat.i(56809);

                handleTitleChanged(s)

                AppMethodBeat.o(56809);
            }
            fun handleTitleChanged(s: CharSequence) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(s), this, false, 5561, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(56808);
                super.onNext(s)
                // The clear icon is shown only while the title is non-empty.
                findViewById<TextView>(R.id.tvClearNoticeTitle)!!.setVisibility(if (s.length > 0) View.VISIBLE else View.GONE);
                if (s.length > maxTitleLength) {
                    SnackBarUtil.showNormal("公告标题最多输入15字");
                    // Example: pasting 18 characters keeps only the first 15. The setText triggers
                    // another emission of length 15, which passes the check, so this does not
                    // loop.
                    findViewById<AppCompatEditText>(R.id.etNoticeTitle)!!.setText(s.toString().substring(0, maxTitleLength));
                    findViewById<AppCompatEditText>(R.id.etNoticeTitle)!!.setSelection(findViewById<AppCompatEditText>(R.id.etNoticeTitle)!!.length());
                }

                AppMethodBeat.o(56808);
            }
        })

        RxTextView.textChanges(findViewById<AppCompatEditText>(R.id.etNoticeContent)!!).subscribe(object : SimpleObserver<CharSequence>() {
            override fun onNext(s: CharSequence) {
                AppMethodBeat.i(56811);

                handleContentChanged(s)

                AppMethodBeat.o(56811);
            }
            fun handleContentChanged(s: CharSequence) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(s), this, false, 5562, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(56810);
                super.onNext(s)
                // Same trimming rule as the title, at 500 characters; the shortened text re-emits
                // once and then passes.
                if (s.length > maxContentLength) {
                    SnackBarUtil.showNormal("公告内容最多输入500字");
                    findViewById<AppCompatEditText>(R.id.etNoticeContent)!!.setText(s.toString().substring(0, maxContentLength));
                    findViewById<AppCompatEditText>(R.id.etNoticeContent)!!.setSelection(findViewById<AppCompatEditText>(R.id.etNoticeContent)!!.length());
                }

                AppMethodBeat.o(56810);
            }
        })

        // Publishing does not check for unsaved changes; it submits whatever is in the fields.
        findViewById<TextView>(R.id.tvNoticePublish)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 5563, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(56812);

                publishNotice();

                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(56812);
            }
        })
        KeyboardUtil.attach(this, object : IPanelStatusListener {
            override fun onKeyboardStatusChanged(out: Boolean) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(out), this, false, 5564, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(56813);
                // Fit the focused content box into the space left above the keyboard
                if (findViewById<AppCompatEditText>(R.id.etNoticeContent)!!.isFocused()) {
                    findViewById<AppCompatEditText>(R.id.etNoticeContent)!!.apply {
                        var newParams = layoutParams
                        // Example: a 2000 px screen with an 800 px keyboard and 220 dp equal to
                        // 660 px gives 2000 - 800 - 660 = 540 px. With the keyboard hidden the
                        // height is 1340 px.
                        newParams.height = if (out) {
                            LuxScreenUtil.getScreenHeight() - KeyboardUtil.getKeyboardHeight(this@PublishNoticeActivity) -
                                    LuxScreenUtil.dp2px(220f)
                        } else {
                            LuxScreenUtil.getScreenHeight() - LuxScreenUtil.dp2px(220f)
                        }
                        layoutParams = newParams
                    }
                }

                AppMethodBeat.o(56813);
            }

            override fun onKeyboardHeightChanged(h: Int) {
            }

            // Reports a panel height of 0 to the keyboard helper.
            override fun getHeight(): Int {
                return 0
            }
        }, null)

        AppMethodBeat.o(56818);

    }

    private fun publishNotice() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5567, 2).isSupported) {
            return
        }
        AppMethodBeat.i(56819);
        var title = findViewById<AppCompatEditText>(R.id.etNoticeTitle)!!.text.toString()
        var content = findViewById<AppCompatEditText>(R.id.etNoticeContent)!!.text.toString()

        // Only an empty title with non-empty content is rejected here. Both fields empty, or a
        // title with empty content, are still sent.
        if(TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
            LuxToast.show("请输入标题后重试");
            AppMethodBeat.o(56819);
            return;
        }

        // The request is tied to the activity through addDisposable, and only success is handled
        // here.
        addDisposable(LiveApi.updateNotice(title, content).subscribeWith(object : XxqResultSubscriber<Any>() {
            override fun onSuccesses(t: Any?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 5558, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(56805);
                super.onSuccesses(t)

                LiveHelper.postEvent(LiveEvent.NoticeUpdateEvent);
                // Closes through finishActivity, skipping the unsaved-changes prompt, because the
                // edits are now saved.
                finishActivity();

                AppMethodBeat.o(56805);
            }
        }))

        AppMethodBeat.o(56819);

    }

    /**
     * Every close request, including the cancel button, is routed through confirmExit. Calling
     * finish() from inside this class's close path would recurse, which is why finishActivity uses
     * super.finish.
     */
    override fun finish() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5567, 3).isSupported) {
            return
        }
        AppMethodBeat.i(56820);
        confirmExit()
        AppMethodBeat.o(56820);

    }

    /**
     * Either closes immediately or shows a dialog. The dialog asks whether to keep editing; its
     * negative button discards the edits and closes, and its positive button only dismisses the
     * dialog.
     */
    private fun confirmExit() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5567, 4).isSupported) {
            return
        }
        AppMethodBeat.i(56821);

        // Unsaved edits: ask before leaving
        if (isContentChanged()) {
            LuxAlertDialog.Builder(this).setMessage("编辑的内容尚未保存，是否要继续编辑？").setNegativeButton(
                "取消", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(dialog, which), this, false, 5565, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(56814);
                        finishActivity()

                        AutoTrackerHelper.onDialogClick(dialog, which)
                        AppMethodBeat.o(56814);
                    }
                }
            ).setPositiveButton("确定", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(dialog, which), this, false, 5566, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(56815);
                    dialog!!.dismiss()
                    AutoTrackerHelper.onDialogClick(dialog, which)
                    AppMethodBeat.o(56815);

                }

            }).show();
        } else {
            finishActivity()
        }

        AppMethodBeat.o(56821);
    }

    /**
     * Performs the real close and plays the exit animation; this is the only place that calls
     * super.finish.
     */
    private fun finishActivity() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5567, 5).isSupported) {
            return
        }
        AppMethodBeat.i(56822);
        super.finish()
        overridePendingTransition(R.anim.llux_activity_hold, R.anim.llux_exit_activity_anim);

        AppMethodBeat.o(56822);
    }

    /**
     * Returns true if either field differs from the values the screen was opened with. Text
     * trimmed by the length caps also counts as a change.
     */
    private fun isContentChanged(): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5567, 6)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(56823);
        // The comparison is case-sensitive. A null stored title or notice is compared as empty
        // text, matching the empty field it leaves.
        var res = !(noticeInfo?.title ?: "").equals(findViewById<AppCompatEditText>(R.id.etNoticeTitle)!!.text.toString(), false)
        res = res || !(noticeInfo?.notice ?: "").equals(findViewById<AppCompatEditText>(R.id.etNoticeContent)!!.text.toString(), false)

        AppMethodBeat.o(56823);
        return res
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(hasFocus), this, false, 5567, 9).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
