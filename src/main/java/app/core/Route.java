/*
 * Describes one concrete way to reach a server: an OkHttp Address, the Proxy to go through, and
 * the resolved socket address. The address and socket address are rejected when null. Equality and
 * the hash code combine all three fields, so routes can be compared and used as keys in hash-based
 * collections.
 */
package app.core;

import okhttp3.Address;

import java.net.InetSocketAddress;
import java.net.Proxy;

import javax.annotation.Nullable;

public final class Route {
    public final Address address;
    public final InetSocketAddress inetSocketAddress;
    public final Proxy proxy;

    public Route(Address address, Proxy proxy, InetSocketAddress inetSocketAddress) {
        if (address == null) {
            throw new NullPointerException("address == null");
        } else if (inetSocketAddress != null) {
            this.address = address;
            this.proxy = proxy;
            this.inetSocketAddress = inetSocketAddress;
        } else {
            throw new NullPointerException("inetSocketAddress == null");
        }
    }

    public boolean usesHttpProxy() {
        // Counts as using an HTTP proxy only when the address has a proxy selector and the chosen
        // proxy is of HTTP type.
        return this.address.proxySelector() != null && this.proxy.type() == Proxy.Type.HTTP;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if ((obj instanceof Route) && ((Route) obj).address.equals(this.address) && ((Route) obj).proxy.equals(this.proxy) && ((Route) obj).inetSocketAddress.equals(this.inetSocketAddress)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier hash seeded with 17 (17*31 = 527), mixing address, proxy
        // and socket address in that order.
        return ((((this.address.hashCode() + 527) * 31) + this.proxy.hashCode()) * 31) + this.inetSocketAddress.hashCode();
    }

    @Override
    public String toString() {
        // Only the socket address appears in the text form.
        return StringUtils2.newBuilder("Route{").append(this.inetSocketAddress).append("}").toString();
    }
}
