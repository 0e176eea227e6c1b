package com.hp.sdd.servicediscovery.mdns;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * A parsed DNS message (see {@link DnsParser}): its answer and additional records.
 */
public class DnsPacket {

    /**
     * Record types by their wire value. Types not listed here parse to a plain {@link Entry}
     * whose type is null.
     */
    public enum ResourceType {
        A(1), NS(2), CNAME(5), SOA(6), PTR(12), TXT(16), AAAA(28), SRV(33), OPT(41), NSEC(47), ANY(255);

        private final int mCode;

        ResourceType(int code) {
            mCode = code;
        }

        static ResourceType fromCode(int code) {
            for (ResourceType type : values()) {
                if (type.mCode == code) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * A domain name as its labels, decompressed.
     */
    public static final class Name {
        private final byte[][] mLabels;

        Name(byte[][] labels) {
            mLabels = labels;
        }

        /**
         * @return the uncompressed wire format: each label after its length byte, then a zero byte
         */
        public byte[] getBytes() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (byte[] label : mLabels) {
                out.write(label.length);
                out.write(label, 0, label.length);
            }
            out.write(0);
            return out.toByteArray();
        }

        /**
         * @return the labels as UTF-8 text joined by dots, for example "printer._ipp._tcp.local"
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            for (byte[] label : mLabels) {
                if (sb.length() > 0) {
                    sb.append('.');
                }
                sb.append(new String(label, StandardCharsets.UTF_8));
            }
            return sb.toString();
        }
    }

    /**
     * One resource record; the subclasses carry the data of the types discovery reads.
     */
    public static class Entry {
        private final Name mName;
        private final ResourceType mType;

        Entry(Name name, ResourceType type) {
            mName = name;
            mType = type;
        }

        /**
         * @return the record type, or null for a type not in {@link ResourceType}
         */
        public ResourceType getType() {
            return mType;
        }

        @Override
        public String toString() {
            return mName + " " + mType;
        }
    }

    public static final class Ptr extends Entry {
        private final Name mPointedName;

        Ptr(Name name, Name pointedName) {
            super(name, ResourceType.PTR);
            mPointedName = pointedName;
        }

        public Name getPointedName() {
            return mPointedName;
        }

        @Override
        public String toString() {
            return super.toString() + " " + mPointedName;
        }
    }

    public static final class Srv extends Entry {
        private final int mPort;
        private final Name mTarget;

        Srv(Name name, int port, Name target) {
            super(name, ResourceType.SRV);
            mPort = port;
            mTarget = target;
        }

        public int getPort() {
            return mPort;
        }

        public Name getTarget() {
            return mTarget;
        }

        @Override
        public String toString() {
            return super.toString() + " " + mTarget + ":" + mPort;
        }
    }

    public static final class Txt extends Entry {
        private final List<byte[]> mText;

        Txt(Name name, List<byte[]> text) {
            super(name, ResourceType.TXT);
            mText = text;
        }

        /**
         * @return the character strings of the record, in order
         */
        public List<byte[]> getText() {
            return mText;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(super.toString());
            for (byte[] text : mText) {
                sb.append(" \"").append(new String(text, StandardCharsets.UTF_8)).append('"');
            }
            return sb.toString();
        }
    }

    /**
     * An A (4 bytes) or AAAA (16 bytes) record.
     */
    public static final class Address extends Entry {
        private final byte[] mAddress;

        Address(Name name, ResourceType type, byte[] address) {
            super(name, type);
            mAddress = address;
        }

        public byte[] getAddress() {
            return mAddress;
        }

        @Override
        public String toString() {
            try {
                return super.toString() + " " + InetAddress.getByAddress(mAddress).getHostAddress();
            } catch (UnknownHostException e) {
                return super.toString();
            }
        }
    }

    /**
     * The EDNS(0) OPT pseudo record; its class field is the sender's UDP payload size.
     */
    public static final class Opt extends Entry {
        private final int mPayloadSize;

        Opt(Name name, int payloadSize) {
            super(name, ResourceType.OPT);
            mPayloadSize = payloadSize;
        }

        public int getPayloadSize() {
            return mPayloadSize;
        }

        @Override
        public String toString() {
            return super.toString() + " " + mPayloadSize;
        }
    }

    private final Entry[] mAnswers;
    private final Entry[] mAdditionals;

    DnsPacket(Entry[] answers, Entry[] additionals) {
        mAnswers = answers;
        mAdditionals = additionals;
    }

    public Entry[] getAnswers() {
        return mAnswers;
    }

    public Entry[] getAdditionals() {
        return mAdditionals;
    }
}
