/*
 * Connects a set of boards through messages and gives them a shared object registry. The
 * constructor builds one board per class the subclass lists, then starts a worker thread whose
 * handler runs handleMessage. sendMessage queues a what code and a payload there, and every board
 * that accepts the code receives it on that worker thread, while runOnMain posts work to the main
 * thread. acquire, provide, remove, clear and observe forward to an IProvider, by default a new
 * Provider, and observe wraps and caches what it returns.
 */
package com.velvatra.pattern;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class Container implements Handler.Callback, IProvider {
    public final Context context;
    public List<Board> boards = new ArrayList();
    /**
     * Filled lazily, one entry per what code. Once a code is cached, canHandleMessage is not asked
     * again for it.
     */
    public SparseArray<List<Board>> boardsByWhat = new SparseArray();
    public final Handler workHandler;
    public final Handler mainHandler;
    public IProvider provider = new Provider();
    /**
     * Keyed by the provider's Observable, so each source gets exactly one wrapper.
     */
    public Map<Observable, Container.FilterObservable> observableCache = new HashMap();

    public Container(Context context) {
        this.context = context;
        // This runs before workHandler and mainHandler are assigned, so a board constructor must
        // not call sendMessage or runOnMain. getBoardClasses is also called here, before subclass
        // field initializers have run, so it must not depend on subclass fields.
        this.loadBoards();
        // Each Container starts its own thread, and nothing here ever quits it.
        HandlerThread handlerThread = new HandlerThread("MessageThread");
        handlerThread.start();
        this.workHandler = new Handler(handlerThread.getLooper(), this);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    // Instantiates every board class through its (Container) constructor
    public final void loadBoards() {
        Iterator iterator = this.getBoardClasses().iterator();

        while(iterator.hasNext()) {
            Class<? extends Board> boardClass = (Class)iterator.next();

            try {
                // A board class needs a public constructor taking a Container. A class without
                // one, or whose constructor throws, is printed and skipped, so boards can end up
                // shorter than the class list.
                Constructor<? extends Board> constructor = boardClass.getConstructor(Container.class);
                Board board = constructor.newInstance(this);
                this.boards.add(board);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public abstract List<Class<? extends Board>> getBoardClasses();

    public boolean handleMessage(Message msg) {
        int what = msg.what;
        Object data = msg.obj;
        // Example: the first message with what 5 scans all boards and stores those that accept 5.
        // Every later message with what 5 reuses that stored list.
        List<Board> boardList = this.boardsByWhat.get(what);
        if (boardList == null) {
            boardList = new ArrayList();
            Iterator iterator = this.boards.iterator();

            while(iterator.hasNext()) {
                Board board = (Board)iterator.next();
                if (board.canHandleMessage(what)) {
                    boardList.add(board);
                }
            }

            this.boardsByWhat.put(what, boardList);
        }

        Iterator iterator1 = boardList.iterator();

        while(iterator1.hasNext()) {
            Board board = (Board)iterator1.next();
            board.onReceiveMessage(what, data);
        }

        // Returning true tells the Handler that the message was fully handled.
        return true;
    }

    public void sendMessage(int what, Object data) {
        // Returns at once. Boards get the message later on the worker thread, so UI work must go
        // through runOnMain.
        Message.obtain(this.workHandler, what, data).sendToTarget();
    }

    public void finishActivity() {
        if (this.getContext() instanceof Activity) {
            ((Activity)this.getContext()).finish();
        }

    }

    @Nullable
    public <T> T acquire(Class<T> t) {
        try {
            // Gives null when there is no provider, and also when the provider throws (the
            // exception is printed first).
            return this.getProvider() == null ? null : this.getProvider().acquire(t);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public <T> Observable<T> observe(Class<T> t) {
        if (this.getProvider() == null) {
            return null;
        } else {
            Observable<T> ob = this.getProvider().observe(t);
            // Provider.observe returns the same Observable for a class until clear, so repeated
            // observe calls for one class get the same wrapper.
            Container.FilterObservable<T> filterOb = this.observableCache.get(ob);
            if (filterOb == null) {
                filterOb = new Container.FilterObservable(ob);
                this.observableCache.put(ob, filterOb);
            }

            return filterOb;
        }
    }

    public void provide(Object o) {
        if (this.getProvider() != null) {
            this.getProvider().provide(o);
        }

    }

    public void clear() {
        // Unlike the other forwarding methods this has no null check, so a getProvider that
        // returns null makes it throw.
        this.getProvider().clear();
    }

    public <T> void remove(Class<T> t) {
        if (this.getProvider() != null) {
            this.getProvider().remove(t);
        }

    }

    public Context getContext() {
        return this.context;
    }

    public IProvider getProvider() {
        return this.provider;
    }

    public void runOnMain(Runnable r) {
        this.mainHandler.post(r);
    }

    /**
     * Forwards only update to its source. addObserver, removeObserver and set fall back to the
     * interface defaults, which do nothing, so observers added through a wrapper are not kept.
     */
    public static class FilterObservable<M> implements Observable<M> {
        public Observable<M> source;

        private FilterObservable(Observable<M> source) {
            AppMethodBeat.i(30461);
            new HashSet<>();
            this.source = source;
            AppMethodBeat.o(30461);
        }

        @Override
        public void update(Setter<M> updater) {
            source.update(updater);
        }
    }
}
