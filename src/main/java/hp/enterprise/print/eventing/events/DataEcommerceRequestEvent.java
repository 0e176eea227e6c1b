/*
 * Mutable event describing a printed item: screen, printer and item names, page count and a color
 * flag. All fields are public and can be changed after construction.
 */
package hp.enterprise.print.eventing.events;

@SuppressWarnings("unused")
public class DataEcommerceRequestEvent {
    public int pages;
    public String screenName;
    public String printerName;
    public String itemName;
    public boolean color;

    public DataEcommerceRequestEvent(String screenName, String printerName, String itemName, int pages, boolean color) {
        this.screenName = screenName;
        this.printerName = printerName;
        this.itemName = itemName;
        this.pages = pages;
        this.color = color;
    }
}
