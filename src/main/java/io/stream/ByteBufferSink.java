package io.stream;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * @brief Closable stream that byte buffers can be written to.
 */
public interface ByteBufferSink extends ClosableStream
{
  /**
   * @brief Write a buffer to the stream.
   *
   * @param buffer The data buffer.
   *
   * @throws IOException If writing fails.
   */
  void write(ByteBuffer buffer) throws IOException;
}
