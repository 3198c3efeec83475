/*
 * Checks three rules without an activity: the self-timer cycle of SetCamera.setCount, ShareUntil's
 * unset photo size, and the mm:ss clock format.
 */
package com.velletra.icam.icamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.widget.ImageView;

import com.velletra.icam.icamera.until.OtherUntil;
import com.velletra.icam.icamera.until.SetCamera;
import com.velletra.icam.icamera.until.ShareUntil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void timerCyclesOffThreeFiveAndResetsAnyOtherCount() {
        ImageView icon = new ImageView(RuntimeEnvironment.getApplication());
        // 0 goes to 3, 3 to 5, and 5 back to 0; any other value, such as 4, also goes to 0.
        assertEquals(3, SetCamera.setCount(0, icon));
        assertEquals(5, SetCamera.setCount(3, icon));
        assertEquals(0, SetCamera.setCount(5, icon));
        assertEquals(0, SetCamera.setCount(4, icon));
    }

    @Test
    public void photoSizeIsUnsetUntilStored() {
        ShareUntil shareUntil = new ShareUntil(RuntimeEnvironment.getApplication());
        // An unset size reads {-1, -1}, which matches no real width or height.
        assertArrayEquals(new int[]{-1, -1}, shareUntil.getSizePhoto());
        shareUntil.putSizePhoto(1280, 960);
        assertArrayEquals(new int[]{1280, 960}, shareUntil.getSizePhoto());
    }

    @Test
    public void clockShowsMinutesAndSeconds() {
        assertEquals("01:05", OtherUntil.longToString(65));
        // 600 s is ten whole minutes, so the seconds part is 00.
        assertEquals("10:00", OtherUntil.longToString(600));
    }
}
