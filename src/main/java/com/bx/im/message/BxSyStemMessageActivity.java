/*
 * Hosts the official-message screen routed at /message/center. onCreate injects the routed extras
 * and picks a tracker page name from messageType. initView reads the same extras again straight
 * from the intent and adds an OfficialMessageFragment built from them. onResume and onPause report
 * page start and page end to the analytics helper, using a second name table keyed on the same
 * messageType.
 */
package com.bx.im.message;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.im.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.util.ActivityUtils;
import com.velvatra.lux.base.BaseActivity;
import com.velvatra.tracker.YppTracker;
import com.velvatra.tracker.annotation.PageId;
import com.velvatra.util.log.LogUtil;

@Route(path = "/message/center")
@PageId(name = "BxSyStemMessageActivity")
public class BxSyStemMessageActivity extends BaseActivity {

    /**
     * Filled by ARouter injection in onCreate, then read again from the intent in initView.
     */
    @Autowired(name = "messageTitle")
    public String messageTitle;

    @Autowired(name = "messageType")
    public int messageType;

    @Override
    public int getLayoutId() {
        return R.layout.o;
    }

    @Override
    public boolean shouldShowToolbar() {
        return false;
    }

    @Override
    public boolean shouldUseStatusBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(43588);
        // Injection runs before super.onCreate, so both fields already hold the intent values when
        // the base activity's setup starts.
        ARouter.getInstance().inject(this);

        super.onCreate(savedInstanceState);

        String pageName = "";
        // Types other than 1, 2, 4 and 31, including an unset 0, fall through to the class name.
        switch (messageType) {
            case 1:
                pageName = "PageId-8323FCBE";
                break;
            case 2:
                pageName = "PageId-4161cfd0-0206-11ea-b65a-3ba658122958";
                break;
            case 4:
                pageName = "PageId-4G232863";
                break;
            case 31:
                pageName = "PageId-CBAFEG86";
                break;
            default:
                pageName = "BxSyStemMessageActivity";
                break;
        }
        YppTracker.setActivityPageName(this, pageName);

        AppMethodBeat.o(43588);
    }

    @Override
    public void initView() {
        AppMethodBeat.i(43590);
        // The extras are read again and override the injected values. A missing title becomes
        // null, and a missing type becomes 31.
        if (getIntent() != null) {
            messageTitle = getIntent().getStringExtra("messageTitle");
            messageType = getIntent().getIntExtra("messageType", 31);
        }

        // An explicit 0 extra is also mapped to 31. For example, messageType=0 produces a fragment
        // created with type 31.
        if (messageType == 0) {
            messageType = 31;
        }
        OfficialMessageFragment f = OfficialMessageFragment.newInstance(messageTitle, messageType);
        ActivityUtils.addFragmentToActivity(this.getSupportFragmentManager(), f, R.id.Q1);
        AppMethodBeat.o(43590);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * A type of 0 logs an error and reports nothing. For types 2, 4 and 31 this table gives
     * different names from the tracker names chosen in onCreate.
     */
    public final void trackPage(boolean isStart) {
        AppMethodBeat.i(43593);
        String pageName = null;
        if (messageType == 0) {
            LogUtil.e(className, "CommonNoticeActivity can not get messageAccount, Please check data!");
            AppMethodBeat.o(43593);
            return;
        }

        switch (messageType) {
            case 4:
                pageName = "page_GovermentMessageList";
                break;

            case 2:
                pageName = "page_RadioRemind";
                break;

            case 1:
                pageName = "PageId-8323FCBE";
                break;
            case 31:
                pageName = "page_SystemBxxzs";
                break;
            default:
                pageName = "BxSyStemMessageActivity";
        }

        if (TextUtils.isEmpty(pageName)) {
            AppMethodBeat.o(43593);
            return;
        }

        if (isStart) {
            AliyunAnalyticUtils.ignoredPageStart(pageName);
        } else {
            AliyunAnalyticUtils.ignoredPageEnd(pageName);
        }

        AppMethodBeat.o(43593);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(43591);
        super.onResume();
        // Page start is reported after the base resume work, and page end after the base pause
        // work below.
        trackPage(true);
        AppMethodBeat.o(43591);
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(43592);
        super.onPause();
        trackPage(false);
        AppMethodBeat.o(43592);
    }
}
