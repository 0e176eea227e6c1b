/*
 * Holds two Picasso image loaders built from the same Context. The default one uses Picasso's
 * standard builder settings. The other downloads through an OkHttpDownloader wrapping the client
 * from TrustAllOkHttpClient.
 */
package hp.enterprise.print.util;

import android.content.Context;

import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class PicassoWrapper
{
    private Picasso mTrustAllPicasso;
    private Picasso mDefaultPicasso;

    @Inject
    public PicassoWrapper(Context context)
    {
        mTrustAllPicasso = new Picasso.Builder(context).downloader(new OkHttpDownloader(TrustAllOkHttpClient.getTrustAllOkHttpClient())).build();
        mDefaultPicasso = new Picasso.Builder(context).build();
    }

    public Picasso getTrustAllPicasso()
    {
        return mTrustAllPicasso;
    }

    public Picasso getDefaultPicasso()
    {
        return mDefaultPicasso;
    }
}
