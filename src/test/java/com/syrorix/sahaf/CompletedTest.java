package com.syrorix.sahaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompletedTest {
    @Test
    public void backButtonAndBackKeyOpenTheMainScreen() {
        for (boolean key : new boolean[]{false, true}) {
            Completed activity = Robolectric.buildActivity(Completed.class).setup().get();
            if (key) activity.onBackPressed();
            else activity.findViewById(R.id.geriDon).performClick();
            assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }
}
