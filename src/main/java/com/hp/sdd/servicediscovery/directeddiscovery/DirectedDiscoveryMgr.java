package com.hp.sdd.servicediscovery.directeddiscovery;

import android.os.Bundle;

import com.hp.sdd.servicediscovery.DiscoveryUtils;

import java.util.ArrayList;

/**
 * Manages doing a directed discovery search for printers. This calls uses Async task to run off the UI thread.
 */
public class DirectedDiscoveryMgr {
    private IDirectedPrinterFound mDirectedPrinterFound;
    /**
     * Set from start until stopDiscovery; only stopDiscovery clears it, even after the task has
     * finished.
     */
    private DirectedDiscoveryAsyncTask mStartDiscoveryTask;

    /**
     * Constructs a DirectedDiscoveryMgr.
     *
     * @param directedPrinterFound An IDirectedPrinterFound to receive notification of printers found.
     */
    public DirectedDiscoveryMgr(IDirectedPrinterFound directedPrinterFound) {
        this.mDirectedPrinterFound = directedPrinterFound;
    }


    /**
     * Start a directed discovery for printers. This calls uses Async task to run off the UI thread.
     * <p>
     * It passes results to a IDirectedPrinterFound.
     *
     * @param mplBundles ArrayList<Bundle> with discovered printers.
     */
    public void startDiscovery(ArrayList<Bundle> mplBundles) {
        // check and make sure we don't already have a start discovery task going
        // if no discovery task currently open, then start a new one
        if (mStartDiscoveryTask == null) {
            // create the asyncTask that does the actual work.
            mStartDiscoveryTask = new DirectedDiscoveryAsyncTask(mplBundles, mDirectedPrinterFound);

            DiscoveryUtils.executeTask(mStartDiscoveryTask);
        }

    }


    /**
     * Can be used to restart directed discovery.
     */
    public void restartDiscovery(ArrayList<Bundle> mplBundles) {
        // if no discovery task currently open, then start a new one
        if (mStartDiscoveryTask == null) {
            // create the asyncTask that does the actual work.
            mStartDiscoveryTask = new DirectedDiscoveryAsyncTask(mplBundles, mDirectedPrinterFound);

            DiscoveryUtils.executeTask(mStartDiscoveryTask);
        } else {
            // otherwise need to cancel any ongoing discovery task before restarting
            stopDiscovery();

            if (mStartDiscoveryTask == null) {
                startDiscovery(mplBundles);
            }
        }
    }

    /**
     * Stop an ongoing Directed discovery attempt started by callinging startDiscovery()
     */
    public void stopDiscovery() {

        if (mStartDiscoveryTask != null && !mStartDiscoveryTask.isCancelled()) {
            // true interrupts the worker if doInBackground is still running. Clearing the field
            // lets the next startDiscovery create a new task, since an AsyncTask can run only
            // once.
            mStartDiscoveryTask.cancel(true);
            mStartDiscoveryTask = null;
        }
    }

}
