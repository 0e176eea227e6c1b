/*
 * Reuses the parent's IP ordering but clears the ascending flag after the parent constructor set
 * it, reversing every nonzero result.
 */
package hp.enterprise.print.ui.sort;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class IpDeviceSortDescending extends IpDeviceSortAscending {
    @Inject
    public IpDeviceSortDescending(Context context) {
        super(context);
        setAscending(false);
    }
}
