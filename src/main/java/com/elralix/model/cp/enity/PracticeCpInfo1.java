/*
 * Holds a CP pairing (status, id, level and two partner records) with value equality over all five
 * fields, which CPInfoManager uses to decide whether a fetched value differs from the cached one.
 */
package com.elralix.model.cp.enity;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.Objects;

public class PracticeCpInfo1 {
    public int cpStatus;//组队情况
    public String cpId;
    public PracticeCpUserInfo partner1;
    public PracticeCpUserInfo partner2;
    public int cpLevel;//组LV

    public PracticeCpInfo1() {
    }

    @Override
    public boolean equals(Object o) {
        AppMethodBeat.i(35586);
        if (this == o) {
            AppMethodBeat.o(35586);
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            AppMethodBeat.o(35586);
            return false;
        }

        PracticeCpInfo1 that = (PracticeCpInfo1) o;

        // Partners compare through PracticeCpUserInfo.equals, which ignores gender, so a change in
        // a partner's gender alone counts as equal here.
        boolean result = cpStatus == that.cpStatus &&
                cpLevel == that.cpLevel &&
                Objects.equals(cpId, that.cpId) &&
                Objects.equals(partner1, that.partner1) &&
                Objects.equals(partner2, that.partner2);
        AppMethodBeat.o(35586);
        return result;
    }

    @Override
    public int hashCode() {
        AppMethodBeat.i(35588);
        // Hashes the same fields that equals compares, keeping equal objects' hashes identical.
        final int i = Objects.hash(cpStatus, cpLevel, cpId, partner1, partner2);
        AppMethodBeat.o(35588);
        return i;
    }
}
