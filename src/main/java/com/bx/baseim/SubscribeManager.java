package com.bx.baseim;

import com.bx.baseim.model.SystemOfficialAccountModel;
import com.bx.baseim.net.MessageApi;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

/**
 * The official accounts that sessions name and picture: loaded from the message API on first use
 * (in the background), then kept.
 */
public class SubscribeManager {

    private static final SubscribeManager INSTANCE = new SubscribeManager();

    private volatile List<SystemOfficialAccountModel> officialAccounts = new ArrayList<>();
    private boolean loading;

    public static SubscribeManager getInstance() {
        return INSTANCE;
    }

    /**
     * The accounts loaded so far; empty until the first load has answered.
     */
    public List<SystemOfficialAccountModel> getOfficialAccounts() {
        if (officialAccounts.isEmpty()) {
            loadOfficialAccounts();
        }
        return officialAccounts;
    }

    private synchronized void loadOfficialAccounts() {
        if (loading) {
            return;
        }
        loading = true;
        MessageApi.getOfficialAccounts()
                .subscribeOn(Schedulers.io())
                .subscribe(accounts -> {
                    officialAccounts = accounts;
                    loading = false;
                }, error -> loading = false);
    }
}
