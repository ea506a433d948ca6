/*
 * Binds each WalletPayChannel to one row of a BaseQuickAdapter list built from the
 * itemSimplePayChannel layout. convert hands every row to bindPayChannel, which loads the channel
 * icon and name. It then switches the row between two looks using getEnable. An enabled row has
 * the enabled name colour and a selected or unselected mark taken from getSelected. A disabled row
 * has the disabled colour, no mark, and tips that depend on the channel code.
 */
package com.bx.h5.openapi.pay;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bx.basewallet.model.WalletPayChannel;
import com.bx.core.common.YppImageLoader;
import com.bx.h5.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;

public class SimplePayChannelAdapter extends BaseQuickAdapter<WalletPayChannel, BaseViewHolder> {

    public SimplePayChannelAdapter() {
        super(R.layout.itemSimplePayChannel);
    }

    @Override
    public void convert(BaseViewHolder holder, WalletPayChannel item) {
        AppMethodBeat.i(5264);
        bindPayChannel(holder, item);
        AppMethodBeat.o(5264);
    }

    public void bindPayChannel(BaseViewHolder holder, WalletPayChannel item) {
        AppMethodBeat.i(5261);
        LinearLayout layoutChannel = holder.getView(R.id.layoutChannel);
        ImageView ivLogo = holder.getView(R.id.ivLogo);
        TextView tvName = holder.getView(R.id.tvName);
        TextView tvTips = holder.getView(R.id.tvTips);
        ImageView ivSelect = holder.getView(R.id.ivSelect);

        YppImageLoader.getInstance().displayUrl(item.getIcon(), ivLogo);
        tvName.setText(item.getName());
        // The container's enabled state follows getEnable. Both branches below set the name
        // colour, the tips visibility and the mark visibility, so a recycled row never keeps the
        // previous item's state.
        layoutChannel.setEnabled(item.getEnable());

        if (item.getEnable()) {
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.payChannelNameEnabled));
            tvTips.setVisibility(View.GONE);
            ivSelect.setVisibility(View.VISIBLE);
            if (item.getSelected()) {
                ivSelect.setImageResource(R.drawable.icPayChannelSelected);
            } else {
                ivSelect.setImageResource(R.drawable.icPayChannelUnselected);
            }
        } else {
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.payChannelNameDisabled));
            // Among disabled channels, only a BALANCE channel hides tvTips; a disabled channel
            // with any other code shows it.
            if (TextUtils.equals(item.getPayChannel(), "BALANCE")) {
                tvTips.setVisibility(View.GONE);
            } else {
                tvTips.setVisibility(View.VISIBLE);
            }
            ivSelect.setVisibility(View.GONE);
        }

        AppMethodBeat.o(5261);
    }
}
