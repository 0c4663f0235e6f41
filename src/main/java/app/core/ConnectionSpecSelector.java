/*
 * Walks an ordered list of okhttp ConnectionSpecs and, for each SSL socket, picks the next spec
 * compatible with it. It then narrows the socket's enabled protocols and cipher suites to what
 * both the spec and the socket allow. The cursor nextModeIndex and both flags persist between
 * calls, so a second call, for example with a fresh socket after a failure, continues after the
 * spec chosen last time. Callers set isFallback before a call and can read isFallbackPossible
 * after it.
 */
package app.core;

import java.io.IOException;
import java.net.UnknownServiceException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.TlsVersion;
import okhttp3.internal.Internal;
import okhttp3.internal.Util;

/**
 * 按套接字支持的能力依次选择 ConnectionSpec，并据此配置套接字。
 *
 * <p>每次调用 {@link #configureSocket} 都从上次选中的下一个规格开始查找，
 * 找不到可用规格时抛出异常。
 */
public final class ConnectionSpecSelector {
  /**
   * Earlier specs are preferred; the list is only read here.
   */
  public final List<ConnectionSpec> connectionSpecs;
  /**
   * Where the next search starts. After a match it points one past the chosen spec: with specs [A,
   * B, C] and A chosen it becomes 1.
   */
  public int nextModeIndex;
  /**
   * Set by each successful configureSocket: true when some spec after the chosen one is also
   * compatible with that socket.
   */
  public boolean isFallbackPossible;
  /**
   * Read on each call to decide whether TLS_FALLBACK_SCSV is appended; this class never changes
   * it.
   */
  public boolean isFallback;

  public ConnectionSpecSelector(List<ConnectionSpec> connectionSpecs) {
    this.nextModeIndex = 0;
    this.connectionSpecs = connectionSpecs;
  }

  /**
   * 配置socket方法
   * <p>返回给定套接字使用的 ConnectionSpec，并把两者共同支持的协议和密码套件设置到套接字上。
   * isFallback 为 true 且套接字支持时追加 TLS_FALLBACK_SCSV。
   */
  public ConnectionSpec configureSocket(SSLSocket sslSocket) throws IOException {
    ConnectionSpec tlsConfiguration = null;
    // Starts at the cursor, not at 0, so specs already tried are skipped. Once the cursor reaches
    // size, every later call throws.
    for (int i = nextModeIndex, size = connectionSpecs.size(); i < size; i++) {
      ConnectionSpec connectionSpec = connectionSpecs.get(i);
      if (connectionSpec.isCompatible(sslSocket)) {
        tlsConfiguration = connectionSpec;
        nextModeIndex = i + 1;
        break;
      }
    }

    if (tlsConfiguration == null) {
      throw new UnknownServiceException(
              "Unable to find acceptable protocols. isFallback=" + isFallback
                      + ", modes=" + connectionSpecs
                      + ", supported protocols=" + Arrays.toString(sslSocket.getEnabledProtocols()));
    }

    // Computed after the cursor has moved, so it only looks at specs beyond the one just chosen.
    isFallbackPossible = isFallbackPossible(sslSocket);

    boolean isFallback = this.isFallback;
    // Stops before anything is set on the socket when okhttp's Internal hook is absent.
    if (Internal.instance == null) {
      throw new NullPointerException();
    }

    String[] specCipherSuites = cipherSuiteNames(tlsConfiguration);
    String[] specTlsVersions = tlsVersionNames(tlsConfiguration);
    // A null list in the spec means no restriction, so the socket's enabled values are kept as
    // they are. Otherwise only the spec entries the socket also enables remain: spec suites [A, B]
    // with socket suites [B, C] give [B].
    String[] cipherSuitesIntersection = specCipherSuites != null
            ? Util.intersect(Util.NATURAL_ORDER, specCipherSuites, sslSocket.getEnabledCipherSuites())
            : sslSocket.getEnabledCipherSuites();
    String[] tlsVersionsIntersection = specTlsVersions != null
            ? Util.intersect(Util.NATURAL_ORDER, specTlsVersions, sslSocket.getEnabledProtocols())
            : sslSocket.getEnabledProtocols();

    // 回退连接时追加 TLS_FALLBACK_SCSV
    if (isFallback && Util.indexOf(Util.NATURAL_ORDER, sslSocket.getSupportedCipherSuites(), "TLS_FALLBACK_SCSV") != -1) {
      // Copies into an array one slot longer so the marker suite goes last. Because of the
      // supported-suites check, a socket that cannot offer the marker gets no extra entry.
      String[] withFallback = new String[cipherSuitesIntersection.length + 1];
      System.arraycopy(cipherSuitesIntersection, 0, withFallback, 0, cipherSuitesIntersection.length);
      withFallback[withFallback.length - 1] = "TLS_FALLBACK_SCSV";
      cipherSuitesIntersection = withFallback;
    }

    // Builds a spec from the narrowed arrays and reads the names back from it, so what is set on
    // the socket comes from the built spec.
    ConnectionSpec.Builder builder = new ConnectionSpec.Builder(tlsConfiguration);
    builder.cipherSuites(cipherSuitesIntersection);
    builder.tlsVersions(tlsVersionsIntersection);
    ConnectionSpec specToApply = builder.build();
    String[] tlsVersionsToApply = tlsVersionNames(specToApply);
    if (tlsVersionsToApply != null) {
      sslSocket.setEnabledProtocols(tlsVersionsToApply);
    }
    String[] cipherSuitesToApply = cipherSuiteNames(specToApply);
    if (cipherSuitesToApply != null) {
      sslSocket.setEnabledCipherSuites(cipherSuitesToApply);
    }
    // Returns the matched spec from the list, not the narrowed copy that was applied to the
    // socket.
    return tlsConfiguration;
  }

  // okhttp3.ConnectionSpec keeps its name arrays package-private; these rebuild them from the
  // public lists (null stays null: no restriction).
  private static String[] cipherSuiteNames(ConnectionSpec spec) {
    List<CipherSuite> suites = spec.cipherSuites();
    if (suites == null) {
      return null;
    }
    String[] names = new String[suites.size()];
    for (int i = 0; i < names.length; i++) {
      names[i] = suites.get(i).javaName();
    }
    return names;
  }

  private static String[] tlsVersionNames(ConnectionSpec spec) {
    List<TlsVersion> versions = spec.tlsVersions();
    if (versions == null) {
      return null;
    }
    String[] names = new String[versions.size()];
    for (int i = 0; i < names.length; i++) {
      names[i] = versions.get(i).javaName();
    }
    return names;
  }

  /**
   * True when any spec from the cursor onward is compatible; false when the cursor is already at
   * the end of the list.
   */
  private boolean isFallbackPossible(SSLSocket socket) {
    for (int i = nextModeIndex; i < connectionSpecs.size(); i++) {
      if (connectionSpecs.get(i).isCompatible(socket)) {
        return true;
      }
    }
    return false;
  }
}
