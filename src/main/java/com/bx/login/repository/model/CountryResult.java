package com.bx.login.repository.model;

import java.io.Serializable;
import java.util.List;

/** The countries a number may come from, grouped by letter ("*" is the hot group). */
public class CountryResult implements Serializable {
    public List<CountryListBean> countryList;
}
