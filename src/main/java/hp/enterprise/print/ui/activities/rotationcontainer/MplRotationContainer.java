/*
 * Holds the state of one Mpl across rotations: the Mpl itself, its source string, a status code
 * and whether a progress bar is showing. Callers set values through the setters, clear() puts all
 * four back to their defaults, and isRotation() reports whether a successful parse or a source
 * string is held.
 */
package hp.enterprise.print.ui.activities.rotationcontainer;

import android.text.TextUtils;

import hp.enterprise.print.mpl.Mpl;
import hp.enterprise.print.mpl.MplReaderClient;

public class MplRotationContainer
{
   private static final boolean DEFAULT_BOOLEAN_STATE = false;

   private static final String DEFAULT_MPL_SOURCE = "";

   /**
    * Default status code used until setMplStatusCode is called, and again after clear().
    */
   private static final int DEFAULT_MPL_STATUS_STATE = 700;

   private Mpl mMpl;
   private boolean mProgressBarShowing;
   private String mMplSource;
   private int mMplStatusCode;

   public MplRotationContainer()
   {
      mProgressBarShowing = DEFAULT_BOOLEAN_STATE;
      mMplSource = DEFAULT_MPL_SOURCE;
      mMplStatusCode = DEFAULT_MPL_STATUS_STATE;
      clear();
   }

   public void setMpl(final Mpl mpl)
   {
      mMpl = mpl;
   }

   public Mpl getMpl()
   {
      return mMpl;
   }

   public void clear()
   {
      mMpl = null;
      mMplSource = DEFAULT_MPL_SOURCE;
      mProgressBarShowing = DEFAULT_BOOLEAN_STATE;
      mMplStatusCode = DEFAULT_MPL_STATUS_STATE;
   }

   public boolean isParseSuccessful()
   {
      return MplReaderClient.SUCCESS == getMplStatusCode();
   }

   public String getMplSource()
   {
      return mMplSource;
   }

   public int getMplStatusCode()
   {
      return mMplStatusCode;
   }

   public boolean isProgressShowing()
   {
      return mProgressBarShowing;
   }

   public void setProgressBarShowing(final boolean showing)
   {
      mProgressBarShowing = showing;
   }

   public void setMplSource(final String mplSource)
   {
      mMplSource = mplSource;
   }

   public void setMplStatusCode(final int statusCode)
   {
      mMplStatusCode = statusCode;
   }

   /**
    * True when the status code equals MplReaderClient.SUCCESS or the source is non-empty;
    * TextUtils.isEmpty treats a null source as empty, so after clear() only the status code
    * decides.
    */
   public boolean isRotation()
   {
      return isParseSuccessful() || !TextUtils.isEmpty(mMplSource);
   }
}
