/*
 * Plain mutable holder whose public fields start as false, an empty LinkedList of RecentContact,
 * an empty HashSet and an empty string, so callers can add to them without null checks.
 */
package com.velvatra.imservice.model;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.imservice.sdk.RecentContact;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ContactResult {
    public boolean end = false;
    public List<RecentContact> list = new LinkedList<>();
    public Set<Integer> groupTypes = new HashSet<Integer>();
    public String anchor = "";

    public ContactResult() {
        AppMethodBeat.i(33321);
        AppMethodBeat.o(33321);
    }
}
