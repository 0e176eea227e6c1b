/*
 * Gathers, for each network interface that has any, its DNS server addresses, search domains and
 * IPv4 reverse-lookup zone names into a DnsInterfaceContainer. From Lollipop on, getDnsInfo reads
 * them from ConnectivityManager link properties, one Network at a time. On older releases it reads
 * DNS and DHCP system properties through reflection and walks NetworkInterface to find subnets.
 * Both paths share getSubnetAddress, which clears the host bits using prefixJump, and
 * getReverseLookupAddr, which turns a 4-byte subnet into an "in-addr.arpa" name. An interface is
 * kept only when hasInfo reports that something was collected.
 */
package com.hp.sdd.servicediscovery.dnssd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DnsSdUtils {

    public static final String DOT = ".";
    public static final String DHCP_DOT = "dhcp.";
    public static final String DOMAIN = ".domain";

    public static final String NET_DNS1 = "net.dns1";
    public static final String NET_DNS2 = "net.dns2";
    public static final String NET_DNS3 = "net.dns3";
    public static final String NET_DNS4 = "net.dns4";

    public static final String DOT_DNS_1 = ".dns1";
    public static final String DOT_DNS_2 = ".dns2";
    public static final String DOT_DNS_3 = ".dns3";
    public static final String DOT_DNS_4 = ".dns4";

    public static final String DHCP_WLAN0_DNS1 = "dhcp.wlan0.dns1";
    public static final String DHCP_WLAN0_DNS2 = "dhcp.wlan0.dns2";
    public static final String DHCP_WLAN0_DNS3 = "dhcp.wlan0.dns3";
    public static final String DHCP_WLAN0_DNS4 = "dhcp.wlan0.dns4";
    public static final String DHCP_WLAN0_DOMAIN = "dhcp.wlan0.domain";

    public static final String DHCP_ETH0_DNS1 = "dhcp.eth0.dns1";
    public static final String DHCP_ETH0_DNS2 = "dhcp.eth0.dns2";
    public static final String DHCP_ETH0_DNS3 = "dhcp.eth0.dns3";
    public static final String DHCP_ETH0_DNS4 = "dhcp.eth0.dns4";
    public static final String DHCP_ETH0_DOMAIN = "dhcp.eth0.domain";

    /**
     * Suffix of IPv4 reverse-DNS zone names, appended after the subnet octets in reversed order.
     */
    private static final String inAddrArpa = ".in-addr.arpa";

    private static final String TAG = "DnsSdUtils";
    /**
     * Hidden platform class and its static get(String) method, looked up by reflection on the
     * pre-Lollipop path.
     */
    public static final String ANDROID_OS_SYSTEM_PROPERTIES = "android.os.SystemProperties";
    public static final String SYSTEM_PROPERTIES_GET_METHOD = "get";

    public static final int DNS_SD_DISCOVERY_INTERVAL = 30000;

    /**
     * NewApi is suppressed because every Lollipop-only call sits behind the SDK_INT check below.
     */
    @SuppressLint("NewApi")
    public static DnsInterfaceContainer getDnsInfo(Context context) {
        DnsInterfaceContainer dnsInterfaceContainer = new DnsInterfaceContainer();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(context.CONNECTIVITY_SERVICE);
            Network[] allNetwork = connectivityManager.getAllNetworks();

            // Each Network yields its own DnsInterface named after the link's interface. A Network
            // that gives no DNS server, subnet or domain is dropped by the hasInfo check at the
            // end.
            for (Network network : allNetwork) {
                DnsInterface dnsInterface = new DnsInterface();

                LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
                Log.d(TAG, "ConnectivityManager interface name: " + linkProperties.getInterfaceName());
                dnsInterface.setName(linkProperties.getInterfaceName());

                List<InetAddress> dnsList = linkProperties.getDnsServers();
                if (dnsList != null && !dnsList.isEmpty()) {
                    for (InetAddress inetAddress : dnsList) {
                        String ip = inetAddress.getHostAddress();
                        Log.d(TAG, "DNS using ConnectivityManager: " + ip);
                        dnsInterface.addDnsIp(ip);
                    }
                }

                List<LinkAddress> linkAddresses = linkProperties.getLinkAddresses();
                for (LinkAddress linkAddress : linkAddresses) {
                    InetAddress address = linkAddress.getAddress();
                    if (!address.isLoopbackAddress()) {
                        try {
                            // The owning OS interface is looked up to get prefix lengths for all
                            // its addresses, IPv6 ones included. getSubnetAddress handles both,
                            // but only 4-byte results become zones.
                            NetworkInterface nwInterface = NetworkInterface.getByInetAddress(address);
                            if (nwInterface != null) {
                                List<InterfaceAddress> interfaceAddressList = nwInterface.getInterfaceAddresses();
                                if (interfaceAddressList != null && !interfaceAddressList.isEmpty()) {
                                    for (InterfaceAddress inetAddress : interfaceAddressList) {
                                        Log.d(TAG, "0: address: " + inetAddress + " prefix: " + inetAddress.getNetworkPrefixLength());
                                        byte[] subnet = getSubnetAddress(inetAddress.getAddress(), inetAddress.getNetworkPrefixLength());
                                        if (subnet != null && subnet.length == 4) {
                                            String lookupAddr = getReverseLookupAddr(subnet);
                                            Log.d(TAG, "0: subnet: " + lookupAddr);

                                            dnsInterface.addReverseLookupAddress(lookupAddr);
                                        }
                                    }
                                }
                            }
                        } catch (SocketException e) {
                            // A failure on one link address is logged, and the loop goes on with
                            // the next address.
                            e.printStackTrace();
                        }
                    }
                }

                String domains = linkProperties.getDomains();
                Log.d(TAG, "Search domains using ConnectivityManager: " + domains);
                if (domains != null && !domains.isEmpty()) {
                    // getDomains returns the search domains as one space-separated string, and
                    // each piece is added separately.
                    String[] domainArray = domains.split(" ");
                    if (domainArray.length > 0) {
                        for (String domain : domainArray) {
                            dnsInterface.addSearchDomain(domain);
                        }
                    }
                }
                if (dnsInterface.hasInfo()) {
                    dnsInterfaceContainer.addNetworkInterface(dnsInterface);
                }
            }
        } else {
            Map<String, String> dnsMap;
            // android.util.ArrayMap exists only from API 19, so older releases fall back to
            // HashMap.
            if (Build.VERSION.SDK_INT >= 19) {
                dnsMap = new ArrayMap<>();
            } else {
                dnsMap = new HashMap<>();
            }
            try {
                // use reflection to get additional network and dhcp info:
                Class systemProperties = Class.forName(ANDROID_OS_SYSTEM_PROPERTIES);
                Method method = systemProperties.getMethod(SYSTEM_PROPERTIES_GET_METHOD, String.class);
                String[] strSysProp =
                        {NET_DNS1, NET_DNS2, NET_DNS3, NET_DNS4,
                                DHCP_WLAN0_DNS1, DHCP_WLAN0_DNS2, DHCP_WLAN0_DNS3, DHCP_WLAN0_DNS4, DHCP_WLAN0_DOMAIN,
                                DHCP_ETH0_DNS1, DHCP_ETH0_DNS2, DHCP_ETH0_DNS3, DHCP_ETH0_DNS4, DHCP_ETH0_DOMAIN};
                for (String keyName : strSysProp) {
                    // SystemProperties.get is static, hence the null receiver. Only non-empty
                    // values are stored, so a later lookup of an unset key returns null.
                    String propValue = (String) method.invoke(null, keyName);
                    if (!TextUtils.isEmpty(propValue)) {
                        dnsMap.put(keyName, propValue);
                        Log.d(TAG, "DNS " + keyName + " using System Properties: " + propValue);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Enumeration<NetworkInterface> nwInterfaces = NetworkInterface.getNetworkInterfaces();
                while (nwInterfaces.hasMoreElements()) {
                    NetworkInterface nwInterface = nwInterfaces.nextElement();

                    if (nwInterface != null && !nwInterface.isLoopback()) {
                        DnsInterface dnsInterface = new DnsInterface();
                        dnsInterface.setName(nwInterface.getName());

                        List<InterfaceAddress> interfaceAddressList = nwInterface.getInterfaceAddresses();
                        if (interfaceAddressList != null && !interfaceAddressList.isEmpty()) {
                            for (InterfaceAddress inetAddress : interfaceAddressList) {
                                Log.d(TAG, "inetAddress getNetworkPrefixLength: /" + inetAddress.getNetworkPrefixLength());
                                Log.d(TAG, "inetAddress getHostAddress: " + inetAddress.getAddress().getHostAddress());
                                byte[] subnet = getSubnetAddress(inetAddress.getAddress(), inetAddress.getNetworkPrefixLength());
                                if (subnet != null && subnet.length == 4) {
                                    String lookupAddr = getReverseLookupAddr(subnet);
                                    Log.d(TAG, "0: subnet: " + lookupAddr);
                                    dnsInterface.addReverseLookupAddress(lookupAddr);
                                }
                            }
                        }

                        // DNS servers and the domain are attached only to an interface that
                        // already holds a search domain or a reverse-lookup zone. In this branch
                        // the loop above adds only zones.
                        if (dnsInterface.getSearchDomains().size() > 0 || dnsInterface.getReverseLookupAddresses().size() > 0) {
                            // Add the DNS servers and the domain of the discovery interface:
                            dnsInterface.addDnsIp(dnsMap.get(getDhcpDnsName(nwInterface.getName(), DOT_DNS_1)));
                            dnsInterface.addDnsIp(dnsMap.get(getDhcpDnsName(nwInterface.getName(), DOT_DNS_2)));
                            dnsInterface.addDnsIp(dnsMap.get(getDhcpDnsName(nwInterface.getName(), DOT_DNS_3)));
                            dnsInterface.addDnsIp(dnsMap.get(getDhcpDnsName(nwInterface.getName(), DOT_DNS_4)));

                            dnsInterface.addDnsIp(dnsMap.get(NET_DNS1));
                            dnsInterface.addDnsIp(dnsMap.get(NET_DNS2));
                            dnsInterface.addDnsIp(dnsMap.get(NET_DNS3));
                            dnsInterface.addDnsIp(dnsMap.get(NET_DNS4));

                            // For example, "eth0" looks up "dhcp.eth0.domain".
                            dnsInterface.addSearchDomain(dnsMap.get(getDhcpDnsName(nwInterface.getName(), DOMAIN)));
                        }

                        if (dnsInterface.hasInfo()) {
                            dnsInterfaceContainer.addNetworkInterface(dnsInterface);
                        }
                    }
                }
            } catch (SocketException e) {
                // A failure while enumerating interfaces ends the walk, and interfaces already
                // added stay in the container.
                e.printStackTrace();
            }
        }
        return dnsInterfaceContainer;
    }

    /**
     * Convert the host portion of the address to be 0 using the prefix length. For example
     * passing in 192.168.0.23/16 returns 192.168.0.0
     *
     * @param addr               the IP address used
     * @param networkPrefixLength the prefix length for the IP address
     * @return the subnet address or null if exception
     */
    static byte[] getSubnetAddress(InetAddress addr, short networkPrefixLength) {
        int prefix = networkPrefixLength;
        try {
            byte[] address = addr.getAddress();
            int len = address.length;
            byte[] result = new byte[len];
            int index = (prefix / 8) + 1;
            int shift = prefix % 8;

            for (int i = 0; i < len; i++) {
                if (index == i + 1) {
                    int factor = prefixJump[shift];
                    if (factor > 0) {
                        // Masking with 0xFF turns the signed byte into 0..255. Without it, octets
                        // of 128 and above would divide as negative numbers.
                        int octet = address[i] & 0x000000FF;
                        int multiple = octet / factor;
                        result[i] = (byte) (multiple * factor);
                    } else {
                        result[i] = (byte) (0x00);
                    }
                } else if (i + 1 < index) {
                    result[i] = address[i];
                } else {
                    result[i] = 0;
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Indexed by the number of prefix bits kept in the boundary octet, each entry is the block
     * size 2^(8-n). Entry 0 means the whole octet is cleared. Entry 8 is never reached, because
     * shift is prefix % 8.
     */
    private static final int[] prefixJump = new int[]{
            0, //    0,
            128, //    1,
            64, //    2,
            32, //    3,
            16, //    4,
            8, //    5,
            4, //    6,
            2, //    7,
            1}; //    8

    /**
     * Converts the number to an IP address
     *
     * @param ipAddressInt the IP address int
     * @return the IP address string
     */
    private static String intToIpString(int ipAddressInt) {
        return ((ipAddressInt & 0xFF) + DOT +
                ((ipAddressInt >> 8) & 0xFF) + DOT +
                ((ipAddressInt >> 16) & 0xFF) + DOT +
                (ipAddressInt >> 24 & 0xFF));
    }

    private static String getDhcpDnsName(String netDevName, String dotDnsNumber) {
        // For example, ("eth0", ".dns2") gives "dhcp.eth0.dns2", which matches the property keys
        // read in getDnsInfo.
        return DHCP_DOT + netDevName + dotDnsNumber;
    }

    private static String getReverseLookupAddr(byte[] item) {
        // Output is from Least Signification byte to Most Signification byte
        return (item[3] & 0xFF) + DOT + (item[2] & 0xFF) + DOT + (item[1] & 0xFF) + DOT + (item[0] & 0xFF) + inAddrArpa;
    }

    // prefix length of subnet mask
    private static int getNetworkPrefixLength (int mask) {
        // Counts the 1 bits wherever they stand, the same as Integer.bitCount. A negative mask
        // prints as 32 two's-complement digits, so 0xFFFFFF00 gives 24.
        String maskBinaryStr = Integer.toBinaryString(mask);
        int subnetPrefix = 0;
        for (int i = 0; i < maskBinaryStr.length(); i++) {
            if (maskBinaryStr.charAt(i) == '1') {
                subnetPrefix++;
            }
        }
        return subnetPrefix;

    }

}
