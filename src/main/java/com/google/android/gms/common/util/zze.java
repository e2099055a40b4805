/*
 * Builds read-only maps and sets from a fixed list of arguments or a varargs array. Each builder
 * gets a backing collection from zzh or zzg sized to the element count. It fills that collection
 * with put or add in argument order, then wraps it with Collections.unmodifiableMap or
 * unmodifiableSet, so callers cannot change what they get back. Because the backing type is a map
 * or set, a repeated key or element collapses into one entry.
 */
package com.google.android.gms.common.util;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.ArraySet;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class zze {
    /**
     * A repeated key keeps its last value: zza(a, 1, a, 2, b, 3) yields a map of size 2 with a
     * mapped to 2.
     */
    public static <K, V> Map<K, V> zza(K k1, V v1, K k2, V v2, K k3, V v3) {
        Map<K, V> map = zzh(3, false);
        map.put(k1, v1);
        map.put(k2, v2);
        map.put(k3, v3);
        return Collections.unmodifiableMap(map);
    }

    public static <K, V> Map<K, V> zza(K k1, V v1, K k2, V v2, K k3, V v3, K k4, V v4, K k5, V v5, K k6, V v6) {
        Map<K, V> map = zzh(6, false);
        map.put(k1, v1);
        map.put(k2, v2);
        map.put(k3, v3);
        map.put(k4, v4);
        map.put(k5, v5);
        map.put(k6, v6);
        return Collections.unmodifiableMap(map);
    }

    // Small collections use the compact array-backed maps, larger ones a HashMap.
    private static <K, V> Map<K, V> zzh(int capacity, boolean isNotHoneycombOrLater) {
        // Up to 256 entries use the array-backed map. A request for 300 entries gets a HashMap
        // with load factor 1.0, so the table is not resized while filling up to the requested
        // count.
        if (capacity <= 256) {
            return new ArrayMap(capacity);
        }
        return new HashMap(capacity, 1.0f);
    }

    public static <T> Set<T> zzb(T... items) {
        Set<T> set;
        // Zero and one items return the JDK's immutable empty and singleton sets and allocate no
        // backing set. Two to four items are added one by one, and larger arrays go through
        // Collections.addAll.
        switch (items.length) {
            case 0:
                return Collections.emptySet();
            case 1:
                return Collections.singleton(items[0]);
            case 2:
                T pairFirst = items[0];
                T pairSecond = items[1];
                set = zzg(2, false);
                set.add(pairFirst);
                set.add(pairSecond);
                return Collections.unmodifiableSet(set);
            case 3:
                return zza(items[0], items[1], items[2]);
            case 4:
                T first = items[0];
                T second = items[1];
                T third = items[2];
                T fourth = items[3];
                Set<T> fourSet = zzg(4, false);
                fourSet.add(first);
                fourSet.add(second);
                fourSet.add(third);
                fourSet.add(fourth);
                return Collections.unmodifiableSet(fourSet);
            default:
                set = zzg(items.length, false);
                Collections.addAll(set, items);
                return Collections.unmodifiableSet(set);
        }
    }

    // Small collections use the compact array-backed sets, larger ones a HashSet.
    private static <T> Set<T> zzg(int capacity, boolean isNotHoneycombOrLater) {
        return capacity <= 256 ? new ArraySet(capacity) : new HashSet(capacity, 1.0f);
    }

    public static <T> Set<T> zza(T first, T second, T third) {
        Set<T> set = zzg(3, false);
        set.add(first);
        set.add(second);
        set.add(third);
        return Collections.unmodifiableSet(set);
    }
}
