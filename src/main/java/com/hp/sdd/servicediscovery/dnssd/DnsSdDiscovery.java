package com.hp.sdd.servicediscovery.dnssd;

import android.util.Log;

import com.hp.sdd.servicediscovery.NetworkDevice;
import com.hp.sdd.servicediscovery.mdns.DnsPacket;
import com.hp.sdd.servicediscovery.mdns.DnsPacket.Address;
import com.hp.sdd.servicediscovery.mdns.DnsPacket.Entry;
import com.hp.sdd.servicediscovery.mdns.DnsPacket.Name;
import com.hp.sdd.servicediscovery.mdns.DnsPacket.Opt;
import com.hp.sdd.servicediscovery.mdns.DnsPacket.Ptr;
import com.hp.sdd.servicediscovery.mdns.DnsPacket.Srv;
import com.hp.sdd.servicediscovery.mdns.DnsPacket.Txt;
import com.hp.sdd.servicediscovery.mdns.DnsParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.DatagramChannel;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Sends unicast DNS-SD queries (PTR, SRV, A, TXT) over UDP to one DNS server at a time. The
 * transaction id and server packet size are per-instance state, so only one query may be
 * outstanding, and each send must be followed by its receive before the next query is built.
 */
public class DnsSdDiscovery {

    private static final String TAG = DnsSdDiscovery.class.getSimpleName();

    /**
     * port used for initiating DNS-SD UDP requests, standard DNS server port
     */
    private static final int DNS_SD_PORT = 53;

    /**
     * network byte order initiating query transaction id
     */
    private static final byte[] REQ_TRANSACTION_ID = new byte[]{(byte) 0x00, (byte) 0x00};

    /**
     * random source for the transaction id of each query
     */
    private final SecureRandom mRandom = new SecureRandom();

    /**
     * network byte order transaction id of the query currently outstanding
     */
    private final byte[] mTransactionId = new byte[REQ_TRANSACTION_ID.length];

    /**
     * for DNS-SD, network byte order flags, recursion desired
     */
    private static final byte[] REQ_FLAGS = new byte[]{(byte) 0x01, (byte) 0x20};

    /**
     * for DNS-SD, network byte order number of answer records
     */
    private static final byte[] REQ_NO_ANSWERS = new byte[]{(byte) 0x00, (byte) 0x00};

    /**
     * for DNS-SD, network byte order number of authority records
     */
    private static final byte[] REQ_NUM_AUTHORITY_RRS = new byte[]{(byte) 0x00, (byte) 0x00};

    /**
     * for DNS-SD, network byte order number of additional records
     */
    private static final byte[] REQ_NUM_ADDITIONAL_RRS = new byte[]{(byte) 0x00, (byte) 0x01};

    /**
     * for DNS-SD, network byte order DNS type value indicating request for Pointer DNS records
     */
    private static final byte[] REQ_PTR_TYPE = new byte[]{(byte) 0x00, (byte) 0x0C};

    /**
     * for DNS-SD, network byte order DNS class value indicated request for Internet class
     */
    private static final byte[] REQ_IN_CLASS_QU_FALSE = new byte[]{(byte) 0x00, (byte) 0x01};

    /**
     * DNS record type constant for requesting PTR record
     */
    private static final byte PTR_RECORD_TYPE = 12;

    /**
     * DNS record type constant for requesting SRV record
     */
    private static final byte SRV_RECORD_TYPE = 33;

    /**
     * DNS record type constant for requesting TXT record
     */
    private static final byte TXT_RECORD_TYPE = 16;

    /**
     * DNS record type constant for requesting A record
     */
    private static final byte A_RECORD_TYPE = 1;

    /**
     * Current number of queries used to discover services.  Used to reset the devices per zone.
     */
    private int mQueryCount = 0;

    /**
     * Threshold for the query count. Used to reset the devices per zone.
     */
    private static final int ANSWER_RESET_THRESHOLD = 3;

    /**
     * List of currently discovered devices in this zone. It is cleared when the ANSWER_RESET_THRESHOLD value is exceeded.
     */
    private final List<DnsSdServiceParser> mDevicesPerZone = new ArrayList<DnsSdServiceParser>();

    /**
     * DNS data channel to a particular IP address.
     */
    private DatagramChannel mDatagramChannel;

    /**
     * Container for address of enterprise DNS Server connection
     */
    private SocketAddress mAddr;
    private String mServerAddress;

    /**
     * size of DNS response buffer to use if server does not declare.
     */
    private static final int DEFAULT_UPD_PACKET_SIZE = 512;
    /**
     * size of DNS response buffer. discovered from the server.
     */
    private int mMaxServerPacketSize = 0;
    /**
     * ID for supported DNS-SD services (example: _ipp._tcp.) to find within the domain
     */
    private String[] mServiceTypes;

    private IDnsSdFoundDeviceList mDnsSdFoundDeviceList;

    /**
     * Main constructor
     *
     * @param serviceTypes  array of serviceTypes (examples: _ipp._tcp, _printer._tcp)
     * @param deviceFound   asynchronous return interface
     */
    public DnsSdDiscovery(String[] serviceTypes, IDnsSdFoundDeviceList deviceFound) {
        this.mServiceTypes = serviceTypes;
        mDnsSdFoundDeviceList = deviceFound;
    }

    /**
     * Accessor from the DNS byte[] constants data.
     *
     * @param question      byte[] of the question.
     * @param dnsRecordType the RDATA type. 12 is PTR, 33 is SRV.
     * @return the query packet
     * @throws UnknownHostException
     */
    private ByteBuffer getDatagramBuffer(byte[] question, byte dnsRecordType) throws UnknownHostException {

        // Once the count passes the threshold it restarts at 1 and the zone cache is emptied.
        // Later deviceExists checks then no longer see devices found before the reset.
        mQueryCount++;
        if (mQueryCount > ANSWER_RESET_THRESHOLD) {
            mQueryCount = 0;
            mQueryCount++;
            // reset devices per zone
            mDevicesPerZone.clear();
        }

        // Header layout: id, flags, question count 1, answers 0, authority 0, additional 1. That
        // is 12 bytes, followed by the question and the OPT record.
        ByteArrayOutputStream dnsBuffer = new ByteArrayOutputStream();

        try {
            // A fresh random id is made for every query. receiveData accepts only replies whose
            // first two bytes equal it, so it must not change between sending and receiving.
            mRandom.nextBytes(mTransactionId);
            dnsBuffer.write(mTransactionId);
            dnsBuffer.write(REQ_FLAGS);
            dnsBuffer.write(shortToBytes((short) 0x0001));
            dnsBuffer.write(REQ_NO_ANSWERS);
            dnsBuffer.write(REQ_NUM_AUTHORITY_RRS);
            // This additional count of 1 is the OPT record written last. Dropping getReqOptRecord
            // without changing this count would make the header promise a record that is not
            // there.
            dnsBuffer.write(REQ_NUM_ADDITIONAL_RRS);

            // question
            dnsBuffer.write(question);

            // RDATA type, type of records the client wants to return  12 - PTR , 33 SRV
            final byte[] dns_type = new byte[]{0x00, dnsRecordType};
            // append the type
            dnsBuffer.write(dns_type);

            // The question tail is QTYPE then QCLASS IN. QTYPE is written as 0x00 plus one byte,
            // so only types up to 255 can be asked for; PTR 12, SRV 33, TXT 16 and A 1 all fit.
            dnsBuffer.write(REQ_IN_CLASS_QU_FALSE);

            // optional OPT part of request. Advertise Max UDP packet size
            dnsBuffer.write(getReqOptRecord());
            // done making the query packet

        } catch (IOException e) {
            // Writing to a ByteArrayOutputStream does not fail in practice. The catch only
            // satisfies the checked signature of write(byte[]).
            e.printStackTrace();
        }
        // The wrapped buffer starts at position 0 with the limit at the packet length, ready for
        // sendData.
        return ByteBuffer.wrap(dnsBuffer.toByteArray());
    }

    /**
     * adds an answer to a request packet
     * <p/>
     * example of answer
     * 0x00 0x0c  - type
     * 0x00 0x01  - class IN
     * 0x00 0x11 0x94  - expires time to live TTL (46 hours or so)
     * 0x00 0x14 - length of 20 == 1 byte hp service name + 2 byte server name + 1 byte URL size + 16 bytes URL
     * 0x0a 0x48 0x70 0x20 0x49 0x52 0x20 0x48 0x53 0x70 - HP IR HSp
     * 0xc0 nn - pointer to server name from terminator at end of FQDN in question
     *
     * @param dnsBuffer      byte stream
     * @param deviceAnswer   device found for an answer
     * @param questionServer original question parameters used in DNS lookup
     * @throws IOException
     */
    private void addAnswer(ByteArrayOutputStream dnsBuffer, DnsSdServiceParser deviceAnswer, byte[] questionServer) throws IOException {

        // the answer header will include a pointer C0 with a byte offset that is 2 bytes into the server name
        // to make it look like one of the partial names
        // find where the server URL starts in the question in order to create a pointer into the question from the answer.

        // initial offset is the header size, example 0x0C
        short start = (short) (REQ_TRANSACTION_ID.length + REQ_FLAGS.length + REQ_NO_ANSWERS.length
                + REQ_NO_ANSWERS.length + REQ_NUM_AUTHORITY_RRS.length +  REQ_NUM_ADDITIONAL_RRS.length);

        byte[] serverNameBytes = deviceAnswer.mSrvRecord.getTarget().getBytes();

        // PTR info indexed before the address info, need to back up to previous question from here.
        if (Arrays.equals(serverNameBytes, questionServer)) {
            // question server is the same as the actual server we are running against after any reroute from PTR
        } else {
            // question server is different than the actual server we are running against, most likely this is a PTR record where the offset is off quite a bit
            // skip the PTR and class and length, to get the start of the next question.
            // start should be pointing at 0x00 0x0c  - type
            // so we need to add type size + tail size and length of the url name
            start += (short)(questionServer.length + REQ_PTR_TYPE.length + REQ_IN_CLASS_QU_FALSE.length);
        }

        // set the pointer to the real question name in the packet or the parts we are going to reuse in the answer
        // note to self this only works if the question is not compressed
        byte[] serviceNamePtr = shortToBytes((short) (start | (short) 0xC000));

        dnsBuffer.write(serviceNamePtr);
        dnsBuffer.write(REQ_PTR_TYPE);
        dnsBuffer.write(REQ_IN_CLASS_QU_FALSE);

        final int ttl = 3600;
        dnsBuffer.write(intToBytes(ttl));

        // get the bytes from original device object and see if they match what we are getting from parsing the
        // devices bonjour name request. The parsed bonjour name appears not to allow strings with '.'.
        // so "Brother MFC-9330CDW series._pdl-datastream._tcp.local" got turned into
        // "Brother MFC-9330CDW series"   and later into "Brother\ MFC-9330CDW\ series"
        // the other problem is the use of unicode characters "\" "\230c"
        // We can only use empty string due to bad parsing problems like this.
        String bonjourName = deviceAnswer.getBonjourName();

        byte[] bonjourNameBytes = bonjourName.getBytes();

        byte[] lengthBytes = shortToBytes((short) (bonjourNameBytes.length + serviceNamePtr.length + 1));

        dnsBuffer.write(lengthBytes);

        // label length
        int label_len = bonjourName.length();
        dnsBuffer.write((byte) label_len);

        // append the raw name.   Entire point of this is to return the original name from the device unchanged.
        dnsBuffer.write(bonjourNameBytes);
        // append the ptr to the original question
        dnsBuffer.write(serviceNamePtr);
    }

    /**
     * optional OPT part of request. Advertise Max UDP packet size in case we have to read it directly.
     *
     * @return the OPT "pseudo record"
     */
    private byte[] getReqOptRecord() {
        // This builds an EDNS(0) OPT pseudo record of 11 bytes: root name 0x00, type 41, UDP
        // payload size in the class field, then extended RCODE, version, two flag bytes, and data
        // length 0.
        ByteArrayOutputStream optBuffer = new ByteArrayOutputStream();

        final int maxPacketSize = DEFAULT_UPD_PACKET_SIZE;
        final byte[] predefinedBufferSize = shortToBytes((short) maxPacketSize);

        try {
            // pseudo record OPT has optional empty header
            optBuffer.write(0x00);
            final byte[] optType = new byte[]{0x00, 0x29};
            optBuffer.write(optType);
            // buffer size for response. Make it short and hope data fits
            if (mMaxServerPacketSize == 0) {
                // Until a reply has declared a size, 512 bytes is advertised.
                optBuffer.write(predefinedBufferSize);
            } else {
                // After a reply, the server's own size is echoed back. Only the low 16 bits are
                // sent; for example, 4096 becomes 0x10 0x00.
                optBuffer.write(shortToBytes((short) mMaxServerPacketSize));
            }
            // extended RCODE
            optBuffer.write(0x00);
            // EDNS VERSION
            optBuffer.write(0x00);
            // flags
            optBuffer.write(new byte[]{0x00, 0x00});
            // data length
            optBuffer.write(new byte[]{0x00, 0x00});


        } catch (IOException e) {
            e.printStackTrace();
        }

        return optBuffer.toByteArray();
    }

    /**
     * @param val short positive integer to convert to network byte order array
     * @return byte array with the value in network byte order
     */
    private byte[] shortToBytes(short val) {
        // Writes the value big-endian and works for any short, not only positive ones. For
        // example, (short) 0xC00C yields {0xC0, 0x0C}, because the sign extension is masked off
        // before shifting.
        byte[] tempValueBytes = new byte[2];
        short sNum = val;
        sNum &= 0x0000FFFF;
        tempValueBytes[0] = (byte) ((sNum & 0xFF00) >> 8);
        tempValueBytes[1] = (byte) (sNum & 0x00FF);
        return tempValueBytes;
    }

    /**
     * Convert 'in' to byte array big endian, byte[0] = MSB, byte[3] = LSB
     *
     * @param in value to convert
     * @return big edian 4 byte array
     */
    private byte[] intToBytes(int in) {
        // For example, the TTL 3600 becomes {0x00, 0x00, 0x0E, 0x10}.
        return ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(in).array();
    }

    private boolean hasAnswers() {
        if (mDevicesPerZone.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * initial parsing of response buffer to return a list of DNS PTR records
     *
     * @return Name items in it, will be in byte array format
     */
    public ArrayList<Name> parsePtrResponse(byte[] buf) {
        // This never returns null. A parse failure yields the names collected so far, often none.
        final ArrayList<Name> pointedNames = new ArrayList<Name>();

        try {
            DnsPacket dnsPacket = new DnsParser().parse(buf);
            Entry[] answers = dnsPacket.getAnswers(); //array of retrieved answers
            for (final Entry answer : answers) {
                if (DnsPacket.ResourceType.PTR == answer.getType()) {
                    final Ptr ptr = (Ptr) answer;
                    pointedNames.add(ptr.getPointedName());
                    Log.v(TAG, "DNS packet (PTR) record from " + mServerAddress + ", name: " + ptr.getPointedName());
                }
            }
            // get OPT size out
            Entry[] additionals = dnsPacket.getAdditionals();
            // The OPT payload size read here sizes every later receive buffer and is advertised in
            // every later query on this instance.
            for (final Entry addit : additionals) {
                if (DnsPacket.ResourceType.OPT == addit.getType()) {
                    final Opt opt = (Opt) addit;
                    mMaxServerPacketSize = opt.getPayloadSize();
                }
            }
            // If a reply has no OPT record, the size from an earlier reply is kept. After the
            // first parsed reply the size is never 0 again, so 512 applies only as a fallback.
            if (mMaxServerPacketSize == 0) {
                mMaxServerPacketSize = DEFAULT_UPD_PACKET_SIZE;
            }
            Log.v(TAG, "   OPT record buffer size from server: " + mMaxServerPacketSize);

        } catch (final Exception e) {
            // report error and move on.
            Log.e(TAG, "Error while parsing DNS response.", e);
        }

        return pointedNames;
    }

    /**
     * parsing of response buffer to return the SRV record
     *
     * @return the Srv object
     */
    public Srv parseSrvResponse(byte[] buf) {
        // The first SRV answer wins. The method returns null when there is none or the packet does
        // not parse.
        Srv srv = null;
        try {
            DnsPacket dnsPacket = new DnsParser().parse(buf);
            Entry[] answers = dnsPacket.getAnswers();
            for (final Entry answer : answers) {
                if (DnsPacket.ResourceType.SRV == answer.getType()) {
                    srv = (Srv) answer;
                    Log.v(TAG, "DNS packet (SRV) record from " + mServerAddress + ": " + answer.toString());
                    break;
                }
            }

        } catch (final Exception e) {
            Log.e(TAG, "Error while parsing DNS response.", e);
        }

        return srv;
    }

    /**
     * parsing of response buffer to return the address of the A record
     *
     * @return the address, or null if none was found
     */
    public InetAddress parseAResponse(byte[] buf) {
        InetAddress inetAddress = null;

        try {
            DnsPacket dnsPacket = new DnsParser().parse(buf);
            Entry[] answers = dnsPacket.getAnswers();
            for (final Entry answer : answers) {
                if (DnsPacket.ResourceType.A == answer.getType()) {
                    Address a = (Address) answer;
                    final byte[] address = a.getAddress();
                    // getByAddress accepts only 4 or 16 bytes. Any other length throws
                    // UnknownHostException, which is caught below and yields null.
                    inetAddress = InetAddress.getByAddress(address);
                    Log.v(TAG, "DNS packet (A) record from " + mServerAddress + ": " + answer.toString() + ", IP address: " + inetAddress);
                    break;
                }
            }

        } catch (final Exception e) {
            // report error and move on.
            Log.e(TAG, "Error while parsing DNS response.", e);
        }

        return inetAddress;
    }

    /**
     * parsing of response buffer to return the TXT record
     *
     * @return the Txt object, or null if none was found
     */
    public Txt parseTxtResponse(byte[] buf) {
        // The first TXT answer wins. The method returns null when there is none or the packet does
        // not parse.
        Txt txt = null;
        try {
            DnsPacket dnsPacket = new DnsParser().parse(buf);
            Entry[] answers = dnsPacket.getAnswers();
            for (final Entry answer : answers) {
                if (DnsPacket.ResourceType.TXT == answer.getType()) {
                    Log.v(TAG, "DNS packet (TXT) record from " + mServerAddress + ": " + answer.toString());
                    txt = (Txt) answer;
                    break;
                }
            }

        } catch (final Exception e) {
            // report error and move on.
            Log.e(TAG, "Error while parsing DNS response.", e);
        }

        return txt;
    }

    /**
     * private inner helper function to check to see if an instance of this bonjourName already in list
     *
     * @param deviceIn bonjour device name to check
     * @return boolean
     * true means we already have the name
     * false means we do not have the name
     */
    private boolean deviceExists(DnsSdServiceParser deviceIn) {
        // Devices are equal by bonjour name only. A null device or a null name is never reported
        // as present.
        boolean nameMatches = false;
        synchronized (mDevicesPerZone) {
            for (DnsSdServiceParser deviceCache : mDevicesPerZone) {
                if ((deviceIn != null) && (deviceIn.getBonjourName() != null)) {
                    if (deviceIn.getBonjourName().equals(deviceCache.getBonjourName())) {
                        nameMatches = true;
                        break;
                    }
                }
            }
        }
        return nameMatches;
    }

    /**
     * add a bonjour device name service parser  to the list in a synchronized way
     *
     * @param device DnsSdServiceParser
     */
    public void addDevice(DnsSdServiceParser device) {
        // This does not check for duplicates; callers test deviceExists first.
        synchronized (mDevicesPerZone) {
            mDevicesPerZone.add(device);
        }
    }

    /**
     * Method that returns the encoded raw DNS string of a service to be resolved
     * from the DNS-SD Service.
     *
     * @param bonjourName dot separated name to encode
     * @return the name as DNS labels, terminated by a zero byte
     */
    private byte[] getService(String bonjourName) {
        // Encodes a dotted name as DNS labels. For example, "b._dns-sd._udp.local" becomes 0x01
        // "b" 0x07 "_dns-sd" 0x04 "_udp" 0x05 "local" 0x00, which is 22 bytes.
        byte[] service;

        final String[] hostParts = bonjourName.split("\\.");

        // The size is the string length plus 2, because each dot is replaced by a length byte,
        // plus one leading length byte and the terminator; for example, 20 + 2 = 22. This holds
        // only when every char encodes to one byte, so names must be ASCII.
        final int bbLength = bonjourName.length() + 2; // add for fqdn terminating null and length
        final ByteBuffer bb = ByteBuffer.allocate(bbLength);

        for (String hostPart : hostParts) {
            int length = hostPart.length();
            bb.put((byte) (length & 0xFF));
            bb.put(hostPart.getBytes());
        }
        bb.put((byte) 0); // fqdn terminating null
        ((Buffer) bb).position(0);

        // one final recopy of all the bytes
        service = new byte[bbLength];
        // fill in all bytes from buffer
        bb.get(service);

        return service;
    }

    /**
     * Getter accessor for the array of service types
     *
     * @param bonjourNames array of Strings
     * @return the array of DNS.
     */
    private byte[][] getServices(String[] bonjourNames) {
        byte[][] questions = new byte[bonjourNames.length][];
        for (int i = 0; i < bonjourNames.length; i++) {
            questions[i] = getService(bonjourNames[i]);
        }
        return questions;
    }

    /**
     * Getter accessor for the array of service types
     * @param bonjourName domain appended to each service type
     * @return the encoded questions
     */
    public byte[][] getServices(String bonjourName) {
        // With no service types, the given name is the only question. Otherwise each type is
        // prefixed, for example "_ipp._tcp" + "." + "local" gives "_ipp._tcp.local".
        String[] bonjourNames;

        if (this.mServiceTypes == null || this.mServiceTypes.length == 0) {
            // mDNS bonjour zone only
            bonjourNames = new String[1];
            bonjourNames[0] = bonjourName;
        } else {
            // wide area or floating dns bonjour discoverable services
            bonjourNames = new String[this.mServiceTypes.length];
            for (int i = 0; i < this.mServiceTypes.length; i++) {
                bonjourNames[i] = mServiceTypes[i] + "." + bonjourName;
            }
        }
        return getServices(bonjourNames);
    }

    /**
     * Looks up the browse domains offered by a DNS server
     *
     * @param serverAddress     IP address of DNS server to query
     * @param searchDomains     Set of String DNS domains for searching all zones
     * @param reverseLookupAddresses List of String URLs of the address of the zone they interfaces are on.
     * @return the names found
     */

    public Set<String> findServices(String serverAddress, Set<String> searchDomains, List<String> reverseLookupAddresses) {
        // Queries the browse ("b") and legacy browse ("lb") domain enumeration names for every
        // search domain and reverse lookup zone. The set merges the PTR targets from all of them.
        mServerAddress = serverAddress;
        final Set<String> servicesFound = new HashSet<>();
        try {

            setupDatagramChannel();

            if (searchDomains != null) {
                for (String searchDomain : searchDomains) {
                    Log.d(TAG, "findServices: " + mServerAddress + " searchDomain: " + searchDomain);
                    servicesFound.addAll(findServices("lb._dns-sd._udp." + searchDomain));
                    servicesFound.addAll(findServices("b._dns-sd._udp." + searchDomain));
                }
            }

            if (reverseLookupAddresses != null) {
                for (String reverseLookupAddress : reverseLookupAddresses) {
                    Log.d(TAG, "findServices: " + mServerAddress + " reverseLookupAddress: " + reverseLookupAddress);
                    servicesFound.addAll(findServices("lb._dns-sd._udp." + reverseLookupAddress));
                    servicesFound.addAll(findServices("b._dns-sd._udp." + reverseLookupAddress));
                }
            }

        } catch (IOException e) {
            // An IOException from any query stops the remaining lookups. The names found before it
            // are still returned.
            e.printStackTrace();
        } finally {
            try {
                releaseSocket();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.v(TAG, "done findServices: " + mServerAddress);
        return servicesFound;
    }

    private ArrayList<String> findServices(String services) throws IOException {

        // The send must come before receiveData, because getDatagramBuffer sets the transaction id
        // that the reply is matched against.
        byte[] service = getService(services);
        sendData(getDatagramBuffer(service, (byte) PTR_RECORD_TYPE));
        final ArrayList<String> serviceList = new ArrayList<String>();

        ArrayList<Name> names = parsePtrResponse(receiveData());

        for (Name name : names) {
            String servic = name.toString();
            if (!serviceList.contains(servic)) {
                serviceList.add(servic);
            }
        }
        return serviceList;
    }

    /**
     * Main loop of work for the discovery when not using the old direct mDNS commands
     *
     * @param bs            array of byte[] of the DNS data.
     * @param serverAddress IP address of DNS server to query
     */
    public void discover(byte[][] bs, String serverAddress) {
        // mServerAddress must be set before setupDatagramChannel, which connects to it.
        mServerAddress = serverAddress;
        Log.v(TAG, "starting discover " + mServerAddress);
        try {

            setupDatagramChannel();
            try {
                discoverDevices(bs);
            } finally {
                releaseSocket();
            }

        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "inMap socket error" + e.getMessage());
        }
        Log.v(TAG, "exiting discover " + mServerAddress);
    }

    /**
     * Does discovery in both MDNS space or a DNS domain.
     *
     * @param dnsServices array of bonjourName+service names (byte[])
     * @throws IOException
     */
    private void discoverDevices(byte[][] dnsServices) throws IOException {

        // For each service, the PTR query lists instances. Each instance is then resolved by SRV,
        // A of the SRV target, and TXT, all sent and received strictly one after another on one
        // channel.
        for (byte[] dnsService : dnsServices) {

            sendData(getDatagramBuffer(dnsService, (byte) PTR_RECORD_TYPE));
            ArrayList<Name> names = parsePtrResponse(receiveData());
            if (names != null) {
                for (Name ptrName : names) {
                    String deviceBonjourName = ptrName.toString();
                    // resolve the SRV record of the pointed service name
                    Srv srvRecord = getSRVRecord(ptrName);

                    if (srvRecord != null) {
                        // use A record request to resolve the SRV target to the direct connect IP Address
                        InetAddress ipAddress = getARecord(srvRecord.getTarget());
                        // use TXT record request to get the service information from the TXT fields
                        Txt txtRecord = getTxtRecord(ptrName);

                        // A device is reported only when both the address and the TXT record came
                        // back. A missing SRV skips the A and TXT queries entirely.
                        if (null != txtRecord && null != ipAddress) {
                            DnsSdServiceParser deviceFound = new DnsSdServiceParser(ptrName, srvRecord, ipAddress, txtRecord, mServiceTypes);
                            final NetworkDevice foundDevice = new NetworkDevice(deviceFound);

                            // Do not add any duplicates to the base counting cache.
                            if (!deviceExists(deviceFound)) {
                                addDevice(deviceFound); //adds the new device to the devices list
                            } else {
                                Log.v(TAG, "device already added to cache: " + deviceBonjourName);
                            }

                            // The listener's list spans all servers, so a device announced by
                            // several DNS servers is reported only once.
                            if (mDnsSdFoundDeviceList.containsDeviceByName(foundDevice.getBonjourName())) {
                                Log.v(TAG, "device already added to found list: " + deviceBonjourName);
                            } else {
                                mDnsSdFoundDeviceList.addDevice(foundDevice);
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Get a SRV record
     *
     * @param serviceName The 'name' of the service we are getting the information about
     * @return the SRV-Record
     */
    private Srv getSRVRecord(Name serviceName) throws IOException {

        // A null name sends no packet and yields null. The same holds for getARecord and
        // getTxtRecord.
        Srv srvRecord = null;

        if (serviceName != null) {

            byte[] name = serviceName.getBytes();
            ByteBuffer datagramBuffer = getDatagramBuffer(name, (byte) SRV_RECORD_TYPE);
            sendData(datagramBuffer);
            srvRecord = parseSrvResponse(receiveData());

        }
        return srvRecord;
    }

    /**
     * Get the A record
     *
     * @param name the SRV record target so we know what the dns name is
     * @return the resolved address
     * @throws IOException
     */
    private InetAddress getARecord(Name name) throws IOException {

        InetAddress inetAddress = null;

        if (name != null) {
            sendData(getDatagramBuffer(name.getBytes(), (byte) A_RECORD_TYPE));
            inetAddress = parseAResponse(receiveData());

        }
        return inetAddress;
    }

    /**
     * Makes a request to get the TXT Record
     *
     * @param name the name to look up
     * @return the TXT-Record
     * @throws IOException
     */
    private Txt getTxtRecord(Name name) throws IOException {

        Txt txtRecord = null;

        if (name != null) {
            byte[] n = name.getBytes();
            ByteBuffer datagramBuffer = getDatagramBuffer(n, (byte) TXT_RECORD_TYPE);
            sendData(datagramBuffer);

            txtRecord = parseTxtResponse(receiveData());
        }
        return txtRecord;
    }

    /**
     * The field keeps the closed channel; closing it again is a no-op. A new channel is opened by
     * setupDatagramChannel on each findServices or discover call.
     */
    public void releaseSocket() throws IOException {
        if (mDatagramChannel != null) {
            mDatagramChannel.close();
        }
    }

    private void setupDatagramChannel() throws IOException {
        // allocate datagram channel to connection server IP address
        DatagramChannel datagramChannel = DatagramChannel.open();
        // Port 0 on the wildcard address lets the system pick a free local port.
        SocketAddress socketAddress = new InetSocketAddress(0);
        DatagramSocket datagramSocket = datagramChannel.socket();
        datagramSocket.setSoTimeout(5000);
        datagramSocket.bind(socketAddress);
        mAddr = new InetSocketAddress(this.mServerAddress, DNS_SD_PORT);
        // Connecting limits receive to datagrams from the server, and sendData must keep sending
        // to the same mAddr.
        datagramChannel.connect(mAddr);
        mDatagramChannel = datagramChannel;
    }

    /**
     * Get the information in the buffer that the DNS server gave back.
     * The buffer size is the default size, or the size the server declared
     * in its OPT record.
     *
     * @return the received data in bytes
     * @throws java.io.IOException
     */
    private byte[] receiveData() throws IOException {

        // The buffer is sized to the last known server size. A longer datagram is truncated by the
        // channel, and the returned array is always the full buffer length, zero-padded past the
        // datagram.
        final byte[] qz;

        // use default size or server set size if it arrived
        if (mMaxServerPacketSize == 0) {
            qz = new byte[DEFAULT_UPD_PACKET_SIZE];
        } else {
            qz = new byte[mMaxServerPacketSize];
        }
        while (true) {
            DatagramPacket packet = new DatagramPacket(qz, qz.length);
            // The socket receive honours the socket timeout and throws SocketTimeoutException.
            mDatagramChannel.socket().receive(packet);
            SocketAddress sender = packet.getSocketAddress();
            // Datagrams from another sender, shorter than 2 bytes, or carrying another transaction
            // id are dropped, and the loop waits for the next one.
            if (sender != null && sender.equals(mAddr)
                    && packet.getLength() >= mTransactionId.length
                    && qz[0] == mTransactionId[0] && qz[1] == mTransactionId[1]) {
                return qz;
            }
            // Zeroing keeps bytes of a dropped longer datagram from trailing a shorter accepted
            // one.
            Arrays.fill(qz, (byte) 0);
        }
    }

    /**
     * Send the buffer to the DNS server we are connected to
     *
     * @param b the data to send
     * @return bytesSent
     * @throws IOException
     */
    private int sendData(ByteBuffer b) throws IOException {
        // The buffer is consumed and its position advances. It would have to be rewound to be sent
        // again.
        return mDatagramChannel.send(b, mAddr);
    }
}
