/*
 * Abstract contract that maps a host's certificate chain to a list and may reject the chain by
 * throwing SSLPeerUnverifiedException.
 */
package app.core;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public abstract class CertificateChainCleaner {
    public abstract List<Certificate> clean(List<Certificate> chain, String hostName) throws SSLPeerUnverifiedException;
}
