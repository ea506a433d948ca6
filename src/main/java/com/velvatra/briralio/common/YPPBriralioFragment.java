/*
 * onViewCreated builds the mask over the panel and starts loadJSBundle. Its callback hops to the
 * main thread and then either configures the panel and hides the mask, or switches the mask to its
 * error view. The panel and mask fields live only between onViewCreated and onDestroyView. The
 * loading and error views outlive them, so a host-set view survives view recreation.
 */
package com.velvatra.briralio.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import pub.doric.DoricPanel;
import pub.doric.async.AsyncResult;
import pub.doric.loader.DoricJSLoaderManager;

/**
 * Loads the script of its "source" through the JS loaders and shows it in a panel under the given
 * alias with the extra; a loading view covers the panel meanwhile, and an error view with retry
 * and back when loading fails. The host may set its own loading and error views before the view
 * is created.
 */
public class YPPBriralioFragment extends Fragment {

    /**
     * Loader callbacks are posted here because views must be touched on the main thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private DoricPanel briralioPanel;
    private FrameLayout maskContainer;
    private View loadingView;
    private View errorView;

    public static YPPBriralioFragment newInstance(String source, String alias, String extra) {
        YPPBriralioFragment fragment = new YPPBriralioFragment();
        Bundle args = new Bundle();
        args.putString("source", source);
        args.putString("alias", alias);
        args.putString("extra", extra);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * onViewCreated reads this, so it must be set before the view is created to show on that view.
     */
    public void setLoadingView(View view) {
        loadingView = view;
    }

    /**
     * The view must have children with the ids tvBack and briralio_mask_error_retry, since
     * onViewCreated sets click listeners on them.
     */
    public void setErrorView(View view) {
        errorView = view;
    }

    /**
     * Null before onViewCreated and after onDestroyView.
     */
    public DoricPanel getBriralioPanel() {
        return briralioPanel;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout must hold the briralio_panel and maskContainer views that onViewCreated looks
        // up.
        return inflater.inflate(R.layout.briralio_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        briralioPanel = view.findViewById(R.id.briralio_panel);
        maskContainer = view.findViewById(R.id.maskContainer);
        // Falls back to the bundled views only when the host set none.
        if (loadingView == null) {
            loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.doriccommon_loading_view, maskContainer, false);
        }
        if (errorView == null) {
            errorView = LayoutInflater.from(getActivity()).inflate(R.layout.doriccommon_error_view, maskContainer, false);
        }
        // Back finishes the whole activity, not just this fragment.
        errorView.findViewById(R.id.tvBack).setOnClickListener(v -> requireActivity().finish());
        errorView.findViewById(R.id.briralio_mask_error_retry).setOnClickListener(v -> loadJSBundle());
        // Both views stay in the mask, and showMask switches which one is visible.
        maskContainer.addView(loadingView);
        maskContainer.addView(errorView);
        loadJSBundle();
    }

    private void loadJSBundle() {
        showMask(true);
        Bundle args = requireArguments();
        // Each call, including each retry, starts a new load. requireArguments throws if the
        // fragment was made without arguments, and newInstance always gives them.
        DoricJSLoaderManager.getInstance().loadJSBundle(args.getString("source"))
                .setCallback(new AsyncResult.Callback<String>() {
                    @Override
                    public void onResult(String script) {
                        uiHandler.post(() -> {
                            // The view may be destroyed before the script arrives; onDestroyView
                            // nulls the panel, so the result is then dropped.
                            if (briralioPanel == null) {
                                return;
                            }
                            briralioPanel.config(script, args.getString("alias"), args.getString("extra"));
                            // Hiding the whole mask reveals the panel.
                            maskContainer.setVisibility(View.GONE);
                        });
                    }

                    @Override
                    public void onError(Throwable t) {
                        // showMask returns by itself once the view is gone.
                        uiHandler.post(() -> showMask(false));
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /** The mask with the loading view (loading) or the error view (failed). */
    private void showMask(boolean loading) {
        if (maskContainer == null) {
            return;
        }
        maskContainer.setVisibility(View.VISIBLE);
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        errorView.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The panel is non-null from onViewCreated to onDestroyView, and the fragment lifecycle
        // places onResume and onPause between them.
        briralioPanel.onActivityResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        briralioPanel.onActivityPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        briralioPanel.onActivityDestroy();
        briralioPanel = null;
        // The loading and error views are kept for the next view, so they come out of the old mask
        // first. A view can have only one parent, and adding it to the new mask would throw
        // otherwise.
        maskContainer.removeView(loadingView);
        maskContainer.removeView(errorView);
        maskContainer = null;
    }
}
