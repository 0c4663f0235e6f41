package app.core;

import java.io.IOException;
import java.net.UnknownServiceException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * 按套接字支持的能力依次选择 ConnectionSpec，并据此配置套接字。
 *
 * <p>每次调用 {@link #configureSocket} 都从上次选中的下一个规格开始查找，
 * 找不到可用规格时抛出异常。
 */
public final class ConnectionSpecSelector {
  public final List<ConnectionSpec> connectionSpecs;
  /**
   * Index of the first spec not yet tried. It only moves forward, so a retry on a new socket skips
   * specs already used.
   */
  public int nextModeIndex;
  public boolean isFallbackPossible;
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
    for (int i = nextModeIndex, size = connectionSpecs.size(); i < size; i++) {
      ConnectionSpec connectionSpec = connectionSpecs.get(i);
      if (connectionSpec.isCompatible(sslSocket)) {
        tlsConfiguration = connectionSpec;
        // Advancing past the match means the next call tries only later specs.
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

    // Computed after the index moves, so it is true only if some later spec also fits this socket.
    isFallbackPossible = isFallbackPossible(sslSocket);

    boolean isFallback = this.isFallback;
    // Configuration requires InternalAccess.instance to be set; otherwise it stops here.
    if (InternalAccess.instance == null) {
      throw new NullPointerException();
    }

    // A null list in the spec means no restriction, so the socket's enabled set is kept as is.
    String[] cipherSuitesIntersection = tlsConfiguration.cipherSuites != null
            ? StreamUtils.intersect(String.class, tlsConfiguration.cipherSuites, sslSocket.getEnabledCipherSuites())
            : sslSocket.getEnabledCipherSuites();
    String[] tlsVersionsIntersection = tlsConfiguration.tlsVersions != null
            ? StreamUtils.intersect(String.class, tlsConfiguration.tlsVersions, sslSocket.getEnabledProtocols())
            : sslSocket.getEnabledProtocols();

    // 回退连接时追加 TLS_FALLBACK_SCSV
    if (isFallback && StreamUtils.indexOf(sslSocket.getSupportedCipherSuites(), "TLS_FALLBACK_SCSV") != -1) {
      String[] withFallback = new String[cipherSuitesIntersection.length + 1];
      System.arraycopy(cipherSuitesIntersection, 0, withFallback, 0, cipherSuitesIntersection.length);
      withFallback[withFallback.length - 1] = "TLS_FALLBACK_SCSV";
      cipherSuitesIntersection = withFallback;
    }

    ConnectionSpec.Builder builder = new ConnectionSpec.Builder(tlsConfiguration);
    builder.cipherSuites(cipherSuitesIntersection);
    builder.tlsVersions(tlsVersionsIntersection);
    ConnectionSpec specToApply = builder.build();
    // Null means no restriction, so the socket's current setting is left untouched.
    if (specToApply.tlsVersions != null) {
      sslSocket.setEnabledProtocols(specToApply.tlsVersions);
    }
    if (specToApply.cipherSuites != null) {
      sslSocket.setEnabledCipherSuites(specToApply.cipherSuites);
    }
    // Returns the matched spec, not the narrowed copy applied to the socket.
    return tlsConfiguration;
  }

  private boolean isFallbackPossible(SSLSocket socket) {
    for (int i = nextModeIndex; i < connectionSpecs.size(); i++) {
      if (connectionSpecs.get(i).isCompatible(socket)) {
        return true;
      }
    }
    return false;
  }
}
