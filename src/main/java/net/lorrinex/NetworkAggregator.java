/*
 * Merges a set of IPv4 or IPv6 networks, each marked included or excluded, into non-overlapping
 * included networks. aggregate() drains the nodes from a priority queue in NetworkNode.compareTo
 * order and compares each with one pending node. Where an included and an excluded range overlap,
 * it splits the wider range into halves and re-queues the pieces. Disjoint nodes go into a sorted
 * set, and only the included ones are returned, so excluded nodes serve just to cut holes.
 * NetworkNode keeps its address as a BigInteger and caches its range bounds on first use.
 */
package net.lorrinex;

import android.text.TextUtils;

import java.math.BigInteger;
import java.net.Inet6Address;
import java.util.Collection;
import java.util.Locale;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * A helper class to consolidate a list of IPv4/IPv6 networks
 */
public class NetworkAggregator {
    /**
     * The TreeSet drops entries that compare equal, i.e. have the same low address and prefix, so
     * adding a range a second time with a different included flag has no effect.
     */
    public Set<NetworkNode> networks = new TreeSet<>();

    public Collection<NetworkNode> aggregate() {
        Queue<NetworkNode> sortedNetworks = new PriorityQueue<>(networks);
        TreeSet<NetworkNode> forbidden = new TreeSet<NetworkNode>();
        NetworkNode last = sortedNetworks.poll();
        if (last != null) {
            NetworkNode current = null;

            for (;;) {
                current = sortedNetworks.poll();

                if (current == null) {
                    break;
                }

                // The pending node ends before current starts, so nothing later can overlap it and
                // it is final.
                if (last.getHighAddress().compareTo(current.getLowAddress()) == -1) {
                    forbidden.add(last);
                    last = current;
                    continue;
                }

                // The networks overlap
                if (!last.getLowAddress().equals(current.getLowAddress()) ||
                        last.prefixLength < current.prefixLength) {
                    // Here current starts inside last, or shares its start and is narrower, so
                    // last covers it. With the same flag current is dropped. Otherwise last is
                    // halved: the lower half stays pending, and current and the upper half are
                    // re-queued. The upper half is skipped when it has current's size, because
                    // current is that half.
                    if (last.included != current.included) {
                        NetworkNode[] splitNetworks = last.split();
                        if (splitNetworks[1].prefixLength != current.prefixLength) {
                            sortedNetworks.add(splitNetworks[1]);
                        }
                        sortedNetworks.add(current);
                        last = splitNetworks[0];
                    }
                    continue;
                }

                if (last.included != current.included) {
                    NetworkNode[] splitNetworks = current.split();
                    if (!sortedNetworks.contains(splitNetworks[1])) {
                        sortedNetworks.add(splitNetworks[1]);
                    }
                    if (!splitNetworks[0].getHighAddress().equals(last.getHighAddress())
                            && !sortedNetworks.contains(splitNetworks[0])) {
                        sortedNetworks.add(splitNetworks[0]);
                    }
                    continue;
                }

                // Same flag and same start: current is at least as wide, so it absorbs the pending
                // node.
                last = current;
            }

            // The last pending node never met a later disjoint node, so it is emitted here.
            forbidden.add(last);
        }

        Vector<NetworkNode> result = new Vector<>();
        for (final NetworkNode node : forbidden) {
            if (node.included) {
                result.add(node);
            }
        }

        return result;
    }

    public static class NetworkNode implements Comparable {
        /**
         * Both bounds are computed once and not refreshed if address or prefixLength are later
         * changed.
         */
        public BigInteger lowAddress;
        public BigInteger highAddress;
        public BigInteger address;
        public int prefixLength;
        public boolean included;
        public boolean isIpv4;


        public NetworkNode(Ipv4Network network, boolean included) {
            this.included = included;
            this.address = BigInteger.valueOf(Ipv4Network.ipToLong(network.address));
            this.prefixLength = network.prefixLength;
            this.isIpv4 = true;
        }

        public NetworkNode(BigInteger address, int prefixLength, boolean include, boolean isIpv4) {
            this.address = address;
            this.prefixLength = prefixLength;
            this.included = include;
            this.isIpv4 = isIpv4;
        }

        /**
         * Each unsigned byte is placed at bit 120, 112, down to 0, so ::1 becomes 1; isIpv4 keeps
         * its default of false.
         */
        public NetworkNode(Inet6Address address, int prefixLength, boolean include) {
            this.prefixLength = prefixLength;
            this.included = include;

            this.address = BigInteger.ZERO;
            int shift = 128;
            for (byte b : address.getAddress()) {
                shift -= 8;
                this.address = this.address.add(BigInteger.valueOf(b & 0xFF).shiftLeft(shift));
            }
        }

        /**
         * True only when this range covers the argument, i.e. starts no later and ends no earlier.
         */
        public boolean overlaps(final NetworkNode network) {
            return this.getLowAddress().compareTo(network.getLowAddress()) != 1 &&
                    this.getHighAddress().compareTo(network.getHighAddress()) != -1;
        }

        public BigInteger getLowAddress() {
            if (this.lowAddress == null) {
                this.lowAddress = this.computeBound(false);
            }
            return this.lowAddress;
        }

        /**
         * Uses the low 32 bits; e.g. 167772160 prints as 10.0.0.0.
         */
        public String toIpv4String() {
            long val = this.address.longValue();
            return String.format(Locale.US, "%d.%d.%d.%d",
                    (val >> 24) % 256,
                    (val >> 16) % 256,
                    (val >> 8) % 256,
                    (val) % 256);
        }

        /**
         * Prints eight groups of lowercase hex with no leading zeros, and no :: shortening except
         * for zero itself; 1 gives 0:0:0:0:0:0:0:1.
         */
        public String toIpv6String() {
            BigInteger val = this.address;
            if (val.signum() == 0) {
                return "::";
            }
            Vector<String> segments = new Vector<>();
            while (segments.size() < 8) {
                segments.add(0, String.format(
                        Locale.US, "%x", val.mod(BigInteger.valueOf(65536)).longValue()
                ));
                val = val.shiftRight(16);
            }
            return TextUtils.join(":", segments);
        }

        public BigInteger getHighAddress() {
            if (this.highAddress == null) {
                this.highAddress = this.computeBound(true);
            }
            return this.highAddress;
        }

        public final BigInteger computeBound(boolean hostBitState) {
            BigInteger mod = this.address;
            int numZeroBits = this.isIpv4 ? 32 - this.prefixLength : 128 - this.prefixLength;
            for (int i = 0; i < numZeroBits; i++) {
                if (hostBitState) {
                    mod = mod.setBit(i);
                } else {
                    mod = mod.clearBit(i);
                }
            }
            return mod;
        }


        public NetworkNode[] split() {
            final NetworkNode child1 = new NetworkNode(this.getLowAddress(), this.prefixLength + 1, this.included, this.isIpv4);
            final NetworkNode child2 = new NetworkNode(child1.getHighAddress().add(BigInteger.ONE), this.prefixLength + 1, this.included, this.isIpv4);
            return new NetworkNode[]{ child1, child2 };
        }

        @Override
        public int compareTo(Object another) {
            final NetworkNode right = (NetworkNode)another;
            int result = this.getLowAddress().compareTo(right.getLowAddress());
            if (result == 0) {
                if (this.prefixLength > right.prefixLength) {
                    result = -1;
                } else if (right.prefixLength == this.prefixLength) {
                    result = 0;
                } else {
                    result = 1;
                }
            }

            return result;
        }

        @Override
        public String toString() {
            if (this.isIpv4) {
                return String.format(Locale.US, "%s/%d", this.toIpv4String(), this.prefixLength);
            }
            return String.format(Locale.US, "%s/%d", this.toIpv6String(), this.prefixLength);
        }
    }
}
