/*
 * Holds four int close-reason codes, 0 to 3, in a nested holder. Both classes expose one INSTANCE
 * and allow no other construction.
 */
package jp.co.bradetix.android.golf.wear;

import org.jetbrains.annotations.NotNull;

public final class Constants {
   @NotNull
   public static final Constants INSTANCE = new Constants();

   private Constants() {
   }

   public static final class ChannelCloseReason {
      @NotNull
      public static final ChannelCloseReason INSTANCE = new ChannelCloseReason();
      /**
       * These are compile-time constants, so callers copy the values in when they are compiled.
       */
      public static final int CLOSE_REASON_DISCONNECTED = 0;
      public static final int CLOSE_REASON_INPUTSIDE_CLOSED = 1;
      public static final int CLOSE_REASON_OUTPUTSIDE_CLOSED = 2;
      public static final int CLOSE_REASON_SUCCEEDED = 3;

      private ChannelCloseReason() {
      }
   }
}
