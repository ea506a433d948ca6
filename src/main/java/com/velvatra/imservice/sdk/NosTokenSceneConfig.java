/*
 * Serializable upload-space config. Two public expiry fields default to NEVER_EXPIRE. A map of
 * custom scene names and their expiry is created lazily, filled by appendCustomScene, and read
 * back as a copy through getSelfTokenScene.
 */
package com.velvatra.imservice.sdk;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;
import java.util.HashMap;

/**
 * nos上传资源空间配置
 */
public class NosTokenSceneConfig implements Serializable {
    /**
     * 该文件永不过期的指示数
     */
    public static final int NEVER_EXPIRE = 0;
    /**
     * 自定义场景列表
     */
    private HashMap<String, Integer> mSelfTokenScene;
    /**
     * im默认icon场景，用户可以配置icon的过期时间
     */
    public int nimDefaultProfileIcon = NEVER_EXPIRE;
    /**
     * im默认消息场景，默认im消息的资源过期时间
     */
    public int nimDefaultIm = NEVER_EXPIRE;

    /**
     * 添加其他自定义场景
     * @param tokenType 文件类型
     * @param expire 过期时间，小于0时不处理，为0永不过期
     */
    public void appendCustomScene(String tokenType, int expire){
        if (PatchDispatcher.dispatch(new Object[]{tokenType, expire}, this, false, 11484, 0).isSupported) return;
        AppMethodBeat.i(755);
        // A negative expiry is dropped without error, so appendCustomScene("a", -1) leaves the map
        // unchanged and possibly still null.
        if(expire < 0){
            AppMethodBeat.o(755);
            return;
        }
        // The map exists only after the first accepted scene; put replaces the expiry of a scene
        // name that is added twice.
        if(mSelfTokenScene == null)
            mSelfTokenScene = new HashMap<>();
        mSelfTokenScene.put(tokenType, expire);
        AppMethodBeat.o(755);
    }

    /**
     * 获取自定义的token场景
     */
    public HashMap<String,Integer> getSelfTokenScene(){
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 11484, 1);
        if (result.isSupported) return (HashMap<String, Integer>) result.result;
        AppMethodBeat.i(758);
        // Returns null, not an empty map, while no scene has been accepted.
        if(mSelfTokenScene == null){
            AppMethodBeat.o(758);
            return null;
        }
        // Hands back a copy, so callers that edit the result never alter the stored scenes.
        HashMap<String,Integer> tmpMap = new HashMap<>(mSelfTokenScene.size());
        tmpMap.putAll(mSelfTokenScene);
        AppMethodBeat.o(758);
        return tmpMap;
    }
}
