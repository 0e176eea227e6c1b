package com.hp.blediscover;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;

import com.hp.blediscover.gatt.GattDevice;
import com.hp.blediscover.util.Equals;

import java.util.Collections;
import java.util.Set;

/**
 * A Bluetooth Low Energy device discovered by {@link BleDiscovery}.
 *
 */

@SuppressWarnings("WeakerAccess")
public class BleDevice implements Parcelable
{
	/**
	 * The {@value} key in {@link #getExtraKeys()} that maps to a {@link Boolean} indicating
	 * whether this device is considered "near", which is equivalent to {@link #isNear()}.
	 *
	 * @see #EXTRA_DISTANCE
	 */
	public static final String EXTRA_NEAR = "near";

	/**
	 * The {@value} key in {@link #getExtraKeys()} that maps to an {@link Integer} giving the signal
	 * strength of the device at a known distance, which can be read with
	 * {@link #getIntExtra(String)}.
	 *
	 * @see #EXTRA_DISTANCE
	 */
	public static final String EXTRA_TX_POWER = "txPower";

	/**
	 * The {@value} key in {@link #getExtraKeys()} that maps to a {@link Double} indicating the
	 * estimated distance from this device, which is equivalent to {@link #getDistance()}.
	 */
	public static final String EXTRA_DISTANCE = "distance";


	/* HP printer specific keys */

	/**
	 * The {@value} key in {@link #getExtraKeys()} that identifies a DNS-SD/mDNS device.
	 *
	 * @see #getStringExtra(String)
	 */
	public static final String EXTRA_MDNS_ID = "mdnsId";

	/**
	 * The {@value} key in {@link #getExtraKeys()} that identifies a device's IPv4 address.
	 *
	 * @see #getIntExtra(String)
	 */
	public static final String EXTRA_IPV4 = "ipv4";

	/**
	 * The {@value} key in {@link #getExtraKeys()} that maps to a human-readable device name.
	 *
	 * @see #getStringExtra(String)
	 */
	public static final String EXTRA_DEVICE_NAME = "deviceName";

	/**
	 * The {@value} key in {@link #getExtraKeys()} that maps to a device's Wi-Fi Direct hardware
	 * address.
	 *
	 * @see #getExtra(String)
	 */
	public static final String EXTRA_WIFI_DIRECT_MAC = "wifiDirectMac";

	/**
	 * The {@value} key in {@link #getExtraKeys()} that maps to a device's IPv6 address.
	 *
	 * @see #getExtra(String)
	 */
	public static final String EXTRA_IPV6 = "ipv6";

	/**
	 * The {@value} key in {@link #getExtraKeys()} that maps to a hash of the network's SSID,
	 * which can identify the network a device is connected to.
	 *
	 * @see #getExtra(String)
	 */
	public static final String EXTRA_WIFI_SSID_HASH = "wifiSsidHash";

	/**
	 * The {@value} key in {@link #getExtraKeys()} that identifies a device's Wi-Fi IPv4 address.
	 *
	 * @see #getIntExtra(String)
	 */
	public static final String EXTRA_WIFI_IPV4 = "wifiIpv4";

	/**
	 * The {@value} key in {@link #getExtraKeys()} that maps to a device's Wi-Fi IPv6 address.
	 *
	 * @see #getExtra(String)
	 */
	public static final String EXTRA_WIFI_IPV6 = "wifiIpv6";

	/**
	 * Allow to rebuild from a parcel
	 */
	public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>()
	{
		// Parcel uses this to rebuild a device; newArray only allocates a typed array of the
		// requested size.
		@Override
		public BleDevice createFromParcel(Parcel source)
		{
			return new BleDevice(source);
		}

		@Override
		public BleDevice[] newArray(int size)
		{
			return new BleDevice[size];
		}
	};


	/**
	 * Equality and the cached hash both cover only the device and the extras.
	 */
	private final GattDevice mDevice;
	private final Bundle mExtras;
	/**
	 * This is not part of the parcel form; the parcel constructor recomputes it by calling the
	 * main constructor.
	 */
	private final transient int mHash;

	/**
	 * Creates a device from the underlying device and some extra information.
	 *
	 * @param device     The discovered device
	 * @param extras     Extra information such as {@link #EXTRA_DISTANCE}.
	 */
	BleDevice(GattDevice device, Bundle extras)
	{
		mDevice = device;
		mExtras = extras;
		// The hash is fixed here, so the extras must not change after a device is handed out.
		// build() always makes a fresh instance so its hash matches its contents.
		mHash = Equals.hashCode(mDevice, mExtras);
	}

	/**
	 * Rebuild a {@link BleDevice} instance from the parcel
	 *
	 * @param in The parcel with the instance data
	 */
	@SuppressWarnings("ConstantConditions")
	protected BleDevice(Parcel in)
	{
		// The read order must mirror writeToParcel: the device first, then the bundle.
		this((GattDevice) in.readParcelable(GattDevice.class.getClassLoader()),
				in.readBundle(Bundle.class.getClass().getClassLoader()));
	}

	/**
	 * Get the underlying device.
	 *
	 * @return A Bluetooth device.
	 */
	public BluetoothDevice getDevice()
	{
		return mDevice.getDevice();
	}

	/**
	 * Get an estimated flag that this device is within a close proximity of the scanner.
	 *
	 * @return A flag that device is close to scanner.
	 */
	public boolean isNear()
	{
		// An absent key reads as false. setNear(false) removes the key, so "not near" and "never
		// set" look the same here.
		return mExtras.getBoolean(EXTRA_NEAR);
	}

	/**
	 * Get the estimated distance of this device from the scanner, in meters.
	 *
	 * An estimate may be incorrect, inaccurate, or unavailable.
	 *
	 * @return An estimated distance, or 0 if no distance was set.
	 */
	public Double getDistance()
	{
		// An absent key reads as 0.0, so this never returns null despite the boxed type.
		return mExtras.getDouble(EXTRA_DISTANCE);
	}

	/**
	 * Get keys for additional information about this device.
	 *
	 * @return Keys for the additional information which is currently available.
	 */
	public Set<String> getExtraKeys()
	{
		// Callers cannot add or remove keys through the returned set.
		return Collections.unmodifiableSet(mExtras.keySet());
	}

	public Integer getIntExtra(String key)
	{
		// The containsKey check lets null mean "absent", distinct from a stored 0.
		return mExtras.containsKey(key) ? mExtras.getInt(key) : null;
	}

	public String getStringExtra(String key)
	{
		// This returns null when the key is absent.
		return mExtras.getString(key);
	}

	/**
	 * Gets additional information about this device.
	 *
	 * @param key The {@code EXTRA_XXX} key for the information to return.
	 *
	 * @return     Additional information if the key was present, null otherwise.
	 *
	 * @see #getExtraKeys()
	 */
	public Object getExtra(String key)
	{
		return mExtras.get(key);
	}

	public GattDevice getGattDevice()
	{
		return mDevice;
	}


	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The write order must mirror the parcel constructor.
		dest.writeParcelable(mDevice, flags);
		dest.writeBundle(mExtras);
	}

	@Override
	public int hashCode()
	{
		return mHash;
	}

	@Override
	public boolean equals(Object o)
	{
		// The cached hash is not compared; two devices are equal when their device and extras are
		// equal.
		return this == o ||
				(o instanceof BleDevice) && Equals.equals(mDevice, ((BleDevice)o).mDevice)
						&& Equals.equals(mExtras, ((BleDevice)o).mExtras);
	}


	@Override
	public String toString()
	{
		return "BleDevice(gatt=" + mDevice + ", extras=" + mExtras + ")";
	}


	/**
	 * Builder for {@link BleDevice}
	 *
	 */
	public static class Builder
	{
		private final BleDevice mTemplate;

		/**
		 * Create a new builder for a discovered device.
		 *
		 * @param device The device to create this based on.
		 */
		public Builder(GattDevice device)
		{
			// Each builder owns its own bundle, which is never shared with a built device.
			mTemplate = new BleDevice(device, new Bundle());
		}

		/**
		 * Create a new builder from an existing device.
		 *
		 * @param device The existing device to initially copy.
		 */
		public Builder(BleDevice device)
		{
			// The extras are copied so builder edits do not reach the source device. The copy is
			// shallow, so byte array values are still shared.
			mTemplate = new BleDevice(device.mDevice, new Bundle(device.mExtras));
		}

		/**
		 * Create a new builder from another builder.
		 *
		 * @param other The builder to initially copy.
		 */
		public Builder(Builder other)
		{
			// This goes through the device constructor, so the new builder gets its own copy of
			// the bundle.
			this(other.mTemplate);
		}

		/**
		 * Set the signal strength of the device at a known distance.
		 *
		 * @param txPower The signal strength
		 *
		 * @return This builder, for method chaining.
		 */
		public Builder setTxPower(int txPower)
		{
			mTemplate.mExtras.putInt(EXTRA_TX_POWER, txPower);
			return this;
		}

		/**
		 *
		 * Set an estimated flag that this device is within a close proximity of the scanner.
		 *
		 * @param near  The flag as a boolean.
		 *
		 * @return This builder, for method chaining.
		 */
		public Builder setNear(boolean near)
		{
			// Only true is stored; false clears the key instead, matching how isNear() reads
			// absence.
			if(near)
			{
				mTemplate.mExtras.putBoolean(EXTRA_NEAR, near);
			}
			else
			{
				mTemplate.mExtras.remove(EXTRA_NEAR);
			}

			return this;
		}

		/**
		 * Set the estimated distance of this device from the scanner, in meters.
		 *
		 * @param distance  The estimated distance between this device and the scanner.
		 *
		 * @return This builder, for method chaining.
		 *
		 * @see #setNear(boolean)
		 */
		public Builder setDistance(double distance)
		{
			mTemplate.mExtras.putDouble(EXTRA_DISTANCE, distance);
			return this;
		}

		/**
		 * Set additional information about this device.
		 *
		 * @param key   The {@code EXTRA_XXXX} key for the information to set.
		 * @param value The value to set.
		 *
		 * @return This builder, for method chaining.
		 */
		public Builder putExtra(String key, String value)
		{
			mTemplate.mExtras.putString(key, value);
			return this;
		}

		/**
		 * Set additional information about this device.
		 *
		 * @param key   The {@code EXTRA_XXXX} key for the information to set.
		 * @param value The value to set.
		 *
		 * @return This builder, for method chaining.
		 */
		public Builder putExtra(String key, short value)
		{
			mTemplate.mExtras.putShort(key, value);
			return this;
		}

		/**
		 * Set additional information about this device.
		 *
		 * @param key   The {@code EXTRA_XXXX} key for the information to set.
		 * @param value The value to set.
		 *
		 * @return This builder, for method chaining.
		 */
		public Builder putExtra(String key, int value)
		{
			mTemplate.mExtras.putInt(key, value);
			return this;
		}

		/**
		 * Set additional information about this device.
		 *
		 * @param key   The {@code EXTRA_XXXX} key for the information to set.
		 * @param value The value to set.
		 *
		 * @return This builder, for method chaining.
		 */
		public Builder putExtra(String key, byte[] value)
		{
			mTemplate.mExtras.putByteArray(key, value);
			return this;
		}

		public Set<ParcelUuid> getServiceUuids()
		{
			return mTemplate.getGattDevice().getServiceUuids();
		}

		public byte[] getManufacturerData(int companyCode)
		{
			return mTemplate.getGattDevice().getManufacturerData(companyCode);
		}

		public BluetoothDevice getBluetoothDevice()
		{
			return mTemplate.getDevice();
		}

		/**
		 * Get mutable access to the extra data.
		 *
		 * @return The internal extras.
		 */
		public Bundle getExtras()
		{
			// Edits to this bundle change this builder but not devices already built from it.
			return mTemplate.mExtras;
		}

		/**
		 * Merge additional extra data with this builder.
		 *
		 * Any duplicate keys will have their new values take priority over any existing values.
		 *
		 * @param extras Any additional extra data.
		 *
		 * @return This builder after merging the values, for method chaining.
		 */
		public Builder merge(Bundle extras)
		{
			// Incoming values override existing ones. For example, a current distance of 2.0
			// merged with a distance of 5.0 leaves 5.0.
			mTemplate.mExtras.putAll(extras);
			return this;
		}

		/**
		 * Merge additional extra data from an existing device.
		 *
		 * Any duplicate keys will have their new values take priority over any existing values.
		 *
		 * @param device An existing device, whose extra data is to be merged.
		 *
		 * @return This builder after merging the values, for method chaining.
		 */
		public Builder merge(BleDevice device)
		{
			// Only the extras are merged; this builder keeps its own device.
			return merge(device.mExtras);
		}

		/**
		 * Merge additional extra data with this builder.
		 *
		 * Any duplicate keys will have their new values take priority over any existing values.
		 *
		 * @param builder Another builder to use as the source of extra data to merge.
		 *
		 * @return This builder after merging the values, for method chaining.
		 */
		public Builder merge(Builder builder)
		{
			return merge(builder.mTemplate);
		}

		/**
		 * Build a discovered device, copying any information from this builder to a new device.
		 *
		 * @return A new device identical to the information in this builder.
		 */
		public BleDevice build()
		{
			//Copy so later changes to this builder don't affect the result
			return new Builder(this).mTemplate;
		}


		@Override
		public String toString()
		{
			// This builds a new copy on every call.
			return "BleDevice.Builder(" + build() + ")";
		}


		@Override
		public boolean equals(Object o)
		{
			// Two builders are equal when their current device and extras are equal.
			return this == o ||
					(o instanceof Builder) && mTemplate.equals(((Builder)o).mTemplate);
		}

		@Override
		public int hashCode()
		{
			return Equals.hashCode(mTemplate.mDevice, mTemplate.mExtras);
		}
	}
}
