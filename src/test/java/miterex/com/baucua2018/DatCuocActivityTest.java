/*
 * Drives the betting screen through Robolectric. Player names and six amounts per player are
 * loaded from the shared preferences file into edit fields when the screen starts, and written
 * back when it pauses or leaves. The helpers share the prefs handle and the controller field, so
 * open must run before text or type.
 */
package miterex.com.baucua2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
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
public class DatCuocActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;
    private ActivityController<DatCuocActivity> screen;

    @Before
    public void setUp() throws Exception {
        // Registers the app's sounds with the shadow media player before the screen creates its
        // background music.
        Launcher.knowSounds(app);
        prefs = app.getSharedPreferences(app.getString(R.string.prefdata), 0);
    }

    private DatCuocActivity open() {
        // Keeps the controller so the helpers and lifecycle calls act on the screen opened last.
        return (screen = Robolectric.buildActivity(DatCuocActivity.class).setup()).get();
    }

    private String text(int id) {
        return ((TextView) screen.get().findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((TextView) screen.get().findViewById(id)).setText(text);
    }

    private int stored(int key) {
        // -1 marks a key that was never written, which differs from a saved 0.
        return prefs.getInt(app.getString(key), -1);
    }

    @Test
    public void showsStoredBetsAndSavesThemOnLeaving() {
        // commit writes synchronously, so the screen opened next sees these values.
        prefs.edit().putString(app.getString(R.string.user3Name), "Lan").putInt(app.getString(R.string.tienTomUser3), 20).commit();
        open();
        assertEquals("Lan", text(R.id.editUser3));
        assertEquals("20", text(R.id.editUser3Tom));
        // A player with nothing stored shows the default name string and an amount of 0.
        assertEquals(app.getString(R.string.nguoichoi4), text(R.id.editUser4));
        assertEquals("0", text(R.id.editUser4Nai));

        type(R.id.editUser4, "Minh");
        type(R.id.editUser4Nai, "15");
        // The back image finishes the screen; the rest of the lifecycle is then driven by hand.
        screen.get().findViewById(R.id.imgBackMainScreen).performClick();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        // END means the music player was released on the way out.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(screen.get().bgMusic).getState());
        assertEquals(15, stored(R.string.tienNaiUser4));
        assertEquals("Minh", prefs.getString(app.getString(R.string.user4Name), null));

        open();
        assertEquals("Minh", text(R.id.editUser4));
        assertEquals("15", text(R.id.editUser4Nai));
    }

    @Test
    public void savingRules() {
        // The stored values for players 1 and 2 show whether a save was skipped or overwrote them.
        prefs.edit().putString(app.getString(R.string.user1Name), "Hoa").putInt(app.getString(R.string.tienCuaUser1), 5)
                .putString(app.getString(R.string.user2Name), "Nam").putInt(app.getString(R.string.tienBauUser2), 8).commit();
        open();
        // player 1: all six amounts empty, so even the new name is not saved
        type(R.id.editUser1, "Binh");
        for (int id : new int[]{R.id.editUser1Bau, R.id.editUser1Cua, R.id.editUser1Tom, R.id.editUser1Ca, R.id.editUser1Ga, R.id.editUser1Nai})
            type(id, "");
        // player 2: an empty amount beside a filled one is 0, an empty name keeps the stored one
        type(R.id.editUser2, "");
        type(R.id.editUser2Bau, "");
        type(R.id.editUser2Ga, "30");
        // player 3: an amount beyond int range skips this player's save, but not player 4's
        type(R.id.editUser3Bau, "99999999999");
        type(R.id.editUser4Tom, "9");
        // Pausing alone is enough for the values below to be written.
        screen.pause();
        // -1: none of player 3's amounts was written, yet player 4, handled after it, was saved.
        assertEquals(-1, stored(R.string.tienBauUser3));
        assertEquals(9, stored(R.string.tienTomUser4));
        assertEquals("Hoa", prefs.getString(app.getString(R.string.user1Name), null));
        assertEquals(5, stored(R.string.tienCuaUser1));
        assertEquals("Nam", prefs.getString(app.getString(R.string.user2Name), null));
        // The emptied Bau field replaced the stored 8 with 0.
        assertEquals(0, stored(R.string.tienBauUser2));
        assertEquals(30, stored(R.string.tienGaUser2));
    }
}
