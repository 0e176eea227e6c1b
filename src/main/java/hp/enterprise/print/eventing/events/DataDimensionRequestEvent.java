/*
 * Event carrying one dimension value at an index for a named screen. newSession is false unless
 * the four-argument constructor is used; that constructor delegates the other fields to the
 * three-argument one and then sets the flag.
 */
package hp.enterprise.print.eventing.events;

@SuppressWarnings("unused")
public class DataDimensionRequestEvent {

    public final String screenName;
    public final int index;
    public final String value;
    public boolean newSession;

    public DataDimensionRequestEvent(final String screenName, final int index, final String value, final boolean newSession){
        this(screenName, index, value);
        this.newSession = newSession;

    }

    public DataDimensionRequestEvent(final String screenName, final int index, final String value){
        this.screenName = screenName;
        this.index = index;
        this.value = value;
        this.newSession = false;
    }

}
