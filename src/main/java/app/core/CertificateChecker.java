/*
 * Subclasses check a peer's certificate chain for an address, returning certificates or throwing
 * SSLPeerUnverifiedException.
 */
package app.core;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public abstract class CertificateChecker {
    public abstract List<Certificate> checkPeerChain(List<Certificate> chain, String peerAddress) throws SSLPeerUnverifiedException;
}
