/*
 * Checks that PinnedSocketFactory accepts a TLS server only when the SHA-1 hash of its
 * certificate's public key matches one of its pins. The test makes a fresh RSA key with the JDK
 * keytool, serves HTTPS from it on loopback, and points the JVM trust store at the same keystore,
 * so normal certificate checks pass and only the pin decides. The factory is tried directly with
 * the matching pin and with a foreign one, then through HttpNetworkClient, whose request to this
 * server must also end in SSLException.
 */
package cn.alletia.nga.common.net;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.alletia.nga.common.net.dto.BytesRequest;
import cn.alletia.nga.common.net.dto.IRequest;
import cn.alletia.nga.common.net.ssl.PinnedSocketFactory;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.MessageDigest;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;

import org.apache.http.params.BasicHttpParams;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

@RunWith(RobolectricTestRunner.class)
// The JDK's TLS, whose trust store a system property names; Conscrypt's ignores it.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PinnedSocketFactoryTest {
    // A name of stubs/hosts: a literal IP would reach the host check as the name that hosts file gives it.
    private static final String HOST = "api.adservice.example";
    /**
     * The system properties the JVM reads for its default trust store; they are cleared in finally
     * so later tests keep the default trust.
     */
    private static final String[] TRUST = {"javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword",
            "javax.net.ssl.trustStoreType"};

    /**
     * Connects a new socket by name rather than address, so the host check sees HOST; no local
     * address is bound (null, 0).
     */
    private static Socket connect(PinnedSocketFactory f, int port) throws Exception {
        return f.connectSocket(f.createSocket(), HOST, port, null, 0, new BasicHttpParams());
    }

    @Test
    public void refusesAServerKeyOutsideThePins() throws Exception {
        File ks = new File("target/pin-test.p12");
        // Deleted first because keytool refuses to generate a key under an alias the keystore
        // already holds.
        ks.delete();
        // The certificate's CN and SAN both carry HOST, so the host name check passes; a nonzero
        // exit code fails the test here.
        assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "s", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=" + HOST, "-ext",
                "san=dns:" + HOST, "-storetype", "PKCS12", "-keystore", ks.getPath(), "-storepass", "secret")
                .inheritIO().start().waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, "secret".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "secret".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        // The server needs only its own key; trust managers and the random source are left to the
        // defaults.
        ctx.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        // The JVM trusts this key, so only the pin stands in the way.
        String[] values = {ks.getAbsolutePath(), "secret", "PKCS12"};
        for (int i = 0; i < 3; i++) {
            System.setProperty(TRUST[i], values[i]);
        }
        try {
            int port = server.getAddress().getPort();
            byte[] spki = store.getCertificate("s").getPublicKey().getEncoded();
            // The pin is the SHA-1 of the encoded public key in lowercase hex; "%040x" pads to 40
            // digits because BigInteger drops leading zeros, so a digest starting with byte 0x0a
            // gives "0a…" rather than "a…".
            String pin = String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(spki)));
            connect(new PinnedSocketFactory(new String[] {pin}, 0L), port).close();
            try {
                // A pin that is not this key's must be refused during the handshake with
                // SSLException.
                connect(new PinnedSocketFactory(new String[] {"5bb57c6eba668a35e6d0a5dcf427a7b195e8e6f3"}, 0L), port);
                fail("another key passed the pin");
            } catch (SSLException expected) {
            }
            HttpNetworkClientTest.Recorder rec = new HttpNetworkClientTest.Recorder();
            HttpNetworkClient.getInstance().submit(
                    new BytesRequest("https://" + HOST + ":" + port + "/", IRequest.HttpMethod.GET, null), rec);
            // The client's own HTTPS request to this server fails the same way and reaches
            // onException.
            assertTrue(rec.results.poll(10, SECONDS) instanceof SSLException);
        } finally {
            for (String key : TRUST) {
                System.clearProperty(key);
            }
            server.stop(0);
        }
    }
}
