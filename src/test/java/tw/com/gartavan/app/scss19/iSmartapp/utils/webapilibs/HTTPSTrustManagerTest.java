package tw.com.gartavan.app.scss19.iSmartapp.utils.webapilibs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.junit.BeforeClass;
import org.junit.Test;

/** Plain JVM test: HTTPSTrustManager uses javax.net.ssl only, and reads the platform verifier when first loaded. */
public class HTTPSTrustManagerTest {

    @BeforeClass
    public static void platformVerifier() {
        // stands for the platform's own certificate-to-host check, which runs first; set before the class loads
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> !host.startsWith("mismatch."));
    }

    @Test
    public void allowAllSSLAcceptsOnlyListedDomainsThatAlsoPassThePlatformCheck() {
        HTTPSTrustManager.allowAllSSL();
        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();

        assertTrue(verifier.verify("www.vghtc.gov.tw", null));
        assertTrue(verifier.verify("www.nthu.edu.tw", null));
        assertFalse(verifier.verify("www.example.com", null));
        assertFalse(verifier.verify("mismatch.gov.tw", null));
        assertTrue(HttpsURLConnection.getDefaultSSLSocketFactory() instanceof CustomSslSocketFactory);
    }

    @Test
    public void serverChainsThatAreMissingOrUntrustedAreRefused() throws Exception {
        HTTPSTrustManager trustManager = new HTTPSTrustManager();
        assertThrows(IllegalArgumentException.class, () -> trustManager.checkServerTrusted(null, "RSA"));
        assertThrows(IllegalArgumentException.class, () -> trustManager.checkServerTrusted(new X509Certificate[0], "RSA"));

        X509Certificate selfSigned = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(getClass().getResourceAsStream("/self-signed.pem"));
        assertThrows(CertificateException.class,
                () -> trustManager.checkServerTrusted(new X509Certificate[]{selfSigned}, "RSA"));
    }
}
