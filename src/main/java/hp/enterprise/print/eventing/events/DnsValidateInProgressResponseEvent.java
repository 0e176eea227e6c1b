/*
 * Data-less response event whose type alone reports that DNS validation is in progress.
 */
package hp.enterprise.print.eventing.events;

@SuppressWarnings({"unused" ,"UnusedDeclaration"})
public class DnsValidateInProgressResponseEvent {

    public DnsValidateInProgressResponseEvent() {
    }
}
