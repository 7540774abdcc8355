package com.galvador.hanuman.chalisa;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Opens the player screen in tests. Robolectric decodes no audio, so the track's length is registered first. */
final class Player {
    static void registerTrack(int durationMs) {
        Context context = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + R.raw.hanuman_chalisa),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    static ActivityController<MainActivity> open(int durationMs) {
        registerTrack(durationMs);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("singer", "A singer")
                .putExtra("song_id", R.raw.hanuman_chalisa);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static MainActivity start(int durationMs) {
        return open(durationMs).get();
    }

    /** Lets the main looper's clock run on, as the player, its polling and the ads do. */
    static void idle(long ms) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
