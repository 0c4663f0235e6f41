/*
 * Value holder with four final fields: a TLS session's negotiated protocol version and cipher
 * suite, plus the peer's and the local certificate chains. The static get reads these from an
 * SSLSession and turns chains that are not there into empty lists. equals and hashCode use all
 * four fields, so two handshakes match only when version, suite and both chains match in order.
 */
package app.core;

import okhttp3.CipherSuite;
import okhttp3.TlsVersion;
import okhttp3.internal.Util;

import java.security.cert.Certificate;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

/**
 * TLS 握手信息：协议版本、密码套件、对端证书和本地证书。
 */
public final class Handshake {

  public final TlsVersion tlsVersion;
  public final CipherSuite cipherSuite;
  public final List<Certificate> peerCertificates;
  public final List<Certificate> localCertificates;

  /**
   * Stores the arguments as given, with no null checks. equals and hashCode later assume that
   * cipherSuite and both lists are non-null.
   */
  public Handshake(TlsVersion tlsVersion, CipherSuite cipherSuite,
                    List<Certificate> peerCertificates, List<Certificate> localCertificates) {
    this.tlsVersion = tlsVersion;
    this.cipherSuite = cipherSuite;
    this.peerCertificates = peerCertificates;
    this.localCertificates = localCertificates;
  }

  /**
   * 从 SSLSession 读取握手信息；无法获取对端证书时视为空列表。
   */
  public static Handshake get(SSLSession session) {
    // A null suite or protocol throws IllegalStateException, so a session that lacks them is
    // rejected instead of producing a half-filled record.
    String cipherSuiteString = session.getCipherSuite();
    if (cipherSuiteString == null) throw new IllegalStateException("cipherSuite == null");
    CipherSuite cipherSuite = CipherSuite.forJavaName(cipherSuiteString);

    String tlsVersionString = session.getProtocol();
    if (tlsVersionString == null) throw new IllegalStateException("tlsVersion == null");
    TlsVersion tlsVersion = TlsVersion.forJavaName(tlsVersionString);

    Certificate[] peerCertificates;
    try {
      peerCertificates = session.getPeerCertificates();
    } catch (SSLPeerUnverifiedException ignored) {
      peerCertificates = null;
    }
    List<Certificate> peerCertificatesList = peerCertificates != null
            ? Util.immutableList(peerCertificates)
            : Collections.<Certificate>emptyList();

    Certificate[] localCertificates = session.getLocalCertificates();
    List<Certificate> localCertificatesList = localCertificates != null
            ? Util.immutableList(localCertificates)
            : Collections.<Certificate>emptyList();

    return new Handshake(tlsVersion, cipherSuite, peerCertificatesList, localCertificatesList);
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof Handshake)) return false;
    Handshake that = (Handshake)o;
    // tlsVersion is compared null-safely; the other fields are compared directly.
    return java.util.Objects.equals(this.tlsVersion, that.tlsVersion)
            && this.cipherSuite.equals(that.cipherSuite)
            && this.peerCertificates.equals(that.peerCertificates)
            && this.localCertificates.equals(that.localCertificates);
  }

  @Override
  public int hashCode() {
    int result = 17;
    // A null tlsVersion adds 0, which matches the null-safe comparison in equals.
    result = 31 * result + (tlsVersion != null ? tlsVersion.hashCode() : 0);
    result = 31 * result + cipherSuite.hashCode();
    result = 31 * result + peerCertificates.hashCode();
    result = 31 * result + localCertificates.hashCode();
    return result;
  }

}
