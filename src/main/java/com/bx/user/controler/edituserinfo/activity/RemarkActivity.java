/*
 * Lets the user set or clear a remark for another user, identified by toUid. initView reads the
 * intent extras first, then initializeData sets up the title and the submit button, and fills the
 * input with the current alias or, if there is none, the nickname. A click on the submit button
 * trims the text and, unless it equals the existing alias, sends it through submitRemark. On
 * success the remark is stored locally, returned to the caller, posted as a MainEvent, and the
 * screen closes. Pending requests are held in a CompositeDisposable that onDestroy disposes.
 */
package com.bx.user.controler.edituserinfo.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bx.core.base.BaseActivity;
import com.bx.core.event.MainEvent;
import com.bx.core.utils.BussinessUtil;
import com.bx.core.utils.NameLengthFilter;
import com.bx.core.utils.YppTextWatcher;
import com.bx.repository.database.entity.RemarkEntity;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.user.R;
import com.bx.user.controler.relationship.RemarkSyncManager;
import com.bx.user.net.UserAPIs;
import com.bx.user.net.request.SetAliasRequest;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Route(path = "/user/remark")
public class RemarkActivity extends BaseActivity implements View.OnClickListener, YppTextWatcher.OnInputLengthInterface {
    public EditText inputEditText;
    public TextView submitButton;
    public String userToken;
    public String nickname;
    public String alias;
    public String title;
    /**
     * Id of the user being remarked on. A non-empty remark is sent only when this is non-empty,
     * and it keys both the request and the locally saved RemarkEntity.
     */
    public String toUid;
    /**
     * Collects each request subscriber so onDestroy can cancel a request that is still running
     * when the screen closes.
     */
    public final CompositeDisposable disposables;

    public RemarkActivity() {
        AppMethodBeat.i(8159);
        // "remark" is the only title that initializeData sets up. If extras exist but lack
        // "title", loadIntentExtras keeps this value.
        title = "remark";
        disposables = new CompositeDisposable();
        AppMethodBeat.o(8159);
    }

    @Override
    public int getLayoutId() {
        return R.layout.w0;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * Fields are copied only when an intent with extras exists; otherwise they stay null and title
     * keeps "remark". This must run before initializeData, which reads every one of these fields.
     */
    public final void loadIntentExtras() {
        AppMethodBeat.i(8164);
        if (getIntent() != null && getIntent().getExtras() != null) {
            title = getIntent().getExtras().getString("title", title);
            userToken = getIntent().getStringExtra("userToken");
            nickname = getIntent().getStringExtra("nickname");
            alias = getIntent().getStringExtra("alias");
            toUid = getIntent().getStringExtra("toUid");
        }
        AppMethodBeat.o(8164);
    }

    /**
     * The remark may be empty, which onClick uses to clear an existing remark. The request starts
     * on subscribe, and the subscriber is also added to disposables; its result arrives through
     * the callbacks below.
     */
    public final void submitRemark(final String remark) {
        AppMethodBeat.i(8171);
        Flowable<ResponseResult<String>> flowable = UserAPIs.setAlias(new SetAliasRequest(toUid, remark));
        ResultSubscriber<String> subscriber = new ResultSubscriber<String>() {
            @Override
            public void onSuccesses(String s) {
                AppMethodBeat.i(8156);
                handleSuccess(s);
                AppMethodBeat.o(8156);
            }

            public void handleSuccess(String result) {
                AppMethodBeat.i(8153);
                super.onSuccesses(result);
                // The result intent, the local store and the MainEvent all receive the new remark
                // before finish, so a caller getting RESULT_OK finds it under "remark_name", and
                // listeners get toUid with the remark.
                Intent intent = new Intent();
                intent.putExtra("remark_name", remark);
                RemarkSyncManager.saveRemark(new RemarkEntity(toUid, userToken, remark));
                LuxToast.showShortWithoutIcon("修改备注成功");
                setResult(RESULT_OK, intent);
                MainEvent event = new MainEvent(toUid, remark);
                EventBus.getDefault().post(event);
                finish();
                AppMethodBeat.o(8153);
            }

            @Override
            public void onFailure(@Nullable String code, @Nullable String message) {
                // Failure and error both show the same failure toast and leave the screen open, so
                // the user can edit the text and submit again.
                AppMethodBeat.i(8154);
                super.onFailure(code, message);
                LuxToast.showShortWithoutIcon("修改备注失败");
                AppMethodBeat.o(8154);
            }

            @Override
            public void onError(@NotNull Throwable throwable) {
                AppMethodBeat.i(8155);
                super.onError(throwable);
                LuxToast.showShortWithoutIcon("修改备注失败");
                AppMethodBeat.o(8155);
            }
        };
        flowable.subscribe(subscriber);
        disposables.add((Disposable) subscriber);
        AppMethodBeat.o(8171);
    }

    @Override
    public void initView() {
        AppMethodBeat.i(8162);
        inputEditText = (EditText) findViewById(R.id.J0);
        submitButton = (TextView) findViewById(R.id.h5);
        loadIntentExtras();
        initializeData();
        AppMethodBeat.o(8162);
    }

    /**
     * Only the "remark" title configures the screen. Any other or empty title gets no button text
     * or click listener here, so nothing can be submitted.
     */
    public void initializeData() {
        AppMethodBeat.i(8167);
        if (BussinessUtil.isNonEmptyString(title)) {
            if ("remark".equals(title)) {
                setTitle2("备注");
                submitButton.setVisibility(View.VISIBLE);
                submitButton.setText(getResources().getString(R.string.z0));
                submitButton.setOnClickListener(this);
                inputEditText.setFilters(new InputFilter[]{new NameLengthFilter(20)});
                // Prefers the alias over the nickname. For example, alias null and nickname "abc"
                // puts "abc" in the box.
                if (BussinessUtil.isNonEmptyString(alias)) {
                    inputEditText.setText(alias);
                } else {
                    inputEditText.setText(nickname);
                }
                inputEditText.clearFocus();
            }
        }
        AppMethodBeat.o(8167);
    }

    @Override
    public void onInputLengthChanged(int i) {
    }

    @Override
    @TrackerDataInstrumented
    public void onClick(View view) {
        AppMethodBeat.i(8169);
        if (view.getId() == R.id.h5) {
            String inputText = inputEditText.getText().toString().trim();
            // Unchanged text closes the screen without a request. When alias is null, equals is
            // false, so an untouched prefilled nickname falls through and is submitted as the new
            // remark.
            if (inputText.equals(alias)) {
                finish();
                AutoTrackerHelper.onViewLongClick(view);
                AppMethodBeat.o(8169);
                return;
            }
            // Non-empty text is sent only under the "remark" title with a non-empty toUid;
            // otherwise the click does nothing. Text that trims to empty, such as "   ", is sent
            // as "" without those checks, clearing the remark.
            if (BussinessUtil.isNonEmptyString(inputText)) {
                if ("remark".equals(title)) {
                    if (BussinessUtil.isNonEmptyString(toUid)) {
                        submitRemark(inputText);
                    }
                }
            } else {
                submitRemark("");
            }
        }
        AutoTrackerHelper.onViewLongClick(view);
        AppMethodBeat.o(8169);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(8172);
        super.onDestroy();
        // Disposing cancels any setAlias subscription still in flight, so its callbacks no longer
        // run after the activity is destroyed.
        if (disposables != null) {
            disposables.dispose();
        }
        AppMethodBeat.o(8172);
    }
}
