/*
 * Tests AddressTestActivity's picker buttons, which are children of R.id.main. tap clicks the
 * child at a given index and returns the popup the app showed last. Each test confirms a popup and
 * checks the text it wrote into R.id.text. Singletons are reset before the test.
 */
package com.miviren.chejia.view.address.testwheelview;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miviren.chejia.Host;
import com.miviren.chejia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wheel-picker test screen: a region, a date and a cycle are picked and shown. */
@RunWith(RobolectricTestRunner.class)
public class AddressTestJobsTest {

    @Before
    public void setUp() throws Exception {
        Host.resetSingletons();
    }

    /**
     * getLatestPopupWindow returns the most recent popup. If a click opens none, the previous
     * popup is returned and the step reuses it.
     */
    private static PopupWindow tap(Activity a, int button) {
        ((ViewGroup) a.findViewById(R.id.main)).getChildAt(button).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void picksARegionADateAndACycle() throws Exception {
        Activity a = Robolectric.buildActivity(AddressTestActivity.class).setup().get();
        TextView text = (TextView) a.findViewById(R.id.text);

        tap(a, 1).getContentView().findViewById(R.id.tvWheelConfirm).performClick();
        // The region must read as three space-separated parts with no spaces inside them.
        assertTrue(text.getText().toString(), text.getText().toString().matches("\\S+ \\S+ \\S+"));

        tap(a, 2).getContentView().findViewById(R.id.tvWheelConfirm).performClick();
        // The date must have the form of four digits, two digits and two digits joined by hyphens.
        assertTrue(text.getText().toString(), text.getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));

        PopupWindow cycle = tap(a, 3);
        // The text is cleared first, because the date left by the previous step would already pass
        // the non-empty check.
        text.setText("");
        cycle.getContentView().findViewById(R.id.cycle_complete).performClick();
        assertTrue(text.getText().length() > 0);
    }
}
