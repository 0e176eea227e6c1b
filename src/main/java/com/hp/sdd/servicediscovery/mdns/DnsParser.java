/*
 * Walks a DNS message with one shared cursor. parse sets mData and mPos, then readEntries,
 * readEntry, readName and readU16 each consume bytes and advance mPos, and need guards every read
 * against the buffer end. Questions are skipped. Answer and additional records are kept. Authority
 * records are parsed and then dropped.
 */
package com.hp.sdd.servicediscovery.mdns;

import com.hp.sdd.servicediscovery.mdns.DnsPacket.Entry;
import com.hp.sdd.servicediscovery.mdns.DnsPacket.Name;
import com.hp.sdd.servicediscovery.mdns.DnsPacket.ResourceType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Parses a DNS message (RFC 1035, with EDNS(0) OPT). The counts in the header decide how much is
 * read, so bytes after the last record (such as the zero padding of a receive buffer) are
 * ignored. A malformed message throws IllegalArgumentException. One instance parses one message
 * at a time.
 */
public class DnsParser {

    private static final int HEADER_SIZE = 12;

    private byte[] mData;
    private int mPos;

    public DnsPacket parse(byte[] data) {
        mData = data;
        mPos = 0;
        // Checks that all 12 header bytes exist before jumping ahead, so a 5-byte message fails
        // here instead of partway through the counts.
        need(HEADER_SIZE);
        // The four 16-bit counts sit at offsets 4, 6, 8 and 10.
        mPos = 4; // id and flags
        int questions = readU16();
        int answers = readU16();
        int authorities = readU16();
        int additionals = readU16();

        // A question is a name plus 4 bytes with no data length, so readEntry cannot parse it.
        for (int i = 0; i < questions; i++) {
            readName();
            need(4); // type and class
            mPos += 4;
        }
        Entry[] answerEntries = readEntries(answers);
        // Records have variable length, so authorities must be read to move mPos to the
        // additionals.
        readEntries(authorities);
        Entry[] additionalEntries = readEntries(additionals);
        return new DnsPacket(answerEntries, additionalEntries);
    }

    private Entry[] readEntries(int count) {
        Entry[] entries = new Entry[count];
        for (int i = 0; i < count; i++) {
            entries[i] = readEntry();
        }
        return entries;
    }

    private Entry readEntry() {
        Name name = readName();
        int typeCode = readU16();
        int recordClass = readU16();
        need(4); // TTL, not kept
        mPos += 4;
        int length = readU16();
        // After this check, every byte in [mPos, end) is inside mData. The TXT loop therefore
        // reads length bytes without calling need.
        need(length);
        int end = mPos + length;
        ResourceType type = ResourceType.fromCode(typeCode);

        Entry entry;
        if (type == ResourceType.A || type == ResourceType.AAAA) {
            // An A record must be 4 bytes and an AAAA record 16; an A record of length 16 throws.
            if (length != (type == ResourceType.A ? 4 : 16)) {
                throw new IllegalArgumentException("bad " + type + " length " + length);
            }
            entry = new DnsPacket.Address(name, type, Arrays.copyOfRange(mData, mPos, end));
        } else if (type == ResourceType.PTR) {
            entry = new DnsPacket.Ptr(name, readName());
        } else if (type == ResourceType.SRV) {
            readU16(); // priority
            readU16(); // weight
            // Only the port and target are kept; the data bytes 00 00 00 00 02 77 give port 631.
            int port = readU16();
            entry = new DnsPacket.Srv(name, port, readName());
        } else if (type == ResourceType.TXT) {
            List<byte[]> text = new ArrayList<byte[]>();
            while (mPos < end) {
                int textLength = mData[mPos++] & 0xFF;
                if (mPos + textLength > end) {
                    throw new IllegalArgumentException("TXT string past its record");
                }
                text.add(Arrays.copyOfRange(mData, mPos, mPos + textLength));
                mPos += textLength;
            }
            entry = new DnsPacket.Txt(name, text);
        } else if (type == ResourceType.OPT) {
            // For OPT the class field carries the payload size, so a class of 1440 means 1440
            // bytes.
            entry = new DnsPacket.Opt(name, recordClass);
        } else {
            // NS, CNAME, SOA, NSEC, ANY and unknown codes keep only the name and type; their data
            // is skipped at mPos = end.
            entry = new Entry(name, type);
        }

        // Catches a name or SRV field that runs past the declared data length, for example an SRV
        // record of length 4.
        if (mPos > end) {
            throw new IllegalArgumentException("record data past its length");
        }
        // Jumps over any unread data so the next record starts at the right byte.
        mPos = end;
        return entry;
    }

    /**
     * Reads a name at the current position, following compression pointers. Each pointer must
     * lead before the labels read last, so a pointer loop cannot occur.
     */
    private Name readName() {
        List<byte[]> labels = new ArrayList<byte[]>();
        // pos wanders through pointer targets, while mPos must end just after the name as written
        // here.
        int pos = mPos;
        int segmentStart = mPos;
        // resume holds the byte after the first pointer, which is where the name ends in place.
        int resume = -1;
        while (true) {
            need(pos, 1);
            int length = mData[pos] & 0xFF;
            if (length == 0) {
                pos++;
                break;
            }
            // The top bits 11 mark a 14-bit offset from the message start; C0 0C points to offset
            // 12, the first question name.
            if ((length & 0xC0) == 0xC0) {
                need(pos, 2);
                int pointer = ((length & 0x3F) << 8) | (mData[pos + 1] & 0xFF);
                // Each jump target must lie below the previous one, so offsets strictly decrease
                // and the walk ends. A forward pointer is rejected.
                if (pointer >= segmentStart) {
                    throw new IllegalArgumentException("bad compression pointer " + pointer);
                }
                if (resume < 0) {
                    resume = pos + 2;
                }
                pos = pointer;
                segmentStart = pointer;
            } else if ((length & 0xC0) != 0) {
                throw new IllegalArgumentException("bad label type " + length);
            } else {
                need(pos + 1, length);
                labels.add(Arrays.copyOfRange(mData, pos + 1, pos + 1 + length));
                pos += 1 + length;
            }
        }
        // With no pointer, mPos moves past the zero byte; otherwise it moves 2 bytes past the
        // first pointer.
        mPos = (resume < 0) ? pos : resume;
        return new Name(labels.toArray(new byte[labels.size()][]));
    }

    private int readU16() {
        need(2);
        // The value is big-endian: bytes 01 BB give 443.
        int value = ((mData[mPos] & 0xFF) << 8) | (mData[mPos + 1] & 0xFF);
        mPos += 2;
        return value;
    }

    private void need(int count) {
        need(mPos, count);
    }

    private void need(int pos, int count) {
        // For example, a 10-byte buffer with pos 9 and count 2 throws.
        if (pos + count > mData.length) {
            throw new IllegalArgumentException("message truncated");
        }
    }
}
