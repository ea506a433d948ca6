/*
 * Serializable holder of three public strings, with no behavior.
 */
package com.bx.deal.business.model;

import java.io.Serializable;

public class PositionListInfo implements Serializable {

    public String showId;

    public String showName;

    public String showValue;
}
