/*
 * Navigation calls that a host activity offers to fragments: pop the back stack, or place a
 * fragment in a container, with or without a title.
 */
package hp.enterprise.print.ui.interfaces;

import android.support.annotation.IdRes;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;

public interface IBaseActivity {
    @UiThread
    void popBackStack();

    @UiThread
    void moveToFragment(@IdRes int containerViewId, Fragment fragment);

    @UiThread
    void moveToFragment(@IdRes int containerViewId, Fragment fragment, String title);
}
