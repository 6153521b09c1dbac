/*
 * An Apache HttpClient socket factory that wraps both of its socket paths with checkPin. super
 * first does the handshake and host check against the system's trusted certificates. checkPin then
 * walks the peer chain from the leaf, hashing each key's encoded form, and returns the socket at
 * the first match. With no match the socket is closed and an SSLException is thrown, so the caller
 * never receives an unpinned socket.
 */
package cn.alletia.nga.common.net.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpParams;

/**
 * https sockets that, after the usual handshake and host check, are kept only when the server chain holds
 * a key whose SubjectPublicKeyInfo SHA-1 (lower-case hex) is one of the pins. The long is accepted
 * but nothing, no date among them, lifts the pin.
 */
public class PinnedSocketFactory extends SSLSocketFactory {
    private final List<String> pins;

    public PinnedSocketFactory(String[] pins, long unused) throws Exception {
        // A null KeyStore makes super trust the platform's default certificate authorities.
        super((KeyStore) null);
        // Copied, so later changes to the caller's array do not change the pins.
        this.pins = Arrays.asList(pins.clone());
    }

    @Override
    public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort,
            HttpParams params) throws IOException {
        return checkPin(super.connectSocket(sock, host, port, localAddress, localPort, params));
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // The layered path, where an already connected socket is wrapped in TLS, e.g. through a
        // proxy tunnel. It gets the same pin check.
        return checkPin(super.createSocket(socket, host, port, autoClose));
    }

    private Socket checkPin(Socket socket) throws IOException {
        try {
            Certificate[] chain = ((SSLSocket) socket).getSession().getPeerCertificates();
            // One digest object serves the whole chain, because digest() resets it after each
            // call.
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            for (int i = 0; i < chain.length; i++) {
                byte[] digest = sha1.digest(chain[i].getPublicKey().getEncoded());
                StringBuilder hex = new StringBuilder();
                for (byte b : digest) {
                    // Two lower-case hex digits per byte, so a SHA-1 pin is 40 characters long.
                    hex.append(String.format("%02x", b));
                }
                if (pins.contains(hex.toString())) {
                    return socket;
                }
                // A later certificate counts only if it signed this one (the leaf's key is the handshake's).
                if (i + 1 < chain.length) {
                    // A failed verify throws, which ends the walk and refuses the socket even if a
                    // later key would have matched.
                    chain[i].verify(chain[i + 1].getPublicKey());
                }
            }
        } catch (Exception e) {
            // not verified: refused below
        }
        // Closed before throwing, so a refused connection leaves no open socket behind.
        socket.close();
        throw new SSLException("server key matches no pin");
    }
}
