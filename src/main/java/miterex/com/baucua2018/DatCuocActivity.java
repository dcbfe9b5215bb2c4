/*
 * Lets four players edit a name and six per-symbol amounts each, keeping them in one private
 * SharedPreferences file between visits. onCreate calls bindViews, which looks up every view,
 * opens the preferences, builds a looping MediaPlayer and reads the sound flag; loadAllUsers then
 * copies the stored values into the fields. onPause pauses the music when sound is on and calls
 * saveAllUsers to write the fields back. onResume restarts the music under the same flag, and
 * onDestroy releases the player. The load and save methods depend on the views and prefs that
 * bindViews sets, so it has to run first.
 */
package miterex.com.baucua2018;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public class DatCuocActivity extends AppCompatActivity {
    /**
     * One EditText per player for the name and one per symbol amount. All are assigned in
     * bindViews and read by both the load and save methods, so they are null until onCreate has
     * run.
     */
    public EditText user1Name, user2Name, user3Name, user4Name;
    public EditText user1Bau, user1Cua, user1Tom, user1Ca, user1Ga, user1Nai;
    public EditText user2Bau, user2Cua, user2Tom, user2Ca, user2Ga, user2Nai;
    public EditText user3Bau, user3Cua, user3Tom, user3Ca, user3Ga, user3Nai;
    public EditText user4Bau, user4Cua, user4Tom, user4Ca, user4Ga, user4Nai;
    /**
     * Created in bindViews with looping on. It is started in onResume and paused in onPause only
     * when soundOn is true, and released in onDestroy.
     */
    public MediaPlayer bgMusic;
    public ImageView backButton;
    /**
     * The true initialiser is overwritten in bindViews by the stored flag. That flag is read once
     * per onCreate, so a change to it while this screen exists is not picked up.
     */
    public boolean soundOn = true;
    /**
     * Opened in bindViews. The loaders and saveUser4 go through this field, while saveUser1 to
     * saveUser3 get their editor from a fresh getSharedPreferences call instead.
     */
    public SharedPreferences prefs;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datcuoc);

        // bindViews must come first: it assigns the fields and prefs that loadAllUsers reads, and
        // the listener below needs backButton to be set.
        bindViews();
        loadAllUsers();

        // The back button only finishes the activity; the values are still saved because onPause
        // runs as the activity leaves.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeScreen();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // Skipped when sound is off, matching onResume, which only starts playback under the same
        // flag.
        if (soundOn)
            bgMusic.pause();

        // Saving on every pause writes the current field contents back, so edits survive leaving
        // the screen or the app going to the background.
        saveAllUsers();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (soundOn)
            bgMusic.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player whether or not it was ever started.
        bgMusic.release();
    }

    public final void closeScreen() {
        finish();
    }

    /**
     * Fetches every view by id, then opens the preferences, creates the music player and reads the
     * sound flag. No other method re-fetches these, so this must run before the loaders, savers
     * and lifecycle callbacks that use them.
     */
    public final void bindViews() {
        backButton = findViewById(R.id.imgBackMainScreen);

        user1Name = findViewById(R.id.editUser1);
        user2Name = findViewById(R.id.editUser2);
        user3Name = findViewById(R.id.editUser3);
        user4Name = findViewById(R.id.editUser4);


        user1Bau  = findViewById(R.id.editUser1Bau);
        user1Cua  = findViewById(R.id.editUser1Cua);
        user1Tom  = findViewById(R.id.editUser1Tom);
        user1Ca  = findViewById(R.id.editUser1Ca);
        user1Ga  = findViewById(R.id.editUser1Ga);
        user1Nai  = findViewById(R.id.editUser1Nai);

        user2Bau  = findViewById(R.id.editUser2Bau);
        user2Cua  = findViewById(R.id.editUser2Cua);
        user2Tom  = findViewById(R.id.editUser2Tom);
        user2Ca  = findViewById(R.id.editUser2Ca);
        user2Ga  = findViewById(R.id.editUser2Ga);
        user2Nai  = findViewById(R.id.editUser2Nai);

        user3Bau  = findViewById(R.id.editUser3Bau);
        user3Cua  = findViewById(R.id.editUser3Cua);
        user3Tom  = findViewById(R.id.editUser3Tom);
        user3Ca  = findViewById(R.id.editUser3Ca);
        user3Ga  = findViewById(R.id.editUser3Ga);
        user3Nai  = findViewById(R.id.editUser3Nai);

        user4Bau  = findViewById(R.id.editUser4Bau);
        user4Cua  = findViewById(R.id.editUser4Cua);
        user4Tom  = findViewById(R.id.editUser4Tom);
        user4Ca  = findViewById(R.id.editUser4Ca);
        user4Ga  = findViewById(R.id.editUser4Ga);
        user4Nai  = findViewById(R.id.editUser4Nai);

        // The same file name is used by every load and save in this class.
        prefs = getSharedPreferences(getResources().getString(R.string.prefdata),
                MODE_PRIVATE);

        // The player is prepared from the raw resource here but not started; playback begins in
        // onResume when soundOn is true.
        bgMusic = MediaPlayer.create(this,
                R.raw.mung_xuan_moi);

        // A missing key defaults to true, so on a first run the music plays.
        soundOn = prefs.getBoolean(
                    getResources().getString(R.string.isSoundOn), true);

        // Looping keeps the track repeating for as long as the screen is shown, instead of
        // stopping after one play.
        bgMusic.setLooping(true);
    }

    /**
     * Each loader fills one player's row from that player's own key resources. Each needs prefs
     * and the fields already bound.
     */
    public final void loadAllUsers() {
        loadUser1();
        loadUser2();
        loadUser3();
        loadUser4();
    }

    /**
     * Shows the stored name, or the nguoichoi1 string resource when none has been saved. Each
     * amount is read as an int with a default of 0 and written to its field as decimal text. For
     * example, a stored 500 shows as "500" and an absent key shows as "0".
     */
    public final void loadUser1() {
        int tmpBau, tmpCua, tmpTom, tmpCa, tmpGa, tmpNai;
        String name = prefs.getString(
                 getResources().getString(R.string.user1Name),
                 getResources().getString(R.string.nguoichoi1));

        user1Name.setText(name);

        tmpBau = prefs.getInt(
                getResources().getString(R.string.tienBauUser1), 0);
        tmpCua = prefs.getInt(
                getResources().getString(R.string.tienCuaUser1), 0);
        tmpTom = prefs.getInt(
                getResources().getString(R.string.tienTomUser1), 0);
        tmpCa = prefs.getInt(
                getResources().getString(R.string.tienCaUser1), 0);
        tmpGa = prefs.getInt(
                getResources().getString(R.string.tienGaUser1), 0);
        tmpNai = prefs.getInt(
                getResources().getString(R.string.tienNaiUser1), 0);

        user1Bau.setText(String.valueOf(tmpBau));
        user1Cua.setText(String.valueOf(tmpCua));
        user1Tom.setText(String.valueOf(tmpTom));
        user1Ca.setText(String.valueOf(tmpCa));
        user1Ga.setText(String.valueOf(tmpGa));
        user1Nai.setText(String.valueOf(tmpNai));
    }

    /**
     * Same steps as loadUser1, using player 2's keys, fallback name and fields.
     */
    public final void loadUser2() {
        int tmpBau, tmpCua, tmpTom, tmpCa, tmpGa, tmpNai;
        String name = prefs.getString(
                getResources().getString(R.string.user2Name),
                getResources().getString(R.string.nguoichoi2));

        user2Name.setText(name);

        tmpBau = prefs.getInt(
                getResources().getString(R.string.tienBauUser2), 0);
        tmpCua = prefs.getInt(
                getResources().getString(R.string.tienCuaUser2), 0);
        tmpTom = prefs.getInt(
                getResources().getString(R.string.tienTomUser2), 0);
        tmpCa = prefs.getInt(
                getResources().getString(R.string.tienCaUser2), 0);
        tmpGa = prefs.getInt(
                getResources().getString(R.string.tienGaUser2), 0);
        tmpNai = prefs.getInt(
                getResources().getString(R.string.tienNaiUser2), 0);

        user2Bau.setText(String.valueOf(tmpBau));
        user2Cua.setText(String.valueOf(tmpCua));
        user2Tom.setText(String.valueOf(tmpTom));
        user2Ca.setText(String.valueOf(tmpCa));
        user2Ga.setText(String.valueOf(tmpGa));
        user2Nai.setText(String.valueOf(tmpNai));
    }
    /**
     * Same steps as loadUser1, using player 3's keys, fallback name and fields.
     */
    public final void loadUser3() {
        int tmpBau, tmpCua, tmpTom, tmpCa, tmpGa, tmpNai;
        String name = prefs.getString(
                getResources().getString(R.string.user3Name),
                getResources().getString(R.string.nguoichoi3));
        user3Name.setText(name);

        tmpBau = prefs.getInt(
                getResources().getString(R.string.tienBauUser3), 0);
        tmpCua = prefs.getInt(
                getResources().getString(R.string.tienCuaUser3), 0);
        tmpTom = prefs.getInt(
                getResources().getString(R.string.tienTomUser3), 0);
        tmpCa = prefs.getInt(
                getResources().getString(R.string.tienCaUser3), 0);
        tmpGa = prefs.getInt(
                getResources().getString(R.string.tienGaUser3), 0);
        tmpNai = prefs.getInt(
                getResources().getString(R.string.tienNaiUser3), 0);

        user3Bau.setText(String.valueOf(tmpBau));
        user3Cua.setText(String.valueOf(tmpCua));
        user3Tom.setText(String.valueOf(tmpTom));
        user3Ca.setText(String.valueOf(tmpCa));
        user3Ga.setText(String.valueOf(tmpGa));
        user3Nai.setText(String.valueOf(tmpNai));
    }
    /**
     * Same steps as loadUser1, using player 4's keys, fallback name and fields.
     */
    public final void loadUser4() {
        int tmpBau, tmpCua, tmpTom, tmpCa, tmpGa, tmpNai;
        String name = prefs.getString(
                getResources().getString(R.string.user4Name),
                getResources().getString(R.string.nguoichoi4));
        user4Name.setText(name);

        tmpBau = prefs.getInt(
                getResources().getString(R.string.tienBauUser4), 0);
        tmpCua = prefs.getInt(
                getResources().getString(R.string.tienCuaUser4), 0);
        tmpTom = prefs.getInt(
                getResources().getString(R.string.tienTomUser4), 0);
        tmpCa = prefs.getInt(
                getResources().getString(R.string.tienCaUser4), 0);
        tmpGa = prefs.getInt(
                getResources().getString(R.string.tienGaUser4), 0);
        tmpNai = prefs.getInt(
                getResources().getString(R.string.tienNaiUser4), 0);

        user4Bau.setText(String.valueOf(tmpBau));
        user4Cua.setText(String.valueOf(tmpCua));
        user4Tom.setText(String.valueOf(tmpTom));
        user4Ca.setText(String.valueOf(tmpCa));
        user4Ga.setText(String.valueOf(tmpGa));
        user4Nai.setText(String.valueOf(tmpNai));
    }

    /**
     * Each saveUserN builds and commits its own editor, which is why a try block per player is
     * enough to keep them apart. Exceptions other than NumberFormatException are not caught and
     * propagate out of onPause.
     */
    public final void saveAllUsers() {
        // An amount that is not a decimal int skips only that player's save; the others are kept.
        try { saveUser1(); } catch (NumberFormatException e) { }
        try { saveUser2(); } catch (NumberFormatException e) { }
        try { saveUser3(); } catch (NumberFormatException e) { }
        try { saveUser4(); } catch (NumberFormatException e) { }
    }

    /**
     * Reads the seven fields as text and returns without writing when all six amounts are blank.
     * Otherwise it stages the six ints and the name in one editor, which is committed
     * synchronously at the end.
     */
    public final void saveUser1() {
        String name, bauVal, cuaVal, tomVal, caVal,
                gaVal, naiVal;

        name = user1Name.getText().toString();
        bauVal = user1Bau.getText().toString();
        cuaVal = user1Cua.getText().toString();
        tomVal = user1Tom.getText().toString();
        caVal = user1Ca.getText().toString();
        gaVal = user1Ga.getText().toString();
        naiVal = user1Nai.getText().toString();

        // When all six amounts are empty nothing is written, not even a changed name. For example,
        // clearing every amount and renaming the player leaves the stored name and amounts as they
        // were. A field holding only a space counts as non-empty here and then fails to parse
        // below.
        if (TextUtils.isEmpty(bauVal) && TextUtils.isEmpty(cuaVal)
            && TextUtils.isEmpty(tomVal) && TextUtils.isEmpty(caVal)
            && TextUtils.isEmpty(gaVal) && TextUtils.isEmpty(naiVal))
            return;

        SharedPreferences.Editor prefsEditor = getSharedPreferences(getResources().
                getString(R.string.prefdata), MODE_PRIVATE).edit();


        // An empty field is stored as 0 once any other field is filled. A non-empty field must be
        // a decimal int; text that does not parse or exceeds int range makes Integer.valueOf
        // throw, and none of this player's values are committed (saveAllUsers catches it).
        prefsEditor.putInt(getResources().getString(R.string.tienBauUser1),
                TextUtils.isEmpty(bauVal)? 0 : Integer.valueOf(bauVal));
        prefsEditor.putInt(getResources().getString(R.string.tienCuaUser1),
                TextUtils.isEmpty(cuaVal)? 0 : Integer.valueOf(cuaVal));
        prefsEditor.putInt(getResources().getString(R.string.tienTomUser1),
                TextUtils.isEmpty(tomVal)? 0 : Integer.valueOf(tomVal));
        prefsEditor.putInt(getResources().getString(R.string.tienCaUser1),
                TextUtils.isEmpty(caVal)? 0 : Integer.valueOf(caVal));
        prefsEditor.putInt(getResources().getString(R.string.tienGaUser1),
                TextUtils.isEmpty(gaVal)? 0 : Integer.valueOf(gaVal));
        prefsEditor.putInt(getResources().getString(R.string.tienNaiUser1),
                TextUtils.isEmpty(naiVal)? 0 : Integer.valueOf(naiVal));

        // A blank name is not written, so the previously stored name (or the resource fallback on
        // load) stays. Blank amounts, by contrast, are overwritten with 0.
        if (!TextUtils.isEmpty(name))
            prefsEditor.putString(
                    getResources().getString(R.string.user1Name), name);
        // commit writes synchronously and returns a success flag that is ignored here. Nothing
        // staged above reaches storage unless this line is reached.
        prefsEditor.commit();
    }
    /**
     * Same steps and rules as saveUser1, applied to player 2's fields and keys.
     */
    public final void saveUser2() {
        String name, bauVal, cuaVal, tomVal, caVal,
                gaVal, naiVal;

        name = user2Name.getText().toString();
        bauVal = user2Bau.getText().toString();
        cuaVal = user2Cua.getText().toString();
        tomVal = user2Tom.getText().toString();
        caVal = user2Ca.getText().toString();
        gaVal = user2Ga.getText().toString();
        naiVal = user2Nai.getText().toString();

        // As for player 1, all six amounts blank means this player's name and amounts are left
        // untouched in storage.
        if (TextUtils.isEmpty(bauVal) && TextUtils.isEmpty(cuaVal)
                && TextUtils.isEmpty(tomVal) && TextUtils.isEmpty(caVal)
                && TextUtils.isEmpty(gaVal) && TextUtils.isEmpty(naiVal))
            return;

        SharedPreferences.Editor prefsEditor = getSharedPreferences(getResources().
                getString(R.string.prefdata), MODE_PRIVATE).edit();


        // Same empty-to-0 and parse rule as player 1; a bad value throws before commit and drops
        // this player's whole save.
        prefsEditor.putInt(getResources().getString(R.string.tienBauUser2),
                TextUtils.isEmpty(bauVal)? 0 : Integer.valueOf(bauVal));
        prefsEditor.putInt(getResources().getString(R.string.tienCuaUser2),
                TextUtils.isEmpty(cuaVal)? 0 : Integer.valueOf(cuaVal));
        prefsEditor.putInt(getResources().getString(R.string.tienTomUser2),
                TextUtils.isEmpty(tomVal)? 0 : Integer.valueOf(tomVal));
        prefsEditor.putInt(getResources().getString(R.string.tienCaUser2),
                TextUtils.isEmpty(caVal)? 0 : Integer.valueOf(caVal));
        prefsEditor.putInt(getResources().getString(R.string.tienGaUser2),
                TextUtils.isEmpty(gaVal)? 0 : Integer.valueOf(gaVal));
        prefsEditor.putInt(getResources().getString(R.string.tienNaiUser2),
                TextUtils.isEmpty(naiVal)? 0 : Integer.valueOf(naiVal));

        if (!TextUtils.isEmpty(name))
            prefsEditor.putString(
                    getResources().getString(R.string.user2Name), name);
        prefsEditor.commit();
    }
    /**
     * Same steps as saveUser1 for player 3; the strings are read in the declarations instead of by
     * separate assignments.
     */
    public final void saveUser3() {
        String name = user3Name.getText().toString(),
            bauVal = user3Bau.getText().toString(),
            cuaVal = user3Cua.getText().toString(),
            tomVal = user3Tom.getText().toString(),
            caVal = user3Ca.getText().toString(),
            gaVal = user3Ga.getText().toString(),
            naiVal = user3Nai.getText().toString();

        if (TextUtils.isEmpty(bauVal) && TextUtils.isEmpty(cuaVal)
                && TextUtils.isEmpty(tomVal) && TextUtils.isEmpty(caVal)
                && TextUtils.isEmpty(gaVal) && TextUtils.isEmpty(naiVal))
            return;

        SharedPreferences.Editor prefsEditor = getSharedPreferences(getResources().
                getString(R.string.prefdata), MODE_PRIVATE).edit();


        // Empty becomes 0 and non-empty text must parse as an int, otherwise nothing for player 3
        // is committed.
        prefsEditor.putInt(getResources().getString(R.string.tienBauUser3),
                TextUtils.isEmpty(bauVal)? 0 : Integer.valueOf(bauVal));
        prefsEditor.putInt(getResources().getString(R.string.tienCuaUser3),
                TextUtils.isEmpty(cuaVal)? 0 : Integer.valueOf(cuaVal));
        prefsEditor.putInt(getResources().getString(R.string.tienTomUser3),
                TextUtils.isEmpty(tomVal)? 0 : Integer.valueOf(tomVal));
        prefsEditor.putInt(getResources().getString(R.string.tienCaUser3),
                TextUtils.isEmpty(caVal)? 0 : Integer.valueOf(caVal));
        prefsEditor.putInt(getResources().getString(R.string.tienGaUser3),
                TextUtils.isEmpty(gaVal)? 0 : Integer.valueOf(gaVal));
        prefsEditor.putInt(getResources().getString(R.string.tienNaiUser3),
                TextUtils.isEmpty(naiVal)? 0 : Integer.valueOf(naiVal));

        if (!TextUtils.isEmpty(name))
            prefsEditor.putString(
                    getResources().getString(R.string.user3Name), name);
        // Synchronous commit of player 3's staged values; its result is not checked.
        prefsEditor.commit();
    }

    /**
     * Same steps as saveUser1 for player 4, except that the editor comes from the prefs field
     * opened in bindViews rather than from a new lookup.
     */
    public final void saveUser4() {
        String name, bauVal, cuaVal, tomVal, caVal,
                gaVal, naiVal;

        name = user4Name.getText().toString();
        bauVal = user4Bau.getText().toString();
        cuaVal = user4Cua.getText().toString();
        tomVal = user4Tom.getText().toString();
        caVal = user4Ca.getText().toString();
        gaVal = user4Ga.getText().toString();
        naiVal = user4Nai.getText().toString();

        if (TextUtils.isEmpty(bauVal) && TextUtils.isEmpty(cuaVal)
                && TextUtils.isEmpty(tomVal) && TextUtils.isEmpty(caVal)
                && TextUtils.isEmpty(gaVal) && TextUtils.isEmpty(naiVal))
            return;

        SharedPreferences.Editor prefsEditor = prefs.edit();


        // Same empty-to-0 and parse rule as the other players; a throw here leaves player 4's
        // stored values unchanged.
        prefsEditor.putInt(getResources().getString(R.string.tienBauUser4),
                TextUtils.isEmpty(bauVal)? 0 : Integer.valueOf(bauVal));
        prefsEditor.putInt(getResources().getString(R.string.tienCuaUser4),
                TextUtils.isEmpty(cuaVal)? 0 : Integer.valueOf(cuaVal));
        prefsEditor.putInt(getResources().getString(R.string.tienTomUser4),
                TextUtils.isEmpty(tomVal)? 0 : Integer.valueOf(tomVal));
        prefsEditor.putInt(getResources().getString(R.string.tienCaUser4),
                TextUtils.isEmpty(caVal)? 0 : Integer.valueOf(caVal));
        prefsEditor.putInt(getResources().getString(R.string.tienGaUser4),
                TextUtils.isEmpty(gaVal)? 0 : Integer.valueOf(gaVal));
        prefsEditor.putInt(getResources().getString(R.string.tienNaiUser4),
                TextUtils.isEmpty(naiVal)? 0 : Integer.valueOf(naiVal));

        // A blank name keeps the earlier stored name, as for the other players.
        if (!TextUtils.isEmpty(name))
            prefsEditor.putString(
                    getResources().getString(R.string.user4Name), name);
        prefsEditor.commit();
    }
}
