/*
 * Process-wide live settings facade. A lazily built singleton looks up the ILiveService
 * implementation through ARouter once, then forwards every state read and write to it. The setters
 * for live status, microphone and camera also notify each listener in the shared set after the
 * delegate has stored the new value. Reads never touch listeners. Speaker and float-window state
 * can only be read here.
 */
package com.velvatra.liveservice;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.HashSet;

/**
 * 直播设置
 */
public class LiveService implements ILiveService {

    /**
     * Holds each listener once, so none is told twice per change; the order in which listeners are
     * notified is unspecified.
     */
    private HashSet<ConfigListener> listeners = new HashSet<>();
    /**
     * Fixed at construction; every accessor uses it without a null check, so it must resolve.
     */
    private final ILiveService delegate;

    private LiveService() {
        AppMethodBeat.i(35271);
        // Resolves the ARouter provider registered for ILiveService; this runs only once, inside
        // Inner's static initializer.
        this.delegate = ARouter.getInstance().navigation(ILiveService.class);
        AppMethodBeat.o(35271);
    }

    public static LiveService getInstance() {
        // Static entry point: unless the dispatcher supplies an instance, the first call loads
        // Inner, which builds the single LiveService.
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 11551, 0);
        if (result.isSupported) return (LiveService) result.result;
        AppMethodBeat.i(35272);
        LiveService instance = Inner.getInstance();
        AppMethodBeat.o(35272);
        return instance;
    }

    /**
     * Required by IProvider; nothing is set up here because the delegate is already fetched in the
     * constructor.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public int getLiveStatus() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 11551, 3);
        if (result.isSupported) return (int) result.result;
        AppMethodBeat.i(35275);
        int liveStatus = delegate.getLiveStatus();
        AppMethodBeat.o(35275);
        return liveStatus;
    }

    @Override
    public void setLiveStatus(int status) {
        if (PatchDispatcher.dispatch(new Object[]{status}, this, false, 11551, 4).isSupported) return;
        AppMethodBeat.i(35277);
        delegate.setLiveStatus(status);
        // Runs after the delegate update, so a listener that calls getLiveStatus sees the new
        // value; listeners fire even when the status did not change.
        for (ConfigListener listener : listeners) {
            listener.onLiveStatusChanged(status);
        }
        AppMethodBeat.o(35277);
    }

    @Override
    public boolean isMicEnabled() {

        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 11551, 5);
        if (result.isSupported) return (boolean) result.result;
        AppMethodBeat.i(35279);
        boolean enable = delegate.isMicEnabled();
        AppMethodBeat.o(35279);
        return enable;
    }

    @Override
    public void setMicEnabled(boolean enabled) {
        if (PatchDispatcher.dispatch(new Object[]{enabled}, this, false, 11551, 6).isSupported) return;
        AppMethodBeat.i(35281);
        delegate.setMicEnabled(enabled);
        // Same order as the status setter: the delegate is updated first, then every listener is
        // notified, whether or not the value changed.
        for (ConfigListener listener : listeners) {
            listener.onMicEnabledChanged(enabled);
        }
        AppMethodBeat.o(35281);
    }

    @Override
    public boolean isCameraEnabled() {

        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 11551, 7);
        if (result.isSupported) return (boolean) result.result;
        AppMethodBeat.i(35283);
        boolean camera = delegate.isCameraEnabled();
        AppMethodBeat.o(35283);
        return camera;
    }

    @Override
    public void setCameraEnabled(boolean enabled) {
        if (PatchDispatcher.dispatch(new Object[]{enabled}, this, false, 11551, 8).isSupported) return;
        AppMethodBeat.i(35285);
        delegate.setCameraEnabled(enabled);
        for (ConfigListener listener : listeners) {
            listener.onCameraEnabledChanged(enabled);
        }
        AppMethodBeat.o(35285);
    }

    @Override
    public boolean isSpeakerEnabled() {

        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 11551, 10);
        if (result.isSupported) return (boolean) result.result;
        AppMethodBeat.i(35288);
        boolean speaker = delegate.isSpeakerEnabled();
        AppMethodBeat.o(35288);
        return speaker;
    }

    @Override
    public boolean isFloatWindowEnabled() {
        // Unlike the other accessors, this forwards directly, with no dispatcher check or method
        // tracing.
        return delegate.isFloatWindowEnabled();
    }

    /**
     * Holder idiom: the JVM runs the static block only when Inner is first used and guards class
     * initialization, so concurrent first calls share one instance.
     */
    private static class Inner {
        public static LiveService getInstance() {
            return instance;
        }

        private static LiveService instance;

        static {
            AppMethodBeat.i(35267);
            instance = new LiveService();
            AppMethodBeat.o(35267);
        }
    }
}
