package com.hp.blediscover;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 *
 * A class to perform Bluetooth Low Energy discovery.
 *
 * You must obtain permission to use Bluetooth or it won't be possible to discover any devices.
 * General guidelines are
 * <a href="https://developer.android.com/guide/topics/connectivity/bluetooth-le#permissions">here</a>.
 *
 */
public class BleDiscovery implements Closeable
{
	/**
	 * An interface for listening to information about discovered devices.
	 *
	 */
	public interface Listener
	{
		/**
		 *
		 * Receive bundles of discovered devices.
		 *
		 * @param devices A subset of discovered devices.
		 */
		void onDevices(List<BleDevice> devices);

		/**
		 * Receive one or more errors that prevented discovery from starting or while running.
		 *
		 * @param errors One or more errors that occurred.
		 */
		void onErrors(List<BleError> errors);
	}

	/**
	 * Work queued before binding completes runs here, in the order it was queued.
	 */
	private class ServiceConnection implements android.content.ServiceConnection
	{

		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			if(service instanceof BleDiscoveryService.Binder)
			{
				// This must be set before draining, because the queued runnables call mService.
				mService = (BleDiscoveryService.Binder)service;

				// Taking from the head means work queued while draining also runs, after earlier
				// items.
				while(!mWhenBound.isEmpty())
				{
					mWhenBound.remove(0).run();
				}
			}
			else
			{
				Timber.e("Bound with unexpected service type %s", service.getClass());
				// After this close, startDiscovery reports NoServiceConnection and further
				// whenBound calls are ignored.
				close();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			Timber.w("Service %s crashed", name);

			// A disconnect closes this instance for good; resuming discovery needs a new
			// BleDiscovery.
			close();
		}
	}

	private final Context mContext;
	private ServiceConnection mConnection;
	private Listener mListener;

	private BleDiscoveryService.Binder mService;
	private final List<Runnable> mWhenBound = new ArrayList<>();

	/**
	 * Creates a new instance and binds to the discovery service.
	 *
	 * Discovery will not start until {@link #startDiscovery(Listener)} is called.
	 *
	 * @param	context A context to connect to the service that implements this.
	 */
	public BleDiscovery(Context context)
	{
		mContext = context;

		mConnection = new ServiceConnection();

		Intent intent = new Intent(mContext, BleDiscoveryService.class);

		// Binding is asynchronous, so calls made before onServiceConnected are held in mWhenBound.
		mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Start discovering devices.
	 *
	 * If this instance has been closed, {@link BleError#NoServiceConnection} is reported through
	 * {@link Listener#onErrors(List)}.  Any previous listener is replaced.
	 *
	 * @param listener  A listener to receive any discovered devices and other important events.
	 */
	public void startDiscovery(Listener listener)
	{
		Timber.d("startDiscovery()");

		// A null connection means this instance has been closed.
		if(mConnection==null)
		{
			listener.onErrors(new ArrayList<BleError>()
			{
				{
					this.add(BleError.NoServiceConnection);
				}
			});
		}
		else
		{
			final Listener oldListener = mListener;

			// The swap is immediate, so isDiscovering() changes before the service is reached.
			mListener = listener;

			whenBound(new Runnable()
			{
				@Override
				public void run()
				{
					// The new listener is started before the old one is stopped, so the service
					// briefly holds both.
					mService.startDiscovery(listener);

					if(oldListener!=null && oldListener!=listener)
					{
						mService.stopDiscovery(oldListener);
					}
				}
			});
		}
	}

	/**
	 * Stop discovering devices.
	 *
	 * This method is idempotent, so it can be safely called twice in a row with no ill effects.
	 */
	public void stopDiscovery()
	{
		Timber.d("stopDiscovery()");

		final Listener listener = mListener;

		// Clearing this first means a second call queues no extra stop.
		mListener = null;

		if(listener!=null)
		{
			whenBound(new Runnable()
			{
				@Override
				public void run()
				{
					mService.stopDiscovery(listener);
				}
			});
		}
	}

	/**
	 * Checks if discovery currently in progress.
	 * @return true if discovery in progress
	 */
	public boolean isDiscovering()
	{
		// This reflects only whether a listener is set, not whether the service is bound or
		// scanning.
		return mListener!=null;
	}

	/**
	 * Queues the runnable until the service is bound, then runs all queued work.
	 * Does nothing once this instance is closed.
	 */
	public void whenBound(Runnable runnable)
	{
		if(mConnection!=null)
		{
			mWhenBound.add(runnable);

			// When already bound, this runnable and any earlier queued work run now, on the
			// caller's thread.
			if(mService!=null)
			{
				while(!mWhenBound.isEmpty())
				{
					mWhenBound.remove(0).run();
				}
			}
		}
	}

	/**
	 * Updates the options for discovery.
	 *
	 * @param newOptions    The new options that will last until updated again.
	 */
	public void setOptions(final BleOptions newOptions)
	{
		whenBound(new Runnable()
		{
			@Override
			public void run()
			{
				mService.setOptions(newOptions);
			}
		});
	}


	/**
	 * Stops discovery and unbinds from the service performing Bluetooth Low Energy discovery.
	 *
	 * This method is idempotent, so it can be safely called twice in a row with no ill effects.
	 *
	 */
	@Override
	public void close()
	{
		if(mConnection!=null)
		{
			// If the service is not yet bound, the stop queued here is dropped by the clear below.
			stopDiscovery();

			mContext.unbindService(mConnection);

			mConnection  = null;
			mService     = null;
		}

		// This sits outside the check so that work queued before close never runs later.
		mWhenBound.clear();
	}
}
