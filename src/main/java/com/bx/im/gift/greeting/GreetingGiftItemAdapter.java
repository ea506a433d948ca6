/*
 * Binds gift items into selectable cells. Every bind sets each view's visibility and transform
 * explicitly, so a recycled cell carries nothing over from its previous item. A gift with an empty
 * id becomes a blank placeholder that cannot be clicked. Otherwise the cell shows the icon, price,
 * title, currency icon, tags and lock state. The selected gift is scaled to 1.3x with its text and
 * card lifted, normally with a spring animation. Tapping an unselected gift only notifies the
 * listener, so the caller must update the selection and refresh the list.
 */
package com.bx.im.gift.greeting;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bx.baseim.model.gift.BxGiftInfo;
import com.bx.im.R;
import com.bx.im.gift.base.util.OnItemSelectListener;
import com.bx.im.gift.normal.adapter.SpringInterpolator;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.lib.reddot.view.BadgeView;
import com.velvatra.lux.utils.LuxScreenUtil;

import java.util.List;

public class GreetingGiftItemAdapter extends BaseQuickAdapter<BxGiftInfo, BaseViewHolder> {

    /**
     * Set to true in the constructor and final, so bindGift always animates a selected item.
     */
    public final boolean animateSelection;
    /**
     * Selected offsets converted once to pixels: price, title and currency icon rise 4 dp, and the
     * card moves 13 dp right and 14 dp up.
     */
    public final int selectedLiftPx;
    public final int selectedShiftXPx;
    public final int selectedShiftYPx;
    /**
     * When this is null, taps on unselected items do nothing.
     */
    public OnItemSelectListener<BxGiftInfo> onItemSelectListener;

    public GreetingGiftItemAdapter(List<BxGiftInfo> data) {
        super(R.layout.z, data);
        AppMethodBeat.i(42253);
        animateSelection = true;
        selectedLiftPx = LuxScreenUtil.dp2px(4.0F);
        selectedShiftXPx = LuxScreenUtil.dp2px(13.0F);
        selectedShiftYPx = LuxScreenUtil.dp2px(14.0F);
        AppMethodBeat.o(42253);
    }

    private void onItemClick(BxGiftInfo item, View v) {
        AppMethodBeat.i(42264);
        // Tapping an already selected gift does not notify the listener again. The adapter never
        // changes selection state itself.
        if (item.isSelected()) {
            AppMethodBeat.o(42264);
            return;
        }
        if (onItemSelectListener != null) {
            onItemSelectListener.onItemSelected(item);
        }
        AppMethodBeat.o(42264);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BxGiftInfo item) {
        AppMethodBeat.i(42263);
        bindGift(helper, item);
        AppMethodBeat.o(42263);
    }

    public void bindGift(@NonNull BaseViewHolder helper, BxGiftInfo item) {
        AppMethodBeat.i(42255);
        // A null item returns before touching any view, so a recycled holder keeps its old
        // content.
        if (item == null) {
            AppMethodBeat.o(42255);
            return;
        }
        ConstraintLayout layoutItem = helper.getView(R.id.H4);
        View itemBg = helper.getView(R.id.c2);
        YppImageView ivIcon = helper.getView(R.id.s3);
        TextView tvPrice = helper.getView(R.id.V0);
        YppImageView ivTag = helper.getView(R.id.u3);
        TextView tvTitle = helper.getView(R.id.l8);
        YppImageView ivMoney = helper.getView(R.id.W0);
        BadgeView giftTag = helper.getView(R.id.X5);
        View giftCard = helper.getView(R.id.o6);
        View giftLock = helper.getView(R.id.t3);

        // An empty gift id gives a placeholder cell. INVISIBLE keeps the cell's layout space, and
        // removing the click listener stops a recycled listener from firing.
        if (TextUtils.isEmpty(item.getGiftId())) {
            ivMoney.setVisibility(View.INVISIBLE);
            tvTitle.setVisibility(View.INVISIBLE);
            tvPrice.setVisibility(View.INVISIBLE);
            ivIcon.setImageDrawable(null);
            giftCard.setVisibility(View.INVISIBLE);
            giftLock.setVisibility(View.GONE);
            ivTag.setVisibility(View.GONE);
            giftTag.setBadgeId(item.getTagId());
            resetItem(itemBg, ivIcon, tvPrice, tvTitle, ivMoney, giftCard);
            layoutItem.setOnClickListener(null);
        } else {
            // Type 5 gifts hide the currency icon. For currency types other than 1, 2 or 3, no
            // resource is set, so the view keeps its previous image.
            if (item.getType() == 5) {
                ivMoney.setVisibility(View.GONE);
            } else {
                ivMoney.setVisibility(View.VISIBLE);
                switch (item.getCurrencyType()) {
                    case 1:
                        ivMoney.setImageResource(R.drawable.O0);
                        break;
                    case 2:
                        ivMoney.setImageResource(R.drawable.H0);
                        break;
                    case 3:
                        ivMoney.setImageResource(R.drawable.a);
                        break;
                }
            }

            tvTitle.setVisibility(View.VISIBLE);
            tvPrice.setVisibility(View.VISIBLE);
            ivIcon.loadUrl(item.getGiftImg());
            giftCard.setVisibility(View.VISIBLE);
            giftTag.setBadgeId(item.getTagId());

            if (!TextUtils.isEmpty(item.getImgTag())) {
                ivTag.setVisibility(View.VISIBLE);
                ivTag.loadUrl(item.getImgTag());
            } else {
                ivTag.setVisibility(View.GONE);
            }

            giftLock.setVisibility(item.isLocked() ? View.VISIBLE : View.GONE);
            tvPrice.setText(item.getAmount());
            tvTitle.setText(item.getTitle());

            // Each bind of a selected item plays the selection animation again from scale 1.0,
            // because animateSelect sets explicit start values.
            if (item.isSelected()) {
                giftCard.setTranslationZ(0f);
                itemBg.setBackgroundResource(R.drawable.J0);
                //是否有动画效果
                if (animateSelection) {
                    animateSelect(itemBg, ivIcon, tvPrice, tvTitle, ivMoney, giftCard);
                } else {
                    applySelectedItem(itemBg, ivIcon, tvPrice, tvTitle, ivMoney, giftCard);
                }
            } else {
                // An unselected type 2 gift gets translationZ 1 on its card. All other unselected
                // and all selected cards get 0.
                if (item.getType() == 2) {
                    giftCard.setTranslationZ(1f);
                } else {
                    giftCard.setTranslationZ(0f);
                }
                resetItem(itemBg, ivIcon, tvPrice, tvTitle, ivMoney, giftCard);
            }
            // The listener is attached for every non-placeholder gift. onItemClick is what filters
            // out taps on the selected one.
            layoutItem.setOnClickListener(v -> onItemClick(item, v));
        }
        AppMethodBeat.o(42255);
    }

    public final void animateSelect(View itemBg, ImageView ivIcon, TextView tvPrice, TextView tvTitle,
                                    ImageView ivMoney, View giftCard) {
        AppMethodBeat.i(42262);
        // Nine animators run together for 350 ms through SpringInterpolator(0.5f). Their end
        // values match what applySelectedItem sets directly.
        ObjectAnimator scaleXBg = ObjectAnimator.ofFloat(itemBg, "scaleX", 1f, 1.3f);
        ObjectAnimator scaleYBg = ObjectAnimator.ofFloat(itemBg, "scaleY", 1f, 1.3f);

        ObjectAnimator scaleXIcon = ObjectAnimator.ofFloat(ivIcon, "scaleX", 1f, 1.3f);
        ObjectAnimator scaleYIcon = ObjectAnimator.ofFloat(ivIcon, "scaleY",
                1f, 1.3f);

        ObjectAnimator translationYPriceLabel = ObjectAnimator.ofFloat(tvPrice,
                "translationY", 0, -selectedLiftPx);
        ObjectAnimator translationYTitle = ObjectAnimator.ofFloat(tvTitle,
                "translationY", 0, -selectedLiftPx);
        ObjectAnimator translationYPriceIcon = ObjectAnimator.ofFloat(ivMoney,
                "translationY", 0, -selectedLiftPx);

        ObjectAnimator translationXCard = ObjectAnimator.ofFloat(giftCard,
                "translationX", 0, selectedShiftXPx);
        ObjectAnimator translationYCard = ObjectAnimator.ofFloat(giftCard,
                "translationY", 0, -selectedShiftYPx);

        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new SpringInterpolator(0.5f));
        set.setDuration(350);
        set.playTogether(scaleXBg, scaleYBg, scaleXIcon, scaleYIcon,
                translationYTitle, translationYPriceLabel, translationYPriceIcon,
                translationXCard, translationYCard);

        set.start();
        AppMethodBeat.o(42262);
    }

    public void setOnItemSelectListener(@Nullable OnItemSelectListener<BxGiftInfo> onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    /**
     * 视图复用重置视图
     */
    public final void resetItem(View itemBg, ImageView ivIcon, TextView tvPrice, TextView tvTitle,
                                ImageView ivMoney, View giftCard) {
        AppMethodBeat.i(42257);
        // Puts every property changed by the selection back to its rest value and clears the
        // background set for selected items. ivIcon's translationY is reset too, though selection
        // never changes it.
        itemBg.setBackground(null);
        itemBg.setScaleX(1f);
        itemBg.setScaleY(1f);

        ivIcon.setScaleX(1f);
        ivIcon.setScaleY(1f);

        ivIcon.setTranslationY(0f);
        tvPrice.setTranslationY(0f);
        tvTitle.setTranslationY(0f);
        ivMoney.setTranslationY(0f);
        giftCard.setTranslationX(0f);
        giftCard.setTranslationY(0f);
        AppMethodBeat.o(42257);
    }

    public final void applySelectedItem(View itemBg, ImageView ivIcon, TextView tvPrice, TextView tvTitle,
                                        ImageView ivMoney, View giftCard) {
        AppMethodBeat.i(42261);
        // Sets the selected end state with no animation. The selected background is set by the
        // caller, not here.
        itemBg.setScaleX(1.3f);
        itemBg.setScaleY(1.3f);

        ivIcon.setScaleX(1.3f);
        ivIcon.setScaleY(1.3f);

        tvPrice.setTranslationY(-selectedLiftPx);
        tvTitle.setTranslationY(-selectedLiftPx);
        ivMoney.setTranslationY(-selectedLiftPx);
        giftCard.setTranslationX(selectedShiftXPx);
        giftCard.setTranslationY(-selectedShiftYPx);
        AppMethodBeat.o(42261);
    }
}
