/*
 * Builds a printer adapter from a network service-discovery result. It takes the model, addresses
 * and port from NetworkDevice and the optional fields from its TXT attribute bundle. toBundle adds
 * the discovery method, stored as its enum ordinal, and the UUID to the base bundle, and
 * fromBundle reads them back through the private constructor. updateAdapter merges another LAN
 * adapter's discovery method, and compareToAdapter orders by UUID with a fallback to the base
 * class.
 */
package hp.enterprise.print.printer;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.ArraySet;

import com.hp.sdd.servicediscovery.NetworkDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import timber.log.Timber;

class LanAdapter extends BaseAdapter {

    private static final String PRINTER_UUID = "printer-uuid";
    private static final String DISCOVERY_METHOD = "discovery-method";

    /**
     * Stored in bundles by ordinal, so reordering the DiscoveryMethod enum would change what saved
     * bundles decode to.
     */
    private NetworkDevice.DiscoveryMethod mDiscoveryMethod;

    @SuppressWarnings("unused, WeakerAccess")
    private LanAdapter(Bundle bundle) {

        super(bundle);

        if (bundle != null) {

            if (bundle.containsKey(DISCOVERY_METHOD)) {

                int discoveryMethodInt = bundle.getInt(DISCOVERY_METHOD);

                // Decodes the ordinal written by toBundle; a value outside the enum's range throws
                // ArrayIndexOutOfBoundsException.
                mDiscoveryMethod = NetworkDevice.DiscoveryMethod.values()[discoveryMethodInt];
            }

            if (bundle.containsKey(PRINTER_UUID)) {

                mPrinterUuid = bundle.getString(PRINTER_UUID);
            }
        }
    }

    LanAdapter(NetworkDevice networkDevice, String callerId) {

        // With a null device every field keeps its default, and the only effect is a logged error.
        initializeAdapter(networkDevice, callerId);
    }

    @SuppressWarnings("deprecation")
    private void initializeAdapter(NetworkDevice networkDevice, String callerId) {

        if (networkDevice != null) {

            mModel = networkDevice.getModel();
            mIpv4Address = networkDevice.getHostAddress();
            mHostName = networkDevice.getHostname();
            mBonjourName = networkDevice.getBonjourName();
            mPort = networkDevice.getPort();

            // Each optional field is read only when its TXT key is present, so an absent key keeps
            // the field's default.
            Bundle txtAttributes = networkDevice.getTxtAttributes();

            if (txtAttributes.containsKey("mac")) {

                mWiFiDirectMacAddress = txtAttributes.getString("mac");
            }

            // Device id precedence: a non-empty callerId, else the device's own identifier, else
            // the TXT UUID; an empty callerId and identifier with UUID "u1" gives "u1".
            if (!TextUtils.isEmpty(callerId)) {

                mDeviceId = callerId;
            }

            // Read before the fallback below, which may copy it into mDeviceId.
            if (txtAttributes.containsKey("UUID")) {

                mPrinterUuid = txtAttributes.getString("UUID");
            }

            if (TextUtils.isEmpty(mDeviceId)) {

                if (TextUtils.isEmpty(networkDevice.getDeviceIdentifier())) {

                    mDeviceId = mPrinterUuid;

                } else {

                    mDeviceId = networkDevice.getDeviceIdentifier();
                }
            }

            if (txtAttributes.containsKey("Duplex")) {

                String duplex = txtAttributes.getString("Duplex");
                // Only the exact string "T" means true; "F", "t" or an empty value give false.
                mSupportsDuplex = !TextUtils.isEmpty(duplex) && TextUtils.equals(duplex, "T");
            }

            if (txtAttributes.containsKey("Color")) {

                String color = txtAttributes.getString("Color");
                mSupportsColor = !TextUtils.isEmpty(color) && TextUtils.equals(color, "T");
            }

            if (txtAttributes.containsKey("printer-icons-url")) {

                Object obj = txtAttributes.get("printer-icons-url");

                if (obj != null) {

                    // The icon URLs come either as one comma-separated string or as a string list
                    if (obj instanceof String) {

                        String htmlIcons = (String) obj;

                        if (!htmlIcons.isEmpty()) {

                            // "a.png,b.png" gives two URLs; spaces are kept, so "a, b" yields "a"
                            // and " b".
                            String[] icons = htmlIcons.split(",");

                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                                mIconUrls = new HashSet<>();

                            } else {

                                mIconUrls = new ArraySet<>();
                            }

                            mIconUrls.addAll(Arrays.asList(icons));
                        }

                    } else {

                        // getStringArrayList returns null when the value is not a string list, and
                        // the null check covers that case.
                        ArrayList<String> iconUrls = txtAttributes.getStringArrayList("printer-icons-url");

                        if (iconUrls != null && !iconUrls.isEmpty()) {

                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                                mIconUrls = new HashSet<>();

                            } else {

                                mIconUrls = new ArraySet<>();
                            }

                            mIconUrls.addAll(iconUrls);
                        }
                    }
                }
            }

            if (txtAttributes.containsKey("rp")) {

                mResourcePath = txtAttributes.getString("rp");
            }

            // The Bonjour service becomes the only communication path unless a
            // "communicationPaths" TXT list is present, which replaces it entirely.
            String bonjourService = networkDevice.getBonjourService();

            if (!TextUtils.isEmpty(bonjourService)) {

                mCommunicationPaths = new ArrayList<>();
                mCommunicationPaths.add(bonjourService);
            }

            if (txtAttributes.containsKey("communicationPaths")) {

                mCommunicationPaths = txtAttributes.getStringArrayList("communicationPaths");
            }

            if (txtAttributes.containsKey("note")) {

                mLocation = txtAttributes.getString("note");
            }

            if (txtAttributes.containsKey("air")) {

                String authString = txtAttributes.getString("air");

                // Any "air" value other than "none", including null, marks the printer as needing
                // authentication; the flag is only ever set here, never cleared.
                if (!TextUtils.equals(authString, "none")) {

                    mNeedsAuthentication = true;
                }
            }

            mDiscoveryMethod = networkDevice.getDiscoveryMethod();

            if (txtAttributes.containsKey("directed-discovered-printer")) {

                String directedDiscoveryPrinter = txtAttributes.getString("directed-discovered-printer");

                // Only "T" sets the flag, and other values leave it as it was.
                if (TextUtils.equals(directedDiscoveryPrinter, "T")) {

                    mDirectedDiscoveryPrinter = true;
                }
            }

        } else {

            Timber.e("NetworkDevice is null!");
        }
    }

    @Override
    Bundle toBundle() {

        Bundle bundle = super.toBundle();

        if (mDiscoveryMethod != null) {

            bundle.putInt(DISCOVERY_METHOD, mDiscoveryMethod.ordinal());
        }

        if (!TextUtils.isEmpty(mPrinterUuid)) {

            bundle.putString(PRINTER_UUID, mPrinterUuid);
        }

        return bundle;
    }

    static LanAdapter fromBundle(Bundle bundle) {

        return bundle != null ? new LanAdapter(bundle) : null;
    }

    /**
     * Runs the base merge, then copies the other discovery method when ours is null or differs; a
     * null on our side counts as a change even if the other is also null.
     */
    boolean updateAdapter(LanAdapter lanAdapter) {

        boolean isUpdated = super.updateAdapter(lanAdapter);

        if (mDiscoveryMethod == null || mDiscoveryMethod != lanAdapter.getDiscoveryMethod()) {

            mDiscoveryMethod = lanAdapter.getDiscoveryMethod();

            isUpdated |= true;
        }

        return isUpdated;
    }

    private NetworkDevice.DiscoveryMethod getDiscoveryMethod() {

        return mDiscoveryMethod;
    }

    @Override
    public String getAdapterType() {

        return "LOCAL_NETWORK";
    }

    /**
     * Orders by UUID, ignoring case, when canCompareUuids allows, and otherwise defers to the base
     * class; unlike DatabaseAdapter there is no Wi-Fi Direct MAC step, and the same instance gives
     * 0.
     */
    @Override
    protected int compareToAdapter(@NonNull BaseAdapter baseAdapter) {

        int compareTo = 0;

        if (this == baseAdapter) {

            ;

        } else if (canCompareUuids(baseAdapter)) {

            compareTo = mPrinterUuid.compareToIgnoreCase(baseAdapter.getPrinterUuid());

        } else {

            compareTo = super.compareToAdapter(baseAdapter);
        }

        return compareTo;
    }
}
