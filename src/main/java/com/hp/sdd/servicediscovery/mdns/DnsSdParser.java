package com.hp.sdd.servicediscovery.mdns;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reads DNS-SD TXT record attributes (RFC 6763 section 6).
 */
public class DnsSdParser {

    /**
     * Splits each "key=value" string at its first '='. Keys are matched case-insensitively and the
     * first occurrence wins; a string without '=' gives its key a null value; a string starting
     * with '=' is ignored.
     *
     * @param text the strings of a TXT record
     * @return the attributes by key, the value as raw bytes
     */
    public static Map<String, byte[]> parseAttributes(List<byte[]> text) {
        Map<String, byte[]> attributes = new TreeMap<String, byte[]>(String.CASE_INSENSITIVE_ORDER);
        if (text == null) {
            return attributes;
        }
        for (byte[] string : text) {
            int equals = 0;
            while (equals < string.length && string[equals] != '=') {
                equals++;
            }
            if (equals == 0) {
                continue;
            }
            String key = new String(string, 0, equals, StandardCharsets.UTF_8);
            if (!attributes.containsKey(key)) {
                byte[] value = (equals < string.length) ? Arrays.copyOfRange(string, equals + 1, string.length) : null;
                attributes.put(key, value);
            }
        }
        return attributes;
    }
}
