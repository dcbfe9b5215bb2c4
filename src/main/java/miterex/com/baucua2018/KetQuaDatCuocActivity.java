/*
 * Shows how one round ended for up to four players. It reads the three rolled results, each
 * animal's code, and every player's name and six stakes from one SharedPreferences file. From
 * these it draws the result images and works out each player's net win or loss. onCreate sets up
 * the banner ad, calls bindControls to look up the views and load the stored values into fields,
 * and then calls showWinImages. showWinImages fills the three images through setWinImage and then
 * calls showUser1Result to showUser4Result in turn; those four methods apply the same rules to
 * different keys and views. A looping background track plays between onResume and onPause when the
 * stored sound flag is on, and the back image closes the screen.
 */
package miterex.com.baucua2018;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Every field is public and filled by bindControls, and the methods below read these fields
 * instead of taking arguments, so each of them assumes bindControls has already run on this
 * instance.
 */
public class KetQuaDatCuocActivity extends AppCompatActivity {
    /**
     * For each of the four players there is a name view, six stake views, a verdict label and an
     * amount view; this class only writes to them, filling them from stored values.
     */
    public TextView user1NameText, user2NameText, user3NameText, user4NameText,
            user1BauBet, user1CuaBet, user1TomBet, user1CaBet, user1GaBet, user1NaiBet,
            user2BauBet, user2CuaBet, user2TomBet, user2CaBet, user2GaBet, user2NaiBet,
            user3BauBet, user3CuaBet, user3TomBet, user3CaBet, user3GaBet, user3NaiBet,
            user4BauBet, user4CuaBet, user4TomBet, user4CaBet, user4GaBet, user4NaiBet,
            resultUser1Text, moneyUser1Text, resultUser2Text, moneyUser2Text, resultUser3Text, moneyUser3Text,  resultUser4Text, moneyUser4Text;
    /**
     * backImage closes the screen when tapped; winImage1 to winImage3 show the three rolled
     * results in the order they are stored.
     */
    public ImageView backImage, winImage1, winImage2, winImage3;
    /**
     * Starts as true and is overwritten from preferences in bindControls; it gates both starting
     * and pausing the music, while the release in onDestroy runs either way.
     */
    public boolean soundOn = true;

    /**
     * Kept as a method so the anonymous click listener in onCreate can end the activity by name;
     * finish removes this activity, so the user goes back to the previous one in the task.
     */
    public final void finishScreen()
    {
        finish();
    }
    /**
     * The three rolled results, held as stored codes; each is compared with the six animal codes
     * on the next line, never with a fixed constant.
     */
    public int win1Index, win2Index, win3Index;
    /**
     * Each animal's code, read from preferences instead of being fixed in this class; a result
     * counts as that animal when its code equals the one stored here.
     */
    public int winBauIndex, winCuaIndex, winTomIndex, winCaIndex, winGaIndex, winNaiIndex;
    /**
     * Created and set to loop in bindControls; onResume starts it, onPause pauses it, and
     * onDestroy releases it.
     */
    public MediaPlayer backgroundMusic;
    /**
     * The single preferences file that every value on this screen comes from; bindControls opens
     * it and the four per-player methods keep reading stakes and names from it.
     */
    public SharedPreferences sharedPreferences ;

    /**
     * Banner ad view, looked up and given a request in onCreate.
     */
    public AdView adView;

    /**
     * Looks up every view, then loads the round's results and the six animal codes into fields,
     * creates the music player and reads the sound flag. Stakes are not read here; each per-player
     * method reads its own stakes later. Must run after setContentView, because every findViewById
     * searches the layout set there.
     */
    public final void bindControls()
    {
        backImage  = findViewById(R.id.imgBackMainScreen);
        user1NameText = findViewById(R.id.editUser1);
        user2NameText = findViewById(R.id.editUser2);
        user3NameText = findViewById(R.id.editUser3);
        user4NameText = findViewById(R.id.editUser4);

        user1BauBet = findViewById(R.id.editUser1Bau);
        user1CuaBet = findViewById(R.id.editUser1Cua);
        user1TomBet = findViewById(R.id.editUser1Tom);
        user1CaBet = findViewById(R.id.editUser1Ca);
        user1GaBet = findViewById(R.id.editUser1Ga);
        user1NaiBet = findViewById(R.id.editUser1Nai);

        user2BauBet = findViewById(R.id.editUser2Bau);
        user2CuaBet = findViewById(R.id.editUser2Cua);
        user2TomBet = findViewById(R.id.editUser2Tom);
        user2CaBet = findViewById(R.id.editUser2Ca);
        user2GaBet = findViewById(R.id.editUser2Ga);
        user2NaiBet = findViewById(R.id.editUser2Nai);

        user3BauBet = findViewById(R.id.editUser3Bau);
        user3CuaBet = findViewById(R.id.editUser3Cua);
        user3TomBet = findViewById(R.id.editUser3Tom);
        user3CaBet = findViewById(R.id.editUser3Ca);
        user3GaBet = findViewById(R.id.editUser3Ga);
        user3NaiBet = findViewById(R.id.editUser3Nai);

        user4BauBet = findViewById(R.id.editUser4Bau);
        user4CuaBet = findViewById(R.id.editUser4Cua);
        user4TomBet = findViewById(R.id.editUser4Tom);
        user4CaBet = findViewById(R.id.editUser4Ca);
        user4GaBet = findViewById(R.id.editUser4Ga);
        user4NaiBet = findViewById(R.id.editUser4Nai);

        resultUser1Text = findViewById(R.id.txtViewKqUser1);
        moneyUser1Text = findViewById(R.id.txtViewTienUser1);
        resultUser2Text = findViewById(R.id.txtViewKqUser2);
        moneyUser2Text = findViewById(R.id.txtViewTienUser2);
        resultUser3Text = findViewById(R.id.txtViewKqUser3);
        moneyUser3Text = findViewById(R.id.txtViewTienUser3);
        resultUser4Text = findViewById(R.id.txtViewKqUser4);
        moneyUser4Text = findViewById(R.id.txtViewTienUser4);

        winImage1 = findViewById(R.id.imgAnimalWin1DatCuoc);
        winImage2 = findViewById(R.id.imgAnimalWin2DatCuoc);
        winImage3 = findViewById(R.id.imgAnimalWin3DatCuoc);

        // The file name and every key below come from string resources, so only values saved under
        // those same keys are seen; a key that is not found reads as the default passed in.
        sharedPreferences = getSharedPreferences(getResources().getString(R.string.prefdata), Context.MODE_PRIVATE);
        // When none of these keys were saved, all nine values read 0, so every result matches
        // every animal code: setWinImage then picks the Ca image three times and each stake counts
        // as won three times.
        win1Index = sharedPreferences.getInt(getResources().getString(R.string.showkqNumwin1), 0);
        win2Index = sharedPreferences.getInt(getResources().getString(R.string.showkqNumwin2), 0);
        win3Index = sharedPreferences.getInt(getResources().getString(R.string.showkqNumwin3), 0);

        winBauIndex = sharedPreferences.getInt(getResources().getString(R.string.showkqBau), 0);
        winCuaIndex = sharedPreferences.getInt(getResources().getString(R.string.showkqCua), 0);
        winTomIndex= sharedPreferences.getInt(getResources().getString(R.string.showkqTom), 0);
        winCaIndex = sharedPreferences.getInt(getResources().getString(R.string.showkqCa), 0);
        winGaIndex = sharedPreferences.getInt(getResources().getString(R.string.showkqGa), 0);
        winNaiIndex = sharedPreferences.getInt(getResources().getString(R.string.showkqNai), 0);
        //sound

        backgroundMusic = MediaPlayer.create(this, R.raw.mung_xuan_moi);
        // Looping keeps the track going for as long as the screen is shown; it is not started
        // here, only in onResume.
        backgroundMusic.setLooping(true);

        // Read after the player is created, so the player exists even when sound is off; onPause
        // and onResume then simply skip it, and it defaults to on when nothing was saved.
        soundOn= sharedPreferences.getBoolean(getResources().getString(R.string.isSoundOn), true);
    }
    /**
     * Sets the three result images, then each player's stakes and result. It depends on
     * bindControls having run.
     */
    public final void showWinImages()
    {
        setWinImage(winImage1, win1Index);
        setWinImage(winImage2, win2Index);
        setWinImage(winImage3, win3Index);

        // The players are handled one after another and independently; the per-player methods
        // change no shared field, only their own views, so their order does not change any result.
        showUser1Result();
        showUser2Result();
        showUser3Result();
        showUser4Result();
    }
    /**
     * Chooses the drawable by comparing animalIndex with the six animal codes in a fixed order,
     * Ca, Cua, Nai, Ga, Tom, Bau, and the first match wins. If two animals hold the same code, the
     * earlier one in this order is shown. If animalIndex matches none of them, the view keeps
     * whatever image it already had, such as the one from the layout.
     */
    public final void setWinImage(ImageView imageView, int animalIndex)
    {
        if(animalIndex == winCaIndex)
        {
            imageView.setImageResource(R.drawable.ca_win);
        }
        else if(animalIndex == winCuaIndex)
        {
            imageView.setImageResource(R.drawable.cua_win);
        }
        else if(animalIndex == winNaiIndex)
        {
            imageView.setImageResource(R.drawable.nai_win);
        }
        else if(animalIndex == winGaIndex)
        {
            imageView.setImageResource(R.drawable.ga_win);
        }
        else if(animalIndex == winTomIndex)
        {
            imageView.setImageResource(R.drawable.tom_win);
        }
        else if(animalIndex == winBauIndex)
        {
            imageView.setImageResource(R.drawable.bau_win);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ket_qua_dat_cuoc);
        // The ads SDK is initialized before the request is built and handed to the banner below.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // The banner is found under the id imgTitle in this layout.
        adView = findViewById(R.id.imgTitle);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Needs setContentView above, since every view lookup inside it searches the layout set
        // there.
        bindControls();
        // Must run after bindControls, which fills the views, the result values and
        // sharedPreferences that showWinImages and the per-player methods read.
        showWinImages();

        //back to main
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only closes the screen; nothing is written back, because this class only reads
                // preferences.
                finishScreen();
            }
        });
    }
    @Override
    public void onPause() {
        super.onPause();
        // Pauses rather than stops, so the track carries on from the same point when onResume
        // starts it again.
        if(soundOn)
            backgroundMusic.pause();
    }

    @Override
    public void onResume() {
        // Runs after onCreate and again each time the screen returns to the front, so the music
        // starts on first show and after every pause.
        super.onResume();
        if(soundOn)
            backgroundMusic.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs whether or not sound is on, because bindControls creates the player either way;
        // after this the player cannot be used.
        backgroundMusic.release();
    }
    /**
     * Shows player 1's name and six stakes, then the net result. For each animal with a stake
     * above zero, the stake is won once for every one of the three results that match that
     * animal's code, or lost once if none match. The net is the total won minus the total lost.
     * Example: 10 on Bau and 20 on Cua with results Bau, Bau, Tom gives won 20 and lost 20, so a
     * draw showing 0.
     */
    public final void showUser1Result()
    {
        // Falls back to the player name from resources when no name was saved.
        String user1Text =  sharedPreferences.getString(getResources().getString(R.string.user1Name), getResources().getString(R.string.nguoichoi1));
        user1NameText.setText(user1Text);

        // One key per animal for player 1; a stake that was never saved reads 0, which the code
        // treats the same as no bet.
        int user1GaBetMoney = sharedPreferences.getInt(getResources().getString(R.string.tienGaUser1), 0);
        int user1CaBetMoney = sharedPreferences.getInt(getResources().getString(R.string.tienCaUser1), 0);
        int user1CuaBetMoney = sharedPreferences.getInt(getResources().getString(R.string.tienCuaUser1), 0);
        int user1TomBetMoney = sharedPreferences.getInt(getResources().getString(R.string.tienTomUser1), 0);
        int user1NaiBetMoney = sharedPreferences.getInt(getResources().getString(R.string.tienNaiUser1), 0);
        int user1BauBetMoney = sharedPreferences.getInt(getResources().getString(R.string.tienBauUser1), 0);

        // Stakes are shown before the no-bet check below, so a player with no bets still sees six
        // zeros.
        user1BauBet.setText(String.valueOf(user1BauBetMoney));
        user1CuaBet.setText(String.valueOf(user1CuaBetMoney));
        user1TomBet.setText(String.valueOf(user1TomBetMoney));
        user1CaBet.setText(String.valueOf(user1CaBetMoney));
        user1GaBet.setText(String.valueOf(user1GaBetMoney));
        user1NaiBet.setText(String.valueOf(user1NaiBetMoney));

        int resultMoney = 0;
        int winMoney = 0, loseMoney = 0;

        // With every stake exactly zero, the verdict and amount views are hidden and the method
        // ends early, so the row shows a name and zeros but no result. Any nonzero stake passes
        // this check, but only stakes above zero are counted by the tests below.
        if ((user1GaBetMoney == 0) && (user1CaBetMoney == 0) && (user1CuaBetMoney == 0) && (user1TomBetMoney == 0) && (user1NaiBetMoney == 0) && (user1BauBetMoney == 0)) {
            resultUser1Text.setVisibility(View.INVISIBLE);
            moneyUser1Text.setVisibility(View.INVISIBLE);
            return;
        }

        // Tinh bau
        if (user1BauBetMoney > 0)
            if ((win1Index == winBauIndex) || (win2Index == winBauIndex) || (win3Index == winBauIndex)) {
                // Adds the stake once per matching result, so one to three times: with 10 on Bau
                // and results Bau, Tom, Bau this adds 20.
                winMoney += (win1Index == winBauIndex ? user1BauBetMoney : 0) + (win2Index == winBauIndex ? user1BauBetMoney : 0) + (win3Index == winBauIndex ? user1BauBetMoney : 0);
            } else {
                // With no match the stake is lost once, regardless of the three results.
                loseMoney += user1BauBetMoney;
            }
        // Tinh cua
        if (user1CuaBetMoney > 0)
            if ((win1Index == winCuaIndex) || (win2Index == winCuaIndex) || (win3Index == winCuaIndex)) {
                winMoney += (win1Index == winCuaIndex ? user1CuaBetMoney : 0) + (win2Index == winCuaIndex ? user1CuaBetMoney : 0) + (win3Index == winCuaIndex ? user1CuaBetMoney : 0);
            } else {
                loseMoney += user1CuaBetMoney;
            }
        // Tinh tom
        if (user1TomBetMoney > 0)
            if ((win1Index == winTomIndex) || (win2Index == winTomIndex) || (win3Index == winTomIndex)) {
                winMoney += (win1Index == winTomIndex ? user1TomBetMoney : 0) + (win2Index == winTomIndex ? user1TomBetMoney : 0) + (win3Index == winTomIndex ? user1TomBetMoney : 0);
            } else {
                loseMoney += user1TomBetMoney;
            }
        // Tinh ca
        if (user1CaBetMoney > 0)
            if ((win1Index == winCaIndex) || (win2Index == winCaIndex) || (win3Index == winCaIndex)) {
                winMoney += (win1Index == winCaIndex ? user1CaBetMoney : 0) + (win2Index == winCaIndex ? user1CaBetMoney : 0) + (win3Index == winCaIndex ? user1CaBetMoney : 0);
            } else {
                loseMoney += user1CaBetMoney;
            }
        // Tinh ga
        if (user1GaBetMoney > 0)
            if ((win1Index == winGaIndex) || (win2Index == winGaIndex) || (win3Index == winGaIndex)) {
                winMoney += (win1Index == winGaIndex ? user1GaBetMoney : 0) + (win2Index == winGaIndex ? user1GaBetMoney : 0) + (win3Index == winGaIndex ? user1GaBetMoney : 0);
            } else {
                loseMoney += user1GaBetMoney;
            }
        // tinh nai
        if (user1NaiBetMoney > 0) {
            if ((win1Index == winNaiIndex) || (win2Index == winNaiIndex) || (win3Index == winNaiIndex)) {
                winMoney += (win1Index == winNaiIndex ? user1NaiBetMoney : 0) + (win2Index == winNaiIndex ? user1NaiBetMoney : 0) + (win3Index == winNaiIndex ? user1NaiBetMoney : 0);
            } else {
                loseMoney +=  user1NaiBetMoney;
            }
        }
        // Ket qua
        resultMoney = winMoney - loseMoney;

        // A win shows the net in blue with a k suffix: won 30 and lost 0 gives 30k.
        if (winMoney > loseMoney) {
            resultUser1Text.setText(getResources().getString(R.string.thang));
            resultUser1Text.setTextColor(Color.BLUE);
            moneyUser1Text.setText(String.valueOf(resultMoney) + "k");
            moneyUser1Text.setTextColor(Color.BLUE);

        } else if (winMoney == loseMoney) {
            // A tie always shows a plain 0 in black, without the suffix.
            resultUser1Text.setText(getResources().getString(R.string.hoa));
            resultUser1Text.setTextColor(Color.BLACK);
            moneyUser1Text.setText("0");
            moneyUser1Text.setTextColor(Color.BLACK);
        } else {
            // A loss is shown in red; resultMoney is negative here, so won 0 and lost 10 shows
            // -10k.
            resultUser1Text.setText(getResources().getString(R.string.thua));
            resultUser1Text.setTextColor(Color.RED);
            moneyUser1Text.setText(String.valueOf(resultMoney) + "k");
            moneyUser1Text.setTextColor(Color.RED);
        }


    }

    /**
     * Same steps and rules as showUser1Result, but with player 2's default name, keys and views; a
     * change to the payout rule has to be made in all four per-player methods to keep them
     * consistent.
     */
    public final void showUser2Result()
    {
        String user2Text =  sharedPreferences.getString(getResources().getString(R.string.user2Name), getResources().getString(R.string.nguoichoi2));
        user2NameText.setText(user2Text);

        // Player 2's stakes, each defaulting to 0 when not saved.
        int user2GaBetMoney = sharedPreferences.getInt(getResources().getString(R.string.tienGaUser2), 0);
        int user2CaBetMoney = sharedPreferences.getInt(getResources().getString(R.string.tienCaUser2), 0);
        int user2CuaBetMoney = sharedPreferences.getInt(getResources().getString(R.string.tienCuaUser2), 0);
        int user2TomBetMoney = sharedPreferences.getInt(getResources().getString(R.string.tienTomUser2), 0);
        int user2NaiBetMoney = sharedPreferences.getInt(getResources().getString(R.string.tienNaiUser2), 0);
        int user2BauBetMoney = sharedPreferences.getInt(getResources().getString(R.string.tienBauUser2), 0);

        user2BauBet.setText(String.valueOf(user2BauBetMoney));
        user2CuaBet.setText(String.valueOf(user2CuaBetMoney));
        user2TomBet.setText(String.valueOf(user2TomBetMoney));
        user2CaBet.setText(String.valueOf(user2CaBetMoney));
        user2GaBet.setText(String.valueOf(user2GaBetMoney));
        user2NaiBet.setText(String.valueOf(user2NaiBetMoney));

        int resultMoney = 0;
        int winMoney = 0, loseMoney = 0;

        // No stake at all hides player 2's verdict and amount and skips the calculation.
        if ((user2GaBetMoney == 0) && (user2CaBetMoney == 0) && (user2CuaBetMoney == 0) && (user2TomBetMoney == 0) && (user2NaiBetMoney == 0) && (user2BauBetMoney == 0)) {
            resultUser2Text.setVisibility(View.INVISIBLE);
            moneyUser2Text.setVisibility(View.INVISIBLE);
            return;
        }

        // Tinh bau
        if (user2BauBetMoney > 0)
            if ((win1Index == winBauIndex) || (win2Index == winBauIndex) || (win3Index == winBauIndex))
            {
                // Counts each matching result separately, so Bau rolled on all three results pays
                // three times the stake.
                winMoney += (win1Index == winBauIndex ? user2BauBetMoney : 0) + (win2Index == winBauIndex ? user2BauBetMoney : 0) + (win3Index == winBauIndex ? user2BauBetMoney : 0);
            }
            else
                {
                    // Lost once when none of the three results match.
                    loseMoney += user2BauBetMoney;
                }
        // Tinh cua
        if (user2CuaBetMoney > 0)
            if ((win1Index == winCuaIndex) || (win2Index == winCuaIndex) || (win3Index == winCuaIndex))
            {
                winMoney += (win1Index == winCuaIndex ? user2CuaBetMoney : 0) + (win2Index == winCuaIndex ? user2CuaBetMoney : 0) + (win3Index == winCuaIndex ? user2CuaBetMoney : 0);
            }
            else
                {
                    loseMoney += user2CuaBetMoney;
                }
        // Tinh tom
        if (user2TomBetMoney > 0)
            if ((win1Index == winTomIndex) || (win2Index == winTomIndex) || (win3Index == winTomIndex))
            {
                winMoney += (win1Index == winTomIndex ? user2TomBetMoney : 0) + (win2Index == winTomIndex ? user2TomBetMoney : 0) + (win3Index == winTomIndex ? user2TomBetMoney : 0);
            }
            else
                {
                    loseMoney += user2TomBetMoney;
                }
        // Tinh ca
        if (user2CaBetMoney > 0)
            if ((win1Index == winCaIndex) || (win2Index == winCaIndex) || (win3Index == winCaIndex))
            {
                winMoney += (win1Index == winCaIndex ? user2CaBetMoney : 0) + (win2Index == winCaIndex ? user2CaBetMoney : 0) + (win3Index == winCaIndex ? user2CaBetMoney : 0);
            }
            else
                {
                    loseMoney += user2CaBetMoney;
                }
        // Tinh ga
        if (user2GaBetMoney > 0)
            if ((win1Index == winGaIndex) || (win2Index == winGaIndex) || (win3Index == winGaIndex))
            {
                winMoney += (win1Index == winGaIndex ? user2GaBetMoney : 0) + (win2Index == winGaIndex ? user2GaBetMoney : 0) + (win3Index == winGaIndex ? user2GaBetMoney : 0);
            }
            else
                {
                    loseMoney += user2GaBetMoney;
                }
        // tinh nai
        if (user2NaiBetMoney > 0) {
            if ((win1Index == winNaiIndex) || (win2Index == winNaiIndex) || (win3Index == winNaiIndex))
            {
                winMoney += (win1Index == winNaiIndex ? user2NaiBetMoney : 0) + (win2Index == winNaiIndex ? user2NaiBetMoney : 0) + (win3Index == winNaiIndex ? user2NaiBetMoney : 0);
            } else
                {
                    loseMoney +=  user2NaiBetMoney;
                }
        }
        // Ket qua
        resultMoney = winMoney - loseMoney;

        // Blue with the k suffix when the total won is larger than the total lost.
        if (winMoney > loseMoney) {
            resultUser2Text.setText(getResources().getString(R.string.thang));
            resultUser2Text.setTextColor(Color.BLUE);
            moneyUser2Text.setText(String.valueOf(resultMoney) + "k");
            moneyUser2Text.setTextColor(Color.BLUE);

        } else if (winMoney == loseMoney) {
            resultUser2Text.setText(getResources().getString(R.string.hoa));
            resultUser2Text.setTextColor(Color.BLACK);
            moneyUser2Text.setText("0");
            moneyUser2Text.setTextColor(Color.BLACK);
        } else {
            // Red with the negative net and the k suffix.
            resultUser2Text.setText(getResources().getString(R.string.thua));
            resultUser2Text.setTextColor(Color.RED);
            moneyUser2Text.setText(String.valueOf(resultMoney) + "k");
            moneyUser2Text.setTextColor(Color.RED);
        }


    }

    /**
     * Same steps and rules as showUser1Result, using player 3's default name, keys and views.
     */
    public final void showUser3Result()
    {
        String user3Text =  sharedPreferences.getString(getResources().getString(R.string.user3Name), getResources().getString(R.string.nguoichoi3));
        user3NameText.setText(user3Text);

        // Player 3's stakes, read under their own keys and defaulting to 0.
        int user3GaBetMoney = sharedPreferences.getInt(getResources().getString(R.string.tienGaUser3), 0);
        int user3CaBetMoney = sharedPreferences.getInt(getResources().getString(R.string.tienCaUser3), 0);
        int user3CuaBetMoney = sharedPreferences.getInt(getResources().getString(R.string.tienCuaUser3), 0);
        int user3TomBetMoney = sharedPreferences.getInt(getResources().getString(R.string.tienTomUser3), 0);
        int user3NaiBetMoney = sharedPreferences.getInt(getResources().getString(R.string.tienNaiUser3), 0);
        int user3BauBetMoney = sharedPreferences.getInt(getResources().getString(R.string.tienBauUser3), 0);

        user3BauBet.setText(String.valueOf(user3BauBetMoney));
        user3CuaBet.setText(String.valueOf(user3CuaBetMoney));
        user3TomBet.setText(String.valueOf(user3TomBetMoney));
        user3CaBet.setText(String.valueOf(user3CaBetMoney));
        user3GaBet.setText(String.valueOf(user3GaBetMoney));
        user3NaiBet.setText(String.valueOf(user3NaiBetMoney));

        int resultMoney = 0;
        int winMoney = 0, loseMoney = 0;

        // All six stakes at zero hides player 3's verdict and amount and returns early.
        if ((user3GaBetMoney == 0) && (user3CaBetMoney == 0) && (user3CuaBetMoney == 0) && (user3TomBetMoney == 0) && (user3NaiBetMoney == 0) && (user3BauBetMoney == 0)) {
            resultUser3Text.setVisibility(View.INVISIBLE);
            moneyUser3Text.setVisibility(View.INVISIBLE);
            return;
        }

        // Tinh bau
        if (user3BauBetMoney > 0)
            if ((win1Index == winBauIndex) || (win2Index == winBauIndex) || (win3Index == winBauIndex))
            {
                // Stake times the number of matching results; with results Tom, Tom, Ga a Tom
                // stake of 5 adds 10.
                winMoney += (win1Index == winBauIndex ? user3BauBetMoney : 0) + (win2Index == winBauIndex ? user3BauBetMoney : 0) + (win3Index == winBauIndex ? user3BauBetMoney : 0);
            }
            else
                {
                    // No matching result means the whole stake is lost, counted once.
                    loseMoney += user3BauBetMoney;
                }
        // Tinh cua
        if (user3CuaBetMoney > 0)
            if ((win1Index == winCuaIndex) || (win2Index == winCuaIndex) || (win3Index == winCuaIndex))
            {
                winMoney += (win1Index == winCuaIndex ? user3CuaBetMoney : 0) + (win2Index == winCuaIndex ? user3CuaBetMoney : 0) + (win3Index == winCuaIndex ? user3CuaBetMoney : 0);
            }
            else
                {
                    loseMoney += user3CuaBetMoney;
                }
        // Tinh tom
        if (user3TomBetMoney > 0)
            if ((win1Index == winTomIndex) || (win2Index == winTomIndex) || (win3Index == winTomIndex))
            {
                winMoney += (win1Index == winTomIndex ? user3TomBetMoney : 0) + (win2Index == winTomIndex ? user3TomBetMoney : 0) + (win3Index == winTomIndex ? user3TomBetMoney : 0);
            }
            else
                {
                    loseMoney += user3TomBetMoney;
                }
        // Tinh ca
        if (user3CaBetMoney > 0)
            if ((win1Index == winCaIndex) || (win2Index == winCaIndex) || (win3Index == winCaIndex))
            {
                winMoney += (win1Index == winCaIndex ? user3CaBetMoney : 0) + (win2Index == winCaIndex ? user3CaBetMoney : 0) + (win3Index == winCaIndex ? user3CaBetMoney : 0);
            }
            else
                {
                    loseMoney += user3CaBetMoney;
                }
        // Tinh ga
        if (user3GaBetMoney > 0)
            if ((win1Index == winGaIndex) || (win2Index == winGaIndex) || (win3Index == winGaIndex))
            {
                winMoney += (win1Index == winGaIndex ? user3GaBetMoney : 0) + (win2Index == winGaIndex ? user3GaBetMoney : 0) + (win3Index == winGaIndex ? user3GaBetMoney : 0);
            }
            else
                {
                    loseMoney += user3GaBetMoney;
                }
        // tinh nai
        if (user3NaiBetMoney > 0) {
            if ((win1Index == winNaiIndex) || (win2Index == winNaiIndex) || (win3Index == winNaiIndex))
            {
                winMoney += (win1Index == winNaiIndex ? user3NaiBetMoney : 0) + (win2Index == winNaiIndex ? user3NaiBetMoney : 0) + (win3Index == winNaiIndex ? user3NaiBetMoney : 0);
            } else
                {
                    loseMoney +=  user3NaiBetMoney;
                }
        }
        // Ket qua
        resultMoney = winMoney - loseMoney;

        if (winMoney > loseMoney) {
            resultUser3Text.setText(getResources().getString(R.string.thang));
            resultUser3Text.setTextColor(Color.BLUE);
            moneyUser3Text.setText(String.valueOf(resultMoney) + "k");
            moneyUser3Text.setTextColor(Color.BLUE);

        } else if (winMoney == loseMoney) {
            resultUser3Text.setText(getResources().getString(R.string.hoa));
            resultUser3Text.setTextColor(Color.BLACK);
            moneyUser3Text.setText("0");
            moneyUser3Text.setTextColor(Color.BLACK);
        } else {
            resultUser3Text.setText(getResources().getString(R.string.thua));
            resultUser3Text.setTextColor(Color.RED);
            moneyUser3Text.setText(String.valueOf(resultMoney) + "k");
            moneyUser3Text.setTextColor(Color.RED);
        }


    }
    /**
     * Same steps and rules as showUser1Result, using player 4's default name, keys and views.
     */
    public final void showUser4Result()
    {
        String user4Text =  sharedPreferences.getString(getResources().getString(R.string.user4Name), getResources().getString(R.string.nguoichoi4));
        user4NameText.setText(user4Text);

        // Player 4's stakes, read under their own keys and defaulting to 0.
        int user4GaBetMoney = sharedPreferences.getInt(getResources().getString(R.string.tienGaUser4), 0);
        int user4CaBetMoney = sharedPreferences.getInt(getResources().getString(R.string.tienCaUser4), 0);
        int user4CuaBetMoney = sharedPreferences.getInt(getResources().getString(R.string.tienCuaUser4), 0);
        int user4TomBetMoney = sharedPreferences.getInt(getResources().getString(R.string.tienTomUser4), 0);
        int user4NaiBetMoney = sharedPreferences.getInt(getResources().getString(R.string.tienNaiUser4), 0);
        int user4BauBetMoney = sharedPreferences.getInt(getResources().getString(R.string.tienBauUser4), 0);

        user4BauBet.setText(String.valueOf(user4BauBetMoney));
        user4CuaBet.setText(String.valueOf(user4CuaBetMoney));
        user4TomBet.setText(String.valueOf(user4TomBetMoney));
        user4CaBet.setText(String.valueOf(user4CaBetMoney));
        user4GaBet.setText(String.valueOf(user4GaBetMoney));
        user4NaiBet.setText(String.valueOf(user4NaiBetMoney));

        int resultMoney = 0;
        int winMoney = 0, loseMoney = 0;

        // All six stakes at zero hides player 4's verdict and amount and returns early.
        if ((user4GaBetMoney == 0) && (user4CaBetMoney == 0) && (user4CuaBetMoney == 0) && (user4TomBetMoney == 0) && (user4NaiBetMoney == 0) && (user4BauBetMoney == 0)) {
            resultUser4Text.setVisibility(View.INVISIBLE);
            moneyUser4Text.setVisibility(View.INVISIBLE);
            return;
        }

        // Tinh bau
        if (user4BauBetMoney > 0)
            if ((win1Index == winBauIndex) || (win2Index == winBauIndex) || (win3Index == winBauIndex))
            {
                // Adds the stake for each result equal to Bau's code, from one up to three times.
                winMoney += (win1Index == winBauIndex ? user4BauBetMoney : 0) + (win2Index == winBauIndex ? user4BauBetMoney : 0) + (win3Index == winBauIndex ? user4BauBetMoney : 0);
            }
            else
                {
                    // Lost once when Bau's code appears in none of the three results.
                    loseMoney += user4BauBetMoney;
                }
        // Tinh cua
        if (user4CuaBetMoney > 0)
            if ((win1Index == winCuaIndex) || (win2Index == winCuaIndex) || (win3Index == winCuaIndex))
            {
                winMoney += (win1Index == winCuaIndex ? user4CuaBetMoney : 0) + (win2Index == winCuaIndex ? user4CuaBetMoney : 0) + (win3Index == winCuaIndex ? user4CuaBetMoney : 0);
            }
            else
                {
                    loseMoney += user4CuaBetMoney;
                }
        // Tinh tom
        if (user4TomBetMoney > 0)
            if ((win1Index == winTomIndex) || (win2Index == winTomIndex) || (win3Index == winTomIndex))
            {
                winMoney += (win1Index == winTomIndex ? user4TomBetMoney : 0) + (win2Index == winTomIndex ? user4TomBetMoney : 0) + (win3Index == winTomIndex ? user4TomBetMoney : 0);
            }
            else
                {
                    loseMoney += user4TomBetMoney;
                }
        // Tinh ca
        if (user4CaBetMoney > 0)
            if ((win1Index == winCaIndex) || (win2Index == winCaIndex) || (win3Index == winCaIndex))
            {
                winMoney += (win1Index == winCaIndex ? user4CaBetMoney : 0) + (win2Index == winCaIndex ? user4CaBetMoney : 0) + (win3Index == winCaIndex ? user4CaBetMoney : 0);
            }
            else
                {
                    loseMoney += user4CaBetMoney;
                }
        // Tinh ga
        if (user4GaBetMoney > 0)
            if ((win1Index == winGaIndex) || (win2Index == winGaIndex) || (win3Index == winGaIndex))
            {
                winMoney += (win1Index == winGaIndex ? user4GaBetMoney : 0) + (win2Index == winGaIndex ? user4GaBetMoney : 0) + (win3Index == winGaIndex ? user4GaBetMoney : 0);
            }
            else
                {
                    loseMoney += user4GaBetMoney;
                }
        // tinh nai
        if (user4NaiBetMoney > 0) {
            if ((win1Index == winNaiIndex) || (win2Index == winNaiIndex) || (win3Index == winNaiIndex)) {
                winMoney += (win1Index == winNaiIndex ? user4NaiBetMoney : 0) + (win2Index == winNaiIndex ? user4NaiBetMoney : 0) + (win3Index == winNaiIndex ? user4NaiBetMoney : 0);
            } else
                {
                    loseMoney +=  user4NaiBetMoney;
                }
        }
        // Ket qua
        resultMoney = winMoney - loseMoney;

        // Blue with the k suffix when the total won is larger than the total lost.
        if (winMoney > loseMoney) {
            resultUser4Text.setText(getResources().getString(R.string.thang));
            resultUser4Text.setTextColor(Color.BLUE);
            moneyUser4Text.setText(String.valueOf(resultMoney) + "k");
            moneyUser4Text.setTextColor(Color.BLUE);

        } else if (winMoney == loseMoney) {
            resultUser4Text.setText(getResources().getString(R.string.hoa));
            resultUser4Text.setTextColor(Color.BLACK);
            moneyUser4Text.setText("0");
            moneyUser4Text.setTextColor(Color.BLACK);
        } else {
            // Red with the negative net and the k suffix when more was lost than won.
            resultUser4Text.setText(getResources().getString(R.string.thua));
            resultUser4Text.setTextColor(Color.RED);
            moneyUser4Text.setText(String.valueOf(resultMoney) + "k");
            moneyUser4Text.setTextColor(Color.RED);
        }


    }
}
