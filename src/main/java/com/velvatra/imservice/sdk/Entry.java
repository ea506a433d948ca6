/*
 * Immutable serializable key-value pair: both fields are final and set once in the constructor.
 * create is a generic factory for it, and hashCode mixes both halves.
 */
package com.velvatra.imservice.sdk;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;

/**
 * 映射关系的简单封装
 * <K> Key类型，必须可序列化
 * <V> Value类型，必须可序列化
 */
public class Entry<K extends Serializable, V extends Serializable> implements Serializable {
    /**
     * 键名
     */
    public final K key;
    /**
     * 值
     */
    public final V value;

    /**
     * 构造函数
     *
     * @param key   键名
     * @param value 值
     */
    public Entry(K key, V value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public int hashCode() {
        // When the dispatcher reports the call as supported, its value is returned and the hash
        // below is not computed.
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 11482, 0);
        if (result.isSupported) return (int) result.result;
        AppMethodBeat.i(741);
        // XOR of the two hashes, with a null half counting as 0; a key and value that are both
        // null give 0.
        int hash = ((this.key == null) ? 0 : this.key.hashCode()) ^ ((this.value == null) ? 0 : this.value.hashCode());
        AppMethodBeat.o(741);
        return hash;
    }

    /**
     * 构造一个{@link Entry}对象
     *
     * @param key   键名
     * @param value 值
     * @param <A>   Key类型，必须可序列化
     * @param <B>   Value类型，必须可序列化
     */
    public static <A extends Serializable, B extends Serializable> Entry<A, B> create(final A key, final B value) {
        // Static factory: unless the dispatcher returns an entry first, it calls the constructor,
        // so the type arguments are inferred from the arguments.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{key, value}, null, true, 11482, 1);
        if (result.isSupported) return (Entry<A, B>) result.result;
        AppMethodBeat.i(742);
        Entry entry = new Entry<>(key, value);
        AppMethodBeat.o(742);
        return entry;
    }
}
