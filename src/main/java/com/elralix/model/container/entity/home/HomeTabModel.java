/*
 * Describes one home tab that Gson fills from the tabId, tabName, tabShowName, image and colour
 * keys, and tells whether the tab is the radio chatroom tab.
 */
package com.elralix.model.container.entity.home;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeTabModel implements Serializable {
    private static final long serialVersionUID = -8023807378077843584L;
    @SerializedName("tabId")
    public String tabId;
    @SerializedName("tabName")
    public String tabName;
    @SerializedName("tabShowName")
    public String tabShowName;
    @SerializedName("unSelectedTabImg")
    public String unSelectedTabImg;
    @SerializedName("selectedTabImg")
    public String selectedTabImg;
    @SerializedName("tabNameColor")
    public String tabNameColor;

    /**
     * True when tabName equals the literal 电台 exactly or lower-cases to "fm", so "FM" and "Fm"
     * both match; a null or empty tabName skips lower-casing and gives false.
     */
    public boolean isRadioChatroom() {
        AppMethodBeat.i(34857);
        boolean equals = "电台".equals(tabName);
        String lowerCase = TextUtils.isEmpty(tabName) ? tabName : tabName.toLowerCase();
        boolean radioChatroom = equals || "fm".equals(lowerCase);
        AppMethodBeat.o(34857);
        return radioChatroom;
    }
}
