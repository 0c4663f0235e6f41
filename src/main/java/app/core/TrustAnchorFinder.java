package app.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.PublicKey;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

/**
 * Looks up the certificate that signed a given certificate; implementations return null when none
 * is found.
 */
public abstract class TrustAnchorFinder {
    public abstract X509Certificate findIssuer(X509Certificate cert);

    /**
     * Finds issuers among a fixed set of certificates, indexed by subject name.
     */
    public static final class IssuerMapFinder extends TrustAnchorFinder {
        /**
         * Insertion-ordered, so among certificates sharing a subject the one passed to the
         * constructor first is tried first.
         */
        public final Map<X500Principal, List<X509Certificate>> certsBySubject = new LinkedHashMap<>();

        /**
         * Certificates with the same subject are collected into one list rather than replacing
         * each other, since distinct certificates can share a subject name.
         */
        public IssuerMapFinder(X509Certificate... certs) {
            for (X509Certificate cert : certs) {
                X500Principal key = cert.getSubjectX500Principal();
                List<X509Certificate> list = certsBySubject.get(key);
                if (list == null) {
                    list = new ArrayList<>(1);
                    certsBySubject.put(key, list);
                }
                list.add(cert);
            }
        }

        @Override
        public X509Certificate findIssuer(X509Certificate cert) {
            // A subject-name match only narrows the candidates; the signature check below decides.
            List<X509Certificate> potentialIssuers = this.certsBySubject.get(cert.getIssuerX500Principal());
            if (potentialIssuers == null) {
                return null;
            }
            for (X509Certificate potentialIssuer : potentialIssuers) {
                PublicKey publicKey = potentialIssuer.getPublicKey();
                try {
                    // verify throws on a bad signature or an unusable key; any such failure just
                    // moves on to the next candidate.
                    cert.verify(publicKey);
                    return potentialIssuer;
                } catch (Exception e) {
                }
            }
            return null;
        }
    }

    /**
     * Delegates to a trust manager's anchor lookup through a reflected method that takes one
     * certificate.
     */
    public static final class TrustManagerFinder extends TrustAnchorFinder {
        public final Method findTrustAnchorMethod;
        public final X509TrustManager trustManager;

        public TrustManagerFinder(X509TrustManager trustManager, Method findTrustAnchorMethod) {
            this.findTrustAnchorMethod = findTrustAnchorMethod;
            this.trustManager = trustManager;
        }

        @Override
        public X509Certificate findIssuer(X509Certificate cert) {
            try {
                // Any exception thrown inside the target method arrives as
                // InvocationTargetException and is treated as no issuer.
                TrustAnchor trustAnchor = (TrustAnchor) this.findTrustAnchorMethod.invoke(this.trustManager, new Object[]{cert});
                if (trustAnchor != null) {
                    return trustAnchor.getTrustedCert();
                }
                return null;
            } catch (IllegalAccessException e) {
                // An inaccessible method is treated as a setup error, not as a lookup miss.
                throw new AssertionError();
            } catch (InvocationTargetException e2) {
                return null;
            }
        }
    }
}
