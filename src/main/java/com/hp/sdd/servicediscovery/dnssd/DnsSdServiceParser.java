/*
 * Wraps one resolved DNS-SD service, made of its PTR name, SRV record, address and TXT record, as
 * a BonjourServiceParser. The constructor decodes the TXT attributes once into a Bundle of UTF-8
 * strings, and every getter afterwards only reads the stored records. Hostname and device
 * identifier come from the SRV target, the port from the SRV record, the model from the "ty"
 * attribute, and the name getters from the PTR name.
 */
package com.hp.sdd.servicediscovery.dnssd;

import android.os.Bundle;
import android.text.TextUtils;

import com.hp.sdd.servicediscovery.NetworkDevice;
import com.hp.sdd.servicediscovery.mdns.BonjourServiceParser;
import com.hp.sdd.servicediscovery.mdns.DnsPacket;
import com.hp.sdd.servicediscovery.mdns.DnsSdParser;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.util.Map;

public class DnsSdServiceParser implements BonjourServiceParser {
    public final DnsPacket.Name mPtrName;
    public final DnsPacket.Srv mSrvRecord;
    public final InetAddress mAddress;
    public final Bundle mAttributes = new Bundle();
    public final String[] mServiceTypes;

    public DnsSdServiceParser(DnsPacket.Name ptrName, DnsPacket.Srv srvRecord, InetAddress address,
                              DnsPacket.Txt txtRecord, String[] serviceTypes) {
        mPtrName = ptrName;
        mSrvRecord = srvRecord;
        mAddress = address;
        mServiceTypes = serviceTypes;
        // The TXT text is split into a key to raw-bytes map, and an entry is kept only if its key
        // is non-empty and its value non-null and non-empty. A key present without a value
        // therefore reads back as null from getAttribute, the same as an absent key. txtRecord
        // must not be null.
        Map<String, byte[]> entryMap = DnsSdParser.parseAttributes(txtRecord.getText());
        for (Map.Entry<String, byte[]> entry : entryMap.entrySet()) {
            if (entry != null) {
                String key = entry.getKey();
                byte[] value = entry.getValue();
                if (!TextUtils.isEmpty(key) && value != null) {
                    try {
                        if (value.length > 0) {
                            String sValue = new String(value, "UTF-8");
                            mAttributes.putString(key, sValue);
                        }
                    } catch (UnsupportedEncodingException e) {
                        // empty catch
                    }
                }
            }
        }
    }

    @Override
    public String getBonjourName() {
        return mPtrName.toString();
    }

    @Override
    public String getBonjourServiceName() {
        // The result is the first entry of mServiceTypes, in array order, that occurs anywhere in
        // the PTR name's text. For example, types {"_ipp._tcp", "_http._tcp"} and a name
        // containing "_ipp._tcp" give "_ipp._tcp". With no types or no match, the whole PTR name
        // is returned.
        String name = mPtrName.toString();
        String serviceName = name;
        if (mServiceTypes != null && mServiceTypes.length > 0) {
            for (String serviceType : mServiceTypes) {
                if (name.contains(serviceType)) {
                    return serviceType;
                }
            }
        }
        return serviceName;
    }

    @Override
    public NetworkDevice.DiscoveryMethod getDiscoveryMethod() {
        return NetworkDevice.DiscoveryMethod.DNSSD_DISCOVERY;
    }

    @Override
    public int getPort() {
        return mSrvRecord.getPort();
    }

    @Override
    public String getDeviceIdentifier() {
        // Two services advertised by the same SRV target host share this identifier.
        return getHostname();
    }

    @Override
    public String getHostname() {
        return mSrvRecord.getTarget().toString();
    }

    @Override
    public InetAddress getAddress() {
        return mAddress;
    }

    @Override
    public String getModel() {
        return mAttributes.getString("ty");
    }

    @Override
    public String getServiceName() {
        return mPtrName.toString();
    }

    @Override
    public String getAttribute(String key) {
        return mAttributes.getString(key);
    }

    @Override
    public Bundle getAllAttributes() {
        // This is the Bundle the object holds, so a caller that changes it also changes what
        // getAttribute and getModel return.
        return mAttributes;
    }
}
