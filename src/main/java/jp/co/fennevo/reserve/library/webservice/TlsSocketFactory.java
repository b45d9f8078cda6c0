/*
 * Wraps another SSLSocketFactory so that every socket it hands out has TLSv1.2 as its only enabled
 * protocol whenever the socket supports it. Each createSocket overload passes its arguments
 * unchanged to the delegate and then runs the new socket through enableTls12. Cipher-suite queries
 * go straight to the delegate. A socket that is null, is not an SSLSocket or lacks TLSv1.2 is
 * returned untouched.
 */
package jp.co.fennevo.reserve.library.webservice;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {

    /**
     * This factory does the actual socket creation; it is set once, in the constructor.
     */
    private SSLSocketFactory delegate;

    public TlsSocketFactory(SSLSocketFactory delegate)
        throws KeyManagementException, NoSuchAlgorithmException {
        this.delegate = delegate;
    }

    /**
     * Returns the same socket it received. setEnabledProtocols replaces the whole list, so a
     * socket that had TLSv1, TLSv1.1 and TLSv1.2 enabled ends up with TLSv1.2 alone.
     */
    private Socket enableTls12(Socket socket) {
        if (socket != null && ((socket instanceof SSLSocket))) {
            SSLSocket sslSocket = (SSLSocket) socket;
            if (supportsTls12(sslSocket)) {
                sslSocket
                    .setEnabledProtocols(new String[]{"TLSv1.2"});
            }
        }
        return socket;
    }

    /**
     * Does an exact-match scan of the supported list. This check has to come first, because
     * setEnabledProtocols throws IllegalArgumentException for a protocol the socket does not
     * support.
     */
    private boolean supportsTls12(SSLSocket sslSocket) {
        String[] protocols = sslSocket.getSupportedProtocols();
        for (String protocol : protocols) {
            if (protocol.equals("TLSv1.2")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Layers SSL over an existing socket. autoClose is passed through, so the delegate decides
     * whether closing the SSL socket also closes the underlying one.
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port,
                               boolean autoClose) throws IOException {
        return enableTls12(delegate
            .createSocket(socket, host, port, autoClose));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost,
                               int localPort) throws IOException {
        return enableTls12(delegate
            .createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port,
                               InetAddress localAddress, int localPort) throws IOException {
        return enableTls12(delegate
            .createSocket(address, port, localAddress, localPort));
    }
}
