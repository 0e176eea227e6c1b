package hp.enterprise.print.util;

import android.os.Build;
import android.view.View;

/**
 * Common methods for applying interactions/thresholds/etc for swipes.
 */
public class SwipeUtils
{
    public enum SwipeDirection
    {
        ANY, START, END;
    }

    /**
     * Determine if a swipe direction is in the allowed direction.  This can be used to limit swipes to one direction.
     * START and END are relative to the view's layout direction, so the sign of the translation is flipped for
     * right-to-left layouts.  ANY is always valid.
     *
     * @param view the view whose layout direction is used
     * @param currentTranslationX the currentTranslationX
     * @param direction The allowed translation direction.
     * @return True if the swipe direction matches.
     */
    public static boolean isSwipeDirectionValid(View view, float currentTranslationX, SwipeDirection direction)
    {
        boolean valid = true;
        int d = 1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
        {
            d = -1;
        }

        switch (direction)
        {
            case START:
            {
                if (!(d * currentTranslationX < 0))
                {
                    valid = false;
                }
                break;
            }

            case END:
            {
                if (!(d * currentTranslationX > 0))
                {
                    valid = false;
                }
                break;
            }

            default:
                //for ANY, it is always valid.
                break;
        }
        return valid;
    }
}
