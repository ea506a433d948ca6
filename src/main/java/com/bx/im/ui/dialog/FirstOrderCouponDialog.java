/*
 * Shows a dialog for one prize, passed in as a Serializable PrizeInfoBean under the "prize_info"
 * argument key. initData finds the views and wires the close button, then reads the bean back and
 * calls setupCouponList. setupCouponList picks the tip text, header view and list data by the
 * prize's type string. Touches outside the dialog do not dismiss it, the background dim is 0.5,
 * and isWidth80Percent returns true.
 */
package com.bx.im.ui.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.baseim.model.CouponBean;
import com.bx.baseim.model.PrizeInfoBean;
import com.bx.im.R;
import com.bx.im.ui.FirstOrderCouponAdapter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.widget.dialog.BaseDialogFragment;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

import java.util.ArrayList;
import java.util.List;

public class FirstOrderCouponDialog extends BaseDialogFragment {

    public PrizeInfoBean prizeInfo;
    public TextView tipView;
    public RecyclerView recyclerView;

    public static FirstOrderCouponDialog newInstance(PrizeInfoBean prizeInfo) {
        AppMethodBeat.i(44829);
        FirstOrderCouponDialog dialog = new FirstOrderCouponDialog();
        Bundle args = new Bundle();
        // This key must match the one read back in initData.
        args.putSerializable("prize_info", prizeInfo);
        dialog.setArguments(args);
        AppMethodBeat.o(44829);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.u1;
    }

    @Override
    public void initData() {
        AppMethodBeat.i(44830);
        recyclerView = rootView.findViewById(R.id.e5);
        tipView = rootView.findViewById(R.id.W8);
        rootView.findViewById(R.id.G2).setOnClickListener(new View.OnClickListener() {
            @Override
            @TrackerDataInstrumented
            public void onClick(View v) {
                AppMethodBeat.i(44828);
                dismiss();
                // The click is reported to AutoTrackerHelper after dismiss has been called.
                AutoTrackerHelper.onViewClick(v);
                AppMethodBeat.o(44828);
            }
        });

        // Without arguments prizeInfo stays null, and setupCouponList returns early with no
        // adapter attached.
        if (getArguments() != null) {
            prizeInfo = (PrizeInfoBean) getArguments().getSerializable("prize_info");
        }
        setupCouponList();
        AppMethodBeat.o(44830);
    }

    @SuppressLint("InflateParams")
    public final void setupCouponList() {
        AppMethodBeat.i(44831);
        // A missing prize or an empty type leaves the RecyclerView with no layout manager and no
        // adapter.
        if (prizeInfo == null || TextUtils.isEmpty(prizeInfo.type)) {
            AppMethodBeat.o(44831);
            return;
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with no data: types "1" and "2" only add a header view, and type "3"
        // supplies the coupon rows.
        BaseQuickAdapter<CouponBean, BaseViewHolder> adapter = new FirstOrderCouponAdapter(null);
        recyclerView.setAdapter(adapter);

        // Any other type string matches no case, so the adapter stays attached with no header, tip
        // text or data.
        switch (prizeInfo.type) {
            case "1":
                tipView.setText(R.string.x);
                adapter.addHeaderView(LayoutInflater.from(getContext()).inflate(R.layout.w1, null));
                break;
            case "2":
                tipView.setText(R.string.y);
                View cashHeaderLayout = LayoutInflater.from(getContext()).inflate(R.layout.v1, null);
                TextView moneyText = cashHeaderLayout.findViewById(R.id.E8);
                // This guards against the inflated header lacking that view, so the header is
                // still added without the amount.
                if (moneyText != null) {
                    moneyText.setText(getString(R.string.M1, prizeInfo.money));
                }
                adapter.addHeaderView(cashHeaderLayout);
                break;
            case "3":
                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams linearLayoutLP = (LinearLayout.LayoutParams) layoutParams;
                    // The margin is only applied when the list sits in a LinearLayout-style
                    // parent, and it leaves 90dp below the list.
                    linearLayoutLP.setMargins(0, 0, 0, LuxScreenUtil.dp2px(90.0F));
                }
                tipView.setText(R.string.L);
                // 最多展示3张券
                List<CouponBean> coupons = new ArrayList<>();
                if (prizeInfo.coupon != null) {
                    // For example, five coupons give subList(0, 3), a view of the first three that
                    // stays backed by the bean's own list. Three or fewer are copied into the new
                    // list, and a null coupon list leaves it empty.
                    if (prizeInfo.coupon.size() > 3) {
                        coupons = prizeInfo.coupon.subList(0, 3);
                    } else {
                        coupons.addAll(prizeInfo.coupon);
                    }
                }
                adapter.setNewData(coupons);
                break;
        }
        AppMethodBeat.o(44831);
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        // With outside touches ignored, the close button's dismiss is the way out shown here.
        return false;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public boolean isWidth80Percent() {
        return true;
    }
}
