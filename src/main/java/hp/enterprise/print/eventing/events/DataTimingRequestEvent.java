/*
 * Immutable event carrying a timing value for a screen, category and variable. The value is a
 * boxed Long and may be null, unlike the @NonNull-marked strings.
 */
package hp.enterprise.print.eventing.events;

import android.support.annotation.NonNull;

@SuppressWarnings("unused")
public class DataTimingRequestEvent {

    public final String screenName;
    public final String category;
    public final String variable;
    public final Long value;

    public DataTimingRequestEvent(@NonNull String screenName, @NonNull String category, @NonNull String variable,
                         Long value){
        this.screenName = screenName;
        this.variable = variable;
        this.category = category;
        this.value = value;

    }

}
