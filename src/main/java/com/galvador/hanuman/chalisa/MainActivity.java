/*
 * Plays one audio track, picked by a resource id in the launching intent, with a circular seek
 * bar, elapsed and total time labels, 5-second skip buttons and a play/pause toggle. A repeat
 * target chosen in a hidden bottom sheet is saved in shared preferences and read back on start,
 * and the completion listener replays the track until the finished count reaches it. Two
 * self-reposting runnables on mHandler refresh the seek bar every 100 ms and change the background
 * image every 6 s. onDestroy clears both loops and releases the player. Ads load 100 ms after
 * start when a connection exists, and back presses advance a stored counter that shows an
 * interstitial on every fourth exit.
 */
package com.galvador.hanuman.chalisa;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ohoussein.playpause.PlayPauseView;
import com.galvador.hanuman.chalisa.Utils.AppUpdateChecker;
import com.galvador.hanuman.chalisa.Utils.CheckInternetConnection;
import com.galvador.hanuman.chalisa._Ads.UniversalAdManager;

import java.util.concurrent.TimeUnit;

import me.tankery.lib.circularseekbar.CircularSeekBar;

public class MainActivity extends AppCompatActivity {
    /**
     * While true, the 100 ms loop skips its refresh but keeps reposting itself.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Index of the next image to show. The slideshow only resets it on the tick after it reaches
     * images.length, so a full cycle of 6 images has one extra 6-second tick with no change.
     */
    int imageIndex = 0;
    String InterstitialIdAdmob = "";
    String InterstitialIdFb = "";
    int[] images = {R.drawable.hanuman_ji_img_one, R.drawable.hanuman_ji_img_two, R.drawable.hanuman_ji_img_three, R.drawable.hanuman_ji_img_four, R.drawable.hanuman_ji_img_five, R.drawable.hanuman_ji_img_six};
    private LinearLayout mBottomSheet_more;
    private MediaPlayer mPlayer;
    // Runs the seek bar and slideshow loops, so onDestroy can stop both
    private final Handler mHandler = new Handler();
    /**
     * Completions since the last reset. It goes back to 0 when the target is reached or a new
     * repeat option is picked.
     */
    int playedcount = 0;
    /**
     * Target play count: 0 to 8, or 1000 for the "inf" option. With 0 the count never equals it,
     * so each completion restarts the track.
     */
    int repeat = 0;
    SharedPreferences prefs;
    RadioGroup rg;
    CircularSeekBar seekBar;
    TextView totalTimeTV;
    TextView totalTimepassedTV;

    /**
     * Shares a plain-text message built from the app name and application id through a chooser.
     * Any exception is dropped, so a failure leaves the screen unchanged.
     */
    void ShareTheAudio() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, "\n I am Listening  Hanuman Chalisa  you can also do this using the App by downloading it by  clicking the link  \n\n" + "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID + "\n\n");
            startActivity(Intent.createChooser(intent, "Share via"));
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        ((TextView) findViewById(R.id.textViewSingerMain)).setText(getIntent().getExtras().getString("singer"));
        findViewById(R.id.imageViewBackBtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.this.onBackPressed();
            }
        });
        findViewById(R.id.imageViewShareBtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.this.ShareTheAudio();
            }
        });
        // The connection check and ad setup run 100 ms later on the main thread, after the layout
        // is set.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (new CheckInternetConnection().CheckInternetConnection(MainActivity.this)) {
                    MainActivity.this.Ads_();
                }
            }
        }, 100);
        new AppUpdateChecker(this, this).updateChecker();
        BottomSheetMy();
        if (this.mPlayer == null) {
            this.mPlayer = MediaPlayer.create(this, getIntent().getExtras().getInt("song_id"));
        }
        UpdateImages();
        this.seekBar = findViewById(R.id.circularSeekBar);
        // The seek bar range is the track length in milliseconds, so a progress value is a
        // position that can go straight to seekTo.
        this.seekBar.setMax(this.mPlayer.getDuration());
        this.seekBar.setProgress(this.mPlayer.getCurrentPosition());
        this.seekBar.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
            // Only user drags seek. The poll loop's own setProgress calls arrive with fromUser
            // false, so they never seek. A float progress is rounded to the nearest millisecond,
            // for example 12345.6 becomes 12346.
            public void onProgressChanged(CircularSeekBar circularSeekBar, float progress, boolean fromUser) {
                int timeInMilliSecond = Math.round(progress);
                if (MainActivity.this.mPlayer != null && fromUser) {
                    MainActivity.this.mPlayer.seekTo(timeInMilliSecond);
                }
            }

            public void onStopTrackingTouch(CircularSeekBar seekBar) {
            }

            public void onStartTrackingTouch(CircularSeekBar seekBar) {
            }
        });
        // Must run after the player exists because it reads the duration. Must run before SavData,
        // which writes to repeatTex, the label set here.
        uiInitialization();
        SavData();
        // Refreshes the seek bar and elapsed time every 100 ms
        runOnUiThread(new Runnable() {
            public void run() {
                if (!(MainActivity.this.mPlayer == null || MainActivity.this.doubleBackToExitPressedOnce)) {
                    try {
                        MainActivity.this.seekBar.setProgress(MainActivity.this.mPlayer.getCurrentPosition());
                        MainActivity.this.getAudioStats();
                    } catch (Exception e) {
                    }
                }
                // This reposts itself on every run, even when nothing was refreshed, so polling
                // continues until onDestroy removes it.
                mHandler.postDelayed(this, 100);
            }
        });
        this.mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // Trace with repeat 3: completions 1 and 2 restart the track. The 3rd toggles the
            // icon, shows the toast with 3, resets the count and sets the label to "0/3 ". The
            // track plays three times in all.
            public void onCompletion(MediaPlayer mediaPlayer) {
                MainActivity.this.playedcount++;
                if (MainActivity.this.repeat != MainActivity.this.playedcount) {
                    MainActivity.this.mPlayer.start();
                } else {
                    // The player has stopped on its own here, so only the icon is flipped back to
                    // match it.
                    MainActivity.this.playPauseView.toggle();
                    Toast.makeText(MainActivity.this, "Congratulation You have Listen Hanuman Chalisa " + MainActivity.this.playedcount + " Times", Toast.LENGTH_LONG).show();
                    MainActivity.this.playedcount = 0;
                }
                // 1000 is shown as "inf", but the check above still stops playback once 1000
                // completions are counted.
                if (MainActivity.this.repeat == 1000) {
                    MainActivity.this.repeatTex.setText(MainActivity.this.playedcount + "/inf ");
                    return;
                }
                MainActivity.this.repeatTex.setText(MainActivity.this.playedcount + "/" + MainActivity.this.repeat + " ");
            }
        });
    }


    int duration;
    RelativeLayout repeateLayout;
    PlayPauseView playPauseView;

    public void uiInitialization() {
        this.repeatTex = findViewById(R.id.textViewRepeatCount);
        this.totalTimeTV = findViewById(R.id.totalTimeTV);
        this.totalTimepassedTV = findViewById(R.id.totalTimePassedTV);
        // Cached once and used as the fixed total for both time labels.
        this.duration = this.mPlayer.getDuration();
        this.totalTimeTV.setText(timeConverter(this.duration));
        findViewById(R.id.btnBackward).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.this.backwardMusic();
            }
        });
        findViewById(R.id.btnForward).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.this.forwardMusic();
            }
        });
        this.playPauseView = findViewById(R.id.play_pause_view);
        this.playPauseView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The icon is flipped on every tap before the player changes state. Icon and
                // player stay in step only because the completion listener flips the icon when
                // playback ends.
                MainActivity.this.playPauseView.toggle();
                if (MainActivity.this.mPlayer.isPlaying()) {
                    MainActivity.this.mPlayer.pause();
                } else {
                    MainActivity.this.mPlayer.start();
                }
            }
        });
        this.repeatTex.setText(this.playedcount + "/" + this.repeat + " ");
    }

    TextView repeatTex;

    /**
     * Restores the saved repeat target (default 1) and checks its radio button. Values 0 to 8 are
     * used directly as the child index in the group, and 1000 maps to index 9.
     */
    void SavData() {
        this.prefs = getSharedPreferences("Count", MODE_PRIVATE);
        this.rg = findViewById(R.id.radioGroup_repeat);
        this.repeat = this.prefs.getInt("checked_id", 1);
        int savedRadioIndex = this.repeat;
        // The "infinite" option (1000) is the radio button at index 9
        if (savedRadioIndex == 1000) {
            savedRadioIndex = 9;
            this.repeatTex.setText(this.playedcount + "/inf");
        } else if (savedRadioIndex < 10) {
            this.repeatTex.setText(this.playedcount + "/" + savedRadioIndex + " ");
        }
        // getChildAt gives null for an index outside the group. The catch below then leaves every
        // button unchecked.
        RadioButton savedRadioButton = (RadioButton) this.rg.getChildAt(savedRadioIndex);
        try {
            savedRadioButton.setChecked(true);
        } catch (Exception e) {
        }
    }

    /**
     * Maps the clicked radio button's id to a repeat target. An unchecked button leaves repeat as
     * it was. The target is still saved, the count reset, the label redrawn and the sheet closed.
     */
    public void onRepeatRadioClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.radio_1:
                if (checked) {
                    this.repeat = 1;
                    break;
                }
                break;
            case R.id.radio_2:
                if (checked) {
                    this.repeat = 2;
                    break;
                }
                break;
            case R.id.radio_3:
                if (checked) {
                    this.repeat = 3;
                    break;
                }
                break;
            case R.id.radio_4:
                if (checked) {
                    this.repeat = 4;
                    break;
                }
                break;
            case R.id.radio_5:
                if (checked) {
                    this.repeat = 5;
                    break;
                }
                break;
            case R.id.radio_6:
                if (checked) {
                    this.repeat = 6;
                    break;
                }
                break;
            case R.id.radio_7:
                if (checked) {
                    this.repeat = 7;
                    break;
                }
                break;
            case R.id.radio_8:
                if (checked) {
                    this.repeat = 8;
                    break;
                }
                break;
            case R.id.radio_inf:
                if (checked) {
                    this.repeat = 1000;
                    break;
                }
                break;
            case R.id.radio_0:
                if (checked) {
                    this.repeat = 0;
                    break;
                }
                break;
        }
        // Written under the same "Count" file and key that SavData reads on the next start.
        SharedPreferences.Editor editor = getSharedPreferences("Count", MODE_PRIVATE).edit();
        editor.putInt("checked_id", this.repeat);
        editor.apply();
        // A new choice restarts counting even if the track is mid-play.
        this.playedcount = 0;
        if (this.repeat == 1000) {
            this.repeatTex.setText(this.playedcount + "/inf");
        } else {
            this.repeatTex.setText(this.playedcount + "/" + this.repeat + " ");
        }
        HideControls();
    }

    void getAudioStats() {
        // While the duration is unchanged, this works out to the current position. For example,
        // 300000 - (300000 - 65000) = 65000 ms, shown as "01:05".
        this.totalTimepassedTV.setText(timeConverter(this.duration - (this.mPlayer.getDuration() - this.mPlayer.getCurrentPosition())));
    }

    public String timeConverter(int time) {
        // Whole minutes, then the seconds left after them. For example, 65000 ms gives 1 minute
        // and 65 - 60 = 5 s, so "01:05". Minutes are not wrapped at 60, so 3725000 ms shows
        // "62:05".
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(time), TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time)));
    }

    public void backwardMusic() {
        int currentPosition = this.mPlayer.getCurrentPosition();
        // Seeks back only when more than 5 s have played. At 4 s nothing happens, and the player
        // does not jump to 0.
        if (currentPosition - 5000 > 0) {
            this.mPlayer.seekTo(currentPosition - 5000);
        }
    }

    public void forwardMusic() {
        int currentPosition = this.mPlayer.getCurrentPosition();
        // Within the last 5 s of the track the button does nothing.
        if (currentPosition + 5000 <= this.mPlayer.getDuration()) {
            this.mPlayer.seekTo(currentPosition + 5000);
        }
    }

    // Cycles the background image every 6 seconds while playing
    void UpdateImages() {
        final ImageView imageView = findViewById(R.id.mainimageview);
        runOnUiThread(new Runnable() {
            public void run() {
                // Each tick either shows one image and advances the index, or wraps the index to 0
                // without showing anything.
                if (MainActivity.this.imageIndex < MainActivity.this.images.length) {
                    try {
                        // Only advances while playing, so a paused track keeps its current image.
                        if (MainActivity.this.mPlayer.isPlaying()) {
                            imageView.setImageResource(MainActivity.this.images[MainActivity.this.imageIndex]);
                            MainActivity.this.imageIndex++;
                        }
                    } catch (Exception e) {
                    }
                } else {
                    MainActivity.this.imageIndex = 0;
                }
                // Posted on mHandler rather than a new Handler so onDestroy's
                // removeCallbacksAndMessages stops this loop.
                mHandler.postDelayed(this, 6000);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Leaving or recreating the screen stops its loops and its player.
        this.mHandler.removeCallbacksAndMessages(null);
        this.mPlayer.release();
        super.onDestroy();
    }

    /**
     * Counts calls in the "AdShow" preferences and returns true once the stored count has reached
     * TotalTime, resetting it to 0. With 3, stored values 0, 1 and 2 return false (writing 1, 2,
     * 3), and stored 3 returns true (writing 0), so every fourth call returns true.
     */
    boolean ShowAdInterTimer(int TotalTime) {
        boolean Ad_ShowThis = false;
        SharedPreferences prefs2 = getSharedPreferences("AdShow", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs2.edit();
        int Ad_Counts = prefs2.getInt("AdTimes", 0);
        editor.putInt("AdTimes", Ad_Counts + 1);
        if (Ad_Counts >= TotalTime) {
            editor.putInt("AdTimes", 0);
            Ad_ShowThis = true;
        }
        editor.apply();
        return Ad_ShowThis;
    }

    public void onBackPressed() {
        // Back first closes an open sheet instead of leaving.
        if (this.bottomSheetBehavior_more.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            HideControls();
            return;
        }
        // The counter is evaluated first, so it advances on every exit even when no ad manager was
        // created.
        if (ShowAdInterTimer(3) && this.universalAdManager != null) {
            this.universalAdManager.showFbIntersitial();
        }
        // The player is released before the activity finishes, stopping the audio at once.
        this.mPlayer.release();
        super.onBackPressed();
    }

    private BottomSheetBehavior bottomSheetBehavior_more;

    private void BottomSheetMy() {
        this.mBottomSheet_more = findViewById(R.id.bottom_sheet_more);
        // The layout's bottom_sheet_more view must have a BottomSheetBehavior attached, or from()
        // throws.
        this.bottomSheetBehavior_more = BottomSheetBehavior.from(this.mBottomSheet_more);
        // The sheet starts hidden.
        this.bottomSheetBehavior_more.setState(BottomSheetBehavior.STATE_HIDDEN);
        findViewById(R.id.relativeClickableRepeat).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Any state other than expanded, such as hidden or collapsed, opens the sheet
                // fully. A second tap while expanded hides it.
                if (MainActivity.this.bottomSheetBehavior_more.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    MainActivity.this.bottomSheetBehavior_more.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    MainActivity.this.bottomSheetBehavior_more.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            }
        });
        hideOnClick();
    }

    private void hideOnClick() {
        // Tapping the main background area closes the sheet.
        findViewById(R.id.main_relative).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.HideControls();
            }
        });
    }

    /**
     * Shared by the back button, the background tap and the repeat choice. It needs BottomSheetMy
     * to have run first, or the behavior is null.
     */
    public void HideControls() {
        this.bottomSheetBehavior_more.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    String BannerIdAdmob = "";
    String BannerIdFb = "";
    UniversalAdManager universalAdManager;
    /**
     * Parsed as an integer in Ads_. Only the value 1 turns ads on.
     */
    String ShowAds = "1";

    /**
     * Reads the four ad unit ids from string resources. When ShowAds is 1, it builds the ad
     * manager, makes the ad area visible and shows a 50-high banner. Otherwise the area is made
     * invisible but still takes its space. universalAdManager stays null when ads are off or no
     * connection was found.
     */
    void Ads_() {
        this.BannerIdAdmob = getResources().getString(R.string.google_admob_mobile_app_banner_id_medium_rectangle);
        this.BannerIdFb = getResources().getString(R.string.facebook_banner_placement_id_banner);
        this.InterstitialIdAdmob = getResources().getString(R.string.google_admob_mobile_app_interstitial_id);
        this.InterstitialIdFb = getResources().getString(R.string.facebook_interstitial_placement_id_);
        LinearLayout adLayouts = findViewById(R.id.ad_linears_main);
        if (Integer.parseInt(this.ShowAds) == 1) {
            this.universalAdManager = new UniversalAdManager(getApplicationContext(), adLayouts, this.BannerIdAdmob, this.BannerIdFb, this.InterstitialIdAdmob, this.InterstitialIdFb);
            adLayouts.setVisibility(View.VISIBLE);
            this.universalAdManager.ShowFbBanner(AdSize.BANNER_HEIGHT_50);
            return;
        }
        adLayouts.setVisibility(View.INVISIBLE);
    }
}
