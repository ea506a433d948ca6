/*
 * Static factory that builds either the no-op storage or the database-backed one. Each call builds
 * a new instance and the factory keeps no reference to it. Each method body is wrapped in
 * AppMethodBeat.i/o calls that share one id.
 */
package com.velvatra.videocache.sourcestorage;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 保存文件源信息的数据库工厂。只允许出来，不保存数据实例
 */
public class SourceInfoStorageFactory {


    public  static SourceInfoStorage createNoSourceInfoStorage(){
        AppMethodBeat.i(8346);
        NoSourceInfoStorage noSourceInfoStorage = new NoSourceInfoStorage();
        AppMethodBeat.o(8346);
        return noSourceInfoStorage;
    }

    public  static SourceInfoStorage createDatabaseSourceInfoStorage(Context context){
        AppMethodBeat.i(8344);
        DatabaseSourceInfoStorage dataBaseSourceInfoStorage = new DatabaseSourceInfoStorage(context);
        AppMethodBeat.o(8344);
        return dataBaseSourceInfoStorage;
    }

}
