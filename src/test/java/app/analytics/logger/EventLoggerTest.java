/*
 * Checks an EventLogger from EventLogger.create: its ids and session clock, event records matched
 * by event name and key, per-owner values found by key prefix, screen binding and bundle merging.
 * JUnit builds a new instance for each test method, so each test gets a fresh logger from the
 * field.
 */
package app.analytics.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;

import app.analytics.tracker.TrackerCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EventLoggerTest {
    private static Bundle bundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /**
     * The opt=on given here must reappear in the bundle that bundlesAreSavedAndMerged merges.
     */
    private final EventLogger logger = EventLogger.create(RuntimeEnvironment.getApplication(), "app-1", "token-1", "user-1", bundle("opt", "on"));

    @Test
    public void createGivesIdsAndSessionTime() {
        assertEquals("app-1", logger.getAppId());
        assertEquals("token-1", logger.getToken());
        assertEquals("user-1", logger.getUserId());
        // Robolectric moves its clock on by the slept time instead of waiting, so the session time
        // must have grown by at least 250 ms.
        SystemClock.sleep(250);
        assertTrue(logger.getSessionTime() >= 250);
    }

    @Test
    public void recordsArePutQueriedUpdatedAndRemoved() {
        Bundle shown = bundle("screen", "main");
        logger.putBundle("open", "k1", shown);
        logger.putBundle("open", "k2", bundle("screen", "bets"));
        logger.putBundle("close", "k1", bundle("screen", "main"));
        // Changed after the put, yet queries must still read main, so the stored record keeps its
        // own copy.
        shown.putString("screen", "changed");
        // This bundle carries the event and key entries itself, so once stored as given it matches
        // open/k1 like a putBundle record.
        Bundle configuration = bundle(TrackerCore.EVENT, "open");
        configuration.putString(TrackerCore.KEY, "k1");
        configuration.putString("level", "2");
        logger.storeBundle(configuration);

        List<Bundle> found = logger.queryRecords("open", "k1");
        // Results come in insertion order: the putBundle record first, then the stored
        // configuration. Editing a returned bundle must not reach the stored record.
        assertEquals(2, found.size());
        assertEquals("main", found.get(0).getString("screen"));
        assertEquals("2", found.get(1).getString("level"));
        found.get(0).putString("screen", "copy");
        assertEquals("main", logger.queryRecords("open", "k1").get(0).getString("screen"));

        // The update merges into every open/k1 record, index 1 included, and leaves open/k2 alone.
        logger.updateBundle("open", "k1", bundle("seen", "yes"));
        assertEquals("yes", logger.queryRecords("open", "k1").get(1).getString("seen"));
        assertNull(logger.queryRecords("open", "k2").get(0).getString("seen"));

        // Removal goes by event name alone: both open records go whatever their key, and close/k1
        // stays.
        logger.removeEntry("open");
        assertEquals(0, logger.queryRecords("open", "k2").size());
        assertEquals(1, logger.queryRecords("close", "k1").size());
    }

    @Test
    public void valuesArePutQueriedCountedAndDeleted() {
        logger.putValue("u1", "color.main", "red");
        // The second put for u1/color.main replaces the first, so the queries see blue and u1's
        // count stays at two.
        logger.putValue("u1", "color.main", "blue");
        logger.putValue("u1", "size", 3);
        logger.putValue("app-1", "color.app", "green");
        // Only u1's keys that start with color, so size is left out. With true, the keys owned by
        // the app id app-1 are added as well.
        assertEquals(Map.of("color.main", "blue"), logger.queryValues("u1", "color", false));
        assertEquals(Map.of("color.main", "blue", "color.app", "green"), logger.queryValues("u1", "color", true));
        assertEquals(2, logger.countKey("u1"));
        logger.deleteKey("u1");
        assertEquals(0, logger.countKey("u1"));
        assertEquals(1, logger.countKey("app-1"));
    }

    @Test
    public void bindingNamesTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        logger.bindToActivity(activity, "Home", "menu");
        assertEquals("Home", logger.getKey());
        assertEquals("menu", logger.getSource());
        logger.bindToActivity(activity, null, null);
        assertEquals("Activity", logger.getKey());
        assertEquals("android.app.Activity", logger.getSource());
    }

    @Test
    public void bundlesAreSavedAndMerged() {
        logger.saveBundle(bundle("a", "1"));
        Bundle merged = logger.mergeBundle(bundle("b", "2"));
        assertEquals("on", merged.getString("opt"));
        assertEquals("1", merged.getString("a"));
        assertEquals("2", merged.getString("b"));
    }
}
