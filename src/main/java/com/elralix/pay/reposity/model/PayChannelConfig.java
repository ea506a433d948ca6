package com.elralix.pay.reposity.model;

import java.io.Serializable;
import java.util.List;

/**
 * The pay channels the server offers.
 */
public class PayChannelConfig implements Serializable {
    public List<String> payTypes;
}
