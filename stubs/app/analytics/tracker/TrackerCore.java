// Replacement for the core of an analytics library that is not served here. It keeps records,
// values, the current screen and a saved bundle in memory, per instance, and sends nothing.
package app.analytics.tracker;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import app.analytics.logger.EventLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TrackerCore {
    /** The entries that putBundle adds to a record: its event name and its key. */
    public static final String EVENT = "event", KEY = "key";

    private final String appId, token, userId;
    private final long startTime = SystemClock.elapsedRealtime();
    private final EventLogger eventLogger = new EventLogger(this);
    private final List<Bundle> records = new ArrayList<>();
    private final Map<String, Map<String, Object>> values = new HashMap<>();
    private final Bundle saved = new Bundle();
    private String screenKey, screenSource;

    private TrackerCore(String appId, String token, String userId) {
        this.appId = appId;
        this.token = token;
        this.userId = userId;
    }

    public static TrackerCore create(Context context, String id, String key, String value, Bundle opts) {
        TrackerCore core = new TrackerCore(id, key, value);
        if (opts != null)
            core.saved.putAll(opts);
        return core;
    }

    public EventLogger getEventLogger() {
        return eventLogger;
    }

    public String getAppId() {
        return appId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public long getSessionTime() {
        return SystemClock.elapsedRealtime() - startTime;
    }

    public void putBundle(String event, String key, Bundle bundle) {
        Bundle record = new Bundle(bundle);
        record.putString(EVENT, event);
        record.putString(KEY, key);
        records.add(record);
    }

    public void storeBundle(Bundle configuration) {
        records.add(new Bundle(configuration));
    }

    public List<Bundle> queryRecords(String target, String key) {
        List<Bundle> found = new ArrayList<>();
        for (Bundle record : matching(target, key))
            found.add(new Bundle(record));
        return found;
    }

    public void updateBundle(String source, String userToken, Bundle update) {
        for (Bundle record : matching(source, userToken))
            record.putAll(update);
    }

    public void removeEntry(String target) {
        for (Iterator<Bundle> it = records.iterator(); it.hasNext(); )
            if (same(target, it.next().getString(EVENT)))
                it.remove();
    }

    private List<Bundle> matching(String event, String key) {
        List<Bundle> found = new ArrayList<>();
        for (Bundle record : records)
            if (same(event, record.getString(EVENT)) && same(key, record.getString(KEY)))
                found.add(record);
        return found;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public void putValue(String name, String key, Object value, boolean flag) {
        Map<String, Object> owned = values.get(name);
        if (owned == null)
            values.put(name, owned = new HashMap<>());
        if (flag || !owned.containsKey(key))
            owned.put(key, value);
    }

    public Map<String, Object> queryValues(String id, String key, boolean app) {
        Map<String, Object> found = new HashMap<>();
        if (app)
            copyPrefixed(appId, key, found);
        copyPrefixed(id, key, found);
        return found;
    }

    private void copyPrefixed(String owner, String prefix, Map<String, Object> into) {
        Map<String, Object> owned = values.get(owner);
        if (owned != null)
            for (Map.Entry<String, Object> entry : owned.entrySet())
                if (entry.getKey().startsWith(prefix))
                    into.put(entry.getKey(), entry.getValue());
    }

    public int countKey(String token) {
        Map<String, Object> owned = values.get(token);
        return owned == null ? 0 : owned.size();
    }

    public void deleteKey(String userToken) {
        values.remove(userToken);
    }

    public void bindToActivity(Activity activity, String name, String key) {
        screenKey = name != null ? name : activity.getClass().getSimpleName();
        screenSource = key != null ? key : activity.getClass().getName();
    }

    public String getKey() {
        return screenKey;
    }

    public String getSource() {
        return screenSource;
    }

    public Bundle saveBundle(Bundle data, boolean flag) {
        saved.putAll(data);
        return flag ? new Bundle(saved) : null;
    }
}
