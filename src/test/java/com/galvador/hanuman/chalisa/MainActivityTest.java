/*
 * Drives the player screen through Player.start, which registers the track length and builds
 * MainActivity, then moves the main looper's clock on with idle so playback, polling and sheet
 * animations advance. Checks read view texts, content descriptions, the bottom sheet's state and
 * the "Count" and "AdShow" preference files. The screen reads these files at start and writes them
 * on user choices. Tests that open the screen twice rely on the files persisting between the two
 * starts within one test.
 */
package com.galvador.hanuman.chalisa;

import static com.galvador.hanuman.chalisa.Player.idle;
import static com.galvador.hanuman.chalisa.Player.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import me.tankery.lib.circularseekbar.CircularSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The player screen's jobs: play and pause, skipping, the repeat choice, completion, slideshow, share and back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Opens the application's preference file of that name, the same file the screen reads and
     * writes under that name.
     */
    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /**
     * The sheet's state shows whether the repeat chooser is open or hidden.
     */
    static int sheetState(MainActivity activity) {
        return BottomSheetBehavior.from(activity.findViewById(R.id.bottom_sheet_more)).getState();
    }

    @Test
    public void playPauseTogglesTheIconAndTheSeekBarFollowsAndSeeks() {
        MainActivity activity = Player.start(60000);
        View playPause = activity.findViewById(R.id.play_pause_view);
        CircularSeekBar bar = activity.findViewById(R.id.circularSeekBar);
        assertEquals(60000f, bar.getMax(), 0);
        playPause.performClick();
        assertEquals("Pause", playPause.getContentDescription());
        // Runs slightly past 5 s so the elapsed label has reached 00:05; the progress check allows
        // 150 ms either way.
        idle(5050);
        assertEquals("00:05", text(activity, R.id.totalTimePassedTV));
        assertEquals(5000f, bar.getProgress(), 150);

        playPause.performClick();
        assertEquals("Play", playPause.getContentDescription());
        // The clock runs 3 s more while paused, yet the label must stay at 00:05.
        idle(3000);
        assertEquals("00:05", text(activity, R.id.totalTimePassedTV));

        // A drag to the ring's right edge, a quarter turn from its start, seeks to a quarter of the track.
        float x = bar.getWidth() - 5, y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y + 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y + 1, 0));
        // A quarter of 60000 ms is 15000 ms, shown as 00:15; the short idle lets the seek and a
        // label update land.
        idle(200);
        assertEquals("00:15", text(activity, R.id.totalTimePassedTV));
    }

    @Test
    public void backwardAndForwardMoveFiveSecondsOnlyWithinTheTrack() {
        MainActivity activity = Player.start(20000);
        View playPause = activity.findViewById(R.id.play_pause_view);
        playPause.performClick();
        idle(3000);
        playPause.performClick();
        // Pause lands at 00:03 on a 20 s track. Backward would go below zero, so the label stays
        // at 00:03. Three forwards reach 00:08, 00:13 and 00:18. A fourth would reach 00:23, past
        // the end, so it stays at 00:18, and backward then gives 00:13. A step that would leave
        // the track is dropped rather than clamped.
        String[] expected = {"00:03", "00:08", "00:13", "00:18", "00:18", "00:13"};
        int[] buttons = {R.id.btnBackward, R.id.btnForward, R.id.btnForward, R.id.btnForward, R.id.btnForward, R.id.btnBackward};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            idle(200);
            assertEquals("step " + i, expected[i], text(activity, R.id.totalTimePassedTV));
        }
    }

    @Test
    public void repeatChoiceIsSavedShownAndRestored() {
        MainActivity activity = Player.start(60000);
        activity.findViewById(R.id.relativeClickableRepeat).performClick();
        idle(1000);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheetState(activity));
        activity.findViewById(R.id.radio_3).performClick();
        idle(1000);
        // radio_3 is stored as the number 3, and the label shows plays done over the target,
        // followed by a trailing space.
        assertEquals(3, prefs("Count").getInt("checked_id", -1));
        assertEquals("0/3 ", text(activity, R.id.textViewRepeatCount));
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheetState(activity));

        // A second start in the same test reads the saved choice back into both the radio group
        // and the label.
        activity = Player.start(60000);
        assertTrue(((RadioButton) activity.findViewById(R.id.radio_3)).isChecked());
        assertEquals("0/3 ", text(activity, R.id.textViewRepeatCount));
        activity.findViewById(R.id.radio_inf).performClick();
        // The endless choice is stored as 1000 and labelled "inf", with no trailing space.
        assertEquals(1000, prefs("Count").getInt("checked_id", -1));
        assertEquals("0/inf", text(activity, R.id.textViewRepeatCount));

        activity = Player.start(60000);
        assertTrue(((RadioButton) activity.findViewById(R.id.radio_inf)).isChecked());
        assertEquals("0/inf", text(activity, R.id.textViewRepeatCount));
    }

    @Test
    public void completionRestartsUntilTheCountIsReached() {
        // Written before start, so the screen begins with a target of two plays on a 10 s track.
        prefs("Count").edit().putInt("checked_id", 2).commit();
        MainActivity activity = Player.start(10000);
        View playPause = activity.findViewById(R.id.play_pause_view);
        playPause.performClick();
        // The first end comes at about 10 s: the counter reads 1/2, playback goes on, and no toast
        // appears yet.
        idle(10050);
        assertEquals("1/2 ", text(activity, R.id.textViewRepeatCount));
        assertNull(ShadowToast.getLatestToast());
        idle(10000);
        // The second end reaches the target: the counter goes back to 0, the play icon returns,
        // and a toast names the count.
        assertEquals("0/2 ", text(activity, R.id.textViewRepeatCount));
        assertEquals("Play", playPause.getContentDescription());
        assertEquals("Congratulation You have Listen Hanuman Chalisa 2 Times", ShadowToast.getTextOfLatestToast());

        prefs("Count").edit().putInt("checked_id", 1000).commit();
        activity = Player.start(10000);
        activity.findViewById(R.id.play_pause_view).performClick();
        idle(10050);
        // After one play on the 1000 setting the counter reads "1/inf " with a trailing space,
        // unlike the "0/inf" shown at start.
        assertEquals("1/inf ", text(activity, R.id.textViewRepeatCount));
    }

    @Test
    public void slideshowChangesTheImageEverySixSecondsWhilePlaying() {
        MainActivity activity = Player.start(60000);
        ImageView image = activity.findViewById(R.id.mainimageview);
        View playPause = activity.findViewById(R.id.play_pause_view);
        playPause.performClick();
        idle(12000);
        // After 12 s of play the second image is shown; 12 s more while paused must leave it
        // unchanged.
        assertEquals(R.drawable.hanuman_ji_img_two, shadowOf(image.getDrawable()).getCreatedFromResId());
        playPause.performClick();
        idle(12000);
        assertEquals(R.drawable.hanuman_ji_img_two, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareOffersTheAppNameAndStoreLink() {
        MainActivity activity = Player.start(60000);
        activity.findViewById(R.id.imageViewShareBtn).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals(activity.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID));
    }

    @Test
    public void backClosesTheSheetFirstAndShowsAnAdEveryFourthTime() {
        MainActivity activity = Player.start(60000);
        idle(500);
        // With no stored AdTimes, the first back finishes the screen at once, stores 1 and shows
        // no ad toast.
        activity.findViewById(R.id.imageViewBackBtn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(1, prefs("AdShow").getInt("AdTimes", -1));
        assertNull(ShadowToast.getLatestToast());

        // A stored 3 makes the next back that leaves the screen the fourth one, which shows the ad
        // toast and resets the count to 0.
        prefs("AdShow").edit().putInt("AdTimes", 3).commit();
        activity = Player.start(60000);
        idle(500);
        activity.findViewById(R.id.relativeClickableRepeat).performClick();
        idle(1000);
        // While the sheet is open, back only hides it and the screen stays.
        activity.onBackPressed();
        idle(1000);
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheetState(activity));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertEquals("Loading ad..", ShadowToast.getTextOfLatestToast());
        assertEquals(0, prefs("AdShow").getInt("AdTimes", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreatingOrLeavingTheScreenStopsItsPlayerAndLoops() {
        ActivityController<MainActivity> controller = Player.open(60000);
        controller.get().findViewById(R.id.play_pause_view).performClick();
        // Read by reflection to keep hold of the first instance's player across recreate, which
        // must have released it (state END).
        MediaPlayer first = ReflectionHelpers.getField(controller.get(), "mPlayer");
        controller.recreate();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        idle(1000);
        // Duration.ZERO here means the looper has nothing queued, so leaving stopped every
        // repeating poll and timer.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
