/*
 * Drives the results screen. setUp stores the table that gives each animal its number, and each
 * test stores stakes and the three rolled numbers before building the screen. The screen then
 * shows the rolled animals, each player's stakes, and a win, loss or draw label with the net
 * amount. setUp, stake and round share one open preferences editor, and nothing reaches the file
 * until round commits.
 */
package miterex.com.baucua2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class KetQuaDatCuocActivityTest {
    /**
     * These match the table that setUp stores: Bau is 1, Cua 2, Ca 4.
     */
    private static final int BAU = 1, CUA = 2, CA = 4;
    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences.Editor prefs;
    private KetQuaDatCuocActivity results;
    private ActivityController<KetQuaDatCuocActivity> screen;

    @Before
    public void setUp() throws Exception {
        Launcher.knowSounds(app);
        prefs = app.getSharedPreferences(app.getString(R.string.prefdata), 0).edit();
        // Animal i gets number i+1, so results 1 to 6 name Bau, Cua, Tom, Ca, Ga and Nai in this
        // order.
        int[] keys = {R.string.showkqBau, R.string.showkqCua, R.string.showkqTom, R.string.showkqCa, R.string.showkqGa, R.string.showkqNai};
        for (int animal = 0; animal < 6; animal++)
            prefs.putInt(app.getString(keys[animal]), animal + 1);
    }

    private void round(int slot1, int slot2, int slot3) {
        // The commit comes before the screen is built, so stakes must be given first; a stake put
        // after this call never reaches the screen.
        prefs.putInt(app.getString(R.string.showkqNumwin1), slot1).putInt(app.getString(R.string.showkqNumwin2), slot2)
                .putInt(app.getString(R.string.showkqNumwin3), slot3).commit();
        results = (screen = Robolectric.buildActivity(KetQuaDatCuocActivity.class).setup()).get();
    }

    private void stake(int key, int amount) {
        prefs.putInt(app.getString(key), amount);
    }

    /**
     * A player's result word and amount must share one color.
     */
    private void assertLabels(int resultId, int moneyId, int word, String money, int color) {
        TextView result = results.findViewById(resultId), amount = results.findViewById(moneyId);
        assertEquals(app.getString(word), result.getText().toString());
        assertEquals(money, amount.getText().toString());
        assertEquals(color, result.getCurrentTextColor());
        assertEquals(color, amount.getCurrentTextColor());
    }

    @Test
    public void showsResultsStakesAndEachPlayersOutcome() {
        prefs.putString(app.getString(R.string.user1Name), "Lan");
        stake(R.string.tienBauUser1, 10);
        stake(R.string.tienNaiUser2, 7);
        stake(R.string.tienTomUser3, 10);
        stake(R.string.tienBauUser3, 5);
        // Rolls Bau, Bau, Cua. Player 1's 10 on Bau shows twice, so 20k. Player 2's 7 on Nai is
        // lost, so -7k. Player 3 loses 10 on Tom and wins 2×5 on Bau, for a net 0 shown without k.
        round(BAU, BAU, CUA);

        assertEquals(R.drawable.bau_win, MainActivityTest.imageOf(results.findViewById(R.id.imgAnimalWin1DatCuoc)));
        assertEquals(R.drawable.bau_win, MainActivityTest.imageOf(results.findViewById(R.id.imgAnimalWin2DatCuoc)));
        assertEquals(R.drawable.cua_win, MainActivityTest.imageOf(results.findViewById(R.id.imgAnimalWin3DatCuoc)));
        assertEquals("Lan", ((TextView) results.findViewById(R.id.editUser1)).getText().toString());
        assertEquals(app.getString(R.string.nguoichoi2), ((TextView) results.findViewById(R.id.editUser2)).getText().toString());
        assertEquals("10", ((TextView) results.findViewById(R.id.editUser1Bau)).getText().toString());
        assertEquals("7", ((TextView) results.findViewById(R.id.editUser2Nai)).getText().toString());

        // a double pays the stake twice; a lost stake; winnings equal to losses
        assertLabels(R.id.txtViewKqUser1, R.id.txtViewTienUser1, R.string.thang, "20k", Color.BLUE);
        assertLabels(R.id.txtViewKqUser2, R.id.txtViewTienUser2, R.string.thua, "-7k", Color.RED);
        assertLabels(R.id.txtViewKqUser3, R.id.txtViewTienUser3, R.string.hoa, "0", Color.BLACK);
        // Player 4 staked nothing, so its labels are hidden rather than shown empty.
        assertEquals(View.INVISIBLE, results.findViewById(R.id.txtViewKqUser4).getVisibility());
        assertEquals(View.INVISIBLE, results.findViewById(R.id.txtViewTienUser4).getVisibility());

        results.findViewById(R.id.imgBackMainScreen).performClick();
        assertTrue(results.isFinishing());
        screen.pause().stop().destroy();
        // Leaving releases the background music.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(results.backgroundMusic).getState());
    }

    @Test
    public void tripleAndNegativeStakes() {
        stake(R.string.tienCaUser1, 10);
        stake(R.string.tienCuaUser2, 10);
        stake(R.string.tienGaUser2, -5);
        stake(R.string.tienGaUser3, -5);
        // A triple Ca pays player 1's 10 three times, so 30k. Player 2's -5 on Ga, which does not
        // roll, leaves the loss at -10k rather than -5k or -15k, so a negative stake adds nothing.
        // Player 3, whose only stake is that -5, still gets a visible draw of 0.
        round(CA, CA, CA);
        assertLabels(R.id.txtViewKqUser1, R.id.txtViewTienUser1, R.string.thang, "30k", Color.BLUE);
        assertLabels(R.id.txtViewKqUser2, R.id.txtViewTienUser2, R.string.thua, "-10k", Color.RED);
        assertLabels(R.id.txtViewKqUser3, R.id.txtViewTienUser3, R.string.hoa, "0", Color.BLACK);
        assertEquals(View.VISIBLE, results.findViewById(R.id.txtViewKqUser3).getVisibility());
    }
}
