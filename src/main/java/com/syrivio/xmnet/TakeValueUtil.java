/*
 * A worker thread requests "/value" from a server base read out of config.txt in assets, stores
 * the trimmed body under "realNum" through SPUtil, and falls back to the stored value, default
 * "0", when the request throws an IOException. Either way the listener gets the value on the
 * activity's UI thread. get builds the URL by appending the path to that base and returns the
 * whole body as one string.
 */
package com.syrivio.xmnet;

import android.app.Activity;
import android.content.Context;

import com.syrivio.SyriVioManager;
import com.syrivio.xmintface.TakeValueListener;
import com.syrivio.xmutil.SPUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the switch value from the maker's server and keeps it as "realNum".
 */
public class TakeValueUtil {
    private static TakeValueUtil instance;

    public static TakeValueUtil getInstance() {
        if (instance == null) {
            instance = new TakeValueUtil();
        }
        return instance;
    }

    /**
     * Calls back on the UI thread with the server's value, or with the stored one when the server
     * can't be reached.
     */
    public void init(final Activity activity, final TakeValueListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String value;
                try {
                    value = get(activity, "/value");
                    // Stored only after a successful read, so a failed request leaves the last
                    // good value in place.
                    SPUtil.putValue(activity, "realNum", value);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A first run with no network and nothing stored yields "0".
                    value = SPUtil.getValue(activity, "realNum", "0");
                }
                final String finalValue = value;
                // The listener always runs on the UI thread, never on this worker.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.doCallBack(finalValue);
                    }
                });
            }
        }).start();
    }

    /**
     * The body of the server's answer to path; the server's address is SERVER_URL in config.txt.
     */
    public static String get(Context context, String path) throws IOException {
        SyriVioManager manager = SyriVioManager.getInstance();
        String config = manager.getAssetFile(context, "config.txt");
        String server = manager.getStr(config, "SERVER_URL", "<string>", "</string>");
        HttpURLConnection conn = (HttpURLConnection) new URL(server + path).openConnection();
        // Five seconds each to connect and to read; a timeout throws an IOException, which init
        // turns into the stored fallback.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        try {
            // Any status but 200 counts as a failure, so a redirect or a 204 also falls back to
            // the stored value.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            // readLine drops line breaks, so a body of several lines is joined into one string
            // before the trim.
            while ((line = reader.readLine()) != null) {
                body.append(line);
            }
            return body.toString().trim();
        } finally {
            // Runs after a success and after every throw once the connection is open.
            conn.disconnect();
        }
    }
}
