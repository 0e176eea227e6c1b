/*
 * Event with a final screen name, category and action, plus an optional label and value that stay
 * null when the three-argument constructor is used. The five-argument constructor delegates to it
 * and then sets both. @NonNull marks the arguments callers must supply but is not checked at
 * runtime.
 */
package hp.enterprise.print.eventing.events;

import android.support.annotation.NonNull;

@SuppressWarnings({"unused", "UnusedDeclaration"})
public class DataPayloadRequestEvent {

    public final String screenName;
    public final String category;
    public final String action;
    public String label = null;
    public Long value = null;

    public DataPayloadRequestEvent(@NonNull String screenName, @NonNull String category, @NonNull String action,
                                   String label, Long value){
        this(screenName, category, action);
        this.label = label;
        this.value = value;
    }

    public DataPayloadRequestEvent(@NonNull String screenName, @NonNull String category,
                                   @NonNull String action){
        this.screenName = screenName;
        this.action = action;
        this.category = category;
    }
}
