/*
 * Shows the official notice list: the activity takes a title from its launch intent and hosts an
 * OfficialMessageFragment built from it. onCreate runs ARouter injection before the base class's
 * onCreate, and initView then reads the same extra from the intent again before adding the
 * fragment. The pause and resume hooks report the page to Aliyun analytics, and each lifecycle
 * method brackets its body with paired AppMethodBeat calls that share one id.
 */
package com.bx.im.official;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.core.base.BaseActivity;
import com.bx.im.R;
import com.bx.im.message.OfficialMessageFragment;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.util.ActivityUtils;

/**
 * 通知消息
 *
 */
@Route(path = "/message/officialNotice")
public class OfficialNoticeActivity extends BaseActivity {

    /**
     * Filled by ARouter from the "messageTitle" route parameter, then overwritten in initView by
     * the raw intent extra of the same name; it is null if neither supplies it.
     */
    @Autowired(name = "messageTitle")
    public String messageTitle;

    @Override
    public void initView() {
        AppMethodBeat.i(44038);
        // Reading the extra directly means the title arrives even when the activity is started by
        // a plain intent rather than through ARouter.
        if (getIntent() != null) {
            messageTitle = getIntent().getStringExtra("messageTitle");
        }

        // The title, which may be null, goes to the fragment with the fixed value 4; the fragment
        // is attached to R.id.fragment_container, which the layout from getLayoutId must contain.
        OfficialMessageFragment fragment = OfficialMessageFragment.newInstance(messageTitle, 4);
        ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                fragment, R.id.fragment_container);
        AppMethodBeat.o(44038);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_official_notice;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        AppMethodBeat.i(44037);
        // Injection runs before super.onCreate, so messageTitle is already assigned by the time
        // the base class's onCreate runs.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        AppMethodBeat.o(44037);
    }


    @Override
    public void onPause() {
        AppMethodBeat.i(44040);
        super.onPause();
        // The page name "page_GovermentMessageList" is passed exactly as written here and in
        // onResume, so both analytics calls refer to the same page.
        AliyunAnalyticUtils.ignoredPagePause("page_GovermentMessageList");
        AppMethodBeat.o(44040);
    }


    @Override
    public void onResume() {
        AppMethodBeat.i(44039);
        super.onResume();
        // Runs after super.onResume, mirroring onPause, which calls ignoredPagePause after
        // super.onPause.
        AliyunAnalyticUtils.ignoredPageLeave("page_GovermentMessageList");
        AppMethodBeat.o(44039);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Gives AppMethodBeat the activity and its new focus state on every focus change, after
        // the framework has handled it.
        AppMethodBeat.at(this, hasFocus);
    }
}
