/*
 * Event naming a screen and whether it starts a new session; the one-argument constructor leaves
 * newSession at Java's default of false.
 */
package hp.enterprise.print.eventing.events;

@SuppressWarnings("unused")
public class DataScreenRequestEvent {

    public final String screenName;
    public boolean newSession;

    public DataScreenRequestEvent(final String screenName){
        this.screenName = screenName;
    }

    public DataScreenRequestEvent(final String screenName, final boolean newSession){
        this.screenName = screenName;
        this.newSession = newSession;

    }

}
