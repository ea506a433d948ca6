/*
 * One charm ledger entry mapped by Gson, with an amount, creation time, section title, type and
 * income-or-expense marker.
 */
package com.elralix.model.container.entity.user;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CharmJournalModel implements Serializable {

    @SerializedName("appName")
    public String appName;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("charmNum")
    public Integer charmNum;
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("inOrOut")
    public String inOrOut; //收入或支出，I 为收入
    @SerializedName("sectionTitle")
    public String sectionTitle;
    @SerializedName("type")
    public String type;

    /**
     * TextUtils.equals accepts null and is case-sensitive, so only the exact string "I" counts as
     * incoming; null, "i" or any other value gives false.
     */
    public boolean incoming() {
        AppMethodBeat.i(35383);
        boolean equals = TextUtils.equals("I", this.inOrOut);
        AppMethodBeat.o(35383);
        return equals;
    }
}
