/*
 * Exposes a TrackerCore's operations through a thin facade that holds one delegate. Each instance
 * method passes its arguments straight to the delegate. Only saveBundle, mergeBundle and putValue
 * add a fixed boolean flag of their own. Instances come either from the static factory, which
 * builds a new TrackerCore and asks it for its logger, or from the constructor given an existing
 * core.
 */
package app.analytics.logger;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.analytics.tracker.TrackerCore;

import java.util.List;
import java.util.Map;

/**
 * Wrapper that forwards every call to TrackerCore.
 */

public class EventLogger
{
    /**
     * Set once at construction and never reassigned; no method here checks it for null before
     * calling through it.
     */
    public final TrackerCore delegate;

    /**
     * Does not call this class's constructor itself; the result is whatever logger the newly
     * created TrackerCore hands back.
     */
    public static EventLogger create(Context context, String id, String key, String value, Bundle opts)
    {
        return TrackerCore.create(context, id, key, value, opts).getEventLogger();
    }

    public EventLogger(TrackerCore delegate)
    {
        this.delegate = delegate;
    }

    public long getSessionTime()
    {
        return delegate.getSessionTime();
    }

    public List<Bundle> queryRecords(String target, String key)
    {
        return delegate.queryRecords(target, key);
    }

    public Map<String, Object> queryValues(String id, String key, boolean app)
    {
        return delegate.queryValues(id, key, app);
    }

    public void bindToActivity(Activity activity, String name, String key)
    {
        delegate.bindToActivity(activity, name, key);
    }

    public void saveBundle(Bundle data)
    {
        // Same delegate call as mergeBundle but with false, and the delegate's return value is
        // dropped.
        delegate.saveBundle(data, false);
    }

    public void removeEntry(String target)
    {
        delegate.removeEntry(target);
    }

    public void putBundle(String event, String key, Bundle bundle)
    {
        delegate.putBundle(event, key, bundle);
    }

    public void putValue(String name, String key, Object value)
    {
        // The fourth argument is fixed to true, so callers of this wrapper cannot choose it.
        delegate.putValue(name, key, value, true);
    }

    public Bundle mergeBundle(Bundle data)
    {
        // Passes true where saveBundle passes false, and returns the Bundle the delegate produces.
        return delegate.saveBundle(data, true);
    }

    public String getKey()
    {
        return delegate.getKey();
    }

    public void deleteKey(String userToken)
    {
        delegate.deleteKey(userToken);
    }

    public void updateBundle(String source, String userToken, Bundle update)
    {
        delegate.updateBundle(source, userToken, update);
    }

    public int countKey(String token)
    {
        return delegate.countKey(token);
    }

    public String getSource()
    {
        return delegate.getSource();
    }

    public void storeBundle(Bundle configuration)
    {
        delegate.storeBundle(configuration);
    }

    public String getAppId()
    {
        return delegate.getAppId();
    }

    public String getUserId()
    {
        return delegate.getUserId();
    }

    public String getToken()
    {
        return delegate.getToken();
    }
}
