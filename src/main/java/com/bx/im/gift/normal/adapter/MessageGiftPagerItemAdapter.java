/*
 * Binds one gift cell in a page grid and moves it between a resting look and an enlarged selected
 * look. bindItem hides the labels of placeholder cells and fills real cells from the gift data.
 * For a selected gift it either jumps straight to the selected look through applySelectedState or
 * plays animateSelect, while unselected gifts go through resetItemState. Taps on an unselected
 * real cell go to the item select listener; the page adapter owns the selection flag and rebuilds
 * the pages afterwards.
 */
package com.bx.im.gift.normal.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bx.baseim.model.gift.BxGiftInfo;
import com.bx.core.ui.CommonAdapter;
import com.bx.core.ui.ViewHolder;
import com.bx.im.R;
import com.bx.im.gift.base.util.OnItemSelectListener;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lib.reddot.view.BadgeView;
import com.velvatra.lux.utils.LuxScreenUtil;

import java.util.List;

public class MessageGiftPagerItemAdapter extends CommonAdapter {

    /**
     * True only for the first page the pager adapter builds; it chooses between jumping to the
     * selected look and animating into it.
     */
    public final boolean instantSelect;
    public final int smallGap;
    public final int horizontalOffset;
    public final int verticalOffset;
    public OnItemSelectListener<BxGiftInfo> itemSelectListener;

    public MessageGiftPagerItemAdapter(@NonNull Context context, @Nullable List<BxGiftInfo> items, boolean instantSelect) {
        super(context, items, R.layout.Q);
        AppMethodBeat.i(42309);

        this.instantSelect = instantSelect;
        // Pixel distances are computed once per adapter: a 4dp upward shift for the labels, and
        // 13dp right and 14dp up for the card.
        smallGap = LuxScreenUtil.dp2px(4f);
        horizontalOffset = LuxScreenUtil.dp2px(13f);
        verticalOffset = LuxScreenUtil.dp2px(14f);

        AppMethodBeat.o(42309);
    }

    public void bindItem(@NonNull ViewHolder holder, @Nullable BxGiftInfo giftInfo, int position) {
        AppMethodBeat.i(42310);
        // A null item binds nothing and gets no click listener.
        if (giftInfo == null) {
            AppMethodBeat.o(42310);
            return;
        }
        ConstraintLayout item = holder.findView(R.id.H4);
        View background = holder.findView(R.id.c2);
        YppImageView icon = holder.findView(R.id.s3);
        TextView giftPrice = holder.findView(R.id.V0);
        YppImageView iconTag = holder.findView(R.id.u3);
        TextView giftName = holder.findView(R.id.l8);
        YppImageView ivGiftPriceIndicator = holder.findView(R.id.W0);
        BadgeView ivGiftTag = holder.findView(R.id.X5);
        View card = holder.findView(R.id.o6);
        View flash = holder.findView(R.id.t3);
        // Placeholder cells, which have no gift id, use INVISIBLE rather than GONE so their labels
        // still take layout space; they get no click listener, so they cannot be selected.
        if (TextUtils.isEmpty(giftInfo.getGiftId())) {
            ivGiftPriceIndicator.setVisibility(View.INVISIBLE);
            giftName.setVisibility(View.INVISIBLE);
            giftPrice.setVisibility(View.INVISIBLE);
        } else {
            // Type 5 shows no price indicator. For other types the icon follows the currency type,
            // and a currency type outside 1 to 3 leaves whatever image the view already had.
            if (giftInfo.getType() == 5) {
                ivGiftPriceIndicator.setVisibility(View.GONE);
            } else {
                ivGiftPriceIndicator.setVisibility(View.VISIBLE);
                switch (giftInfo.getCurrencyType()) {
                    case 3:
                        ivGiftPriceIndicator.setImageResource(R.drawable.a);
                        break;
                    case 2:
                        ivGiftPriceIndicator.setImageResource(R.drawable.H0);
                        break;
                    case 1:
                        ivGiftPriceIndicator.setImageResource(R.drawable.O0);
                        break;
                }
            }
            giftName.setVisibility(View.VISIBLE);
            giftPrice.setVisibility(View.VISIBLE);
            icon.loadUrl(giftInfo.getGiftImg());
            card.setVisibility(View.VISIBLE);
            ivGiftTag.setBadgeId(giftInfo.getTagId());
            if (TextUtils.isEmpty(giftInfo.getImgTag())) {
                iconTag.setVisibility(View.GONE);
            } else {
                iconTag.setVisibility(View.VISIBLE);
                iconTag.loadUrl(giftInfo.getImgTag());
            }
            flash.setVisibility(giftInfo.isLocked() ? View.VISIBLE : View.GONE);
            giftPrice.setText(giftInfo.getAmount());
            giftName.setText(giftInfo.getTitle());
            // Selected cells get the selected background and end at scale 1.3 with the labels
            // raised, and the card's Z lift drops to 0 while selected.
            if (giftInfo.isSelected()) {
                card.setTranslationZ(0);
                background.setBackgroundResource(R.drawable.J0);
                if (instantSelect) {
                    applySelectedState(background, icon, giftPrice, giftName, ivGiftPriceIndicator, card);
                } else {
                    animateSelect(background, icon, giftPrice, giftName, ivGiftPriceIndicator, card);
                }
            } else {
                // Unselected type 2 gifts keep the card raised by 1 on Z. Every unselected cell is
                // restored to its resting scale and offsets, since the view may still carry an
                // earlier selected look.
                if (giftInfo.getType() == 2) {
                    card.setTranslationZ(1);
                } else {
                    card.setTranslationZ(0);
                }
                resetItemState(background, icon, giftPrice, giftName, ivGiftPriceIndicator, card);
            }
            // The listener is set on each bind so it captures the gift currently shown in this
            // cell.
            item.setOnClickListener(v -> onItemClicked(giftInfo, v));
        }
        AppMethodBeat.o(42310);
    }

    /**
     * Taps on the gift that is already selected are ignored, so a repeat tap neither notifies
     * again nor triggers the pager adapter's rebuild.
     */
    private void onItemClicked(BxGiftInfo giftInfo, View view) {
        AppMethodBeat.i(42336);
        if (giftInfo.isSelected()) {
            AppMethodBeat.o(42336);
            return;
        }
        if (itemSelectListener != null) {
            itemSelectListener.onItemSelected(giftInfo);
        }
        AppMethodBeat.o(42336);
    }

    /**
     * Plays all nine changes together over 350 ms with a SpringInterpolator of period 0.5, so the
     * values overshoot their targets before settling. The end values match applySelectedState, for
     * example icon scale 1 to 1.3 and the card moving horizontalOffset right and verticalOffset
     * up.
     */
    public final void animateSelect(View background, ImageView icon, TextView price, TextView name, ImageView currency, View card) {
        AppMethodBeat.i(42314);
        ObjectAnimator bgX = ObjectAnimator.ofFloat(background, "scaleX", 1f, 1.3f);
        ObjectAnimator bgY = ObjectAnimator.ofFloat(background, "scaleY", 1f, 1.3f);
        ObjectAnimator giftX = ObjectAnimator.ofFloat(icon, "scaleX", 1f, 1.3f);
        ObjectAnimator giftY = ObjectAnimator.ofFloat(icon, "scaleY", 1f, 1.3f);
        ObjectAnimator priceY = ObjectAnimator.ofFloat(price, "translationY", 0, -smallGap);
        ObjectAnimator nameY = ObjectAnimator.ofFloat(name, "translationY", 0, -smallGap);
        ObjectAnimator currencyY = ObjectAnimator.ofFloat(currency, "translationY", 0, -smallGap);
        ObjectAnimator tagX = ObjectAnimator.ofFloat(card, "translationX", 0, horizontalOffset);
        ObjectAnimator tagY = ObjectAnimator.ofFloat(card, "translationY", 0, -verticalOffset);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new SpringInterpolator(0.5f));
        animatorSet.setDuration(350);
        animatorSet.playTogether(bgX, bgY, giftX, giftY, nameY, priceY, currencyY, tagX, tagY);
        animatorSet.start();
        AppMethodBeat.o(42314);
    }

    public void setItemSelectListener(@Nullable OnItemSelectListener<BxGiftInfo> itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    /**
     * Undoes everything animateSelect and applySelectedState change, and also removes the
     * background drawable set for the selected state.
     */
    public final void resetItemState(View background, ImageView icon, TextView price, TextView name, ImageView currency, View card) {
        AppMethodBeat.i(42311);
        background.setBackground(null);
        background.setScaleX(1f);
        background.setScaleY(1f);
        icon.setScaleX(1f);
        icon.setScaleY(1f);
        icon.setTranslationY(0);
        price.setTranslationY(0);
        name.setTranslationY(0);
        currency.setTranslationY(0);
        card.setTranslationX(0);
        card.setTranslationY(0);
        AppMethodBeat.o(42311);
    }

    /**
     * Sets the end values of animateSelect directly, with no animation.
     */
    public final void applySelectedState(View background, ImageView icon, TextView price, TextView name, ImageView currency, View card) {
        AppMethodBeat.i(42312);
        background.setScaleX(1.3f);
        background.setScaleY(1.3f);
        icon.setScaleX(1.3f);
        icon.setScaleY(1.3f);
        price.setTranslationY(-smallGap);
        name.setTranslationY(-smallGap);
        currency.setTranslationY(-smallGap);
        card.setTranslationX(horizontalOffset);
        card.setTranslationY(-verticalOffset);
        AppMethodBeat.o(42312);
    }

    /**
     * Casts the generic item to BxGiftInfo, so an item of any other type would throw
     * ClassCastException.
     */
    @Override
    public void bindView(@NonNull ViewHolder holder, @Nullable Object item, int position) {
        AppMethodBeat.i(42317);
        bindItem(holder, (BxGiftInfo) item, position);
        AppMethodBeat.o(42317);
    }
}
