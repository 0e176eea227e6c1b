/*
 * Callbacks a printer list uses to report a full refresh, single printer changes, insertions,
 * removals or a rebuild of the device list.
 */
package hp.enterprise.print.util;

import hp.enterprise.print.printer.Printer;

public interface IPrinterChangeListener
{
	public void notifyListenersDataSetChanged();
	public void notifyListenersItemChanged(Printer p);
	public void notifyListenersItemInserted(Printer p);
	public void notifyListenersItemRemoved(Printer p);
	public void notifyListenersReinitializeDeviceList();
}
