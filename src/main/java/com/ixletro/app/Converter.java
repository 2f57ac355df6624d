/*
 * Generic two-way mapper between T and Q. Subclasses override convert, reverseConvert and the
 * array factories, and the final bulk methods apply them to arrays or lists. A null input
 * collection returns null, and null elements are never passed to the converters.
 */
package com.ixletro.app;

import java.util.ArrayList;
import java.util.List;

public class Converter<T, Q> {
    protected Converter() {
    }

    public Q convert(T t) {
        return null;
    }

    public T reverseConvert(Q q) {
        return null;
    }

    protected Q[] newArray(int length) {
        return null;
    }

    protected T[] newReverseArray(int length) {
        return null;
    }

    public final Q[] convertAll(T... items) {
        if (items == null) {
            return null;
        }
        // newArray must return at least items.length slots; the base version returns null.
        Q[] result = newArray(items.length);
        // A null element leaves its slot null, so the result has the same length and index
        // alignment as items.
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                result[i] = convert(items[i]);
            }
        }
        return result;
    }

    public final T[] reverseConvertAll(Q... items) {
        if (items == null) {
            return null;
        }
        // Same contract as convertAll: newReverseArray must supply at least items.length slots.
        T[] result = newReverseArray(items.length);
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                result[i] = reverseConvert(items[i]);
            }
        }
        return result;
    }

    public final List<Q> convertList(List<T> items) {
        if (items == null) {
            return null;
        }
        // Unlike the array forms, null elements are dropped rather than kept, so the list can be
        // shorter than the input. For example, [a, null, b] gives two entries.
        List<Q> result = new ArrayList<>();
        for (T t : items) {
            if (t != null) {
                Q q = convert(t);
                result.add(q);
            }
        }
        return result;
    }

    public final List<T> reverseConvertList(List<Q> items) {
        if (items == null) {
            return null;
        }
        List<T> result = new ArrayList<>();
        for (Q q : items) {
            if (q != null) {
                T t = reverseConvert(q);
                result.add(t);
            }
        }
        return result;
    }
}
