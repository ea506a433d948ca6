/*
 * Describes one product option mapped by Gson, plus an isSelected flag that has no SerializedName.
 * Identity rests on id alone, because equals and hashCode both use only that field. Two entries
 * with the same id but different prices or selection states therefore compare equal and occupy one
 * slot in a set or map.
 */
package com.elralix.model.container.entity.user;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductConfigModel implements Serializable {
    @SerializedName("amount")
    public Long amount;
    @SerializedName("id")
    public String id;
    @SerializedName("leftIcon")
    public String leftIcon;
    @SerializedName("price")
    public Double price;
    public boolean isSelected;

    /**
     * Requires an exact class match, so a subclass instance never equals a ProductConfigModel; two
     * null ids count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        AppMethodBeat.i(35390);
        if (this == obj) {
            AppMethodBeat.o(35390);
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            String ownId = this.id;
            String otherId = ((ProductConfigModel) obj).id;
            boolean z = ownId != null ? ownId.equals(otherId) : otherId == null;
            AppMethodBeat.o(35390);
            return z;
        }
        AppMethodBeat.o(35390);
        return false;
    }

    /**
     * A null amount reads as 0 and a null price as 0.0, so a missing value cannot be told apart
     * from a real zero.
     */
    public long getAmount() {
        AppMethodBeat.i(35385);
        Long value = this.amount;
        long longValue = value == null ? 0L : value.longValue();
        AppMethodBeat.o(35385);
        return longValue;
    }

    public double getPrice() {
        AppMethodBeat.i(35387);
        Double value = this.price;
        double doubleValue = value == null ? 0.0d : value.doubleValue();
        AppMethodBeat.o(35387);
        return doubleValue;
    }

    /**
     * Agrees with equals: equal ids give equal hashes, and a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        AppMethodBeat.i(35391);
        String value = this.id;
        int hashCode = value != null ? value.hashCode() : 0;
        AppMethodBeat.o(35391);
        return hashCode;
    }

    public boolean isSelected() {
        return this.isSelected;
    }
}
