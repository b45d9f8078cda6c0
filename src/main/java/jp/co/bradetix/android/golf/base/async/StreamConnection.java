/*
 * Declares a connection that reports whether it is connected, opens input and output streams, and
 * is released by dispose.
 */
package jp.co.bradetix.android.golf.base.async;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * ストリーム接続管理用
 */
public interface StreamConnection {

    boolean isConnected();

    InputStream openInput() throws IOException;

    OutputStream openOutput() throws IOException;

    void dispose();
}
