/*
 * Adapter that binds each item into layout d2 as a quick-send chip. A MessageQuickSendGroup shows
 * its first value as text with the icon hidden. CouponsAction and InviteOrderAction each show a
 * fixed icon and string. The shared selected flag then picks the background of view s6. Items of
 * any other type, and groups with no values, return before text or background is set.
 */
package com.bx.im;

import androidx.annotation.Nullable;

import com.bx.im.actions.CouponsAction;
import com.bx.im.actions.InviteOrderAction;
import com.bx.im.repository.model.MessageQuickSendGroup;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;

import java.util.List;

public class QuickSendAdapter<T> extends BaseQuickAdapter<T,BaseViewHolder> {
    /**
     * Read in convert each time a row is bound, so a change only shows on rows bound afterwards.
     */
    public boolean selected = false ;

    public QuickSendAdapter(@Nullable List<T> data) {
        super(R.layout.d2, data);
    }

    @Override
    public void convert(BaseViewHolder helper, T item) {
        AppMethodBeat.i(38583);
        if (item instanceof MessageQuickSendGroup){
            helper.setVisible(R.id.z2,false);

            MessageQuickSendGroup messageQuickSendGroup = (MessageQuickSendGroup) item;
            // A null or empty values list returns early, so the text and the s6 background are
            // left as they were.
            if(messageQuickSendGroup.values == null || messageQuickSendGroup.values.size() <= 0 ){
                AppMethodBeat.o(38583);
                return;
            }
            helper.setText(R.id.b9,messageQuickSendGroup.values.get(0));
        }else if(item instanceof CouponsAction){
            helper.setVisible(R.id.z2,true);
            helper.setImageResource(R.id.z2, R.drawable.v0);
            helper.setText(R.id.b9,R.string.I1);
        }else if (item instanceof InviteOrderAction){
            helper.setVisible(R.id.z2,true);
            helper.setImageResource(R.id.z2, R.drawable.w0);
            helper.setText(R.id.b9,R.string.J1);
        }else {
            AppMethodBeat.o(38583);
            return;
        }

        // Every bound chip gets the same background, because selected applies to the whole adapter
        // rather than to one item.
        if(selected){
            helper.getView(R.id.s6).setBackgroundResource(R.drawable.k);
        }else {
            helper.getView(R.id.s6).setBackgroundResource(R.drawable.l);
        }
        AppMethodBeat.o(38583);
    }
}
