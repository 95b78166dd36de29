/*
 * Checks CustomSwitch's toggle rules by feeding it synthetic down, move and up events and
 * recording each state its toggle listener reports.
 */
package com.dalralia.eyecare.customwidgt;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomSwitchTest {

    /**
     * All three events use time 0 and y 30, so only the x positions and the action decide the
     * outcome.
     */
    private static void drag(CustomSwitch view, float from, float to) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 30, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, to, 30, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to, 30, 0));
    }

    @Test
    public void tapAndDragPastHalfToggleShortOrTowardTheChosenSideDoNot() {
        CustomSwitch view = new CustomSwitch(RuntimeEnvironment.getApplication());
        List<Boolean> toggles = new ArrayList<>();
        view.setOnToggleListener((toggled, isOn) -> toggles.add(isOn));
        // The switch starts on, so the first reported toggle is false.
        drag(view, 10, 10); // a tap: on to off
        drag(view, 0, 20); // a third of the 60 px travel: snaps back
        drag(view, 0, 40); // past half: off to on
        drag(view, 0, 40); // toward on, already chosen: nothing
        assertEquals(Arrays.asList(false, true), toggles);
    }
}
