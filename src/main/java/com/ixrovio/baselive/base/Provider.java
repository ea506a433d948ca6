/*
 * Holds one shared store of objects keyed by Class, plus one observable per Class that is created
 * on first request. provide stores a value under its runtime class, acquire reads it back and
 * remove drops it. observe hands out a ProviderObservable whose set reads the current value
 * through acquire, passes it to a Setter, stores any non-null result with provide and then
 * notifies its observers. Each public method first calls PatchDispatcher.dispatch and returns at
 * once, with that result where one is expected, when it reports isSupported.
 */
package com.ixrovio.baselive.base;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.pattern.IObserver;
import com.velvatra.pattern.Observable;
import com.velvatra.pattern.Setter;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Android数据总线实现.
 * 1. 当某个页面需要用到某项数据的时候, 他并不在乎数据是怎么过来的, 而是直接获取(Acquire)
 * 2. 当你不再需要这个数据的时候, 你可以移除它(Remove)
 * 3. 当你需要改变这些数据的时候, 你可以更新它们(Provide)
 * {@link Provider}本身并不具有任何数据获取或存储的能力, 它只是一个容器, 你只需要在时机合
 * 适的时候调用即可.
 */
public class Provider implements IProvider {

  /**
   * Single shared container, built once in the static initializer; the constructor is private, so
   * no other instance is made.
   */
  public static final Provider instance;

  /**
   * 缓存对象Map
   */
  private Map<Class<?>, Object> objects;
  /**
   * {@link Observable}管理.
   */
  protected Map<Class, Observable> observables;

  static {
    AppMethodBeat.i(6135);
    instance = new Provider();
    AppMethodBeat.o(6135);
  }

  private Provider() {
    AppMethodBeat.i(6129);
    //并发安全
    objects = new ConcurrentHashMap<>();
    observables = new ConcurrentHashMap<>();
    AppMethodBeat.o(6129);
  }

  /**
   * 往容器内更新数据.
   *
   * @param object 数据对象
   */
  @Override
  public void provide(Object object) {
    // The key is object.getClass(), not a declared type: an ArrayList is stored under
    // ArrayList.class, so acquire(List.class) will not find it. A second provide of the same class
    // replaces the first, and a null object fails on getClass().
    if (PatchDispatcher.dispatch(new Object[]{object}, this, false, 8031, 0).isSupported) {
      return;
    }
    AppMethodBeat.i(6130);
    objects.put(object.getClass(), object);
    AppMethodBeat.o(6130);
  }

  /**
   * 从容器内获取指定数据
   *
   * @param clazz 数据类型
   * @return 指定类型的数据
   */
  @Override
  public <T> T acquire(Class<T> clazz) {
    PatchResult result = PatchDispatcher.dispatch(new Object[]{clazz}, this, false, 8031, 1);
    if (result.isSupported) {
      return (T) result.result;
    }
    AppMethodBeat.i(6131);
    T originalValue;
    // ConcurrentHashMap rejects null keys, so acquire(null) throws inside the try and ends here
    // with null; a class never provided also yields null.
    try {
      originalValue = (T) objects.get(clazz);
    } catch (Exception e) {
      AppMethodBeat.o(6131);
      return null;
    }

    AppMethodBeat.o(6131);
    return originalValue;
  }

  /**
   * 从容器中移除指定的数据
   *
   * @param clazz 数据类型
   */
  @Override
  public <T> void remove(Class<T> clazz) {
    if (PatchDispatcher.dispatch(new Object[]{clazz}, this, false, 8031, 2).isSupported) {
      return;
    }
    AppMethodBeat.i(6132);
    objects.remove(clazz);
    AppMethodBeat.o(6132);
  }

  /**
   * Observables are dropped too, so observers added before clear stay on the old instances and a
   * later observe(X) builds a fresh one without them.
   */
  public void clear() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 8031, 3).isSupported) {
      return;
    }
    AppMethodBeat.i(6133);
    objects.clear();
    observables.clear();
    AppMethodBeat.o(6133);
  }

  /**
   * 返回指定类型的{@link Observable}, 如果当前容器
   * 内还没有, 则会新建一个.
   *
   * @param clazz 数据类型
   * @return 指定数据的{@link Observable}
   */
  @Override
  public <T> Observable<T> observe(final Class<T> clazz) {
    PatchResult result = PatchDispatcher.dispatch(new Object[]{clazz}, this, false, 8031, 4);
    if (result.isSupported) {
      return (Observable<T>) result.result;
    }
    AppMethodBeat.i(6134);
    //如果Observables中存在就不用new了, 其实key就是clazz, value是ProviderObservable
    Observable<T> observable = observables.get(clazz);
    // Two threads may both see null here; putIfAbsent stores only the first instance and the other
    // caller adopts it, so every caller of observe(X) shares one Observable.
    if (observable == null) {
      //造一个ProviderObservable, 把key和Provider自身传入
      observable = new ProviderObservable<>(clazz, this);
      //加入到Observables, 再返回
      Observable<T> existing = observables.putIfAbsent(clazz, observable);
      if (existing != null) {
        observable = existing;
      }
    }
    AppMethodBeat.o(6134);
    return observable;
  }

  /**
   * 当元素改变时会通知所有添加到它的{@link IObserver}.
   */
  private static class ProviderObservable<M> implements Observable<M> {

    /**
     * A HashSet, so adding the same observer twice keeps one entry and it is notified once per
     * set.
     */
    private Set<IObserver<M>> observers;
    private final Class<M> type;
    /**
     * Held weakly; once the provider is cleared, set reads, stores and notifies nothing.
     */
    private final WeakReference<IProvider> provider;

    public ProviderObservable(final Class<M> type, final IProvider provider) {
      AppMethodBeat.i(6099);
      observers = Collections.synchronizedSet(new HashSet<>());
      this.type = type;
      this.provider = new WeakReference<>(provider);
      AppMethodBeat.o(6099);
    }

    /**
     * 增加监听一次, 多次添加同一个监听将不会被处理
     *
     * @param observer 待添加的观察者
     */
    @Override
    public void addObserver(IObserver<M> observer) {
      if (PatchDispatcher.dispatch(new Object[]{observer}, this, false, 8030, 0).isSupported) {
        return;
      }
      AppMethodBeat.i(6101);
      observers.add(observer);
      AppMethodBeat.o(6101);
    }

    /**
     * 移除指定的{@link IObserver}.
     *
     * @param observer 待移除的observer
     */
    @Override
    public void removeObserver(IObserver<M> observer) {
      if (PatchDispatcher.dispatch(new Object[]{observer}, this, false, 8030, 1).isSupported) {
        return;
      }
      AppMethodBeat.i(6102);
      observers.remove(observer);
      AppMethodBeat.o(6102);
    }

    /**
     * 通过{@link Setter}更新数据, 并通知所有通过{@link #addObserver(IObserver)}添加的观察者.
     *
     * @param setter 数据{@link Setter}
     */
    @Override
    public void set(Setter<M> setter) {
      if (PatchDispatcher.dispatch(new Object[]{setter}, this, false, 8030, 2).isSupported) {
        return;
      }
      AppMethodBeat.i(6105);
      //根据Observable内部持有的Provider
      final IProvider provider = this.provider.get();
      if (provider == null) {
        AppMethodBeat.o(6105);
        return;
      }
      //通过Provider.acquire获取原对象
      M action = setter.update(provider.acquire(this.type));
      //将原对象更新
      if (action != null) {
        // A null result from the setter leaves the stored value untouched, yet the observers below
        // are still called, with null.
        provider.provide(action);
      }
      // Iterating a Collections.synchronizedSet needs its lock held by hand; add and remove from
      // other threads wait until notification ends.
      synchronized (observers) {
        //通知所有IObserver
        try {
          // If one observer throws, the loop ends and later observers miss this change; the
          // exception is only printed. Example: stored 3, setter returns 4, so 4 is provided and
          // each observer gets onChange(4).
          for (IObserver<M> observer : observers) {
            observer.onChange(action);
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
      AppMethodBeat.o(6105);
    }

    /** The callers' name for {@link #set(Setter)}. */
    @Override
    public void update(Setter<M> setter) {
      set(setter);
    }
  }
}
