package velrato.android.virtuagym.structure.tracking.analytics.event;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the analytics event bus: records the posted events locally and sends nothing.
 */
public class EventBus {

    public final List<Object> posted = new ArrayList<>();

    public void post(Object event) {
        posted.add(event);
        Log.i("EventBus", String.valueOf(event));
    }
}
