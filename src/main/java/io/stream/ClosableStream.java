package io.stream;

/**
 * @brief Objects holding streams that can be closed.
 */
public interface ClosableStream {

  /**
   * @return true if the stream is already closed.
   */
  boolean isClosed();

  /**
   * @brief Closes the stream.
   */
  void close();
}
