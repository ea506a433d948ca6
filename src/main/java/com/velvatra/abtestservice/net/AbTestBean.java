/*
 * Holds one A/B test entry that Gson maps to and from JSON; the constructor sets testId to 0
 * rather than null.
 */
package com.velvatra.abtestservice.net;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class AbTestBean implements Serializable {

  public Long testId;
  public String testKey;
  public String testName;
  public String testGroup;

  public AbTestBean() {
    AppMethodBeat.i(4701);
    testId = 0L;
    AppMethodBeat.o(4701);
  }
}
