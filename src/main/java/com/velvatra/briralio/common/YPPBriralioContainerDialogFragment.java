/*
 * Shows a full-screen dialog at route "/briralio/container/dialog" that loads a JS bundle and
 * renders it in a DoricPanel. onCreate injects the routed arguments, and onStart makes the window
 * full-screen and transparent. onViewCreated builds the loading and error views inside the mask,
 * then starts loadJSBundle. On success the panel is configured, this fragment becomes its
 * navigator and the mask hides; on failure the error view appears, and its retry button runs the
 * load again. Pause, resume and destroy are forwarded to the panel, and load timings are recorded
 * at most once per fragment.
 */
package com.velvatra.briralio.common;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;
import com.velvatra.util.base.ScreenUtil;
import com.velvatra.util.log.LogUtil;

import java.util.concurrent.Callable;

import pub.doric.DoricContext;
import pub.doric.DoricPanel;
import pub.doric.async.AsyncCall;
import pub.doric.async.AsyncResult;
import pub.doric.loader.DoricJSLoaderManager;
import pub.doric.navigator.IDoricNavigator;
import pub.doric.utils.DoricLog;

@Route(path = "/briralio/container/dialog")
public class YPPBriralioContainerDialogFragment extends DialogFragment implements IDoricNavigator {

    /**
     * Used as the load source only when bundle is empty; when bundle is also empty, getAlias falls
     * back to it.
     */
    @Autowired
    public String source;

    @Autowired
    public String bundle;

    @Autowired
    public String alias;

    /**
     * Passed unchanged as the third argument of briralioPanel.config.
     */
    @Autowired
    public String extra;

    /**
     * Assigned in onViewCreated; onPause, onResume and onDestroy dereference it, so they rely on
     * the view having been created.
     */
    private DoricPanel briralioPanel;
    /**
     * Square holder for the loading and error views, which are found again by the ids set on them
     * in initStatusView.
     */
    private FrameLayout maskView;
    /**
     * Whole overlay around the mask; showLoading and showError make it visible, and hideMask hides
     * it.
     */
    private FrameLayout maskContainer;
    /**
     * Main-looper handler, so the mask changes requested from the load callbacks run on the UI
     * thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Set once both timings have been reported, so later anchor hooks, including those after a
     * retry, record nothing more.
     */
    private boolean apmSend;
    /**
     * -1 means that stage has not been reported yet; reporting waits until neither value is -1.
     */
    private long createPrepareTime = -1;
    private long renderEndTime = -1;

    public YPPBriralioContainerDialogFragment() {
        AppMethodBeat.i(35179);
        AppMethodBeat.o(35179);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(35180);
        // Injection happens before the view is created, so the load and alias code below sees the
        // routed values.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        AppMethodBeat.o(35180);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(35182);
        View view = inflater.inflate(R.layout.doriccommon_dialog_fragment, container, false);
        AppMethodBeat.o(35182);
        return view;
    }

    @Override
    public void onStart() {
        AppMethodBeat.i(35181);
        super.onStart();
        // The dialog and its window exist by onStart, and initDialogConfig returns early if either
        // one is null.
        initDialogConfig();
        AppMethodBeat.o(35181);
    }

    public void initDialogConfig() {
        AppMethodBeat.i(35196);
        final Dialog dialog = getDialog();
        if (dialog == null) {
            AppMethodBeat.o(35196);
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            AppMethodBeat.o(35196);
            return;
        }
        // 拦截返回键
        OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                AppMethodBeat.i(35174);
                //关闭dialog
                dismiss();
                AppMethodBeat.o(35174);
            }
        };
        // Registered with this fragment as lifecycle owner, so the callback is enabled only while
        // the fragment is started and is removed when it is destroyed; back presses go through the
        // overridden dismiss().
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
        // Touches outside the content do not close the dialog; the only ways out are back, tvBack
        // or pop().
        dialog.setCanceledOnTouchOutside(false);
        // Zero padding, a transparent background, match-parent size and no dim let the Briralio
        // content fill the whole screen and draw its own backdrop.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams dialogParams = window.getAttributes();
        dialogParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(dialogParams);
        window.setDimAmount(0.0f);
        // dialog全屏
        QMUIStatusBarHelper.translucent(window);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        AppMethodBeat.o(35196);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(35183);
        super.onViewCreated(view, savedInstanceState);
        maskView = view.findViewById(R.id.briralio_mask);
        maskContainer = view.findViewById(R.id.maskContainer);
        initStatusView();
        briralioPanel = view.findViewById(R.id.briralio_panel);
        loadJSBundle();
        AppMethodBeat.o(35183);
    }

    /**
     * 设置状态布局
     */
    public void initStatusView() {

        AppMethodBeat.i(35184);
        // 设置布局尺寸
        ViewGroup.LayoutParams params = maskView.getLayoutParams();
        // The mask is a square sized to the shorter screen side minus dp2px(32); for example, a
        // 1080x2340 screen where dp2px returns 96 gives 1080 - 96 = 984 for both sides.
        int defaultStatusViewWidth = Math.min(ScreenUtil.getScreenWidth(getContext()), ScreenUtil.getScreenHeight(getContext()))
                - ScreenUtil.dp2px(getContext(), 32.0f);
        params.height = params.width = defaultStatusViewWidth;
        maskView.setLayoutParams(params);
        View mLoadingView = null;
        // A loading view from the configured creator is preferred; if there is no creator, or it
        // returns null, the default layout is inflated.
        if (YPPBriralioInit.getInstance().getDefaultStatusViewCreator() != null) {
            mLoadingView = YPPBriralioInit.getInstance().getDefaultStatusViewCreator().createLoadingView(getActivity());
        }
        if (mLoadingView == null) {
            mLoadingView = LayoutInflater.from(getActivity()).inflate(R.layout.doriccommon_loading_view, null);
        }
        mLoadingView.setId(R.id.briralio_mask_loading);
        maskView.addView(mLoadingView);
        View mErrorView = null;
        if (YPPBriralioInit.getInstance().getDefaultStatusViewCreator() != null) {
            //自定义Error View
            mErrorView = YPPBriralioInit.getInstance().getDefaultStatusViewCreator().createErrorView(getActivity());
            if (mErrorView != null) {
                // A custom error view is kept only if it has both of these ids, because tvBack
                // gets a click listener below without a null check and showError looks up the
                // retry view by id; otherwise the default error layout is used.
                View retry = mErrorView.findViewById(R.id.briralio_mask_error_retry);
                View back = mErrorView.findViewById(R.id.tvBack);
                // 这两元素不能为空
                if (retry == null || back == null) {
                    LogUtil.d("Briralio ErrorView : briralio_mask_error_retry  or tvBack  is  null");
                    mErrorView = null;
                }
            }
        }
        if (mErrorView == null) {
            mErrorView = LayoutInflater.from(getActivity()).inflate(R.layout.doriccommon_error_view, null);
        }
        // The back button on the error view closes the dialog through the overridden dismiss().
        mErrorView.findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @TrackerDataInstrumented
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(35169);
                dismiss();
                AutoTrackerHelper.onViewLongClick(v);
                AppMethodBeat.o(35169);
            }
        });
        mErrorView.setId(R.id.briralio_mask_error);
        maskView.addView(mErrorView);
        AppMethodBeat.o(35184);
    }

    @Override
    public void pop() {
        AppMethodBeat.i(35189);
        //关闭dialog
        if (getDialog() != null) {
            getDialog().dismiss();
        }
        AppMethodBeat.o(35189);
    }

    @Override
    public void push(String source, @Nullable String alias, @Nullable String jsBundleName) {
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        AppMethodBeat.i(35185);
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(35185);
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        AppMethodBeat.i(35186);
        try {
            int result = super.show(transaction, tag);
            AppMethodBeat.o(35186);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(35186);
        return -1;
    }

    @Override
    public void showNow(@NonNull FragmentManager manager, @Nullable String tag) {
        AppMethodBeat.i(35187);
        try {
            super.showNow(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(35187);
    }

    @Override
    public void dismiss() {
        AppMethodBeat.i(35188);
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(35188);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(35192);
        super.onDestroy();
        // Destruction is forwarded to the panel only when there is no activity or the activity is
        // not finishing.
        if (getActivity() == null || !getActivity().isFinishing()) {
            briralioPanel.onActivityDestroy();
        }
        AppMethodBeat.o(35192);
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(35191);
        super.onPause();
        briralioPanel.onActivityPause();
        AppMethodBeat.o(35191);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(35190);
        super.onResume();
        briralioPanel.onActivityResume();
        AppMethodBeat.o(35190);
    }

    /**
     * Used for the first load and again by the retry button. It shows the loading view, times the
     * JS fetch from getSource, and on success configures the panel.
     */
    private void loadJSBundle() {
        AppMethodBeat.i(35197);
        showLoading();
        final long loadStart = System.currentTimeMillis();
        DoricJSLoaderManager.getInstance().loadJSBundle(getSource()).setCallback(new AsyncResult.Callback<String>() {
            @Override
            public void onResult(String jsbundle) {
                AppMethodBeat.i(35175);
                final long cur = System.currentTimeMillis();
                // cur - loadStart is the JS fetch time, recorded under the current alias; cur is
                // also captured for the total reported later.
                Soraka.INSTANCE.recordValue("BriralioLoadJS", getAlias(), cur - loadStart);
                briralioPanel.setVisibility(View.VISIBLE);
                // With no bundle the plain alias is used; otherwise the alias is combined with the
                // bundle by getSpliceAlias.
                if (TextUtils.isEmpty(bundle)) {
                    briralioPanel.config(jsbundle, getAlias(), extra);
                } else {
                    briralioPanel.config(jsbundle, YPPBriralioLocalResource.getSpliceAlias(getAlias(), bundle), extra);
                }
                DoricContext context = briralioPanel.getBriralioContext();
                // trace
                context.getPerformanceProfile().enable(true);
                context.getPerformanceProfile().addAnchorHook((stage, prepare, start, end) -> reportLoadTiming(cur, loadStart, stage, prepare, start, end));
                // Makes pop() and push() requests from the JS context reach this fragment.
                context.setBriralioNavigator(YPPBriralioContainerDialogFragment.this);
                hideMask();
                AppMethodBeat.o(35175);
            }

            // The Create stage supplies the prepare time and the Render stage supplies the end
            // time, in either order. For example, a prepare time of 1000 and an end time of 1450
            // give BriralioFSR = 450; with a 200 ms JS fetch, BriralioFSL = 650.
            private void reportLoadTiming(long cur, long loadStart, String stage, long prepare, long start, long end) {
                AppMethodBeat.i(35178);
                if (stage.equals("Create")) {
                    createPrepareTime = prepare;
                } else if (stage.equals("Render")) {
                    renderEndTime = end;
                }
                // 上报一次：Create准备到Render结束的耗时，以及加上JS加载的总耗时
                if (createPrepareTime != -1 && renderEndTime != -1) {
                    if (!apmSend) {
                        apmSend = true;
                        final long loadTime = renderEndTime - createPrepareTime;
                        Soraka.INSTANCE.recordValue("BriralioFSR", getAlias(), loadTime);
                        final long loadTotalTime = loadTime + cur - loadStart;
                        Soraka.INSTANCE.recordValue("BriralioFSL", getAlias(), loadTotalTime);
                    }
                }
                AppMethodBeat.o(35178);
            }

            @Override
            public void onError(Throwable error) {
                AppMethodBeat.i(35176);
                DoricLog.e("BriralioPanelFragment load JS error:" + error.getLocalizedMessage());
                // Shows the error view; its retry button is wired inside showError.
                showError();
                AppMethodBeat.o(35176);
            }

            @Override
            public void onFinish() {

            }
        });
        AppMethodBeat.o(35197);
    }

    private void hideMask() {
        AppMethodBeat.i(35193);
        // Hides the whole overlay once the panel is configured, so the rendered content shows.
        AsyncCall.ensureRunInHandler(uiHandler, new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                AppMethodBeat.i(35170);
                maskContainer.setVisibility(View.GONE);
                AppMethodBeat.o(35170);
                return null;
            }
        });
        AppMethodBeat.o(35193);
    }

    private void showError() {
        AppMethodBeat.i(35195);
        // Shows the overlay with the error view instead of the loading view. Each call sets a new
        // retry listener, which replaces the earlier one, and retry calls loadJSBundle, which
        // switches back to loading.
        AsyncCall.ensureRunInHandler(uiHandler, new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                AppMethodBeat.i(35173);
                maskContainer.setVisibility(View.VISIBLE);
                maskView.findViewById(R.id.briralio_mask_loading).setVisibility(View.GONE);
                maskView.findViewById(R.id.briralio_mask_error).setVisibility(View.VISIBLE);
                View retry = maskView.findViewById(R.id.briralio_mask_error_retry);
                if (retry != null) {
                    retry.setOnClickListener(new View.OnClickListener() {
                        @TrackerDataInstrumented
                        @Override
                        public void onClick(View v) {
                            AppMethodBeat.i(35172);
                            loadJSBundle();
                            AutoTrackerHelper.onViewLongClick(v);
                            AppMethodBeat.o(35172);
                        }
                    });
                }
                AppMethodBeat.o(35173);
                return null;
            }
        });
        AppMethodBeat.o(35195);
    }

    private void showLoading() {
        AppMethodBeat.i(35194);
        // Makes the overlay visible with only the loading view shown; it runs at the start of
        // every load, including retries.
        AsyncCall.ensureRunInHandler(uiHandler, new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                AppMethodBeat.i(35171);
                maskContainer.setVisibility(View.VISIBLE);
                maskView.findViewById(R.id.briralio_mask_loading).setVisibility(View.VISIBLE);
                maskView.findViewById(R.id.briralio_mask_error).setVisibility(View.GONE);
                AppMethodBeat.o(35171);
                return null;
            }
        });
        AppMethodBeat.o(35194);
    }


    public String getSource() {
        AppMethodBeat.i(35199);
        if (!TextUtils.isEmpty(bundle)) {
            String bundleSource = "bundle://" + bundle;
            AppMethodBeat.o(35199);
            return bundleSource;
        } else {
            AppMethodBeat.o(35199);
            return source;
        }
    }

    /**
     * Checked in order: a non-empty alias; then source when bundle is empty; then the part after
     * the underscore when bundle splits into exactly two parts, so "abc_home" gives "home";
     * otherwise the whole bundle, so "a_b_c" stays "a_b_c".
     */
    public String getAlias() {
        AppMethodBeat.i(35198);
        if (TextUtils.isEmpty(alias)) {
            if (TextUtils.isEmpty(bundle)) {
                AppMethodBeat.o(35198);
                return source;
            } else {
                // bundle 形如 "xxx_name" 时取下划线后的部分
                if (!TextUtils.isEmpty(bundle)) {
                    String[] splits = bundle.split("_");
                    if (splits.length == 2) {
                        String bundleName = splits[1];
                        AppMethodBeat.o(35198);
                        return bundleName;
                    }
                }
                AppMethodBeat.o(35198);
                return bundle;
            }
        } else {
            AppMethodBeat.o(35198);
            return alias;
        }
    }

}
