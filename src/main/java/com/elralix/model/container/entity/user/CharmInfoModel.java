/*
 * Gson-mapped charm account summary whose boxed numeric fields stay null when their keys are
 * absent.
 */
package com.elralix.model.container.entity.user;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CharmInfoModel  implements Serializable {

    @SerializedName("cashBalance")
    public String cashBalance;
    @SerializedName("cashCharm")
    public Long cashCharm;
    @SerializedName("charmAmount")
    public Long charmAmount;
    @SerializedName("charmMoney")
    public String charmMoney;
    @SerializedName("charmStatus")
    public Integer charmStatus;
    @SerializedName("userId")
    public String userId;

    /**
     * Unboxes charmAmount and returns 0 when it is null, so callers never unbox null here;
     * cashCharm and charmStatus have no such guarded getter.
     */
    public long getCharmAmount() {
        AppMethodBeat.i(35381);
        Long amount = this.charmAmount;
        long longValue = amount == null ? 0L : amount.longValue();
        AppMethodBeat.o(35381);
        return longValue;
    }
}
