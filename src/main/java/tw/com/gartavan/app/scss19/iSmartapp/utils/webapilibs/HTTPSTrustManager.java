/*
 * Installs a process-wide HTTPS policy for HttpsURLConnection, applied by calling allowAllSSL
 * once. That method replaces the default hostname verifier with one that needs both the platform's
 * normal hostname check and a match against a fixed list of domain substrings. It also sets the
 * default socket factory to a CustomSslSocketFactory built from a single shared instance of this
 * class. checkServerTrusted first runs the platform's trust-store chain validation, then, when
 * Globals.secure is on, also requires the leaf certificate's public key to equal one of the hex
 * constants below.
 */
package tw.com.gartavan.app.scss19.iSmartapp.utils.webapilibs;

import java.math.BigInteger;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import tw.com.gartavan.app.scss19.iSmartapp.Globals;

/**
 * HTTPS 憑證驗證處理及 HTTPS 主機名稱驗證處理
 */

public class HTTPSTrustManager implements X509TrustManager {

    /**
     * Empty array returned by getAcceptedIssuers, so no issuer list is advertised; the same
     * instance is handed out on every call.
     */
    private static final X509Certificate[] _AcceptedIssuers = new X509Certificate[]{};

    /**
     * Hex of the DER-encoded public key, in the exact form built in checkServerTrusted, so it can
     * be compared as a string.
     */
    public static final String PUB_KEY_1 = "30820122300d06092a864886f70d01010105000382010f003082010a0282010100c4b5381c426983a3e38eee0d0a65ff40a8a89a82cc2beaba34546dc58d7b4c0f4865e1c5a34c29156d6ee94d1d498ad44e1d94e30f5af71e32b3f6c1e1015cbee75d4225a10d297fb27ca1de5a717a2b7811718bce14e0f6a6c40de012659fb35568b565777c25f35e167767adf286ebf838cf11f8d8c4204db201969169c001fb735f636a01136c3b69490a9b653b243bf07d58c1e5fafd840cb23c08b000da0cde2a62901c8368364e3be43eb63d05fd2f8bf00383d9623328dd1f0e113a5ed9a8c89c44c7c341bc69c02f14ba451abbac318c5b04374ddf828a9a1ea4cdae9b6a2c75c1f3e90077427979df6ef16d7d93461272291708ca83919e07006c8f0203010001";

    public static final String PUB_KEY_2 = "30820122300d06092a864886f70d01010105000382010f003082010a0282010100dd56717397ba7f0834d21661c445da6a87a30feb70443bc9e6af6325d1b3f18d465a6d78acd682401754d564890853b7582576f82a24ffed3c8336f0ea045a5281b6ed17d8c8ac756eafe96f9600b36c9c5d1f9f4a51107010d19f0c3e9b5dd1eca3745181eeb04b92a83b2e8c2a21ea442bf585942fa4236c3476a7a310d3cd5f8ddca683f6eeac40b6ec381361cea03b34fafe2892931ef873571929ead20ac2dc9cc52f946abacad725a8c1f7a8f99a62647759745c2177d43523fd2e26fc9dbbbcfb52f8f4927c6545c2a99b32470b45220c38d7df3ea8f40d667a24e9ffbdf56a45393747218263af222312198797ac920be2e568ec281fef9ddf8f49e50203010001";

    public static final String PUB_KEY_3 = "30820122300d06092a864886f70d01010105000382010f003082010a0282010100d93ebf55a110f7fc0921d9dffc96f2f863735fe112f6459dddf102c1354bc7681b78f3d6ee66ca42dcb2ae9e301c4de68580633a8111ae125b372de0669b2e297269e134b4ab799aa0f05a4cc93754d55af832c18213112a84fd1b6829ec4764d06b5fa2398fc24bf9fc675155267d19bb6da14f2da3bef312682526700a5db830d759ae53637d82bf9fc1db39695540548a05ccad35c71de820b789fa755a662c234508cfe93a801a58f8a36dae9fa6d5817fcd169ee5957846189389b4f4638f03089676c4f65a30fc79dd856f41c095e7c5c82f65ffdef27649c7ab85ccf216bbf7f41b286433d2e4e017bb38427333a2be3fbf65fc856b615d7dd27322910203010001";

    public static final String PUB_KEY_4 = "30820122300d06092a864886f70d01010105000382010f003082010a0282010100d93ebf55a110f7fc0921d9dffc96f2f863735fe112f6459dddf102c1354bc7681b78f3d6ee66ca42dcb2ae9e301c4de68580633a8111ae125b372de0669b2e297269e134b4ab799aa0f05a4cc93754d55af832c18213112a84fd1b6829ec4764d06b5fa2398fc24bf9fc675155267d19bb6da14f2da3bef312682526700a5db830d759ae53637d82bf9fc1db39695540548a05ccad35c71de820b789fa755a662c234508cfe93a801a58f8a36dae9fa6d5817fcd169ee5957846189389b4f4638f03089676c4f65a30fc79dd856f41c095e7c5c82f65ffdef27649c7ab85ccf216bbf7f41b286433d2e4e017bb38427333a2be3fbf65fc856b615d7dd27322910203010001";

    /**
     * Lazily created once by allowAllSSL and reused on later calls, so every installed factory
     * shares the same single manager.
     */
    private static TrustManager[] trustManagers;

    /**
     * Captured at class load, before allowAllSSL replaces the default, so the custom verifier
     * delegates to the platform verifier rather than to itself.
     */
    private static final HostnameVerifier defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificate, String authType) throws CertificateException {

        // A null or empty chain throws IllegalArgumentException, not CertificateException, so
        // callers see a runtime error instead of a trust failure.
        if(x509Certificate == null){
            throw new IllegalArgumentException("checkServerTrusted:x509Certificate array isnull");
        }

        if (!(x509Certificate.length > 0)) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
        }

        // 使用預設憑證檢查
        try {
            // A TrustManagerFactory is built on every call rather than cached.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
            // A null KeyStore makes the factory load the platform's default trusted CAs.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] defaultTrustManagers = trustManagerFactory.getTrustManagers();
            // Every default manager must accept the chain. Any failure, including a manager that
            // is not an X509TrustManager, is wrapped into CertificateException below.
            for (TrustManager tm : defaultTrustManagers) {
                ((X509TrustManager) tm).checkServerTrusted(x509Certificate, authType);
            }
        } catch (Exception e) {
            throw new CertificateException(e);
        }

        // 比對伺服器憑證的公鑰是否為內建的公鑰之一
        RSAPublicKey pubkey = (RSAPublicKey) x509Certificate[0].getPublicKey();
        // Signum 1 reads the encoded bytes as a positive number, so toString(16) yields lowercase
        // hex with no sign. The leaf key must be RSA, or the cast above throws.
        String publicKey = new BigInteger(1, pubkey.getEncoded()).toString(16);

        // equalsIgnoreCase allows the constants to be written in either letter case; a match
        // against any one constant is enough.
        boolean isInstalledCertificateFound = PUB_KEY_1.equalsIgnoreCase(publicKey)||PUB_KEY_2.equalsIgnoreCase(publicKey)||PUB_KEY_3.equalsIgnoreCase(publicKey)||PUB_KEY_4.equalsIgnoreCase(publicKey);
        // With Globals.secure off, only the chain validation above is enforced and the key
        // comparison result is ignored.
        if (Globals.secure && !isInstalledCertificateFound) {

            // 憑證錯誤
            throw new CertificateException("checkServerTrusted Fail, public key:" + publicKey);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Always the same shared empty array.
        return _AcceptedIssuers;
    }

    /**
     * Always true; nothing in this class calls it.
     */
    public boolean isClientTrusted(X509Certificate[] cert) {
        return true;
    }

    public boolean isServerTrusted(X509Certificate[] cert) {
        return true;
    }

    /**
     * Call before opening HTTPS connections; both settings are JVM-wide defaults and affect every
     * later HttpsURLConnection.
     */
    public static void allowAllSSL() {

        HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {

            @Override
            public boolean verify(String hostname, SSLSession session) {

                // The hostname must first match the certificate. For example, a certificate for
                // a.gov.tw presented for b.gov.tw is rejected here before the list is checked.
                if (!defaultHostnameVerifier.verify(hostname, session)) {
                    return false;
                }

                // contains matches the substring anywhere in the host, not only as a suffix. For
                // example, "x.edu.tw" passes, and so would any name that embeds "edu.tw".
                if(hostname.contains("edu.tw")){//主機名附帶 edu.tw 的可以
                    return true;
                }
                if(hostname.contains("gov.tw")){//主機名附帶 gov.tw 的可以
                    return true;
                }
                if(hostname.contains("appvendor.example")){//主機名附帶 appvendor.example 的可以
                    return true;
                }
                if(hostname.contains("facebook.com")){//主機名附帶 facebook.com 的可以
                    return true;
                }
                if(hostname.contains("partner-one.example")){//主機名附帶 partner-one.example 的可以
                    return true;
                }
                if(hostname.contains("console.partner-two.example")){//主機名附帶 console.partner-two.example 的可以
                    return true;
                }
                if(hostname.contains("mobile-campus.example")){//主機名附帶 mobile-campus.example 的可以
                    return true;
                }
                if(hostname.contains("appservice-cloud.example")){//主機名附帶 appservice-cloud.example 的可以
                    return true;
                }

                // Hosts that pass the certificate match but hit no listed substring are refused.
                return false;
            }

        });

        // Without this guard each call would create a new manager; the guard keeps the same
        // instance across repeated calls.
        if (trustManagers == null) {
            trustManagers = new TrustManager[]{new HTTPSTrustManager()};
        }

        try {
            // If the factory cannot be built, the exception is only printed and the previous
            // default factory stays in place, although the hostname verifier has already been
            // replaced.
            HttpsURLConnection.setDefaultSSLSocketFactory(new CustomSslSocketFactory(trustManagers));
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

}
