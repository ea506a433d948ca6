package com.bx.login.repository.model;

import java.io.Serializable;
import java.util.List;

/** One letter's group of countries. */
public class CountryListBean implements Serializable {
    public String letter;
    public List<CountryBean> countries;
}
