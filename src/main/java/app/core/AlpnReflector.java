/*
 * Supplies ALPN support to OkHttp's Platform by calling SSLParameters.setApplicationProtocols and
 * SSLSocket.getApplicationProtocol through reflection. create looks up both methods and returns
 * null when either is missing, so callers must check its result. configureTlsExtensions offers the
 * protocol names before the handshake, and getSelectedProtocol reads the agreed protocol
 * afterward.
 */
package app.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;
import okhttp3.internal.platform.Platform;

public final class AlpnReflector extends Platform {
    public final Method getAlpnProtocolMethod;
    public final Method setAlpnProtocolsMethod;

    public AlpnReflector(Method setAlpnProtocolsMethod, Method getAlpnProtocolMethod) {
        this.setAlpnProtocolsMethod = setAlpnProtocolsMethod;
        this.getAlpnProtocolMethod = getAlpnProtocolMethod;
    }

    @Override
    public void configureTlsExtensions(SSLSocket socket, String hostname, List<Protocol> protocols) {
        try {
            SSLParameters parameters = socket.getSSLParameters();
            List<String> names = Platform.alpnProtocolNames(protocols);
            // The names become a String array wrapped in an Object array, so invoke passes them as
            // the one array argument instead of spreading them.
            this.setAlpnProtocolsMethod.invoke(parameters, new Object[]{names.toArray(new String[names.size()])});
            // getSSLParameters returns a copy, so the protocols only take effect once the
            // parameters are set back on the socket.
            socket.setSSLParameters(parameters);
        } catch (IllegalAccessException e) {
            throw new AssertionError();
        } catch (InvocationTargetException e2) {
            throw new AssertionError();
        }
    }

    @Override
    public String getSelectedProtocol(SSLSocket socket) {
        try {
            String negotiated = (String) this.getAlpnProtocolMethod.invoke(socket, new Object[0]);
            // A null or empty result both mean no protocol was agreed, and both are reported as
            // null.
            return (negotiated == null || negotiated.equals("")) ? null : negotiated;
        } catch (IllegalAccessException e) {
            throw new AssertionError();
        } catch (InvocationTargetException e2) {
            throw new AssertionError();
        }
    }

    public static AlpnReflector create() {
        try {
            return new AlpnReflector(SSLParameters.class.getMethod("setApplicationProtocols", new Class[]{String[].class}), SSLSocket.class.getMethod("getApplicationProtocol", new Class[0]));
        } catch (NoSuchMethodException e) {
            // Null tells the caller that this runtime lacks the ALPN methods.
            return null;
        }
    }
}
