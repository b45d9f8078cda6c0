package io.stream;

import java.io.IOException;

/**
 * @brief Closable stream that byte arrays can be written to.
 */
public interface ByteArraySink extends ClosableStream
{
  /**
   * @brief Write a segment of a byte array to the stream.
   *
   * @param array  The data buffer.
   * @param off    An offset within that data buffer.
   * @param length The length of the segment.
   *
   * @throws IOException If writing fails.
   */
  void write(byte[] array, int off, int length) throws IOException;
}
