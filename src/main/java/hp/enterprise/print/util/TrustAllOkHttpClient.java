/*
 * Builds an OkHttpClient that takes its TLS sockets from an SSLContext initialised with one custom
 * X509TrustManager. Its host name verifier returns true for every host. Each call makes a fresh
 * client. A failure to create or initialise the TLS context is rethrown as an unchecked
 * IllegalStateException.
 */
package hp.enterprise.print.util;

import com.squareup.okhttp.OkHttpClient;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Printers serve their icons over https with self-signed certificates. The client built here
 * accepts every certificate and every host name, so use it only for such printer content.
 */
public class TrustAllOkHttpClient
{
    public static OkHttpClient getTrustAllOkHttpClient()
    {
        // SSLContext.init takes its trust managers as an array; this array holds a single one.
        final TrustManager[] trustAllCerts = new TrustManager[]{
                new X509TrustManager()
                {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType)
                    {
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType)
                    {
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers()
                    {
                        // The manager names no issuers, and it returns an empty array rather than
                        // null.
                        return new X509Certificate[0];
                    }
                }
        };

        try
        {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null key manager array means the context offers no client certificate; the
            // SecureRandom supplies the randomness for the handshake.
            sslContext.init(null, trustAllCerts, new SecureRandom());

            OkHttpClient client = new OkHttpClient();
            // The socket factory and the verifier are set on this client instance only; other
            // OkHttpClient instances keep their own settings.
            client.setSslSocketFactory(sslContext.getSocketFactory());
            client.setHostnameVerifier(new HostnameVerifier()
            {
                @Override
                public boolean verify(String hostname, SSLSession session)
                {
                    return true;
                }
            });
            return client;
        }
        catch (GeneralSecurityException e)
        {
            // getInstance can throw NoSuchAlgorithmException and init can throw
            // KeyManagementException, and both are GeneralSecurityException. Wrapping them keeps
            // the method free of checked exceptions.
            throw new IllegalStateException(e);
        }
    }
}
