package com.velvatra.imservice.model;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.Locale;

public class LoginInfo implements Serializable {

    private String account;

    private String token;

    private String appKey;

    public LoginInfo(String account, String token) {
        AppMethodBeat.i(33329);
        // Account is lower-cased with the root locale, so case variants become one account;
        // null stays null.
        this.account = account == null ? null : account.toLowerCase(Locale.ROOT);
        this.token = token;
        AppMethodBeat.o(33329);
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

}
