/*
 * Starts MainActivity as a user would and checks the wiring the page depends on: the application
 * object and its static context, the award page loaded into the WebView, and the bridge registered
 * under the page's JavaScript interface name.
 */
package com.loanhome.bearbill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.quavafen.ad.chuanshanjia.ApiPaths;
import com.quavafen.ad.chuanshanjia.TestSupport;
import com.quavafen.env.EnvConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startLoadsTheAwardPageWithItsJavaScriptInterface() {
        MainActivity activity = TestSupport.startApp();

        assertTrue(activity.getApplication() instanceof QuavafenApplication);
        assertEquals(activity.getApplicationContext(), QuavafenApplication.getContext());
        String url = shadowOf(TestSupport.webView(activity)).getLastLoadedUrl();
        assertEquals(ApiPaths.WebUrls.awardPopUrl, url);
        // The equality holds both ways: a test environment must load from the test host, and any
        // other environment must not.
        assertEquals(EnvConfig.isTest(), url.startsWith("http://test."));
        assertNotNull(TestSupport.bridge(activity));
    }
}
