/*
 * Runs a dice game screen whose one action button cycles through shake, reveal and reset, and uses
 * SharedPreferences as the store it shares with the betting and result screens. A shake reads
 * today's date, picks the six animal numbers from a per-day table, and draws three numbers from a
 * resource array. When a previous round's result is stored, one of the three is replaced by a
 * value derived from last round's sum, the year's parity and the month. The results are saved, and
 * the three dice images are resolved against the animal numbers. The screen also handles
 * background music, the sound toggle, the rating link and exiting the app.
 */
package miterex.com.baucua2018;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

/**
 * The button's text is the only round-state flag: "xoc" leads to "mo", then to "up", then back to
 * "xoc". Each click branches on that text, so the string resources decide which step runs.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Bound in initMediaAndPrefs, which onCreate calls before any listener is attached.
     */
    public Button actionButton;

    /**
     * backgroundMusic lives for the whole activity. effectPlayer is created anew on each shake and
     * released one second later.
     */
    public MediaPlayer backgroundMusic,effectPlayer;
    /**
     * Gates all music playback and is flipped by the sound icon. It starts true, and
     * initMediaAndPrefs writes the matching preference.
     */
    public boolean soundOn = true;

    /**
     * Opened in initMediaAndPrefs. Every other method and listener here reads or writes through
     * it, so it must be set before they run.
     */
    public SharedPreferences prefs;

    /**
     * Refreshed from the system date on each shake. month picks which die may be overridden, and
     * day picks the animal-number table.
     */
    public int day = 1, month = 1;
    /**
     * True when the current calendar year is divisible by 2. It selects which reduction rule
     * shakeVal uses.
     */
    public boolean isEvenYear = true;

    //number assigned to each animal
    public int bauNumber = 0, cuaNumber = 0, tomNumber = 0, caNumber = 0, gaNumber = 0, naiNumber = 0;

    /**
     * Loaded once in onCreate with a default ad request.
     */
    public AdView adView;

    /**
     * Advances the round by one step, choosing the step from the current button text. The button
     * is disabled first so that a double tap cannot start a second step. The shake and reveal
     * steps re-enable it only after their animation delay, while the reset step re-enables it at
     * once.
     */
    public final void handleActionClick(final Button actionButton) {
        actionButton.setClickable(false);
        final ImageView toBauCuaView = findViewById(R.id.imgToBauCua);
        final ImageView diaBauCuaView = findViewById(R.id.imgDiaBauCua);
        final ImageView win1 = findViewById(R.id.imgAnimalWin1);
        final ImageView win2 = findViewById(R.id.imgAnimalWin2);
        final ImageView win3 = findViewById(R.id.imgAnimalWin3);

        // Shake step: rolls and stores the three results. The dice stay hidden until the reveal
        // step.
        if (actionButton.getText().equals(getResources().getString(R.string.xoc))) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String ts = simpleDateFormat.format(System.currentTimeMillis());
            // The date is formatted as "yyyy-MM-dd", so after splitting, index 0 is the year,
            // index 1 the month and index 2 the day.
            String[] dateSplit = ts.split("-");
            //lay ngay
            day = Integer.parseInt(dateSplit[2]);
            //lay thang
            month = Integer.parseInt(dateSplit[1]);
            //lay nam
            isEvenYear = Integer.parseInt(dateSplit[0]) % 2 == 0;

            //lay bang so theo ngay
            setWinNumbers(day);

            //play sound xoc xom
            effectPlayer = MediaPlayer.create(this, R.raw.xoc);
            if (soundOn)
                effectPlayer.start();

            // Each die is drawn on its own, uniformly from the resource array, so duplicates
            // across dice are allowed.
            int[] numberWin = getResources().getIntArray(R.array.number_win);
            int numberWin1 = numberWin[new Random().nextInt(numberWin.length)];
            int numberWin2 = numberWin[new Random().nextInt(numberWin.length)];
            int numberWin3 = numberWin[new Random().nextInt(numberWin.length)];

            // An override happens only when numwin1 from the last shake is positive. onCreate
            // zeroes numwin1 to numwin3, so the first shake after launch is purely random.
            if (prefs.getInt(getResources().getString(R.string.numwin1), 0) > 0) {
                int tongMatWin = prefs.getInt(getResources().getString(R.string.numwin1), 0)
                        + prefs.getInt(getResources().getString(R.string.numwin2), 0)
                        + prefs.getInt(getResources().getString(R.string.numwin3), 0);
                // Even year: a sum from 1 to 6 is kept, 7 to 12 loses 6, 13 to 18 loses 12, and
                // anything above becomes 1. Examples: 9 gives 3, and 14 gives 2.
                if (isEvenYear) {
                    if (tongMatWin > 6) {
                        if (tongMatWin <= 12)
                            tongMatWin -= 6;
                        else if (tongMatWin <= 18)
                            tongMatWin -= 12;
                        else tongMatWin = 1;
                    }
                } else {
                    // Odd year: the sum is shifted down by 1, 7 or 13 according to its band, and
                    // anything above 18 becomes 1. Examples: 9 gives 2, and 3 gives 2.
                    if (tongMatWin <= 6)
                        tongMatWin -= 1;
                    else if (tongMatWin <= 12)
                        tongMatWin -= 7;
                    else if (tongMatWin <= 18)
                        tongMatWin -= 13;
                    else tongMatWin = 1;
                    // A band's lowest sum (1, 7 or 13) drops to 0 in the odd-year rule, so it is
                    // lifted to 1.
                    if (tongMatWin == 0)
                        tongMatWin = 1;
                }
                // The derived value replaces exactly one die, chosen by month modulo 3. Months 1,
                // 4, 7 and 10 replace the first die, months 2, 5, 8 and 11 the second, and the
                // rest the third.
                if (month == 1 || month == 4 || month == 7 || month == 10)
                    numberWin1 = tongMatWin;
                else if (month == 2 || month == 5 || month == 8 || month == 11)
                    numberWin2 = tongMatWin;
                else numberWin3 = tongMatWin;
            }
            // The images are set now but stay invisible until the reveal step makes them visible.
            showWinImage(win1, numberWin1);
            showWinImage(win2, numberWin2);
            showWinImage(win3, numberWin3);
            // numwin1 to numwin3 feed the next shake's sum. The showkq keys keep this round's
            // animal numbers and dice for the result screen, and resetScores clears them again.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(getResources().getString(R.string.numwin1), numberWin1);
            editor.putInt(getResources().getString(R.string.numwin2), numberWin2);
            editor.putInt(getResources().getString(R.string.numwin3), numberWin3);
            editor.putInt(getResources().getString(R.string.showkqBau),bauNumber);
            editor.putInt(getResources().getString(R.string.showkqCua),cuaNumber);
            editor.putInt(getResources().getString(R.string.showkqTom),tomNumber);
            editor.putInt(getResources().getString(R.string.showkqCa),caNumber);
            editor.putInt(getResources().getString(R.string.showkqGa),gaNumber);
            editor.putInt(getResources().getString(R.string.showkqNai),naiNumber);
            editor.putInt(getResources().getString(R.string.showkqNumwin1),numberWin1);
            editor.putInt(getResources().getString(R.string.showkqNumwin2),numberWin2);
            editor.putInt(getResources().getString(R.string.showkqNumwin3),numberWin3);
            // commit writes synchronously, so any screen opened right after sees the new values.
            editor.commit();

            //animation xuc xac
            Animation animationShaking = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shaking);
            toBauCuaView.startAnimation(animationShaking);
            diaBauCuaView.startAnimation(animationShaking);

            // After one second, the sound is released, the shaking stops and the button moves to
            // "mo". The views are captured as finals so that this delayed callback can reach them.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    effectPlayer.release();
                    toBauCuaView.setAnimation(null);
                    diaBauCuaView.setAnimation(null);
                    actionButton.setBackgroundResource(R.drawable.mo);
                    actionButton.setText(getResources().getString(R.string.mo));
                    actionButton.setClickable(true);
                }
            }, 1000);
        } else if (actionButton.getText().equals(getResources().getString(R.string.mo))) {
            // Reveal step: shows the dice and animates the cover away. After 400 ms it hides the
            // cover and moves the button to "up".
            win1.setVisibility(View.VISIBLE);
            win2.setVisibility(View.VISIBLE);
            win3.setVisibility(View.VISIBLE);
            Animation animationToBauCua = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_to_bau_cua);
            toBauCuaView.startAnimation(animationToBauCua);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    toBauCuaView.setAnimation(null);
                    toBauCuaView.setVisibility(View.INVISIBLE);
                    actionButton.setBackgroundResource(R.drawable.up);
                    actionButton.setText(getResources().getString(R.string.up));
                    actionButton.setClickable(true);
                }
            }, 400);


        } else if (actionButton.getText().equals(getResources().getString(R.string.up))) {
            // Reset step: restores the cover, hides the dice and clears all bets and shown
            // results, so the next round starts empty.
            toBauCuaView.setVisibility(View.VISIBLE);
            actionButton.setBackgroundResource(R.drawable.xoc);
            actionButton.setText(getResources().getString(R.string.xoc));
            actionButton.setClickable(true);
            win1.setVisibility(View.INVISIBLE);
            win2.setVisibility(View.INVISIBLE);
            win3.setVisibility(View.INVISIBLE);
            resetScores();
        }
    }

    /**
     * Maps a rolled number to the image of the animal that holds that number today. The checks run
     * in the order ca, cua, nai, ga, tom, bau, so the first match wins. If no animal holds the
     * number, the image keeps whatever it showed before.
     */
    public final void showWinImage(ImageView imgWin, int numberWin) {
        if (numberWin == caNumber) {
            imgWin.setImageResource(R.drawable.ca_win);
        } else if (numberWin == cuaNumber) {
            imgWin.setImageResource(R.drawable.cua_win);
        } else if (numberWin == naiNumber) {
            imgWin.setImageResource(R.drawable.nai_win);
        } else if (numberWin == gaNumber) {
            imgWin.setImageResource(R.drawable.ga_win);
        } else if (numberWin == tomNumber) {
            imgWin.setImageResource(R.drawable.tom_win);
        } else if (numberWin == bauNumber) {
            imgWin.setImageResource(R.drawable.bau_win);
        }
    }

    /**
     * Assigns the numbers 1 to 6 to the six animals from a fixed table keyed by day of month. Any
     * day not listed, such as 1, uses "1,2,3,4,5,6".
     */
    public final void setWinNumbers(int day) {
        String numberWinWithDay = "";
        if (day == 2) {
            numberWinWithDay = "2,4,6,1,3,5";
        } else if (day == 3) {
            numberWinWithDay = "4,5,2,6,1,3";

        } else if (day == 4) {
            numberWinWithDay = "4,3,6,5,1,2";

        } else if (day == 5) {
            numberWinWithDay = "5,6,4,1,2,3";
        } else if (day == 6) {
            numberWinWithDay = "6,4,5,1,2,3";

        } else if (day == 7) {
            numberWinWithDay = "1,5,2,6,3,4";
        } else if (day == 8) {
            numberWinWithDay = "2,3,4,6,5,1";
        } else if (day == 9) {
            numberWinWithDay = "1,5,6,2,3,4";
        } else if (day == 10) {
            numberWinWithDay = "6,1,2,3,4,5";
        } else if (day == 11) {
            numberWinWithDay = "4,5,3,2,6,1";
        } else if (day == 12) {
            numberWinWithDay = "3,5,6,4,2,1";
        } else if (day == 13) {
            numberWinWithDay = "2,4,5,3,6,1";
        } else if (day == 14) {
            numberWinWithDay = "5,6,2,3,1,4";
        } else if (day == 15) {
            numberWinWithDay = "4,6,3,5,1,2";
        } else if (day == 16) {
            numberWinWithDay = "6,3,5,4,2,1";
        } else if (day == 17) {
            numberWinWithDay = "2,5,6,4,3,1";
        } else if (day == 18) {
            numberWinWithDay = "4,5,6,2,1,3";
        } else if (day == 19) {
            numberWinWithDay = "3,2,4,5,6,1";
        } else if (day == 20) {
            numberWinWithDay = "2,1,3,5,4,6";
        } else if (day == 21) {
            numberWinWithDay = "6,3,4,2,5,1";
        } else if (day == 22) {
            numberWinWithDay = "6,1,5,2,3,4";
        } else if (day == 23) {
            numberWinWithDay = "5,6,4,2,3,1";
        } else if (day == 24) {
            numberWinWithDay = "1,5,2,6,4,3";
        } else if (day == 25) {
            numberWinWithDay = "4,2,5,6,1,3";
        } else if (day == 26) {
            numberWinWithDay = "2,3,5,1,4,6";
        } else if (day == 27) {
            numberWinWithDay = "4,2,5,1,6,3";
        } else if (day == 28) {
            numberWinWithDay = "3,5,6,2,1,4";
        } else if (day == 29) {
            numberWinWithDay = "1,3,2,4,6,5";
        } else if (day == 30) {
            numberWinWithDay = "3,6,1,5,2,4";
        } else if (day == 31) {
            numberWinWithDay = "5,2,4,6,3,1";
        } else
            numberWinWithDay = "1,2,3,4,5,6";
        // The six entries go in order to bau, cua, tom, ca, ga and nai. With the default string,
        // for example, bauNumber is 1 and naiNumber is 6.
        String[] winNumber = numberWinWithDay.split(",");
        bauNumber = Integer.parseInt(winNumber[0]);
        cuaNumber = Integer.parseInt(winNumber[1]);
        tomNumber = Integer.parseInt(winNumber[2]);
        caNumber = Integer.parseInt(winNumber[3]);
        gaNumber = Integer.parseInt(winNumber[4]);
        naiNumber = Integer.parseInt(winNumber[5]);


    }


    /**
     * While the button shows "up" (dice revealed), the icon opens the result screen. Otherwise it
     * opens the betting screen.
     */
    public final void openBetScreen() {
        Intent intent;
        if (actionButton.getText().equals(getResources().getString(R.string.up)))
            intent = new Intent(this, KetQuaDatCuocActivity.class);
        else intent = new Intent(this, DatCuocActivity.class);
        startActivity(intent);
    }

    /**
     * Tries the Play Store app through a market URI first. If no activity handles that URI, it
     * falls back to the store's web page for the same package.
     */
    public final void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Zeroes the six per-animal bet amounts for all four players and every shown-result key, all
     * in one commit. It is called at startup and on each reset step.
     */
    public final void resetScores() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(getResources().getString(R.string.tienBauUser1), 0);
        editor.putInt(getResources().getString(R.string.tienCuaUser1), 0);
        editor.putInt(getResources().getString(R.string.tienTomUser1), 0);
        editor.putInt(getResources().getString(R.string.tienCaUser1), 0);
        editor.putInt(getResources().getString(R.string.tienGaUser1), 0);
        editor.putInt(getResources().getString(R.string.tienNaiUser1), 0);

        editor.putInt(getResources().getString(R.string.tienBauUser2), 0);
        editor.putInt(getResources().getString(R.string.tienCuaUser2), 0);
        editor.putInt(getResources().getString(R.string.tienTomUser2), 0);
        editor.putInt(getResources().getString(R.string.tienCaUser2), 0);
        editor.putInt(getResources().getString(R.string.tienGaUser2), 0);
        editor.putInt(getResources().getString(R.string.tienNaiUser2), 0);

        editor.putInt(getResources().getString(R.string.tienBauUser3), 0);
        editor.putInt(getResources().getString(R.string.tienCuaUser3), 0);
        editor.putInt(getResources().getString(R.string.tienTomUser3), 0);
        editor.putInt(getResources().getString(R.string.tienCaUser3), 0);
        editor.putInt(getResources().getString(R.string.tienGaUser3), 0);
        editor.putInt(getResources().getString(R.string.tienNaiUser3), 0);

        editor.putInt(getResources().getString(R.string.tienBauUser4), 0);
        editor.putInt(getResources().getString(R.string.tienCuaUser4), 0);
        editor.putInt(getResources().getString(R.string.tienTomUser4), 0);
        editor.putInt(getResources().getString(R.string.tienCaUser4), 0);
        editor.putInt(getResources().getString(R.string.tienGaUser4), 0);
        editor.putInt(getResources().getString(R.string.tienNaiUser4), 0);
        //reset score showkqBau
        editor.putInt(getResources().getString(R.string.showkqBau),0);
        editor.putInt(getResources().getString(R.string.showkqCua),0);
        editor.putInt(getResources().getString(R.string.showkqTom),0);
        editor.putInt(getResources().getString(R.string.showkqCa),0);
        editor.putInt(getResources().getString(R.string.showkqGa),0);
        editor.putInt(getResources().getString(R.string.showkqNai),0);
        editor.putInt(getResources().getString(R.string.showkqNumwin1),0);
        editor.putInt(getResources().getString(R.string.showkqNumwin2),0);
        editor.putInt(getResources().getString(R.string.showkqNumwin3),0);
        editor.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before resetScores and the listeners, because it assigns prefs and
        // actionButton.
        initMediaAndPrefs();
        resetScores();
        ImageView imgBackAction = findViewById(R.id.imgBack);
        final ImageView imgSoundAction = findViewById(R.id.imgSound);
        ImageView imgRate = findViewById(R.id.imgReview);
        ImageView imgDatCuocAction = findViewById(R.id.imgDatCuoc);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        adView = findViewById(R.id.imgTitle);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        //khoa nut trong luc khoi tao
        actionButton.setClickable(false);

        // The button is made unclickable while onCreate finishes its setup and is re-enabled on
        // its last line.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleActionClick(actionButton);
            }
        });

        // Releases the music, then ends both the activity and the process, so no background
        // playback survives.
        imgBackAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backgroundMusic.pause();
                backgroundMusic.release();
                finish();
                System.exit(1);
            }
        });

        imgSoundAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new state is saved, and the music is started or paused to match the icon.
                soundOn = !soundOn;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(getResources().getString(R.string.isSoundOn), soundOn);
                editor.commit();
                if (soundOn) {
                    imgSoundAction.setImageResource(R.drawable.sound_on);
                    backgroundMusic.start();
                } else {
                    imgSoundAction.setImageResource(R.drawable.sound_off);
                    backgroundMusic.pause();
                }
            }
        });

        imgRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateApp();
            }
        });

        imgDatCuocAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBetScreen();
            }
        });

        //set du lieu ban dau
        SharedPreferences.Editor editor = prefs.edit();
        // Player names and the last-round dice are reset on every launch. The zeroed numwin values
        // turn off the override on the first shake.
        editor.putString(getResources().getString(R.string.user1Name), getResources().getString(R.string.nguoichoi1));
        editor.putString(getResources().getString(R.string.user2Name), getResources().getString(R.string.nguoichoi2));
        editor.putString(getResources().getString(R.string.user3Name), getResources().getString(R.string.nguoichoi3));
        editor.putString(getResources().getString(R.string.user4Name), getResources().getString(R.string.nguoichoi4));

        editor.putInt(getResources().getString(R.string.numwin1),0);
        editor.putInt(getResources().getString(R.string.numwin2),0);
        editor.putInt(getResources().getString(R.string.numwin3),0);

        editor.commit();

        // The animal values are seeded from integer resources only when the stored "ca" value is 0
        // or missing, so values set earlier survive a restart.
        if (prefs.getInt(getResources().getString(R.string.ca), 0) == 0) {
            editor.putInt(getResources().getString(R.string.ca), getResources().getInteger(R.integer.cacd));
            editor.putInt(getResources().getString(R.string.cua), getResources().getInteger(R.integer.cuacd));
            editor.putInt(getResources().getString(R.string.nai), getResources().getInteger(R.integer.naicd));
            editor.putInt(getResources().getString(R.string.ga), getResources().getInteger(R.integer.gacd));
            editor.putInt(getResources().getString(R.string.tom), getResources().getInteger(R.integer.tomcd));
            editor.putInt(getResources().getString(R.string.bau), getResources().getInteger(R.integer.baucd));
            editor.commit();
        }
        actionButton.setClickable(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back releases the music and kills the process, the same as the back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backgroundMusic.pause();
            backgroundMusic.release();
            finish();
            System.exit(1);
        }
        // Returning false for every key lets the system handle keys other than back as usual.
        return false;
    }


    @Override
    public void onPause() {
        super.onPause();
        // This is skipped when sound is off, because the toggle has already paused the music.
        if (soundOn)
            backgroundMusic.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The music restarts on resume only if sound is on. This keeps a muted game silent after
        // it returns to the foreground.
        if (soundOn)
            backgroundMusic.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player's native resources when the activity is torn down.
        backgroundMusic.release();
    }

    /**
     * Binds the action button, starts the looping background music and opens the shared preference
     * file. It then records sound as on, matching the initial soundOn value.
     */
    public final void initMediaAndPrefs() {
        actionButton = findViewById(R.id.callAction);
        backgroundMusic = MediaPlayer.create(this, R.raw.mung_xuan_moi);
        backgroundMusic.start();
        backgroundMusic.setLooping(true);
        prefs = getSharedPreferences(getResources().getString(R.string.prefdata), MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(getResources().getString(R.string.isSoundOn), true);
        editor.commit();
    }
}
