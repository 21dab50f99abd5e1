/*
 * Exercises the voice recorder screen through raw touch events on its record button. Holding
 * starts a recording with a ripple and a once-per-second progress tick. Sliding off the button or
 * releasing too soon discards the clip, and save hands the clip's path and length back to
 * MainActivity, which passes them to the page. Clips are files in the app's external records
 * directory, so the tests count its entries to see what was kept. touch always uses y = 1 and
 * varies x, so a negative x means the finger has left the button.
 */
package com.accenture.jifeng.activitys;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.accenture.jifeng.R;
import com.accenture.jifeng.views.audio.AudioRecorderButton;
import com.accenture.jifeng.views.audio.MediaManger;
import com.accenture.jifeng.views.audio.RippleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import start.Page;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    /** The finger at x (the button spans from 0) at time ms. */
    private static void touch(View v, int action, long time, float x) {
        // downTime is always 0 and only the event time varies. That time is what separates the 500
        // ms press rejected below from the 1500 ms presses that are kept.
        v.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, 1, 0));
    }

    @Test
    public void heldRecordingIsPlayedAndSentToThePage() {
        Page.devices();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Page page = new Page(main);
        page.navigate("http://mobile-assets.example/?recordVoice");
        page.allow();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, started.intent).setup().get();
        View button = record.findViewById(R.id.bt_recorder);
        RippleLayout ripple = (RippleLayout) record.findViewById(R.id.ripple);
        ProgressBar progress = (ProgressBar) record.findViewById(R.id.progressBar);

        touch(button, ACTION_DOWN, 0, 1);
        assertTrue(ripple.isRippleAnimationRunning());
        // The tick comes from outside the test thread, so this waits up to 3 s of real time for
        // the first one instead of advancing a clock.
        Page.await(3000, () -> progress.getProgress() == 1);
        assertEquals(1, progress.getProgress());
        // Releasing 1500 ms after the press at 0 keeps the clip and stops the ripple.
        touch(button, ACTION_UP, 1500, 1);
        assertFalse(ripple.isRippleAnimationRunning());
        // With a clip kept, a short tap plays it back instead of starting a new recording, which
        // MediaManger.isPlay shows.
        touch(button, ACTION_DOWN, 2000, 1);
        touch(button, ACTION_UP, 2100, 1);
        assertTrue(MediaManger.isPlay());

        record.findViewById(R.id.tv_save).performClick();
        ShadowActivity result = shadowOf(record);
        String path = result.getResultIntent().getStringExtra("path");
        // Only the file name is compared, so the check holds however the returned path is spelled,
        // as long as the file sits in the records directory.
        assertTrue(new File(main.getExternalFilesDir("records"), new File(path).getName()).exists());
        shadowOf(main).receiveResult(started.intent, result.getResultCode(), result.getResultIntent());
        // The time field carries the tick count reached while holding, written as the string "1"
        // inside the JSON.
        assertEquals("javascript:selectVoice ('selectVoice','{\"voicePathUrl\":\"" + path
                + "\",\"time\":\"1\"}')", page.lastJs());
    }

    @Test
    public void recordingStartedAgainWithinASecondTicksOncePerSecond() throws Exception {
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        View button = record.findViewById(R.id.bt_recorder);
        ProgressBar progress = (ProgressBar) record.findViewById(R.id.progressBar);
        touch(button, ACTION_DOWN, 0, 1);
        Thread.sleep(300);// the first ticker is asleep
        touch(button, ACTION_MOVE, 300, -50);// slid away
        touch(button, ACTION_UP, 400, -50);
        touch(button, ACTION_DOWN, 500, 1);
        Page.await(3000, () -> progress.getProgress() == 1);
        Thread.sleep(500);
        Page.idle();
        assertEquals(1, progress.getProgress());
    }

    @Test
    public void givenUpAndDeletedClipsAreNotKept() {
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        AudioRecorderButton button = (AudioRecorderButton) record.findViewById(R.id.bt_recorder);
        TextView tips = (TextView) record.findViewById(R.id.tv_tips);
        View delete = record.findViewById(R.id.ll_delete);
        File dir = record.getExternalFilesDir("records");

        // Saving with nothing recorded only shows the normal tip as a toast and leaves the screen
        // open.
        record.findViewById(R.id.tv_save).performClick();
        assertEquals(record.getString(R.string.str_recorder_normal), ShadowToast.getTextOfLatestToast());
        assertFalse(record.isFinishing());

        touch(button, ACTION_DOWN, 0, 1);
        // The clip file exists as soon as recording starts, not only after release.
        assertEquals(1, dir.list().length);
        // Moving 50 px left of the button before release deletes that file and resets both the tip
        // text and the ripple.
        touch(button, ACTION_MOVE, 1500, -50);// slid away
        touch(button, ACTION_UP, 1600, -50);
        assertEquals(0, dir.list().length);
        assertEquals(record.getString(R.string.str_recorder_normal), tips.getText().toString());
        assertFalse(((RippleLayout) record.findViewById(R.id.ripple)).isRippleAnimationRunning());
        touch(button, ACTION_DOWN, 2000, 1);
        // A 500 ms press is too short and leaves nothing, while the 1500 ms presses around it are
        // kept.
        touch(button, ACTION_UP, 2500, 1);// too short
        assertEquals(0, dir.list().length);

        touch(button, ACTION_DOWN, 3000, 1);
        touch(button, ACTION_UP, 4500, 1);
        // The delete row appears once a clip is kept. Deleting removes the file and hides the row
        // as INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, delete.getVisibility());
        record.findViewById(R.id.tv_delete).performClick();
        assertEquals(0, dir.list().length);
        assertEquals(View.INVISIBLE, delete.getVisibility());
        touch(button, ACTION_DOWN, 5000, 1);
        assertTrue(button.isRecording());
        touch(button, ACTION_UP, 6500, 1);
        assertEquals(1, dir.list().length);
        // Leaving with back discards a kept clip and finishes with RESULT_CANCELED, so the page
        // receives nothing.
        record.findViewById(R.id.back).performClick();
        assertEquals(0, dir.list().length);
        assertTrue(record.isFinishing());
        assertEquals(RESULT_CANCELED, shadowOf(record).getResultCode());
    }
}
