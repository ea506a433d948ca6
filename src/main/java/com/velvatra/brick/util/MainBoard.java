/*
 * Keeps keyed values in a Bundle and gives each key an RxJava stream that reports values stored
 * under it. putSerializable writes to the bundle and then calls emit, which pushes the stored
 * value to that key's subject if one exists. observe creates the subject on first use and, when a
 * value is already stored, prepends it. clear, observe and putSerializable read bundle without a
 * null check, so setBundle must run first. Each method first asks PatchDispatcher and returns at
 * once when the result is marked supported.
 */
package com.velvatra.brick.util;

import android.os.Bundle;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Keyed values held in a Bundle, with one observable stream per key.
 */

public class MainBoard {

    /**
     * Key under which saveState nests its copy of the board's bundle inside the saved-state
     * bundle.
     */
    private final static String MAIN_BOARD_KRY = "Main_Board_Key";

    /**
     * Stays null until setBundle runs; setBundle turns a null argument into an empty Bundle.
     */
    private Bundle bundle;

    /**
     * One subject per key, created on first observe. emit only notifies keys that appear here.
     */
    private HashMap<String, Subject> subjects;

    public MainBoard() {
        AppMethodBeat.i(972);
        subjects = new HashMap<>();
        AppMethodBeat.o(972);
    }


    public void setBundle(Bundle bundle) {
        if(PatchDispatcher.dispatch(new Object[]{bundle},this, false, 9605, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(974);
        this.bundle = bundle;
        // A null argument still leaves an empty Bundle, so later get and put calls have a target.
        if(this.bundle==null){
            this.bundle = new Bundle();
        }
        AppMethodBeat.o(974);
    }

    public void saveState(Bundle savedInstanceState) {
        if(PatchDispatcher.dispatch(new Object[]{savedInstanceState},this, false, 9605, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(976);
        // Saves a copy of the mappings, so puts made after this call do not change the saved
        // entry.
        if (savedInstanceState != null && bundle!=null) {
            savedInstanceState.putBundle(MAIN_BOARD_KRY, new Bundle(bundle));
        }
        AppMethodBeat.o(976);
    }

    public void clear(){
        if(PatchDispatcher.dispatch(new Object[0],this, false, 9605, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(977);
        bundle.clear();
        // Dropped subjects are not completed. Their subscribers get nothing more, because later
        // observe calls create fresh subjects.
        subjects.clear();
        AppMethodBeat.o(977);
    }


    public Observable observe(String key){
        PatchResult result = PatchDispatcher.dispatch(new Object[]{key},this, false, 9605, 3);
        if(result.isSupported) {
            return (Observable) result.result;
        }
        AppMethodBeat.i(980);
        Subject subject;
        // Every observer of the same key shares one PublishSubject.
        if(subjects.containsKey(key)){
            subject = subjects.get(key);
        }else{
            subject = PublishSubject.create();
            subjects.put(key, subject);
        }
        // A PublishSubject replays nothing, so startWith gives a new subscriber the current value
        // first. For example, after putSerializable("a", 1), observe("a") delivers 1 and then each
        // later put.
        if(null != getValue(key)){
            Observable observable = subject.startWith(getValue(key));
            AppMethodBeat.o(980);
            return observable;
        }
        AppMethodBeat.o(980);
        return subject;
    }

    private void emit(String key){
        if(PatchDispatcher.dispatch(new Object[]{key},this, false, 9605, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(983);
        // Keys never observed are skipped, and null values are never pushed; a later observe still
        // picks up the stored value through startWith.
        if(subjects.containsKey(key) && bundle.get(key) != null){
            subjects.get(key).onNext(bundle.get(key));
        }
        AppMethodBeat.o(983);
    }

    private Object getValue(String key){
        PatchResult result = PatchDispatcher.dispatch(new Object[]{key},this, false, 9605, 5);
        if(result.isSupported) {
            return (Object) result.result;
        }
        AppMethodBeat.i(984);
        Object object = bundle.get(key);
        AppMethodBeat.o(984);
        return object;
    }

    public void putSerializable(String key, Serializable value){
        if(PatchDispatcher.dispatch(new Object[]{key,value},this, false, 9605, 32).isSupported) {
            return;
        }
        AppMethodBeat.i(1016);
        bundle.putSerializable(key, value);
        // Runs after the put so that emit reads the new value from the bundle.
        emit(key);
        AppMethodBeat.o(1016);
    }

}
