/*
 * Name sort that reuses the ascending comparator with its direction flag set to false.
 */
package hp.enterprise.print.ui.sort;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NameDeviceSortDescending extends NameDeviceSortAscending {

    @Inject
    public NameDeviceSortDescending(Context context) {
        super(context);
        setAscending(false);
    }
}
