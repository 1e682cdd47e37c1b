/*
 * Tests the city-based ad blocking in InternetUtils. Each test points the lookup URL at a local
 * server or a closed port, starts the check, waits for its done flag, then reads the ad switches
 * it left in JuHeParams. setUp turns every switch back on and resets the city list, so a test can
 * call it again to run a second check from the same start.
 */
package com.google.utils;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class InternetUtilsTest {

    @Before
    public void setUp() {
        JuHeParams.NEED_CHECK_INTERNET = "1";
        JuHeParams.need_block_ad = false;
        JuHeParams.need_banner = "1";
        JuHeParams.need_inter = "1";
        JuHeParams.need_full_video = "1";
        JuHeParams.need_reward_video = "1";
        // The CITY_ flags set at 1 choose which ad kinds a listed city turns off; reward video is
        // left at 0 so the first test can see it stay on.
        JuHeParams.CITY_BANNER_EXPRESS = "1";
        JuHeParams.CITY_InteractionExpress = "1";
        JuHeParams.CITY_FULL_SCREEN_VIDEO = "1";
        JuHeParams.CITY_REWARD_VIDEO = "0";
        JuHeParams.CITY_SPLASH = "1";
        JuHeParams.CHECK_CITY = "上海,北京";
    }

    private static void checkAndWait() throws InterruptedException {
        // Cleared first so the loop waits for this run's result, not an earlier one's.
        InternetUtils.has_check_city = false;
        InternetUtils.check_need_block_ad();
        // Polls every 100 ms for at most 100 tries, about 10 s, because the check reports through
        // the flag rather than by returning.
        for (int i = 0; i < 100 && !InternetUtils.has_check_city; i++) Thread.sleep(100);
        assertTrue(InternetUtils.has_check_city);
    }

    @Test
    public void listedCityTurnsOffTheAdKindsSwitchedOnForIt() throws Exception {
        StandInServer.start();
        // The two halves of this test need the city StandInServer reports to be in 上海,北京 and not
        // in 上海,广州.
        JuHeParams.CHECK_CITY_URL = "http://127.0.0.1:" + StandInServer.PORT + "/city";
        checkAndWait();
        assertTrue(JuHeParams.need_block_ad);
        assertEquals("0", JuHeParams.need_banner);
        assertEquals("0", JuHeParams.need_inter);
        assertEquals("0", JuHeParams.need_full_video);
        assertEquals("1", JuHeParams.need_reward_video);
        assertEquals("", JuHeParams.SPLASH_ID);   // an empty id fails to load: the splash goes on

        // a city not in the list blocks nothing
        setUp();
        JuHeParams.CHECK_CITY = "上海,广州";
        checkAndWait();
        assertFalse(JuHeParams.need_block_ad);
        assertEquals("1", JuHeParams.need_banner);
    }

    @Test
    public void failingLookupStillDecides() throws Exception {
        // Nothing is expected to listen on port 1, so the lookup fails; the check must still set
        // its flag and leave every switch on.
        JuHeParams.CHECK_CITY_URL = "http://127.0.0.1:1/city";
        checkAndWait();
        assertFalse(JuHeParams.need_block_ad);
        assertEquals("1", JuHeParams.need_banner);
        // A failed request gives null rather than throwing.
        assertNull(new InternetUtils().getString(JuHeParams.CHECK_CITY_URL));
    }
}
