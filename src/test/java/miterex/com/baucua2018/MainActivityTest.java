/*
 * Tests the main screen through Robolectric. It covers what starting the screen clears and seeds
 * in the shared preferences file, and the round cycle the action button steps through: shake,
 * open, cover. It also covers the sound toggle and how other screens read its stored setting, the
 * rate and bets buttons, leaving the app, and the day table that gives each animal its number.
 * After each click, tap advances the main looper by the given time, which lets a round's delayed
 * steps finish. Each launch builds a fresh screen into the main field.
 */
package miterex.com.baucua2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Ordered Bau, Cua, Tom, Ca, Ga, Nai, the same order as animalNumbers, so one index names the
     * same animal in both.
     */
    static final int[] WIN_IMAGES = {R.drawable.bau_win, R.drawable.cua_win, R.drawable.tom_win,
            R.drawable.ca_win, R.drawable.ga_win, R.drawable.nai_win};
    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Launcher.knowSounds(app);
        prefs = app.getSharedPreferences(app.getString(R.string.prefdata), 0);
    }

    private MainActivity launch() {
        return main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void tap(int id, long waitMillis) {
        main.findViewById(id).performClick();
        // idleFor runs tasks due within waitMillis of shadow time. With 0 it runs only what is
        // already due, so a delayed step stays pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waitMillis));
    }

    private int stored(int key) {
        return prefs.getInt(app.getString(key), -1);
    }

    static ShadowMediaPlayer.State state(android.media.MediaPlayer player) {
        return shadowOf(player).getState();
    }

    static int imageOf(ImageView view) {
        // Gives the resource id the image's drawable was loaded from; KetQuaDatCuocActivityTest
        // uses it too.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private int[] animalNumbers() {
        return new int[]{main.bauNumber, main.cuaNumber, main.tomNumber, main.caNumber, main.gaNumber, main.naiNumber};
    }

    /** The image of the animal that holds number in today's table. */
    private int expectedImage(int number) {
        // A reverse lookup that finds which animal holds number today and gives its win image. A
        // number no animal holds, such as 0 or 7, fails the test.
        int[] numbers = animalNumbers();
        for (int i = 0; i < numbers.length; i++)
            if (numbers[i] == number)
                return WIN_IMAGES[i];
        throw new AssertionError("no animal holds " + number);
    }

    @Test
    public void startClearsTheRoundAndPlaysMusic() {
        // These values are written before launch, so the asserts show starting the screen
        // resetting bets, shown results and last results to 0, and names to the default.
        prefs.edit().putInt(app.getString(R.string.tienCaUser3), 7).putInt(app.getString(R.string.showkqNumwin2), 4)
                .putInt(app.getString(R.string.numwin1), 5).putString(app.getString(R.string.user2Name), "An").commit();
        launch();
        assertEquals(ShadowMediaPlayer.State.STARTED, state(main.backgroundMusic));
        assertTrue(main.backgroundMusic.isLooping());
        assertEquals(0, stored(R.string.tienCaUser3));
        assertEquals(0, stored(R.string.showkqNumwin2));
        assertEquals(0, stored(R.string.numwin1));
        assertEquals(app.getString(R.string.nguoichoi2), prefs.getString(app.getString(R.string.user2Name), null));
        assertEquals(app.getString(R.string.xoc), main.actionButton.getText().toString());
        assertTrue(main.actionButton.isClickable());
        for (int key : new int[]{R.string.bau, R.string.cua, R.string.tom, R.string.ca, R.string.ga, R.string.nai})
            assertTrue(stored(key) > 0);

        // A second launch keeps 42, so the six animal values are written only when absent.
        prefs.edit().putInt(app.getString(R.string.bau), 42).commit();
        launch();
        assertEquals("the animal values are seeded once", 42, stored(R.string.bau));
    }

    @Test
    public void roundCycleShakesOpensAndCovers() {
        launch();
        View cover = main.findViewById(R.id.imgToBauCua);
        View[] wins = {main.findViewById(R.id.imgAnimalWin1), main.findViewById(R.id.imgAnimalWin2), main.findViewById(R.id.imgAnimalWin3)};
        // The first tap starts the shake: the effect sound plays, the cover and dish animate, and
        // the button stops taking taps meanwhile.
        main.actionButton.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, state(main.effectPlayer));
        assertNotNull(cover.getAnimation());
        assertNotNull(main.findViewById(R.id.imgDiaBauCua).getAnimation());
        assertFalse(main.actionButton.isClickable());
        // The three results, each 1 to 6, are stored at once, before any idling. They are copied
        // with the animal table into the showkq keys that the results screen reads.
        int[] results = {stored(R.string.numwin1), stored(R.string.numwin2), stored(R.string.numwin3)};
        for (int slot = 0; slot < 3; slot++) {
            assertTrue(results[slot] >= 1 && results[slot] <= 6);
            assertEquals(results[slot], stored(new int[]{R.string.showkqNumwin1, R.string.showkqNumwin2, R.string.showkqNumwin3}[slot]));
        }
        assertEquals(main.tomNumber, stored(R.string.showkqTom));

        // After one second the shake is over: the button offers mo and the effect player has been
        // released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(app.getString(R.string.mo), main.actionButton.getText().toString());
        assertEquals(R.drawable.mo, shadowOf(main.actionButton.getBackground()).getCreatedFromResId());
        assertEquals(ShadowMediaPlayer.State.END, state(main.effectPlayer));

        // Opening needs up to 400 ms to reveal the rolled animals and hide the cover.
        tap(R.id.callAction, 400);
        assertEquals(View.VISIBLE, wins[0].getVisibility());
        assertEquals(View.VISIBLE, wins[2].getVisibility());
        assertEquals(View.INVISIBLE, cover.getVisibility());
        assertEquals(app.getString(R.string.up), main.actionButton.getText().toString());

        // A bet stored while open is cleared by the covering tap, along with the shown results.
        prefs.edit().putInt(app.getString(R.string.tienGaUser4), 9).commit();
        tap(R.id.callAction, 0);
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertEquals(View.INVISIBLE, wins[1].getVisibility());
        assertEquals(app.getString(R.string.xoc), main.actionButton.getText().toString());
        assertEquals(0, stored(R.string.tienGaUser4));
        assertEquals(0, stored(R.string.showkqNumwin1));
    }

    @Test
    public void soundButtonPausesRestartsAndStores() {
        launch();
        ImageView sound = main.findViewById(R.id.imgSound);
        tap(R.id.imgSound, 0);
        assertEquals(ShadowMediaPlayer.State.PAUSED, state(main.backgroundMusic));
        assertEquals(R.drawable.sound_off, imageOf(sound));
        // Each getBoolean default is the opposite of the expected value, so a missing key fails
        // the assert.
        assertFalse(prefs.getBoolean(app.getString(R.string.isSoundOn), true));
        tap(R.id.imgSound, 0);
        assertEquals(ShadowMediaPlayer.State.STARTED, state(main.backgroundMusic));
        assertEquals(R.drawable.sound_on, imageOf(sound));
        assertTrue(prefs.getBoolean(app.getString(R.string.isSoundOn), false));
    }

    @Test
    public void otherScreensObeyTheStoredSoundSetting() {
        launch();
        tap(R.id.imgSound, 0);
        // Both other screens read the stored setting when created. With sound off their music is
        // prepared but not started; with sound on it starts.
        DatCuocActivity bets = Robolectric.buildActivity(DatCuocActivity.class).setup().get();
        KetQuaDatCuocActivity results = Robolectric.buildActivity(KetQuaDatCuocActivity.class).setup().get();
        assertFalse(bets.soundOn);
        assertEquals(ShadowMediaPlayer.State.PREPARED, state(bets.bgMusic));
        assertEquals(ShadowMediaPlayer.State.PREPARED, state(results.backgroundMusic));
        tap(R.id.imgSound, 0);
        bets = Robolectric.buildActivity(DatCuocActivity.class).setup().get();
        results = Robolectric.buildActivity(KetQuaDatCuocActivity.class).setup().get();
        assertEquals(ShadowMediaPlayer.State.STARTED, state(bets.bgMusic));
        assertEquals(ShadowMediaPlayer.State.STARTED, state(results.backgroundMusic));
    }

    @Test
    public void rateOpensTheStoreOrItsWebPage() {
        launch();
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=miterex.com.baucua2018"));
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=miterex.com.baucua2018"));
        // checkActivities makes a start fail when no activity resolves the intent. With only the
        // web page resolvable, the web intent starts; once the market intent resolves too, the
        // market intent is the one started.
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        tap(R.id.imgReview, 0);
        assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());

        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, new ResolveInfo());
        tap(R.id.imgReview, 0);
        assertEquals(market.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void betsButtonOpensBettingOrResultsScreen() {
        launch();
        tap(R.id.imgDatCuoc, 0);
        assertEquals(DatCuocActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // After a shake and an open, the same bets button opens the results screen instead of
        // betting.
        tap(R.id.callAction, 1000);
        tap(R.id.callAction, 400);
        tap(R.id.imgDatCuoc, 0);
        assertEquals(KetQuaDatCuocActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Stops System.exit and keeps its status, so that the test run goes on. */
    private static class ExitTrap extends SecurityManager {
        /**
         * Allows every permission, so exitOn can install this manager and later remove it.
         */
        @Override
        public void checkPermission(java.security.Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            // Throwing here stops System.exit and carries its status in the message.
            throw new SecurityException("exit " + status);
        }
    }

    private String exitOn(Runnable action) {
        System.setSecurityManager(new ExitTrap());
        try {
            action.run();
            return "no exit";
        } catch (SecurityException e) {
            return e.getMessage();
        } finally {
            // Removed even when the action throws, so the trap never outlives the call.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void exitReleasesMusicFinishesAndEndsTheProcess() {
        launch();
        // Since checkExit throws out of System.exit, nothing the handler would do after that call
        // runs. The asserts below therefore show the music released and the screen finishing
        // before exit is called with status 1.
        assertEquals("exit 1", exitOn(() -> main.findViewById(R.id.imgBack).performClick()));
        assertEquals(ShadowMediaPlayer.State.END, state(main.backgroundMusic));
        assertTrue(main.isFinishing());

        launch();
        // Key down alone is enough here; no key up is sent.
        assertEquals("exit 1", exitOn(() -> main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
        assertEquals(ShadowMediaPlayer.State.END, state(main.backgroundMusic));
        assertTrue(main.isFinishing());
    }

    @Test
    public void dayTableGivesEachAnimalItsNumber() {
        launch();
        // In Bau, Cua, Tom, Ca, Ga, Nai order: on day 2, Bau holds 2, Cua 4, Tom 6, Ca 1, Ga 3 and
        // Nai 5. Day 32, past any month, gives the same order as day 1.
        main.setWinNumbers(2);
        assertEquals("[2, 4, 6, 1, 3, 5]", java.util.Arrays.toString(animalNumbers()));
        main.setWinNumbers(31);
        assertEquals("[5, 2, 4, 6, 3, 1]", java.util.Arrays.toString(animalNumbers()));
        main.setWinNumbers(1);
        assertEquals("[1, 2, 3, 4, 5, 6]", java.util.Arrays.toString(animalNumbers()));
        main.setWinNumbers(32);
        assertEquals("[1, 2, 3, 4, 5, 6]", java.util.Arrays.toString(animalNumbers()));
    }

    @Test
    public void secondShakeFoldsThePreviousResultsIntoTheMonthsSlot() {
        // The real date decides the year's parity and the slot, which is why each case lists both
        // outcomes.
        LocalDate today = LocalDate.now();
        boolean even = today.getYear() % 2 == 0;
        // The month picks the slot through (month - 1) % 3, so January, April, July and October
        // fold into numwin1.
        int slotKey = new int[]{R.string.numwin1, R.string.numwin2, R.string.numwin3}[(today.getMonthValue() - 1) % 3];
        // previous results, their sum, and what it folds to in an even and in an odd year
        int[][] cases = {{1, 0, 0, 1, 1}, {2, 2, 2, 6, 5}, {4, 4, 4, 6, 5}, {5, 5, 5, 3, 2}, {7, 6, 6, 1, 1}};
        launch();
        for (int[] c : cases) {
            prefs.edit().putInt(app.getString(R.string.numwin1), c[0]).putInt(app.getString(R.string.numwin2), c[1])
                    .putInt(app.getString(R.string.numwin3), c[2]).commit();
            // The slot is read after the shake, so it holds the fold of the values written just
            // before rather than a fresh roll.
            tap(R.id.callAction, 1000);
            assertEquals(c[0] + "+" + c[1] + "+" + c[2], even ? c[3] : c[4], stored(slotKey));
            // Open, then cover, so the next tap shakes again.
            tap(R.id.callAction, 400);
            tap(R.id.callAction, 0);
        }
    }

    @Test
    public void resultImagesShowTheAnimalsOfTodaysTableOnBothScreens() {
        launch();
        tap(R.id.callAction, 1000);
        tap(R.id.callAction, 400);
        ImageView[] slots = {main.findViewById(R.id.imgAnimalWin1), main.findViewById(R.id.imgAnimalWin2), main.findViewById(R.id.imgAnimalWin3)};
        int[] keys = {R.string.numwin1, R.string.numwin2, R.string.numwin3};
        // Built after main's round, so it reads the results and animal table that main stored.
        KetQuaDatCuocActivity results = Robolectric.buildActivity(KetQuaDatCuocActivity.class).setup().get();
        ImageView resultSlot = results.findViewById(R.id.imgAnimalWin1DatCuoc);
        assertEquals(expectedImage(stored(keys[0])), imageOf(resultSlot));
        for (int slot = 0; slot < 3; slot++)
            assertEquals(expectedImage(stored(keys[slot])), imageOf(slots[slot]));
        for (int number = 1; number <= 6; number++) {
            // Both screens must map each number through today's table to the same image.
            main.showWinImage(slots[0], number);
            results.setWinImage(resultSlot, number);
            assertEquals(expectedImage(number), imageOf(slots[0]));
            assertEquals(expectedImage(number), imageOf(resultSlot));
        }
    }
}
