/*
 * Dismissible header bar that shows a hint line with an open action and a close icon. Construction
 * reads the hint text from the im_hintText XML attribute, then inflates the layout into this view
 * and copies that text into the hint view. A tap on either action forwards to the registered
 * NotifyHeaderListener, if one is set, and then hides the whole bar with GONE; nothing in this
 * class makes the bar visible again, so a host that wants it back must do that itself.
 */
package com.ixrovio.im.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.im.R;
import com.ixrovio.lego.iconfont.IconFontUtils;
import com.velvatra.avenger.base.PatchDispatcher;

public class NotifyHeaderView extends LinearLayout {

    private TextView hintView;
    private NotifyHeaderListener listener;
    /**
     * Holds the XML attribute value only between readAttributes and initView; it is null when the
     * attribute is absent, which leaves the hint empty.
     */
    private String hintText;

    public NotifyHeaderView(Context context) {
        this(context, null);
    }

    public NotifyHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotifyHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        AppMethodBeat.i(41977);
        // Must run before initView, which copies hintText into the inflated hint view.
        readAttributes(context, attrs);
        initView(context);
        AppMethodBeat.o(41977);
    }

    private void initView(Context context) {
        if (PatchDispatcher.dispatch(new Object[]{context}, this, false, 1411, 0).isSupported) {
            return;
        }

        AppMethodBeat.i(41978);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaches the inflated layout directly to this LinearLayout, so the ids looked up next
        // are found among its descendants.
        inflater.inflate(R.layout.im_notify_header_view, this, true);
        this.hintView = findViewById(R.id.tvNotifyHint);
        TextView ivOpenView = findViewById(R.id.tvNotifyOpen);
        TextView ivCloseView = findViewById(R.id.ivNotifyClose);

        // Only the close control is switched to the icon font; the open control keeps its normal
        // font.
        IconFontUtils.setIconFont(ivCloseView);

        hintView.setText(hintText);

        ivOpenView.setOnClickListener(this::onOpenClicked);
        ivCloseView.setOnClickListener(this::onCloseClicked);
        AppMethodBeat.o(41978);
    }

    private void onOpenClicked(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 1411, 4).isSupported) {
            return;
        }

        AppMethodBeat.i(41996);
        if (listener != null) {
            listener.onOpen();
        }
        // Hides after notifying, even when no listener is set.
        setVisibility(GONE);

        AppMethodBeat.o(41996);
    }

    private void onCloseClicked(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 1411, 3).isSupported) {
            return;
        }

        AppMethodBeat.i(41993);
        if (listener != null) {
            listener.onClose();
        }
        setVisibility(GONE);
        AppMethodBeat.o(41993);
    }

    /**
     * Passing null stops the callbacks, but taps still hide the bar.
     */
    public void setNotifyHeaderListener(NotifyHeaderListener listener) {
        this.listener = listener;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (PatchDispatcher.dispatch(new Object[]{context, attrs}, this, false, 1411, 1).isSupported) {
            return;
        }

        AppMethodBeat.i(41984);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.im_notifyHeaderView);
        this.hintText = ta.getString(R.styleable.im_notifyHeaderView_im_hintText);
        // The TypedArray is recycled right after the single read so it returns to the framework
        // pool.
        ta.recycle();
        AppMethodBeat.o(41984);
    }

    /**
     * Replaces the XML hint after construction; it relies on initView having assigned hintView.
     */
    public void setHintText(String text) {
        if (PatchDispatcher.dispatch(new Object[]{text}, this, false, 1411, 2).isSupported) {
            return;
        }

        AppMethodBeat.i(41988);
        this.hintView.setText(text);
        AppMethodBeat.o(41988);
    }

    public interface NotifyHeaderListener {

        void onOpen();

        void onClose();
    }
}
