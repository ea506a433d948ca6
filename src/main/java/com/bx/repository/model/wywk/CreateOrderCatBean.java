package com.bx.repository.model.wywk;

import java.io.Serializable;

/**
 * The skill category an order is placed for: its name, unit price and the number of units.
 */
public class CreateOrderCatBean implements Serializable {
    public String catName;
    public String price;
    public String unit;
    public String unitCount;
    public String catId;
}
