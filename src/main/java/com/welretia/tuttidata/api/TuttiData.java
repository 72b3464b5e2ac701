/*
 * Counts events by name in a lazily created singleton and logs each event's name with its
 * parameters at debug level.
 */
package com.welretia.tuttidata.api;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Records the game's events: how often each one happened, each logged with its parameters.
 */
public class TuttiData {
    private static final String TAG = "TuttiData";
    private static TuttiData instance;
    public final Map<String, Integer> counts = new ConcurrentHashMap<String, Integer>();

    public static TuttiData getInstance() {
        if (instance == null) {
            instance = new TuttiData();
        }
        return instance;
    }

    public void event(String name, Map<String, String> params) {
        Integer count = counts.get(name);
        // The first event of a name stores 1 and each later one adds 1, so the third call for a
        // name leaves 3.
        counts.put(name, count == null ? 1 : count + 1);
        Log.d(TAG, name + " " + params);
    }
}
