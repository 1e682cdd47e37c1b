/*
 * Decides once per start whether to reduce ads based on the player's city, and also provides a
 * blocking GET helper. check_need_block_ad sets has_check_city at once when the check is off or no
 * city is configured. Otherwise, a background thread fetches CHECK_CITY_URL, reads the "city"
 * field of the JSON, and, on a match, switches off each ad kind whose CITY_* switch is "1". Both
 * requests share one OkHttp client with 5-second connect and read timeouts.
 */
package com.google.utils;

import android.util.Log;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络工具: 城市检查(屏蔽广告) 和 简单的 GET 请求
 */
public class InternetUtils {
    private static String TAG = "InternetUtils_xyz";

    /**
     * Set once the city check is decided, whatever the outcome. SplashAdActivity waits for it.
     */
    public static volatile boolean has_check_city = false;

    private static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .build();

    /**
     * 检查玩家所在城市, 若在 CHECK_CITY 中, 关掉 CITY_* 开关为 "1" 的广告
     */
    public static void check_need_block_ad() {
        // The check runs only when NEED_CHECK_INTERNET is "1" and at least one city is configured.
        if (!JuHeParams.NEED_CHECK_INTERNET.equals("1") || JuHeParams.CHECK_CITY.equals("")) {
            has_check_city = true;
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    String body = get(JuHeParams.CHECK_CITY_URL);
                    // A response without a "city" key gives "", which is_check_city treats as no
                    // match.
                    String city = new JSONObject(body).optString("city", "");
                    Log.i(TAG, "city:" + city);
                    if (is_check_city(city)) {
                        block_ad();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "check city failed: " + e);
                }
                // Placed after the try/catch, so a failed request or bad JSON still releases
                // whoever waits on the flag.
                has_check_city = true;
            }
        }.start();
    }

    // CHECK_CITY 用逗号分隔多个城市
    private static boolean is_check_city(String city) {
        if (city.equals("")) {
            return false;
        }
        // Splits on ASCII or full-width commas and matches by substring; for example, the entry 北京
        // matches 北京市, while blank entries from a trailing comma are skipped.
        for (String c : JuHeParams.CHECK_CITY.split("[,，]")) {
            if (!c.trim().equals("") && city.contains(c.trim())) {
                return true;
            }
        }
        return false;
    }

    private static void block_ad() {
        // need_block_ad is set on any match, even when no CITY_* switch is "1".
        JuHeParams.need_block_ad = true;
        if (JuHeParams.CITY_BANNER_EXPRESS.equals("1")) {
            JuHeParams.need_banner = "0";
        }
        if (JuHeParams.CITY_InteractionExpress.equals("1")) {
            JuHeParams.need_inter = "0";
        }
        if (JuHeParams.CITY_FULL_SCREEN_VIDEO.equals("1")) {
            JuHeParams.need_full_video = "0";
        }
        if (JuHeParams.CITY_REWARD_VIDEO.equals("1")) {
            JuHeParams.need_reward_video = "0";
        }
        // An empty id fails to load, so both splash kinds go straight on to the next activity.
        if (JuHeParams.CITY_SPLASH.equals("1")) {
            JuHeParams.SPLASH_ID = "";
        }
    }

    private static String get(String url) throws Exception {
        Request request = new Request.Builder().url(url).build();
        // try-with-resources closes the response, and a non-2xx status becomes an exception, so
        // callers handle it like a network error.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new Exception("http " + response.code());
            }
            return response.body().string();
        }
    }

    /**
     * GET on a worker thread; waits for it and returns the body, or null on failure.
     */
    public String getString(final String url) {
        // The one-element array lets the anonymous thread hand its result back to this method.
        final String[] result = new String[1];
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    result[0] = get(url);
                } catch (Exception e) {
                    Log.e(TAG, "getString failed: " + url + " " + e);
                }
            }
        };
        thread.start();
        try {
            // join blocks the caller until the request finishes or times out; if interrupted,
            // whatever result holds (possibly null) is returned.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return result[0];
    }
}
