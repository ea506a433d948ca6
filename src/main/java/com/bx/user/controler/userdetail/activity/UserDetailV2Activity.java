/*
 * Shows a user's detail page in UserDetailV2Fragment, reached through the "/user/detail" route
 * with optional extras such as uid, userToken and tabIndex. onCreate injects those extras into the
 * public fields and adds the fragment on a fresh start. It also attaches the token, uid and visit
 * source to the tracker, and closes the screen with a toast when no local user id is stored.
 * onPause reports the same three values to analytics. onBackPressed may set a result for callers
 * that passed page_from "categoryblack".
 */
package com.bx.user.controler.userdetail.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.core.analytics.AliyunAnalyticModel;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.core.base.BXBaseActivity;
import com.bx.repository.UserManager;
import com.bx.soraka.SorakaLifecycle;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.user.R;
import com.bx.user.controler.userdetail.fragment.UserDetailV2Fragment;
import com.bx.user.controler.userdetail.viewmodel.BlackViewModel;
import com.elralix.ui.util.ActivityUtils;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.tracker.YppTracker;
import com.velvatra.tracker.annotation.PageId;

import java.util.HashMap;
import java.util.Map;

/**
 * desc : 用户详情V2
 */
@SorakaLifecycle(pageName = "Mine2")
@Route(path = "/user/detail")
@PageId(name = "PageId-GF5H8DAH")
public class UserDetailV2Activity extends BXBaseActivity {

    /**
     * Each field is overwritten at injection only when its key is present. Otherwise the
     * empty-string and zero initializers stay in place.
     */
    @Autowired(name = "userToken")
    public String userToken = "";
    @Autowired(name = "pageFrom")
    public String pageFrom = "";
    @Autowired(name = "uid")
    public String uid = "";
    @Autowired(name = "nickname")
    public String nickname = "";
    @Autowired(name = "avatar")
    public String avatar = "";
    @Autowired(name = "visitSource")
    public String visitSource = "";
    @Autowired(name = "tabIndex")
    public int tabIndex = 0;
    @Autowired(name = "businessSource")
    public String businessSource = "";
    @Autowired(name = "contentId")
    public long contentId = 0L;
    @Autowired(name = "chatSource")
    public String chatSource = "";

    /**
     * Set only when onCreate creates the fragment. After a recreation it stays null, even though
     * the restored fragment is on screen.
     */
    public UserDetailV2Fragment fragment;

    @Override
    public int getLayoutId() {
        return R.layout.j0;
    }

    @Override
    public void onBackPressed() {
        AppMethodBeat.i(8555);
        if (getIntent() != null) {
            String stringExtra = getIntent().getStringExtra("page_from");
            if (TextUtils.equals(stringExtra, "categoryblack")) {
                // ViewModelProviders.of(this) returns the activity-scoped instance, so this reads
                // the status written by anything else sharing this activity's BlackViewModel.
                BlackViewModel blackViewModel = ViewModelProviders.of(this).get(BlackViewModel.class);
                Boolean blackStatus = blackViewModel.getBlackStatus().getValue();
                // RESULT_OK with friendship "0" is set only when the status is explicitly false. A
                // null or true status sets no result here.
                if (Boolean.FALSE.equals(blackStatus)) {
                    Intent intent = new Intent();
                    intent.putExtra("friendship", "0");
                    this.setResult(Activity.RESULT_OK, intent);
                }
            }
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Once state is saved, popping fragments through super.onBackPressed can throw
        // IllegalStateException, so the activity is finished directly instead.
        if (fragmentManager.isStateSaved()) {
            this.finish();
        } else {
            super.onBackPressed();
        }
        AppMethodBeat.o(8555);
    }

    @Override
    public boolean shouldUseStatusBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(8549);
        // Injection comes before super.onCreate and before the tracker map below, so userToken,
        // uid and visitSource already hold the intent values.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        // This runs only on a fresh start. On recreation the fragment manager restores the
        // fragment, and this.fragment is left null.
        if (savedInstanceState == null) {
            this.fragment = new UserDetailV2Fragment();
            this.fragment.setArguments(getIntent().getExtras());
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), this.fragment, R.id.a1);
        }
        // token_id, uid and visit_source are attached to this activity for the tracker. onPause
        // sends the same keys to analytics.
        Map<String, String> extras = new HashMap<>(2);
        extras.put("token_id", this.userToken);
        extras.put("uid", this.uid);
        extras.put("visit_source", this.visitSource);
        YppTracker.addActivityExtras(this, extras);
        // This check runs after the fragment is added. With no stored uid, the toast shows and
        // finish() closes the activity, but the rest of onCreate still completes.
        String localUid = UserManager.getInstance().getUid();
        if (TextUtils.isEmpty(localUid)) {
            LuxToast.showShortWithoutIcon("当前登录状态异常，请重新登录");
            finish();
        }
        AppMethodBeat.o(8549);
    }

    @Override
    public boolean shouldShowToolbar() {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(8559);
        super.onPause();
        // uid is re-read from the raw "uid" extra before reporting. If that extra is absent,
        // getStringExtra returns null and replaces the injected value.
        if (getIntent() != null) {
            this.uid = getIntent().getStringExtra("uid");
        }
        // Sends the page_GodProfile event with token_id, uid and visit_source, the same keys given
        // to the tracker in onCreate.
        AliyunAnalyticModel.Builder builder = AliyunAnalyticModel.newBuilder();
        builder.putProperty("token_id", this.userToken);
        builder.putProperty("uid", uid);
        builder.putProperty("visit_source", visitSource);
        AliyunAnalyticUtils.ignoredModelTrack("page_GodProfile", builder.build());
        AppMethodBeat.o(8559);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(8557);
        super.onResume();
        // Called on every resume, the first one included, with the same page_GodProfile name that
        // onPause reports.
        AliyunAnalyticUtils.ignoredPageEnd("page_GodProfile");
        AppMethodBeat.o(8557);
    }

}
