package com.bx.basetimeline.repository.model;

import java.io.Serializable;

/**
 * A praise icon shown on a timeline (the list comes with the timeline and its praise answer). Nothing reads its members yet.
 */
public class TimeLinePraiseIconVO implements Serializable {
}
