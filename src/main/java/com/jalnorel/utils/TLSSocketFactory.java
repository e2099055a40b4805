/*
 * Builds TLS sockets whose server check needs two passes: the platform's default trust manager
 * must accept the chain, then the leaf certificate's encoded public key, as hex, must equal the
 * pin given to the constructor. The constructor builds one SSLContext around that trust manager.
 * Every socket factory method forwards to it.
 */
package com.jalnorel.utils;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS sockets that trust a server only when its chain is valid and its certificate carries the
 * pinned public key (the hex of its encoded form).
 */
public class TLSSocketFactory extends SSLSocketFactory {

    /**
     * Every socket this class returns comes from this factory, so each one uses the pinning check.
     */
    private final SSLSocketFactory delegate;

    public TLSSocketFactory(final String publicKeyHex) throws KeyManagementException, NoSuchAlgorithmException {
        final X509TrustManager system;
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore gives the platform's default trusted CAs, and the first manager
            // returned is taken as the X509 one.
            factory.init((KeyStore) null);
            system = (X509TrustManager) factory.getTrustManagers()[0];
        } catch (KeyStoreException e) {
            // Rethrown so the constructor declares only the two checked exceptions of SSLContext
            // setup.
            throw new KeyManagementException(e);
        }
        TrustManager pinning = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                system.checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // The chain must validate first; the pin is compared only after, so a pinned key
                // on an untrusted chain still fails.
                system.checkServerTrusted(chain, authType);
                // BigInteger(1, …) reads the bytes as a positive number, and toString(16) gives
                // lowercase hex without leading zeros. For example, bytes 0x0A 0x1F become "a1f".
                // equalsIgnoreCase lets the pin be written in either case.
                String key = new BigInteger(1, chain[0].getPublicKey().getEncoded()).toString(16);
                if (!publicKeyHex.equalsIgnoreCase(key)) {
                    throw new CertificateException("server public key is not the pinned one");
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return system.getAcceptedIssuers();
            }
        };
        SSLContext context = SSLContext.getInstance("TLS");
        // No key managers means no client certificate is offered, and the null SecureRandom leaves
        // the default source.
        context.init(null, new TrustManager[]{pinning}, null);
        delegate = context.getSocketFactory();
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
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket, closing it with the TLS socket when
        // autoClose is true.
        return delegate.createSocket(s, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
