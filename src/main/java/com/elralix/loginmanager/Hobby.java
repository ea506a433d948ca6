/*
 * Serializable hobby with an id, a name and an index, whose equality and hash depend on hobbyId
 * alone, so sets and lists treat two hobbies with the same non-empty id as one. The selection flag
 * is transient, so Java serialization drops it and a deserialized hobby starts unselected.
 */
package com.elralix.loginmanager;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class Hobby implements Serializable {

    /**
     * 爱好id
     */
    private String hobbyId;

    /**
     * 爱好名称
     */
    private String hobbyName;

    /**
     * 爱好编号
     */
    private String hobbyIndex;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * 是否选择了
     */
    private transient boolean isSelected;

    /**
     * Consistent with equals: a non-empty id gives that id's hash, while every null or empty id
     * shares the constant 31.
     */
    @Override
    public int hashCode() {
        AppMethodBeat.i(23211);
        if (!TextUtils.isEmpty(hobbyId)) {
            int hashCode = hobbyId.hashCode();
            AppMethodBeat.o(23211);
            return hashCode;
        }
        AppMethodBeat.o(23211);
        return 31;
    }

    @Override
    public boolean equals(Object obj) {
        AppMethodBeat.i(23214);
        if (obj == null) {
            AppMethodBeat.o(23214);
            return false;
        }
        if (obj instanceof Hobby) {
            Hobby other = (Hobby) obj;
            // Both ids must be non-empty and equal; a hobby with a null or empty id compares equal
            // to no object at all.
            if (!TextUtils.isEmpty(this.hobbyId) && !TextUtils.isEmpty(other.getHobbyId())
                    && other.getHobbyId().equals(this.hobbyId)) {
                AppMethodBeat.o(23214);
                return true;
            }
        }
        AppMethodBeat.o(23214);
        return false;
    }


    public String getHobbyId() {
        return hobbyId;
    }

    public void setHobbyId(String hobbyId) {
        this.hobbyId = hobbyId;
    }

    public String getHobbyName() {
        return hobbyName;
    }

    public void setHobbyName(String hobbyName) {
        this.hobbyName = hobbyName;
    }

    public String getHobbyIndex() {
        return hobbyIndex;
    }

    public void setHobbyIndex(String hobbyIndex) {
        this.hobbyIndex = hobbyIndex;
    }
}
