/*
 * Bus message holding an array of IPs and an array of domains; the getters return the same array
 * references that were passed in.
 */
package hp.enterprise.print.eventing.events;

public class SetConfigurationInfoRequestEvent {

    private String[] mDomainsArray;
    private String[] mIpsArray;

    /**
     * IPs come first and domains second, the reverse of the field order, so swapping the arguments
     * silently mixes the two lists.
     */
    public SetConfigurationInfoRequestEvent(String[] ipsArray, String[] domainsArray) {
        this.mIpsArray = ipsArray;
        this.mDomainsArray = domainsArray;
    }

    public String[] getDomainsArray() {
        return mDomainsArray;
    }

    public String[] getIpsArray() {
        return mIpsArray;
    }
}
