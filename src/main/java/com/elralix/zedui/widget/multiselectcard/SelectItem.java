/*
 * Snapshot implementation of IMultiSelectItem that copies the name, id and checked state from
 * another item at construction; toggling the copy leaves the source item's checked state
 * unchanged.
 */
package com.elralix.zedui.widget.multiselectcard;

public class SelectItem implements IMultiSelectItem{
    public boolean checked;
    public String id;
    public String name;

    public SelectItem(IMultiSelectItem sourceItem){
        this.name = sourceItem.getName();
        this.id=sourceItem.getId();
        this.checked=sourceItem.isChecked();
    }

    @Override
    public void setChecked(boolean flag) {
        checked=flag;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }
}
