/*
 * Checks under Robolectric that the library's R and the app's R give the same number for the
 * inputpc_dialog_six layout, then inflates that layout and looks up views by ids from both
 * classes.
 */
package com.telvivo.yzw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void inflatesThePinPadThroughTheGeneratedR() {
        // the hand-written R of com.mirovel.sec.libciss names the same resources by the numbers public.xml fixes
        assertEquals(com.mirovel.sec.libciss.R.layout.inputpc_dialog_six, R.layout.inputpc_dialog_six);
        // Inflated with no parent, so the root's layout params are not applied; only the view tree
        // is checked.
        View view = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.inputpc_dialog_six, null);
        ((TextView) view.findViewById(com.mirovel.sec.libciss.R.id.tvTitle)).setText("PIN");
        assertNotNull(view.findViewById(R.id.ivOK));
        assertNotNull(view.findViewById(R.id.ivDoc5));
    }
}
