/*
 * Shows one fixed string resource in a text bubble, with text color, link color and background
 * chosen by whether the message is incoming, and forwards long presses to the base class
 * long-click handling.
 */
package com.bx.im.ui.viewholder.pattern;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bx.baseim.msg.IMMessageBase;
import com.bx.im.MessageAdapter;
import com.bx.im.R;
import com.bx.im.ui.viewholder.MsgViewHolderBase;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.lux.utils.LuxResourcesKt;

/**
 * 说明：版本不兼容时的文本
 */
public class MsgVHPatternDefault extends MsgViewHolderBase {

    public MsgVHPatternDefault(MessageAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindContent(BaseViewHolder viewHolder, IMMessageBase message, int position) {
        AppMethodBeat.i(45034);
        TextView bodyTextView = (TextView) findView(viewHolder, R.id.wa);

        // Incoming messages get black text on one bubble drawable and outgoing ones white text on
        // another, each with its own link color.
        if (isIncoming(message)) {
            bodyTextView.setTextColor(Color.BLACK);
            bodyTextView.setLinkTextColor(LuxResourcesKt.getColor(R.color.a));
            bodyTextView.setBackgroundResource(R.drawable.X);
        } else {
            bodyTextView.setTextColor(Color.WHITE);
            bodyTextView.setLinkTextColor(LuxResourcesKt.getColor(R.color.Q));
            bodyTextView.setBackgroundResource(R.drawable.Y);
        }

        bodyTextView.setText(getDisplayText());

        // The message is stored as the view's tag so onLongClickMessage can recover it from the
        // view alone.
        bodyTextView.setTag(message);
        bodyTextView.setOnLongClickListener((view) -> onLongClickMessage(view));
        AppMethodBeat.o(45034);
    }

    private boolean onLongClickMessage(View longClickView) {
        AppMethodBeat.i(45036);
        // Returns the base handler's result, which tells the view whether the long press was
        // consumed.
        boolean result = onContentLongClick((IMMessageBase) longClickView.getTag(), longClickView);
        AppMethodBeat.o(45036);
        return result;
    }

    @Override
    public int getContentLayout(IMMessageBase message) {
        return R.layout.x;
    }

    public final String getDisplayText() {
        AppMethodBeat.i(45035);
        // Reads the string resource on each call; no field of the message itself is displayed.
        String text = LuxResourcesKt.getString(R.string.p);
        AppMethodBeat.o(45035);
        return text;
    }
}
