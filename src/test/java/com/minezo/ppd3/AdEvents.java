/*
 * Test listener for three callback interfaces that appends one word per event to a buffer, so a
 * test can compare a whole sequence with a single string such as "show complete".
 */
package com.minezo.ppd3;

import com.briteza.XmCallback;
import com.syrivio.xmintface.ChGgListener;
import com.welretia.ad.listener.RewardListener;

/**
 * Writes down what an ad reports, in order, one word an event.
 */
public class AdEvents implements ChGgListener, XmCallback, RewardListener {
    private final StringBuilder events = new StringBuilder();

    private void add(String event) {
        // A space goes before every word but the first, so a single event reads "show" with no
        // leading space.
        events.append(events.length() == 0 ? "" : " ").append(event);
    }

    @Override
    public String toString() {
        return events.toString();
    }

    public void onGgShow() { add("show"); }

    public void onFailed(String error) { add("failed"); }

    public void onCompleteAward() { add("complete"); }

    /**
     * Only this event carries its flag, as close:true or close:false, whereas the XmCallback close
     * is recorded as a bare "close".
     */
    public void onClose(boolean closed) { add("close:" + closed); }

    public void onClick() { add("click"); }

    public void onGameVideoPlayComplete() { add("complete"); }

    public void onGameAdShow() { add("show"); }

    public void onGameAdFailed(String msg) { add("failed"); }

    public void onGameAdClose() { add("close"); }

    public void onSuccess() { add("success"); }

    public void onFail() { add("fail"); }
}
