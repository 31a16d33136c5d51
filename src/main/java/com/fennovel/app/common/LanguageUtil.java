/*
 * Holds one lazily loaded key-to-text map for the whole app, read from the bundled JSON asset.
 * loading() fills it on a worker thread and reports back on the main thread. getString() loads on
 * the calling thread while the map is still null. Because load() is synchronized and returns at
 * once when the map exists, concurrent callers read the asset only once. A failed load leaves the
 * map null, so the next call tries again.
 */
package com.fennovel.app.common;

import android.os.Handler;
import android.os.Looper;

import com.fennovel.app.MainApplication;
import com.fennovel.app.utils.Constant;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The language pack: key -> text. The English pack ships as the asset
 * language/&lt;Constant.DEFAUL_LANGUAGE&gt;.json. A key the pack lacks shows as the key itself.
 */
public class LanguageUtil {

    public interface ILoadingLanguageListener {
        void onSuccess();

        void onFail();
    }

    private static final LanguageUtil instance = new LanguageUtil();
    private volatile Map<String, String> texts;

    public static LanguageUtil getInstance() {
        return instance;
    }

    /** Reads the pack off the main thread, then reports on the main thread. */
    public void loading(final ILoadingLanguageListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        // A new thread per call; the result is posted to the main looper, with onFail when reading
        // or parsing threw.
        new Thread(() -> {
            boolean ok;
            try {
                load();
                ok = true;
            } catch (Exception e) {
                ok = false;
            }
            final boolean success = ok;
            main.post(() -> {
                if (success) {
                    listener.onSuccess();
                } else {
                    listener.onFail();
                }
            });
        }).start();
    }

    public String getString(String key) {
        // Checked without the lock first, so once the map is set the common path skips the
        // synchronized load.
        if (texts == null) {
            try {
                load();
            } catch (Exception e) {
                return key;
            }
        }
        String text = texts.get(key);
        return text == null ? key : text;
    }

    private synchronized void load() throws Exception {
        if (texts != null) {
            return;
        }
        try (InputStream in = MainApplication.getInstance().getAssets()
                .open("language/" + Constant.DEFAUL_LANGUAGE + ".json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String k = keys.next();
                map.put(k, json.getString(k));
            }
            // Assigned only after the whole map is built, so threads reading the volatile field
            // see either null or a complete map.
            texts = map;
        }
    }
}
