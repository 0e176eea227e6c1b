/*
 * Robolectric tests that drive DnsSdMgr against TestDnsResponder, which serves records built by
 * the helpers below. setUp publishes one browse domain with two IPP printers, each with SRV, A and
 * TXT records, and gives every Robolectric network empty LinkProperties. Each test starts the
 * manager with either a device-found or a services-found callback. waitFor then idles the main
 * looper and polls until the callback state shows the result. The responder logs every question
 * name in mQueries, so tests can check which lookups were made, and tearDown stops the manager
 * before closing the socket.
 */
package com.hp.sdd.servicediscovery.dnssd;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.os.Looper;

import com.hp.sdd.servicediscovery.NetworkDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Unicast DNS-SD browse through DnsSdMgr against a DNS responder on 127.0.0.1:53/udp that lives
 * in this test.
 */
@RunWith(RobolectricTestRunner.class)
public class DnsSdMgrTest {

    /**
     * Browse domain that every published record sits under; record names are a label, a dot and
     * DOMAIN.
     */
    private static final String DOMAIN = "printers.test";
    /**
     * Only one service type is browsed, so only "_ipp._tcp" instances are looked up.
     */
    private static final String[] IPP = {"_ipp._tcp"};
    /**
     * Server list passed straight to startDiscovery; it names the address the responder binds to.
     */
    private static final String[] SERVER = {"127.0.0.1"};

    private TestDnsResponder mResponder;
    private DnsSdMgr mMgr;

    @Before
    public void setUp() throws Exception {
        // Robolectric's networks have no LinkProperties; give them empty ones so only the given
        // server is asked.
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Network network : cm.getAllNetworks()) {
            shadowOf(cm).setLinkProperties(network, new LinkProperties());
        }
        mResponder = new TestDnsResponder();
        // Browse-domain PTR: a question for b._dns-sd._udp.printers.test is answered with the
        // domain name itself, written in full.
        mResponder.add("b._dns-sd._udp." + DOMAIN, 12, name(DOMAIN));
        // Two PTR answers share one key, so a single service query returns both instances in one
        // reply.
        mResponder.add("_ipp._tcp." + DOMAIN, 12, instance("Printer One"));
        mResponder.add("_ipp._tcp." + DOMAIN, 12, instance("Printer Two"));
        // Each printer gets its own host, port, address and uuid, so the assertions can tell the
        // two devices apart.
        addPrinter("Printer One", "one", 631, new byte[]{127, 0, 0, 11}, "uuid-one");
        addPrinter("Printer Two", "two", 8631, new byte[]{127, 0, 0, 12}, "uuid-two");
        // The responder starts only after every record is added, because mRecords is a plain
        // HashMap read by its thread. Thread.start makes the earlier writes visible to that
        // thread.
        mResponder.start();
    }

    @After
    public void tearDown() {
        // mMgr is null when a test fails before creating a manager; otherwise the manager stops
        // before the socket closes.
        if (mMgr != null) {
            mMgr.stop();
        }
        mResponder.close();
    }

    @Test
    public void browseHandsEachPrinterOfTheDomainToIDeviceFound() {
        final List<NetworkDevice> found = new CopyOnWriteArrayList<>();
        mMgr = new DnsSdMgr(new IDeviceFound() {
            public void onDeviceFound(NetworkDevice device) { found.add(device); }
            public void noDnsSdServices() { }
        });
        mMgr.startDiscovery(context(), IPP, SERVER, new String[]{DOMAIN});
        waitFor(new Callable<Boolean>() { public Boolean call() { return found.size() >= 2; } });

        List<NetworkDevice> devices = new ArrayList<>(found);
        // Callbacks may arrive in either order, so the devices are sorted by Bonjour name before
        // the positional asserts.
        Collections.sort(devices, new Comparator<NetworkDevice>() {
            public int compare(NetworkDevice a, NetworkDevice b) { return a.getBonjourName().compareTo(b.getBonjourName()); }
        });
        assertEquals(2, devices.size());
        NetworkDevice one = devices.get(0);
        // The instance's full name is its PTR label joined to the question name that the label's
        // pointer refers to.
        assertEquals("Printer One._ipp._tcp." + DOMAIN, one.getBonjourName());
        // Host name and port come from the SRV record, and the address from the A record of the
        // SRV target. The model, rp and UUID come from the TXT strings, with "ty" giving the
        // model.
        assertEquals("one." + DOMAIN, one.getHostname());
        assertEquals("127.0.0.11", one.getHostAddress());
        assertEquals(631, one.getPort());
        assertEquals("_ipp._tcp", one.getBonjourService());
        assertEquals("Printer One Model", one.getModel());
        assertEquals("ipp/print", one.getTxtAttributes().getString("rp"));
        assertEquals("uuid-one", one.getTxtAttributes().getString("UUID"));
        assertEquals(NetworkDevice.DiscoveryMethod.DNSSD_DISCOVERY, one.getDiscoveryMethod());
        NetworkDevice two = devices.get(1);
        assertEquals("Printer Two._ipp._tcp." + DOMAIN, two.getBonjourName());
        assertEquals("127.0.0.12", two.getHostAddress());
        assertEquals(8631, two.getPort());
        assertEquals("uuid-two", two.getTxtAttributes().getString("UUID"));
    }

    @Test
    public void servicesModeReportsOnlyTheDomainsTheServerKnowsThenCompletes() {
        final Map<String, Set<String>> services = new ConcurrentHashMap<>();
        final AtomicBoolean complete = new AtomicBoolean();
        mMgr = new DnsSdMgr(new IDnssdServicesFound() {
            public void dnssdServices(String prefix, Set<String> types) { services.put(prefix, types); }
            public void dnssdServicesSearchComplete() { complete.set(true); }
        });
        // nowhere.test has no records, so its browse lookups get NXDOMAIN and it is left out of
        // the map.
        mMgr.startDiscovery(context(), IPP, SERVER, new String[]{DOMAIN, "nowhere.test"});
        waitFor(new Callable<Boolean>() { public Boolean call() { return complete.get(); } });

        // The map is keyed by the DNS server address and holds the browse domains that server
        // answered for.
        assertEquals(Collections.singletonMap("127.0.0.1", Collections.singleton(DOMAIN)), services);
        // Services mode only looks up browse domains: no service type is asked for.
        for (String query : mResponder.mQueries) {
            assertTrue(query, query.startsWith("b._dns-sd._udp.") || query.startsWith("lb._dns-sd._udp."));
        }
    }

    @Test
    public void unknownDomainCompletesWithNoServiceAndNoDevice() {
        final List<Object> results = new CopyOnWriteArrayList<>();
        final AtomicBoolean complete = new AtomicBoolean();
        mMgr = new DnsSdMgr(new IDnssdServicesFound() {
            public void dnssdServices(String prefix, Set<String> types) { results.add(types); }
            public void dnssdServicesSearchComplete() { complete.set(true); }
        });
        // With only the unknown domain, the search completes without any dnssdServices call.
        mMgr.startDiscovery(context(), IPP, SERVER, new String[]{"nowhere.test"});
        waitFor(new Callable<Boolean>() { public Boolean call() { return complete.get(); } });
        assertTrue(results.isEmpty());

        // The same domain in device mode: both browse names are answered NXDOMAIN, so no service
        // instance is ever asked for.
        mMgr.stop();
        final List<NetworkDevice> found = new CopyOnWriteArrayList<>();
        mMgr = new DnsSdMgr(new IDeviceFound() {
            public void onDeviceFound(NetworkDevice device) { found.add(device); }
            public void noDnsSdServices() { }
        });
        // Cleared so that only the device-mode lookups are counted.
        mResponder.mQueries.clear();
        mMgr.startDiscovery(context(), IPP, SERVER, new String[]{"nowhere.test"});
        // Waits for both browse lookups, then idles another 500 ms so that any later lookup would
        // reach the responder before the set is compared.
        waitFor(new Callable<Boolean>() { public Boolean call() { return mResponder.mQueries.size() >= 2; } });
        idleFor(500);
        assertEquals(new HashSet<>(Arrays.asList("lb._dns-sd._udp.nowhere.test", "b._dns-sd._udp.nowhere.test")),
                new HashSet<>(mResponder.mQueries));
        assertTrue(found.isEmpty());
    }

    @Test
    public void theNetworksSearchDomainsAreAskedOneByOne() throws Exception {
        // The network's own DNS server and a space-separated list of search domains stand in for
        // the arguments, which are passed as null.
        LinkProperties properties = new LinkProperties();
        properties.setDnsServers(Collections.singletonList(InetAddress.getByName("127.0.0.1")));
        // other.test has no records, so only DOMAIN is expected back.
        properties.setDomains("other.test " + DOMAIN);
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the empty properties that setUp gave the first network.
        shadowOf(cm).setLinkProperties(cm.getAllNetworks()[0], properties);
        final Map<String, Set<String>> services = new ConcurrentHashMap<>();
        final AtomicBoolean complete = new AtomicBoolean();
        mMgr = new DnsSdMgr(new IDnssdServicesFound() {
            public void dnssdServices(String prefix, Set<String> types) { services.put(prefix, types); }
            public void dnssdServicesSearchComplete() { complete.set(true); }
        });
        mMgr.startDiscovery(context(), IPP, null, null);
        waitFor(new Callable<Boolean>() { public Boolean call() { return complete.get(); } });
        assertEquals(Collections.singletonMap("127.0.0.1", Collections.singleton(DOMAIN)), services);
    }

    @Test
    public void aServerThatNeverAnswersStillLetsTheSearchComplete() throws Exception {
        final AtomicBoolean complete = new AtomicBoolean();
        try (DatagramSocket silent = new DatagramSocket(new InetSocketAddress("127.0.0.2", 53))) {
            mMgr = new DnsSdMgr(new IDnssdServicesFound() {
                public void dnssdServices(String prefix, Set<String> types) { }
                public void dnssdServicesSearchComplete() { complete.set(true); }
            });
            mMgr.startDiscovery(context(), IPP, new String[]{"127.0.0.2"}, new String[]{DOMAIN});
            // waitFor's limit bounds how long the manager may take to give up on the silent
            // server.
            waitFor(new Callable<Boolean>() { public Boolean call() { return complete.get(); } });
        }
    }

    /**
     * Publishes one printer: an SRV record for the instance, an A record for its host, and a TXT
     * record whose "ty" is the instance name plus " Model".
     */
    private void addPrinter(String instance, String host, int port, byte[] ip, String uuid) {
        String instanceName = instance + "._ipp._tcp." + DOMAIN;
        String target = host + "." + DOMAIN;
        ByteArrayOutputStream srv = new ByteArrayOutputStream();
        srv.write(0); srv.write(0); srv.write(0); srv.write(0); // priority, weight
        // The port goes out as two big-endian bytes, and write keeps only the low eight bits, so
        // 631 becomes 2 then 119.
        srv.write(port >> 8); srv.write(port);
        // The SRV target is written in full, without a compression pointer.
        byte[] targetBytes = name(target);
        srv.write(targetBytes, 0, targetBytes.length);
        mResponder.add(instanceName, 33, srv.toByteArray());
        // The A record is keyed by the target host name, the name the SRV record points to.
        mResponder.add(target, 1, ip);
        // The TXT data holds key=value strings, which the manager turns into the device's TXT
        // attributes.
        mResponder.add(instanceName, 16, txt("txtvers=1", "rp=ipp/print", "UUID=" + uuid, "ty=" + instance + " Model"));
    }

    /** PTR data naming an instance of the question's service: its label, then a pointer to the question name. */
    private static byte[] instance(String label) {
        byte[] bytes = label.getBytes(StandardCharsets.UTF_8);
        // copyOf pads the one-byte length prefix with zeros to the full size. For "Printer One"
        // (11 bytes) that gives 14 bytes: the length, the 11 characters and the two pointer bytes.
        byte[] out = Arrays.copyOf(new byte[]{(byte) bytes.length}, bytes.length + 3);
        System.arraycopy(bytes, 0, out, 1, bytes.length);
        out[bytes.length + 1] = (byte) 0xC0;
        // Offset 12 is where the question name starts, right after the fixed 12-byte header that
        // the responder copies into each reply.
        out[bytes.length + 2] = 12;
        return out;
    }

    /**
     * Encodes a dotted name as length-prefixed labels followed by a zero byte; "one.printers.test"
     * becomes 3 "one" 8 "printers" 4 "test" 0.
     */
    static byte[] name(String dotted) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String label : dotted.split("\\.")) {
            byte[] bytes = label.getBytes(StandardCharsets.UTF_8);
            out.write(bytes.length);
            out.write(bytes, 0, bytes.length);
        }
        out.write(0);
        return out.toByteArray();
    }

    /**
     * Unlike name, TXT strings are length-prefixed with no closing zero byte.
     */
    private static byte[] txt(String... strings) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String string : strings) {
            byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
            out.write(bytes.length);
            out.write(bytes, 0, bytes.length);
        }
        return out.toByteArray();
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper (where delegate tasks are started) until done, at most 15 s. */
    private static void waitFor(Callable<Boolean> done) {
        long deadline = System.currentTimeMillis() + 15000;
        try {
            while (!done.call()) {
                // Checked before each idle, so a condition that never becomes true fails as "timed
                // out" instead of hanging.
                assertFalse("timed out", System.currentTimeMillis() > deadline);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Exceptions from the condition or the sleep are rethrown as AssertionError. The
            // timeout's own AssertionError is an Error, not an Exception, so it passes through
            // unwrapped.
            throw new AssertionError(e);
        }
    }

    private static void idleFor(long millis) {
        final long end = System.currentTimeMillis() + millis;
        // Reuses waitFor with a clock condition, so the main looper keeps being idled during the
        // wait instead of the thread only sleeping.
        waitFor(new Callable<Boolean>() { public Boolean call() { return System.currentTimeMillis() >= end; } });
    }

    /**
     * Answers queries from its own records (owner name compressed to the question, one OPT
     * record); unknown names get NXDOMAIN. It stops when closed or after 30 s without a query.
     */
    static final class TestDnsResponder extends Thread {
        /**
         * Thread-safe because the responder thread appends each question name while tests read or
         * clear the list.
         */
        final List<String> mQueries = new CopyOnWriteArrayList<>();
        /**
         * Keyed by lower-case name, "/" and record type, as in "_ipp._tcp.printers.test/12";
         * records of the same name and type share one list.
         */
        private final Map<String, List<byte[]>> mRecords = new HashMap<>();
        private final DatagramSocket mSocket;

        TestDnsResponder() throws Exception {
            // The constructor throws if the port cannot be bound, which fails setUp before any
            // test runs.
            mSocket = new DatagramSocket(new InetSocketAddress("127.0.0.1", 53));
            mSocket.setSoTimeout(30000);
            // A daemon thread, so a responder still waiting for a query does not keep the test JVM
            // alive.
            setDaemon(true);
        }

        void add(String name, int type, byte[] data) {
            // The name is lower-cased here and in the lookup, so names match regardless of case.
            String key = name.toLowerCase() + "/" + type;
            if (!mRecords.containsKey(key)) {
                mRecords.put(key, new ArrayList<byte[]>());
            }
            mRecords.get(key).add(data);
        }

        void close() {
            mSocket.close();
        }

        @Override
        public void run() {
            // One buffer serves every query; each reply is fully built from it before the next
            // receive overwrites it.
            byte[] buf = new byte[512];
            try {
                while (true) {
                    DatagramPacket query = new DatagramPacket(buf, buf.length);
                    mSocket.receive(query);
                    StringBuilder name = new StringBuilder();
                    // The question name starts after the 12-byte header. Each label is read as a
                    // length byte followed by that many bytes, up to the zero terminator.
                    int pos = 12;
                    while (buf[pos] != 0) {
                        name.append(name.length() > 0 ? "." : "").append(new String(buf, pos + 1, buf[pos], StandardCharsets.UTF_8));
                        pos += buf[pos] + 1;
                    }
                    // After the terminating zero come two bytes of type and two of class, so the
                    // question ends five bytes past pos.
                    int questionEnd = pos + 5;
                    int type = ((buf[pos + 1] & 0xFF) << 8) | (buf[pos + 2] & 0xFF);
                    mQueries.add(name.toString());
                    // With no records for this name and type, count stays 0 and the reply is
                    // NXDOMAIN.
                    List<byte[]> answers = mRecords.get(name.toString().toLowerCase() + "/" + type);
                    int count = answers == null ? 0 : answers.size();

                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // Echoes the two-byte query ID so that the client can match the reply to its
                    // question.
                    out.write(buf, 0, 2);
                    out.write(0x84); out.write(count == 0 ? 0x03 : 0x00); // response, authoritative, NXDOMAIN if none
                    // Header counts, per the DNS header layout: one question, count answers in a
                    // single byte, no authority records, and one additional record for the OPT
                    // below.
                    out.write(new byte[]{0, 1, 0, (byte) count, 0, 0, 0, 1}, 0, 8);
                    // Copies the question back unchanged, which keeps its name at offset 12 for
                    // the pointers in the answers.
                    out.write(buf, 12, questionEnd - 12);
                    for (int i = 0; i < count; i++) {
                        byte[] data = answers.get(i);
                        // Each answer is laid out per the DNS record format. It starts with the
                        // owner name as a pointer to the question, then the queried type, class
                        // IN, a TTL and a data length, and the data follows.
                        out.write(new byte[]{(byte) 0xC0, 12, 0, (byte) type, 0, 1, 0, 0, 0, 120, 0, (byte) data.length}, 0, 12);
                        out.write(data, 0, data.length);
                    }
                    out.write(new byte[]{0, 0, 41, 0x04, (byte) 0xD0, 0, 0, 0, 0, 0, 0}, 0, 11); // OPT, payload 1232
                    byte[] reply = out.toByteArray();
                    // The reply goes back to the address and port the query came from.
                    mSocket.send(new DatagramPacket(reply, reply.length, query.getSocketAddress()));
                }
            } catch (Exception e) {
                // closed, or idle too long
            } finally {
                // Closes the socket on every exit, the timeout included, so port 53 is released.
                mSocket.close();
            }
        }
    }
}
