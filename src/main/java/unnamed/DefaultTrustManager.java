/*
 * Wraps the first X509 trust manager from the platform's default TrustManagerFactory, initialised
 * with a null key store so the system's default trusted certificates are used. Each check is
 * passed straight to that delegate. If none could be obtained, client and server checks throw
 * CertificateException and no accepted issuers are reported, so every certificate chain is
 * rejected rather than accepted.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that checks certificates against the platform's default trust store.
 */
public final class DefaultTrustManager implements X509TrustManager {

    private final X509TrustManager delegate;

    public DefaultTrustManager() {
        X509TrustManager found = null;
        try {
            TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // Only the first X509TrustManager is kept; managers of other kinds are skipped.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    found = (X509TrustManager) manager;
                    break;
                }
            }
        } catch (GeneralSecurityException e) {
            // Setup failures are only logged; delegate stays null and the checks below reject.
            e.printStackTrace();
        }
        delegate = found;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] cert, String s) throws CertificateException {
        if (delegate == null) {
            throw new CertificateException("No default trust manager available");
        }
        delegate.checkClientTrusted(cert, s);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] cert, String s) throws CertificateException {
        if (delegate == null) {
            throw new CertificateException("No default trust manager available");
        }
        delegate.checkServerTrusted(cert, s);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        if (delegate == null) {
            return new X509Certificate[0];
        }
        return delegate.getAcceptedIssuers();
    }
}
