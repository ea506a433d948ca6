/*
 * Holds the title and subtitle that UserHeadItem shows; an empty subtitle hides that line.
 */
package com.bx.user.controler.userdetail.item;

public class UserHeaderItemBean {
    public String title;
    public String subtitle;

    public UserHeaderItemBean(String id, String title, String subtitle){
        this.title = title;
        this.subtitle = subtitle;
    }
}
