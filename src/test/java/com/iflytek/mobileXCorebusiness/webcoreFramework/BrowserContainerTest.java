/*
 * Checks the page-to-native bridge of BrowserContainer. A page calling NativeUI's
 * showProgressDialog gets an OK status with an empty result and makes the container's progress bar
 * VISIBLE, and dismissProgressDialog sets it to GONE. A call to a component the core does not know
 * returns a reply containing "Error".
 */
package com.iflytek.mobileXCorebusiness.webcoreFramework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowserContainerTest {

    @Test
    public void pageDrivesTheLoadingSpinnerThroughNativeUI() {
        BrowserContainer container = new BrowserContainer(RuntimeEnvironment.getApplication());
        BrowserCore core = container.getBrowserCore();
        // as a page calls it: mobileX.exec(component, action, service, args)
        assertEquals("{\"status\":\"OK\",\"result\":\"\"}", core.exec("NativeUI", "showProgressDialog", "", "[]"));
        assertEquals(View.VISIBLE, container.getProgressBar().getVisibility());
        core.exec("NativeUI", "dismissProgressDialog", "", "[]");
        assertEquals(View.GONE, container.getProgressBar().getVisibility());
        assertTrue(core.exec("Unknown", "x", "", "[]").contains("\"Error\""));
    }
}
