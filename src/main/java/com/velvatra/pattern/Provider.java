/*
 * Keeps one object per runtime class and hands out per-class Observables that rewrite those
 * objects. provide stores an object under its own class, and acquire looks one up by the exact
 * class requested. observe lazily creates a ProviderObservable whose update reads the current
 * object, applies a Setter and provides the result back. Both maps are concurrent maps.
 */
package com.velvatra.pattern;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Provider implements IProvider {
    public Map<Class, Object> instances;
    public Map<Class, Observable> observables;

    public Provider() {
        AppMethodBeat.i(30524);
        this.instances = new ConcurrentHashMap();
        this.observables = new ConcurrentHashMap();
        AppMethodBeat.o(30524);
    }

    @Nullable
    public <T> T acquire(Class<T> t) {
        AppMethodBeat.i(30527);
        Object instance;
        try {
            // A null class makes ConcurrentHashMap.get throw, which yields null here. The cast is
            // unchecked, so a mismatched T only fails at the caller.
            instance = this.instances.get(t);
        } catch (Exception e) {
            AppMethodBeat.o(30527);
            return null;
        }
        AppMethodBeat.o(30527);
        return (T) instance;
    }

    public <T> Observable<T> observe(Class<T> t) {
        AppMethodBeat.i(30532);
        Observable<T> observable = this.observables.get(t);
        if (observable == null) {
            observable = new Provider.ProviderObservable(t, this);
            this.observables.put(t, observable);
        }

        AppMethodBeat.o(30532);
        return observable;
    }

    public void provide(Object o) {
        AppMethodBeat.i(30525);
        // The key is the exact runtime class: after provide(new ArrayList()), acquire(List.class)
        // gives null and acquire(ArrayList.class) gives the list. A second object of the same
        // class replaces the first, and o must not be null.
        this.instances.put(o.getClass(), o);
        AppMethodBeat.o(30525);
    }

    public void clear() {
        AppMethodBeat.i(30531);
        this.instances.clear();
        // Observables are dropped too, so a later observe builds a new one for the class.
        this.observables.clear();
        AppMethodBeat.o(30531);
    }

    public <T> void remove(Class<T> t) {
        AppMethodBeat.i(30528);
        // The class's observable, if any, stays registered.
        this.instances.remove(t);
        AppMethodBeat.o(30528);
    }

    public static class ProviderObservable<M> implements Observable<M> {
        public Set<IObserver<M>> observers;
        private final Class<M> ifaceClass;
        /**
         * Held weakly, so once the provider is collected, update does nothing.
         */
        private final WeakReference<IProvider> provider;

        public ProviderObservable(Class<M> ifaceClass, IProvider provider) {
            AppMethodBeat.i(30514);
            this.observers = Collections.synchronizedSet(new HashSet());
            this.ifaceClass = ifaceClass;
            this.provider = new WeakReference<>(provider);
            AppMethodBeat.o(30514);
        }

        @Override
        public void update(Setter<M> updater) {
            IProvider owner = provider.get();
            if (owner == null) {
                return;
            }
            // The result is stored under next's own class. If that differs from ifaceClass,
            // acquire(ifaceClass) still returns the old value.
            M next = updater.update(owner.acquire(ifaceClass));
            if (next != null) {
                owner.provide(next);
            }
        }
    }
}
