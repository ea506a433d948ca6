/*
 * Forwards each adapter data change to the card's count text; cardView must be set before the
 * first change arrives.
 */
package com.elralix.zedui.widget.multiselectcard;

/**
 * 监听已选数量变化，并更新到卡片的文字中
 */
public class SelectedCountListener implements MultiSelectCardAdapter.DataListener {
    public MultiSelectCardView cardView;

    @Override
    public void onDataChanged() {
        MultiSelectCardView.refreshCount(cardView);
    }
}
