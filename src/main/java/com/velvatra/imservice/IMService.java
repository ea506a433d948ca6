package com.velvatra.imservice;

import com.velvatra.nimlib.hm.HMServiceImpl;

import com.velvatra.imservice.base.IIMContactManager;
import com.velvatra.imservice.base.IIMMessageManager;
import com.velvatra.imservice.sdk.IMessageBuilder;
import com.velvatra.imservice.base.IIMiscManager;
import com.velvatra.imservice.hm.HMContactManager;
import com.velvatra.imservice.hm.HMMessageManager;
import com.velvatra.imservice.hm.HMiscManager;

/**
 * 废弃
 */
@Deprecated
public class IMService {

    /**
     * Holder: instance is created on first use of Inner, thread-safely by the JVM.
     */
    public static class Inner {
        public static final IMService instance = new IMService();

        public static IMService getInstance() {
            return instance;
        }
    }

    public static IMService getInstance() {
        return Inner.getInstance();
    }

    public IMService() {
        HMContactManager contactManager = new HMContactManager();
        HMMessageManager messageManager = new HMMessageManager();

    }

    private final IMAuthService authService = new IMAuthService();

    public IMAuthService getAuthService() {
        return authService;
    }

    private final IMObserverService observerService = new IMObserverService();

    public IMObserverService getObserverService() {
        return observerService;
    }

    //Misc Family
    public IIMiscManager getMiscManager() {
        // Always the same HMiscManager object, whatever IMService object is used.
        return HMiscManager.INSTANCE;
    }

    private final IIMService hmService = new HMServiceImpl();

    /** The recent contacts (sessions) of the signed-in account. */
    public IIMContactManager getContactManager() {
        return hmService.getContactManager();
    }

    /** The messages of the signed-in account: arriving messages, receipts, a chat's history. */
    public IIMMessageManager getMessageManager() {
        return hmService.getMessageManager();
    }

    public IMessageBuilder getMessageBuilder() {
        return hmService.getMessageBuilder();
    }

    /** Logs the account into the IM channels (HM's login) with its token. */
    public void login(String uid, String accId, String token, String addition) {
        hmService.login(uid, accId, token, addition);
    }

    public void logout() {
        hmService.logout();
    }
}
