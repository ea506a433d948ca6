package com.bx.repository.model.wywk;

import java.io.Serializable;

/**
 * An entry of a list with an alphabet side bar: the letter it is filed under and its pinyin.
 */
public class SideBarObject implements Serializable {
    public String header;
    public String pinyin;
    public String quanpin;
}
