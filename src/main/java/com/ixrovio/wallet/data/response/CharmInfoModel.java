/*
 * Charm and cash figures for one user, each field bound to its JSON key by SerializedName; only
 * the charm amount has an accessor, and it reads a missing value as 0.
 */
package com.ixrovio.wallet.data.response;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.annotations.SerializedName;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;

public class CharmInfoModel implements Serializable {
    @SerializedName("userId")
    public String userId;
    @SerializedName("charmAmount")
    public Long charmAmount;
    @SerializedName("charmMoney")
    public String charmMoney;
    @SerializedName("cashBalance")
    public String cashBalance;
    @SerializedName("cashCharm")
    public Long cashCharm;
    @SerializedName("charmStatus")
    public Integer charmStatus;

    /**
     * 魅力值
     */
    public long getCharmAmount() {
        // When the dispatcher reports isSupported, its result is returned as is and the body below
        // is skipped.
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 2349, 0);
        if (result.isSupported) {
            return (Long) result.result;
        }
        AppMethodBeat.i(41671);
        // A missing charmAmount reads as 0, so callers cannot tell it from a real zero.
        if (charmAmount == null) {
            AppMethodBeat.o(41671);
            return 0;
        }
        AppMethodBeat.o(41671);
        return charmAmount;
    }
}
