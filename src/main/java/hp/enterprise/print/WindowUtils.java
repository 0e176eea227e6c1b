package hp.enterprise.print;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * Window measurements used to size the overlay views.
 */
public class WindowUtils {

    /**
     * Returns the size of the default display in pixels, as x (width) and y (height).
     */
    public static Point getWindowSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }
}
