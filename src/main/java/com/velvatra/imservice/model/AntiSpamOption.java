package com.velvatra.imservice.model;

import java.io.Serializable;

/**
 * A message's anti-spam option as the IM service's message takes it; the hermes message ignores it.
 */
public class AntiSpamOption implements Serializable {
}
