/*
 * Holds an IPv4 address string with a prefix length, taken directly or derived from a dotted
 * netmask; ipToLong turns a dotted address into a number.
 */
package net.lorrinex;

import java.util.Locale;

/**
 * IPv4 Network address, consisting of address and prefix length, i.e. 10.8.0.0/24
 */
public class Ipv4Network {
    public String address;
    public int prefixLength;

    public Ipv4Network(String address, int prefixLength) {
        this.prefixLength = prefixLength;
        this.address = address;
    }

    public Ipv4Network(String address, String netmask) {
        this.address = address;

        // Extract prefixLength from netmask
        long nm = ipToLong(netmask) + 0x100000000L;
        int prefixLength = 0;
        while ((nm & 1) == 0) {
            nm = nm >> 1;
            prefixLength += 1;
        }
        if (nm == (0x1FFFFFFFFL >> prefixLength)) {
            this.prefixLength = 32 - prefixLength;
        } else {
            this.prefixLength = 32;
        }
    }

    public static long ipToLong(String address) {
        String[] parts = address.split("\\.");

        long result = 0;
        // The first octet is parsed as a long so that shifting it by 24 cannot turn negative.
        result += Long.parseLong(parts[0]) << 24;
        result += Integer.parseInt(parts[1]) << 16;
        result += Integer.parseInt(parts[2]) << 8;
        result += Integer.parseInt(parts[3]);

        return result;
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "%s/%d", address, prefixLength);
    }
}
