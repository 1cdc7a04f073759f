/*
 * Adds no behaviour: first and second are android.util.Pair's final fields, set once through the
 * constructor.
 */
package com.renvovio.iviewssample.lockset.pojo;

/**
 * An android.util.Pair under this package's name, so lists from LockRes can be read as either.
 */
public class Pair<F, S> extends android.util.Pair<F, S> {
    public Pair(F first, S second) {
        super(first, second);
    }
}
