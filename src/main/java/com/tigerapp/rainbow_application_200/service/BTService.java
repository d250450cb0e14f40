/*
 * Keeps integer values by id in memory in a SparseIntArray; setting an id again replaces its
 * earlier value.
 */
package com.tigerapp.rainbow_application_200.service;

import android.util.SparseIntArray;

/**
 * Keeps the processor's parameter values by id.
 */
public class BTService {
    private final SparseIntArray values = new SparseIntArray();

    // 0 before any value is set
    public int getValue(int id) {
        return values.get(id);
    }
    public void setValue(int id, int value) {
        values.put(id, value);
    }
}
