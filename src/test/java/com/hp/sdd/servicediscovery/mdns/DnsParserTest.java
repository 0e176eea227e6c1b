/*
 * Checks DnsParser on hand-built DNS messages: a browse reply whose names use compression
 * pointers, malformed messages it must refuse with IllegalArgumentException, and a TXT record
 * whose strings go through DnsSdParser.parseAttributes and DnsSdServiceParser. The messages are
 * written byte by byte with the bytes and label helpers, so every offset a pointer names is fixed
 * by the order and size of the writes before it.
 */
package com.hp.sdd.servicediscovery.mdns;

import android.os.Bundle;

import com.hp.sdd.servicediscovery.dnssd.DnsSdServiceParser;
import com.hp.sdd.servicediscovery.mdns.DnsPacket.Entry;
import com.hp.sdd.servicediscovery.mdns.DnsPacket.ResourceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class DnsParserTest {

    /**
     * Header, question "_ipp._tcp.local" at offset 12, then PTR / SRV / AAAA answers whose names
     * point back into it, and an OPT record; the rest of the 512-byte buffer is zeros.
     */
    private static byte[] browseReply(int answerCount) {
        ByteArrayOutputStream m = new ByteArrayOutputStream();
        // One question, answerCount answers, no authority records and one additional record.
        bytes(m, 0x12, 0x34, 0x84, 0x00, 0, 1, 0, answerCount, 0, 0, 0, 1);
        // The labels take 5, 5 and 6 bytes, so "_ipp" starts at 12, "local" at 22 and the root
        // zero sits at 28; type and class end the question at 32, and the PTR starts at 33.
        label(m, "_ipp"); label(m, "_tcp"); label(m, "local"); bytes(m, 0, 0, 12, 0, 1);
        // PTR: owner -> question (12); data "Office Printer" (at 45) + pointer to the question
        bytes(m, 0xC0, 12, 0, 12, 0, 1, 0, 0, 0, 120, 0, 17);
        // The 14-byte label plus its length byte is 15 bytes, and the 2-byte pointer brings it to
        // the declared data length 17.
        label(m, "Office Printer"); bytes(m, 0xC0, 12);
        // SRV: owner -> the instance name (45); target "office" (at 80) + pointer to "local" (22)
        bytes(m, 0xC0, 45, 0, 33, 0, 1, 0, 0, 0, 120, 0, 15, 0, 0, 0, 0, 0x02, 0x77);
        // Priority, weight and port 0x0277 (631) take 6 bytes, the "office" label 7 and the
        // pointer 2, which is the declared length 15.
        label(m, "office"); bytes(m, 0xC0, 22);
        // AAAA of ::1, owner -> "office.local"
        bytes(m, 0xC0, 80, 0, 28, 0, 1, 0, 0, 0, 120, 0, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1);
        // OPT, payload size 4096
        bytes(m, 0, 0, 41, 0x10, 0x00, 0, 0, 0, 0, 0, 0);
        // Nothing counts the zero bytes after the OPT, so the parser has to stop after the counted
        // records; with answerCount 1 only the PTR is counted as an answer.
        return Arrays.copyOf(m.toByteArray(), 512);
    }

    @Test
    public void compressedNamesAreFollowedAndTheZeroPaddingIsIgnored() throws Exception {
        DnsPacket packet = new DnsParser().parse(browseReply(3));

        Entry[] answers = packet.getAnswers();
        assertEquals(3, answers.length);
        DnsPacket.Name instance = ((DnsPacket.Ptr) answers[0]).getPointedName();
        // The pointer at the end of the PTR data appends the question's name to the instance
        // label.
        assertEquals("Office Printer._ipp._tcp.local", instance.toString());
        // uncompressed wire format, as sent back as a question
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        label(wire, "Office Printer"); label(wire, "_ipp"); label(wire, "_tcp"); label(wire, "local"); bytes(wire, 0);
        // getBytes has to expand every pointer and not keep the compressed form.
        assertArrayEquals(wire.toByteArray(), instance.getBytes());

        DnsPacket.Srv srv = (DnsPacket.Srv) answers[1];
        assertEquals(ResourceType.SRV, srv.getType());
        assertEquals(631, srv.getPort());
        assertEquals("office.local", srv.getTarget().toString());
        assertEquals(ResourceType.AAAA, answers[2].getType());
        // Compares through InetAddress so the 16 raw bytes are checked as the address ::1.
        assertEquals(InetAddress.getByName("::1"), InetAddress.getByAddress(((DnsPacket.Address) answers[2]).getAddress()));

        Entry[] additionals = packet.getAdditionals();
        assertEquals(1, additionals.length);
        // OPT carries the payload size in its class field, so 0x1000 gives 4096.
        assertEquals(4096, ((DnsPacket.Opt) additionals[0]).getPayloadSize());
    }

    @Test
    public void malformedMessagesAreRefused() {
        // header only, but it announces a record
        assertRefused(new byte[]{0, 1, (byte) 0x84, 0, 0, 0, 0, 1, 0, 0, 0, 0});
        // a name pointer to itself
        assertRefused(new byte[]{0, 1, (byte) 0x84, 0, 0, 1, 0, 0, 0, 0, 0, 0, (byte) 0xC0, 12, 0, 1, 0, 1});
        // an A record of 3 bytes
        assertRefused(new byte[]{0, 1, (byte) 0x84, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0, 9, 0, 3, 10, 0, 0});
        // a record whose data runs past the end of the buffer
        byte[] reply = browseReply(3);
        // At 60 bytes the PTR data, declared as 17 bytes from offset 45, would need to reach
        // offset 61, so it is cut short.
        assertRefused(Arrays.copyOf(reply, 60));
    }

    @Test
    public void txtAttributesFollowTheDnsSdRules() throws Exception {
        ByteArrayOutputStream m = new ByteArrayOutputStream();
        bytes(m, 0, 1, 0x84, 0, 0, 0, 0, 1, 0, 0, 0, 0);
        label(m, "Office Printer"); label(m, "_ipps"); label(m, "_tcp"); label(m, "local"); bytes(m, 0);
        ByteArrayOutputStream txt = new ByteArrayOutputStream();
        // Two keys differ only in case, one string has no '=', one has an empty key, one has an
        // empty value, one is empty and one holds a non-ASCII character.
        for (String s : new String[]{"rp=ipp/print", "RP=other", "Color", "=orphan", "note=", "", "ty=Café 1"}) {
            label(txt, s);
        }
        // The helper writes only the low byte of txt.size(), so the text has to stay under 256
        // bytes; here it is 54, because "é" takes two UTF-8 bytes.
        bytes(m, 0, 16, 0, 1, 0, 0, 0, 120, 0, txt.size());
        txt.writeTo(m);
        DnsPacket.Txt record = (DnsPacket.Txt) new DnsParser().parse(m.toByteArray()).getAnswers()[0];

        Map<String, byte[]> attributes = DnsSdParser.parseAttributes(record.getText());
        // Of the seven strings, "RP=other", "=orphan" and the empty one drop out, which leaves rp,
        // Color, note and ty.
        assertEquals(4, attributes.size());
        assertEquals("ipp/print", new String(attributes.get("Rp"), StandardCharsets.UTF_8)); // first wins, any case
        assertNull(attributes.get("Color")); // present, no value
        assertEquals(0, attributes.get("note").length);
        assertFalse(attributes.containsKey(""));

        // The instance name comes from the browse reply's PTR, so the service name and type follow
        // _ipp even though the TXT owner was _ipps.
        DnsPacket.Name name = ((DnsPacket.Ptr) new DnsParser().parse(browseReply(1)).getAnswers()[0]).getPointedName();
        DnsSdServiceParser service = new DnsSdServiceParser(name, null, null, record, new String[]{"_ipps._tcp", "_ipp._tcp"});
        Bundle all = service.getAllAttributes();
        assertEquals("ipp/print", all.getString("rp"));
        assertEquals("Café 1", service.getModel());
        // Keys with no value or an empty value are left out of the Bundle.
        assertFalse(all.containsKey("Color") || all.containsKey("note"));
        assertEquals("Office Printer._ipp._tcp.local", service.getServiceName());
        assertEquals("_ipp._tcp", service.getBonjourServiceName());
    }

    /**
     * An exception of any other type escapes and fails the test as an error, and a message that
     * parses fails it explicitly.
     */
    private static void assertRefused(byte[] message) {
        try {
            new DnsParser().parse(message);
            fail("parsed " + Arrays.toString(message));
        } catch (IllegalArgumentException expected) {
        }
    }

    /**
     * ByteArrayOutputStream.write keeps only the low 8 bits of each value.
     */
    private static void bytes(ByteArrayOutputStream out, int... values) {
        for (int value : values) {
            out.write(value);
        }
    }

    /**
     * The length prefix counts UTF-8 bytes, not characters, and is written as a single byte.
     */
    private static void label(ByteArrayOutputStream out, String label) {
        byte[] bytes = label.getBytes(StandardCharsets.UTF_8);
        out.write(bytes.length);
        out.write(bytes, 0, bytes.length);
    }
}
