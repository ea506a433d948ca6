package com.elralix.pay.listener;

import com.elralix.pay.reposity.model.PayChannelConfig;

public interface IPayConfigListener {
    /** Gets the loaded configuration, or null when loading failed. */
    void onPayConfig(PayChannelConfig config);
}
