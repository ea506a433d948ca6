/*
 * Keeps one process-wide set of audio sessions so callers can find whichever session is running.
 * getInstance returns the single instance held by the nested Inner class, which is created when
 * Inner is first initialized. addSession, removeSession and getRunningSession lock on that
 * instance while touching the HashSet, and showDialog only forwards to AudioDialog.show.
 */
package com.velvatra.android.audioservice;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashSet;
import java.util.Set;

public class AudioSessionManager {



    private AudioSessionManager() {

        AppMethodBeat.i(35774);

        sessions = new HashSet<>();

        AppMethodBeat.o(35774);

    }



    public static AudioSessionManager getInstance() {

        AppMethodBeat.i(35775);

        AudioSessionManager audioSessionManager = Inner.getInstance();

        AppMethodBeat.o(35775);

        return audioSessionManager;

    }



    public Set<IAudioSession> sessions;



    /**
     * Holder class: the JVM runs its static initializer once, on first use, so the manager is
     * created lazily and exactly once.
     */
    public static class Inner {

        public static AudioSessionManager instance;

        static {

            AppMethodBeat.i(35770);

            instance = new AudioSessionManager();

            AppMethodBeat.o(35770);

        }

        public static AudioSessionManager getInstance() {

            return instance;

        }

    }


    /**
     * Returns the first session whose isRunning is true, in HashSet iteration order, which is
     * undefined when several are running. Returns null when none is running.
     */
    public synchronized IAudioSession getRunningSession() {

        AppMethodBeat.i(35787);

        for (IAudioSession s : sessions) {

            if (s.isRunning()) {

                AppMethodBeat.o(35787);

                return s;

            }

        }

        AppMethodBeat.o(35787);

        return null;

    }



    public synchronized void addSession(IAudioSession audioSession) {

        AppMethodBeat.i(35781);

        // Entries are deduplicated by equals and hashCode, so adding a session twice keeps one
        // entry.
        sessions.add(audioSession);

        AppMethodBeat.o(35781);

    }



    public void showDialog(Context context, String title, String content, AudioDialog.DialogCallback callback) {

        AppMethodBeat.i(35791);

        AudioDialog.show(context, title, content, callback);

        AppMethodBeat.o(35791);

    }



    public synchronized void removeSession(IAudioSession audioSession) {

        AppMethodBeat.i(35784);

        sessions.remove(audioSession);

        AppMethodBeat.o(35784);

    }

}
