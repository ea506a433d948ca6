/*
 * Singleton facade over message storage and the HermesSDK. saveMessage, getSessions and
 * queryMessage forward to an IMsgDataService implementation fetched through ARouter at
 * "/message/DBData". sendMessage and removeSession call HermesSDK managers directly. The one
 * instance lives in the nested Inner holder, whose static initializer runs when Inner is first
 * accessed, so the ARouter lookup happens once.
 */
package com.bx.baseim.msgdb;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.common.entity.ISession;
import com.velvatra.hermes.common.impl.ICallback;
import com.velvatra.hermes.sdk.HermesSDK;
import com.velvatra.imservice.hm.SendMessageCallback;

import java.util.List;

/**
 * Desc: 消息数据库
 */
public class MsgDataService implements IMsgDataService {

    /**
     * Final and set only in the constructor. The ARouter result is cast to IMsgDataService, so a
     * route bound to another type fails with ClassCastException when the singleton is built.
     */
    public final IMsgDataService dbService;

    public static class Inner {
        public static final MsgDataService instance;

        static {
            AppMethodBeat.i(29519);
            instance = new MsgDataService();
            AppMethodBeat.o(29519);
        }

        public static MsgDataService getInstance() {
            return instance;
        }
    }

    public static MsgDataService getInstance() {
        AppMethodBeat.i(29551);
        MsgDataService instance = Inner.getInstance();
        AppMethodBeat.o(29551);
        return instance;
    }

    /**
     * Private, so instances come only from Inner's static initializer.
     */
    private MsgDataService() {
        AppMethodBeat.i(29525);
        dbService  = (IMsgDataService) ARouter.getInstance().build("/message/DBData").navigation();
        AppMethodBeat.o(29525);
    }

    /**
     * IProvider's init hook. It is empty because the delegate is already obtained in the
     * constructor.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void saveMessage(@NonNull IMessage imMessage) {
        AppMethodBeat.i(29558);
        dbService.saveMessage(imMessage);
        AppMethodBeat.o(29558);
    }


    @Override
    public void getSessions(ICallback<List<ISession>> callback) {
        AppMethodBeat.i(29532);
        dbService.getSessions(callback);
        AppMethodBeat.o(29532);
    }

    @Override
    public void queryMessage(String accId, String uuid, String type, ICallback<IMessage> callback){
        AppMethodBeat.i(29555);
        dbService.queryMessage(accId, uuid, type, callback);
        AppMethodBeat.o(29555);
    }

    @Deprecated
    public void sendMessage(IMessage imMessage){
        AppMethodBeat.i(29549);
        HermesSDK.INSTANCE.getMessageManager().sendMessage(imMessage, new SendMessageCallback());
        AppMethodBeat.o(29549);
    }

    public void removeSession(String contactId, int scene, ICallback<Boolean> callback){
        AppMethodBeat.i(29554);
        // Removes the session for contactId through HermesSDK's session manager, passing false as
        // the second argument.
        HermesSDK.INSTANCE.getSessionManager().removeSession(contactId, false);
        AppMethodBeat.o(29554);
    }

}
