/*
 * Wraps another SSLSocketFactory and passes each created socket through enableTls12, which limits
 * an SSLSocket to TLSv1.2 when that protocol is among its supported ones. Sockets that are null,
 * not SSLSockets, or without TLSv1.2 support come back unchanged with their defaults. Cipher suite
 * queries go straight to the delegate.
 */
package jp.co.bradetix.android.golf.base.http.light;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * TLSv1.2をサポートする独自SSLソケットファクトリクラス.
 * まだTLSv1.0,TLSv1.1の上位互換対応は行っていない。
 */
public class Tls12SocketFactory extends SSLSocketFactory {

    private SSLSocketFactory delegate;

    public Tls12SocketFactory(SSLSocketFactory base) throws KeyManagementException, NoSuchAlgorithmException {
        delegate = base;
    }

    private Socket enableTls12(Socket socket) {
    	if ((socket != null) && (socket instanceof SSLSocket)) {
            SSLSocket sslSocket = (SSLSocket) socket;
            if (supportsTls12(sslSocket)) {
                // Replaces the whole enabled list, so older protocols such as TLSv1 and TLSv1.1
                // are turned off on this socket.
                sslSocket.setEnabledProtocols(new String[] {"TLSv1.2"});
            }        		
    	}
        return socket;
    }

    private boolean supportsTls12(SSLSocket socket) {
        // Example: supported {TLSv1, TLSv1.1, TLSv1.2} gives true; {TLSv1, TLSv1.1} gives false
        // and the socket keeps its defaults.
        for (String protocol : socket.getSupportedProtocols()) {
            if (protocol.equals("TLSv1.2")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layered variant that wraps an existing socket s; autoClose is passed through to the
        // delegate.
        return enableTls12(delegate.createSocket(s, host, port, autoClose));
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
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
		return enableTls12(delegate.createSocket(host, port, localHost, localPort));
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return enableTls12(delegate.createSocket(host, port));
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
		return enableTls12(delegate.createSocket(address, port, localAddress, localPort));
	}
}
