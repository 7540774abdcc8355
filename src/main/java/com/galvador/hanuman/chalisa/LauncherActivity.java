package com.galvador.hanuman.chalisa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher entry. It has no screen of its own: it opens the player on the bundled track and
 * finishes.
 */
public class LauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("singer", getString(R.string.singer));
        intent.putExtra("song_id", R.raw.hanuman_chalisa);
        startActivity(intent);
        finish();
    }
}
