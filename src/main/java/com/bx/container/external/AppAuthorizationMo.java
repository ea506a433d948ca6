package com.bx.container.external;

import java.io.Serializable;
import java.util.List;

/** The app that asks for a BX sign-in: its package, icon, name and description, and what it asks to see. */
public class AppAuthorizationMo implements Serializable {
    public String packageName;
    public String icon;
    public String name;
    public String desc;
    public List<String> permission;
}
