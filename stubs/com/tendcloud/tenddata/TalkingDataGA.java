/*
 * Stand-in for TalkingData's game analytics (an outside service): each event is logged under the
 * tag TalkingDataGA.
 */
package com.tendcloud.tenddata;

import android.util.Log;

import java.util.Map;

public class TalkingDataGA {
    public static void onEvent(String name) {
        onEvent(name, null);
    }

    public static void onEvent(String name, Map<String, ?> params) {
        Log.i("TalkingDataGA", name + " " + params);
    }
}
