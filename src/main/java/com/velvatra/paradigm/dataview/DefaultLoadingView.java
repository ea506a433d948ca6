/*
 * RelativeLayout that shows at most one child at a time, chosen from a loading view, an error view
 * and an empty view. Each of these views is inflated on first request, given fresh WRAP_CONTENT
 * params and cached. setErrorState and reset record a state code and swap the matching cached view
 * in through showView. Retries reach the DataRetryHandler from the error layout's reload button in
 * any state, and from onClick only while the state is 2. Most methods go through
 * PatchDispatcher.dispatch first. They also bracket their body with AppMethodBeat.i and
 * AppMethodBeat.o calls using the same id, including on early returns.
 */
package com.velvatra.paradigm.dataview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lego.R;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

public class DefaultLoadingView extends RelativeLayout implements View.OnClickListener, LoadingView {
    protected DataRetryHandler retryHandler;
    private Context context;
    /**
     * 1 until the first setErrorState or reset, 2 after setErrorState, 3 after reset.
     * getLoadingView does not change it.
     */
    private int state = 1;
    /**
     * These three views are built lazily by their getters and reused afterwards.
     */
    private View loadingView;
    private View errorView;
    private View emptyView;

    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;

    public DefaultLoadingView(Context context) {
        super(context);
        this.context = context;
    }

    public View createLoadingView() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{}, this, false, 7064, 0);
        if (patchResult.isSupported) {
            return (View) patchResult.result;
        }
        AppMethodBeat.i(42992);
        //loading
        View loadingView = View.inflate(this.getContext(), R.layout.layout_default_loading_view, null);
        loadingImage = loadingView.findViewById(R.id.loading_image);
        loadingAnimation = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.default_page_loading_anim);
        loadingImage.setImageDrawable(loadingAnimation);
        //开启动画
        loadingAnimation.stop();
        loadingAnimation.start();
        AppMethodBeat.o(42992);
        return loadingView;

    }

    public View createErrorView() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{}, this, false, 7064, 1);
        if (patchResult.isSupported) {
            return (View) patchResult.result;
        }
        AppMethodBeat.i(42997);
        //error
        View errorView = View.inflate(this.getContext(), R.layout.layout_default_view_error, null);
        View reload = errorView.findViewById(R.id.tvReload);
        // The reload button retries through onRetryClick whatever the current state is.
        reload.setOnClickListener(view -> onRetryClick(view));
        AppMethodBeat.o(42997);
        return errorView;
    }

    private void onRetryClick(View view) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{view}, this, false, 7064, 15);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(43043);
        // Without a handler the click does nothing.
        if (null != retryHandler) {
            retryHandler.doDataRetry();
        }
        AppMethodBeat.o(43043);
    }

    public View createEmptyView() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{}, this, false, 7064, 2);
        if (patchResult.isSupported) {
            return (View) patchResult.result;
        }
        AppMethodBeat.i(43001);
        //empty
        View emptyView = View.inflate(this.getContext(), R.layout.layout_default_view_empty, null);
        AppMethodBeat.o(43001);
        return emptyView;
    }

    public void setEmptyText(String text) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{text}, this, false, 7064, 3);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(43005);
        // getEmptyView inflates on demand, so the text can be set before the empty state is shown;
        // reset later shows this same cached view.
        TextView emptyText = getEmptyView().findViewById(R.id.tv_empty_text);
        emptyText.setText(text);
        AppMethodBeat.o(43005);
    }

    public void setEmptyImage(int res) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{res}, this, false, 7064, 4);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(43008);
        // Negative ids are ignored; for example, -1 leaves the current image. 0 and positive ids
        // are passed on.
        if (res < 0) {
            AppMethodBeat.o(43008);
            return;
        }
        ImageView emptyImage = getEmptyView().findViewById(R.id.iv_empty_image);
        emptyImage.setImageResource(res);
        AppMethodBeat.o(43008);
    }

    public void setErrorViewImage(int res) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{res}, this, false, 7064, 5);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(43012);
        if (res < 0) {
            AppMethodBeat.o(43012);
            return;
        }
        ImageView errorImage = getErrorView().findViewById(R.id.imgNetWorkError);
        errorImage.setImageResource(res);
        AppMethodBeat.o(43012);
    }

    public RelativeLayout.LayoutParams createLayoutParams() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{}, this, false, 7064, 6);
        if (patchResult.isSupported) {
            return (RelativeLayout.LayoutParams) patchResult.result;
        }
        AppMethodBeat.i(43015);
        // A new object on each call, so each cached view gets its own params.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        AppMethodBeat.o(43015);
        return params;
    }


    @Override
    public void setRetryHandler(DataRetryHandler retryHandler) {
        this.retryHandler = retryHandler;
    }

    @Override
    public void onClick(View v) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{v}, this, false, 7064, 7);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(43020);
        // States 1 and 3 do nothing here, and only state 2 retries; AutoTrackerHelper.onViewClick
        // runs in every state.
        switch (state) {
            case 1:
                break;
            case 2:
                if (null != retryHandler) {
                    retryHandler.doDataRetry();
                }
                break;
        }
        AutoTrackerHelper.onViewClick(v);
        AppMethodBeat.o(43020);
    }

    @Override
    public void setErrorState(Throwable error) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{error}, this, false, 7064, 9);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(43026);
        // The same cached error view is reused on every call, and the throwable itself is not
        // displayed.
        state = 2;
        showView(getErrorView());
        AppMethodBeat.o(43026);
    }

    @Override
    public void reset() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{}, this, false, 7064, 10);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(43029);
        // Shows the empty view, not the loading view.
        state = 3;
        showView(getEmptyView());
        AppMethodBeat.o(43029);
    }

    private void showView(View view) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{view}, this, false, 7064, 11);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(43031);
        // Removing first keeps at most one child. It also detaches a cached view, and Android
        // refuses to add a view that still has a parent, so it is needed when a view is shown
        // again.
        removeAllViews();
        if (view != null) {
            addView(view);
        }
        AppMethodBeat.o(43031);
    }


    public View getLoadingView() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{}, this, false, 7064, 12);
        if (patchResult.isSupported) {
            return (View) patchResult.result;
        }
        AppMethodBeat.i(43034);
        // The view and its params are built only once, on the first call.
        if (loadingView == null) {
            loadingView = createLoadingView();
            loadingView.setLayoutParams(createLayoutParams());
        }
        AppMethodBeat.o(43034);
        return loadingView;
    }

    public View getErrorView() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{}, this, false, 7064, 13);
        if (patchResult.isSupported) {
            return (View) patchResult.result;
        }
        AppMethodBeat.i(43037);
        if (errorView == null) {
            errorView = createErrorView();
            errorView.setLayoutParams(createLayoutParams());
        }
        AppMethodBeat.o(43037);
        return errorView;
    }

    public View getEmptyView() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{}, this, false, 7064, 14);
        if (patchResult.isSupported) {
            return (View) patchResult.result;
        }
        AppMethodBeat.i(43040);
        if (emptyView == null) {
            emptyView = createEmptyView();
            emptyView.setLayoutParams(createLayoutParams());
        }
        AppMethodBeat.o(43040);
        return emptyView;
    }

    @Override
    public int getState() {
        // Callers use this to tell which view is showing: 2 for error, 3 for empty.
        return state;
    }

}
