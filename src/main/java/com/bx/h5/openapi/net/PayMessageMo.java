package com.bx.h5.openapi.net;

import java.io.Serializable;

/**
 * What an H5 pay order is for and what it costs.
 */
public class PayMessageMo implements Serializable {
    public String productDetail;
    public double payAmount;
}
