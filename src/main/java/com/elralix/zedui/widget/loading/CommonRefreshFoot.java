/*
 * Footer view for a SmartRefresh layout that inflates a layout holding a progress bar and a
 * no-more-data text, and switches between the two. setNoMoreData shows exactly one of them, and
 * onFinish defers to the base class. Each method first lets PatchDispatcher supply a result and
 * skips its own body when isSupported is true.
 */
package com.elralix.zedui.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.elralix.zedui.R;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class CommonRefreshFoot extends InternalAbstract implements RefreshFooter {

    private ProgressBar progressBar;
    private TextView noMoreText;

    public CommonRefreshFoot(Context context) {
        this(context, null);
    }

    public CommonRefreshFoot(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so the views are inflated before any other method
     * can use the fields.
     */
    public CommonRefreshFoot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(19433);

        initView(context);
        AppMethodBeat.o(19433);
    }

    private void initView(Context context) {
        if (PatchDispatcher.dispatch(new Object[]{context}, this, false, 94, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(19435);
        // Inflating with this as the root attaches the layout's children directly to the footer,
        // which is why findViewById on this finds progressBar and tvNoMore.
        LayoutInflater.from(context).inflate(R.layout.zedui_common_refresh_foot, this);
        progressBar = findViewById(R.id.progressBar);
        noMoreText = findViewById(R.id.tvNoMore);
        AppMethodBeat.o(19435);
    }

    @Override
    public boolean setNoMoreData(boolean isNoMoreData) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Boolean(isNoMoreData)}, this, false, 94, 1);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(19437);
        // true shows the text and hides the bar with GONE, so the bar takes no space; false
        // reverses this. The method returns true in both cases.
        if (isNoMoreData) {
            noMoreText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            noMoreText.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(19437);
        return true;
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{layout, new Boolean(success)}, this, false, 94, 2);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(19439);
        int a = super.onFinish(layout, success);
        AppMethodBeat.o(19439);
        return a;
    }
}
