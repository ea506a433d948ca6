package com.bx.container.update;

import java.io.Serializable;

/** The newest version the server offers: its name and code, whether it must be taken, where to get it and what changed. */
public class VersionModel implements Serializable {
    public String versionName;
    public String versionCode;
    public String forceUpdate;
    public String downloadUrl;
    public String appName;
    public String description;
}
