/*
 * Runs command objects on a background thread through AsyncTask, optionally handing the result
 * back through postExecute.
 */
package hp.enterprise.print.util;

import android.os.AsyncTask;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AsyncCallback {

    @Inject
    public AsyncCallback() {
    }

    public void run(final ICommand c)
    {
        (new AsyncTask<Object, Void, Void>()
        {
            @Override
            protected Void doInBackground(Object[] params)
            {
                // Runs entirely off the main thread; any result is discarded.
                c.execute();
                return null;
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public <T> void runWithPostExecute(final ICommand2<T> c)
    {
        (new AsyncTask<Object, Void, T>()
        {
            @Override
            protected T doInBackground(Object[] params)
            {
                return c.execute();
            }

            @Override
            protected void onPostExecute(T t)
            {
                // AsyncTask calls onPostExecute on the main thread, so postExecute may touch the
                // UI.
                c.postExecute(t);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
