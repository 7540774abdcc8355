/*
 * Runs the real start path: LauncherActivity is set up and the intent it started is captured. That
 * intent is used to build MainActivity, so the singer extra and the track id come from the
 * launcher rather than from Player.open.
 */
package com.galvador.hanuman.chalisa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as Android does: the launcher, then the player it opens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensThePlayerOnTheBundledTrack() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

        // Registered before MainActivity is built, because the media player shadow needs the
        // track's length when the data source is set.
        Player.registerTrack(3000);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        activity.findViewById(R.id.play_pause_view).performClick();
        Player.idle(2500);

        String singer = Player.text(activity, R.id.textViewSingerMain);
        String elapsed = Player.text(activity, R.id.totalTimePassedTV);
        String total = Player.text(activity, R.id.totalTimeTV);
        String counter = Player.text(activity, R.id.textViewRepeatCount);
        System.out.println("Singer: " + singer + " | " + elapsed + " / " + total + " | repeat " + counter);
        assertEquals(activity.getString(R.string.singer), singer);
        // 2.5 s of play shows 00:02, since whole seconds are shown, and the 3000 ms total shows
        // 00:03. With no saved choice the counter reads 0/1 with a trailing space.
        assertEquals("00:02", elapsed);
        assertEquals("00:03", total);
        assertEquals("0/1 ", counter);
    }
}
