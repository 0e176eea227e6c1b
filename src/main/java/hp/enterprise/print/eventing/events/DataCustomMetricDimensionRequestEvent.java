/*
 * Request event for a named screen, with a newSession flag that defaults to false. Custom
 * dimensions (index to string) and metrics (index to integer) are gathered in mutable public
 * ArrayMaps. Adding the same index twice replaces the earlier value.
 */
package hp.enterprise.print.eventing.events;

import android.util.ArrayMap;

@SuppressWarnings("unused")
public class DataCustomMetricDimensionRequestEvent {

    public final String screenName;
    public boolean newSession;
    public ArrayMap<Integer, String> dimensions = new ArrayMap<>();
    public ArrayMap<Integer, Integer> metrics = new ArrayMap<>();

    public DataCustomMetricDimensionRequestEvent(final String screenName){
        this.screenName = screenName;
        this.newSession = false;
    }

    public DataCustomMetricDimensionRequestEvent(final String screenName, final boolean newSession){
        this(screenName);
        this.newSession = newSession;

    }

    public void addDimension(final int index, final String value){
        dimensions.put(index, value);
    }

    public void addMetric(final int index, final int value){
        metrics.put(index, value);
    }
}
