package com.velvatra.imservice.model;

import java.io.Serializable;

/**
 * A message's delivery flags as the IM service's message carries them; each is on unless the
 * message's stored setting turns it off.
 */
public class CustomMessageConfig implements Serializable {
    public boolean enableRoaming = true;
    public boolean enableUnreadCount = true;
    public boolean enablePersist = true;
    public boolean enablePush = true;
    public boolean enablePushNick = true;
    public boolean enableHistory = true;
    public boolean enableSelfSync = true;
    public boolean enableRoute = true;
}
