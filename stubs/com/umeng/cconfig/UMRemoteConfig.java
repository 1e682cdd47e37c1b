// Stand-in for the remote-config library (outside code). The file
// <filesDir>/umeng_remote_config.properties stands for the server: init fetches it (a missing file
// is a config with no values) and reports onFetchComplete on the main looper; the fetched values
// are only read by getConfigValue once activeFetchConfig has activated them.
package com.umeng.cconfig;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.cconfig.listener.OnConfigStatusChangedListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class UMRemoteConfig {
    public static final String SERVER_FILE = "umeng_remote_config.properties";
    private static final String TAG = "UMRemoteConfig_standin";

    private static UMRemoteConfig instance;

    private RemoteConfigSettings settings = new RemoteConfigSettings.Builder().build();
    private OnConfigStatusChangedListener listener;
    private Properties fetched;
    private Properties active;

    public static synchronized UMRemoteConfig getInstance() {
        if (instance == null) {
            instance = new UMRemoteConfig();
        }
        return instance;
    }

    /** Fetches the config from the "server" file; the listener hears of it on the main looper. */
    public void init(Context context) {
        Properties config = new Properties();
        File file = new File(context.getFilesDir(), SERVER_FILE);
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                config.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (Exception e) {
                Log.e(TAG, "fetch failed : " + e);
                return;
            }
        }
        synchronized (this) {
            fetched = config;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (settings.isAutoUpdateModeEnabled()) {
                    activeFetchConfig();
                }
                if (listener != null) {
                    listener.onFetchComplete();
                }
            }
        });
    }

    public void setConfigSettings(RemoteConfigSettings settings) {
        this.settings = settings;
    }

    public void setOnNewConfigfecthed(OnConfigStatusChangedListener listener) {
        this.listener = listener;
    }

    /** Makes the last fetched config the active one; does nothing when nothing new was fetched. */
    public void activeFetchConfig() {
        synchronized (this) {
            if (fetched == null) {
                return;
            }
            active = fetched;
            fetched = null;
        }
        if (listener != null) {
            listener.onActiveComplete();
        }
    }

    /** The active value of key, or null when the active config has none. */
    public synchronized String getConfigValue(String key) {
        return active == null ? null : active.getProperty(key);
    }
}
