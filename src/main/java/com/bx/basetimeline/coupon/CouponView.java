/*
 * Renders one coupon card and handles its claim or use button. Construction inflates the layout,
 * caches child views through findCachedView and records each text's starting colours. bindData
 * then turns a TimelineCouponBean's status into visibility, enabled state, labels and greyed
 * colours, and ends with updateRemainCount, which reads the status text visibility that bindData
 * just set. A click reads a Map from the button's tag: status 1 asks the activity-scoped
 * CoupomViewModel to claim the coupon and feeds the reply through onReceiveResult back into
 * bindData, while status 2 routes to the bean's use scheme.
 */
package com.bx.basetimeline.coupon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.basetimeline.R;
import com.bx.basetimeline.repository.model.TimelineCouponBean;
import com.bx.bxui.common.IconfontTextView;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.LuxResourcesKt;

import java.util.HashMap;
import java.util.Map;

public class CouponView extends FrameLayout {

    public TextView receiveButton;
    public IconfontTextView receiveIcon;
    public TextView amountText;
    public ImageView receiveArea;
    public ConstraintLayout couponContainer;
    public TextView statusText;
    public TextView subtitleText;
    public TextView titleText;
    public TextView catLimitText;
    public TextView dateLimitText;
    public TextView remainCountText;

    /**
     * Comes from the activity's ViewModelProviders store, so every CouponView in the same
     * FragmentActivity shares one instance.
     */
    public CoupomViewModel viewModel;

    /**
     * Captured right after inflation; bindData restores these before greying anything, so a view
     * rebound after showing an expired or sold-out coupon gets its normal colours back.
     */
    private ColorStateList amountDefaultColor;
    private ColorStateList subtitleDefaultColor;
    private ColorStateList titleDefaultColor;
    private ColorStateList catLimitDefaultColor;
    private ColorStateList dateLimitDefaultColor;

    public CouponView(@NonNull Context context) {
        super(context);
        AppMethodBeat.i(9292);
        init(context);
        AppMethodBeat.o(9292);
    }

    public CouponView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(9295);
        init(context);
        AppMethodBeat.o(9295);
    }

    public CouponView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(9298);
        init(context);
        AppMethodBeat.o(9298);
    }

    /**
     * Created in init before initViews, which fills it on first lookup of each id.
     */
    public SparseArray<View> viewCache;

    public final void initViews() {
        AppMethodBeat.i(9307);
        receiveButton = findCachedView(R.id.p);
        receiveIcon = findCachedView(R.id.j);
        amountText = findCachedView(R.id.g);
        receiveArea = findCachedView(R.id.n);
        couponContainer = findCachedView(R.id.e);
        statusText = findCachedView(R.id.s);
        subtitleText = findCachedView(R.id.f);
        titleText = findCachedView(R.id.i);
        catLimitText = findCachedView(R.id.d);
        dateLimitText = findCachedView(R.id.h);
        remainCountText = findCachedView(R.id.t);
        AppMethodBeat.o(9307);
    }

    /**
     * Returns the cached child for id, falling back to findViewById on a miss and storing the
     * result. The cast to T is unchecked, so a mismatched view type fails with ClassCastException
     * at the caller's assignment.
     */
    public final <T extends View> T findCachedView(@IdRes int id) {
        AppMethodBeat.i(9316);
        View view = this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        AppMethodBeat.o(9316);
        return (T) view;
    }

    /**
     * Order matters: the cache must exist before initViews, the layout must be inflated into this
     * view before lookups, and default colours are read only once views are found. The context is
     * cast to FragmentActivity here and in onReceiveResult, so any other context throws
     * ClassCastException.
     */
    public final void init(Context context) {
        AppMethodBeat.i(9301);
        this.viewCache = new SparseArray<>();

        viewModel = ViewModelProviders.of((FragmentActivity) context).get(CoupomViewModel.class);
        LayoutInflater.from(context).inflate(R.layout.c, this, true);

        initViews();
        amountDefaultColor = amountText.getTextColors();
        subtitleDefaultColor = subtitleText.getTextColors();
        titleDefaultColor = titleText.getTextColors();
        catLimitDefaultColor = catLimitText.getTextColors();
        dateLimitDefaultColor = dateLimitText.getTextColors();

        receiveButton.setOnClickListener(v -> onReceiveClick(context, v));
        AppMethodBeat.o(9301);
    }

    /**
     * The button's tag must hold a Map with keys uid, timelineId, pageFrom, couponId, amount and
     * bean; with no bean the tap does nothing, not even tracking.
     */
    private void onReceiveClick(Context context, View v) {
        AppMethodBeat.i(9319);
        Map<String, Object> data = (Map<String, Object>) v.getTag();
        String uid = (String) data.get("uid");
        String timelineId = (String) data.get("timelineId");
        String pageFrom = (String) data.get("pageFrom");
        String couponId = (String) data.get("couponId");
        String amount = (String) data.get("amount");
        TimelineCouponBean bean = (TimelineCouponBean) data.get("bean");
        if (bean == null) {
            AppMethodBeat.o(9319);
            return;
        }
        // Status 1 claims asynchronously and the lambda carries the tag's bean so the reply can
        // update it; status 2 opens the use scheme through ARouter; other statuses only get
        // tracked.
        if (bean.status == 1) {
            viewModel.requestCoupon((success, couponBean) -> onReceiveResult(bean, uid,
                    pageFrom, context, success, couponBean), timelineId, couponId);
        } else if (bean.status == 2) { //去使用
            String toUseScheme = bean.toUseScheme;
            ARouter.getInstance().build(toUseScheme).navigation();
        }
        // Tracked for every status once a bean exists. String.valueOf on a null amount stores the
        // text "null" in coupon_money.
        Map<String, String> param = new HashMap<>(4);
        param.put("coupon_id", couponId);
        param.put("uid", uid);
        param.put("coupon_money", String.valueOf(amount));
        param.put("source_page", pageFrom);
        AliyunAnalyticUtils.trackEventWithProps("ExploreDynamicDetailPage",
                "ElementId-FE2AHF35", param);
        AppMethodBeat.o(9319);
    }

    /**
     * 领取结果
     */
    private void onReceiveResult(TimelineCouponBean bean, String uid,
                                 String pageFrom, Context context, boolean success,
                                 TimelineCouponBean couponBean) {
        // A null reply leaves the card as it was. Otherwise the card is rebound and the returned
        // status and count are copied into the tag's bean, so the next tap branches on the new
        // status.
        AppMethodBeat.i(9322);
        if (couponBean != null) {
            bindData(couponBean);
            bean.status = couponBean.status;
            bean.remainCount = couponBean.remainCount;

            // These run after bindData so they override it: icon hidden, button enabled with the
            // use label, and the success dialog shown on the activity's fragment manager.
            if (success) { //领取成功，弹窗
                receiveIcon.setVisibility(GONE);
                receiveButton.setEnabled(true);
                receiveButton.setText("去使用");
                CouponCreateSuccessDialog.newInstance(uid, pageFrom, couponBean.toUseScheme)
                        .showFragment(((FragmentActivity) context).getSupportFragmentManager());
            }
        }
        AppMethodBeat.o(9322);
    }

    /**
     * Resets enabled states and colours, then applies bean.status: 1 offers the claim button, 2
     * the use button, 3 hides the button and greys the card. A null bean changes nothing.
     */
    public final void bindData(TimelineCouponBean bean) {
        AppMethodBeat.i(9311);

        if (bean == null) {
            AppMethodBeat.o(9311);
            return;
        }

        subtitleText.setText(bean.subtitle);
        titleText.setText(bean.title);
        catLimitText.setText(bean.catLimit);
        dateLimitText.setText(bean.dateLimit);

        //设置金额
        SpannableString amountTxt = new SpannableString("¥ " + bean.amount);
        // Example: amount 20 gives "¥ 20"; indices 0 to 2, the sign and the space, are set to 16dp
        // (true means dip) while the digits keep the TextView's own size.
        amountTxt.setSpan(new AbsoluteSizeSpan(16, true), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountText.setText(amountTxt);

        receiveArea.setEnabled(true);
        couponContainer.setEnabled(true);
        amountText.setTextColor(amountDefaultColor);
        subtitleText.setTextColor(subtitleDefaultColor);
        titleText.setTextColor(titleDefaultColor);
        catLimitText.setTextColor(catLimitDefaultColor);
        dateLimitText.setTextColor(dateLimitDefaultColor);

        // For coupons the viewer does not own, both views start visible and the status branches
        // below hide one.
        if (!bean.myself) {
            receiveButton.setVisibility(VISIBLE);
            statusText.setVisibility(VISIBLE);
        }

        //设置领取/使用按钮
        if (bean.status == 1) { //去领取
            receiveButton.setVisibility(VISIBLE);
            receiveButton.setText("立即领取");
            receiveIcon.setVisibility(VISIBLE);
            receiveButton.setEnabled(true);
            statusText.setVisibility(GONE);

            // A remaining count of exactly 0 swaps the claim button for the sold-out label and
            // greys the card as status 3 does; a negative count is not treated as sold out.
            if (bean.remainCount == 0) { //已领完
                receiveButton.setVisibility(GONE);
                receiveIcon.setVisibility(GONE);
                statusText.setVisibility(VISIBLE);
                receiveArea.setEnabled(false);
                amountText.setTextColor(LuxResourcesKt.getColor(R.color.d));
                subtitleText.setTextColor(LuxResourcesKt.getColor(R.color.d));
                titleText.setTextColor(LuxResourcesKt.getColor(R.color.e));
                catLimitText.setTextColor(LuxResourcesKt.getColor(R.color.e));
                dateLimitText.setTextColor(LuxResourcesKt.getColor(R.color.e));
                couponContainer.setEnabled(false);
                statusText.setText("已领完");
            }
        } else if (bean.status == 2) { //去使用
            receiveButton.setVisibility(VISIBLE);
            receiveIcon.setVisibility(GONE);
            receiveButton.setText("去使用");
            receiveButton.setEnabled(true);
            statusText.setVisibility(GONE);
        } else if (bean.status == 3) { //已失效
            receiveButton.setVisibility(GONE);
            receiveIcon.setVisibility(GONE);
            statusText.setVisibility(VISIBLE);
            statusText.setText("已失效");
            receiveArea.setEnabled(false);
            amountText.setTextColor(LuxResourcesKt.getColor(R.color.d));
            subtitleText.setTextColor(LuxResourcesKt.getColor(R.color.d));
            titleText.setTextColor(LuxResourcesKt.getColor(R.color.e));
            catLimitText.setTextColor(LuxResourcesKt.getColor(R.color.e));
            dateLimitText.setTextColor(LuxResourcesKt.getColor(R.color.e));
            couponContainer.setEnabled(false);
        }

        // Applied last so the owner never sees the button, whatever a status branch set.
        if (bean.myself) {
            receiveButton.setVisibility(GONE);
            receiveIcon.setVisibility(GONE);
        }
        updateRemainCount(bean.remainCount);
        AppMethodBeat.o(9311);
    }

    /**
     * Shows the count only while statusText is gone, that is while a claim or use button is
     * offered; otherwise the view goes INVISIBLE and keeps its space. Example: 5 yields a
     * four-character string and the colour span runs from 2 to 3, just the digit; 12 yields five
     * characters and the span 2 to 4 covers both digits.
     */
    @SuppressLint("DefaultLocale")
    public final void updateRemainCount(int remainCount) {
        AppMethodBeat.i(9313);
        if (statusText.getVisibility() == GONE) {
            String remainTxt = String.format("剩余%d张", remainCount);
            SpannableString remainTxtSp = new SpannableString(remainTxt);
            remainTxtSp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7000")), 2,
                    remainTxt.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            remainCountText.setText(remainTxtSp);
            remainCountText.setVisibility(VISIBLE);
        } else {
            remainCountText.setVisibility(INVISIBLE);
        }
        AppMethodBeat.o(9313);
    }
}
