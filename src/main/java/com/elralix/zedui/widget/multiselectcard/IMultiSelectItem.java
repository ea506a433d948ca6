package com.elralix.zedui.widget.multiselectcard;

/**
 * 可以被多选控件{@link MultiSelectCardView}展示的数据类需要实现该接口，以被正确地处理。
 */
public interface IMultiSelectItem {
    /**
     * 修改数据项的选中状态。
     * @param flag 是否为选中状态
     */
    void setChecked(boolean flag);

    /**
     * 业务层需要将选中状态暴露出来
     * @return 选中状态
     */
    boolean isChecked();

    /**
     * 返回选项的id.
     */
    String getId();

    /**
     * 返回选项的展示名称.
     */
    String getName();
}
