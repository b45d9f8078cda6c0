package jp.co.bradetix.android.golf.wear;

import annotations.NonNull;

import kotlin.Metadata;

@Metadata(
   d1 = {"\u0000\f\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0003\b\u00c6\u0002\u0018\u00002\u00020\u0001:\u0001\u0003B\u0007\b\u0002¢\u0006\u0002\u0010\u0002¨\u0006\u0004"},
   d2 = {"Ljp/co/bradetix/android/golf/wear/Constants;", "", "()V", "ChannelCloseReason", "wear_library_release"},
   k = 1,
   mv = {1, 6, 0},
   xi = 48
)
public final class Constants {
   @NonNull
   public static final Constants INSTANCE = new Constants();

   private Constants() {
   }

   @Metadata(
      d1 = {"\u0000\u0014\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0004\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002¢\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000¨\u0006\b"},
      d2 = {"Ljp/co/bradetix/android/golf/wear/Constants$ChannelCloseReason;", "", "()V", "CLOSE_REASON_DISCONNECTED", "", "CLOSE_REASON_INPUTSIDE_CLOSED", "CLOSE_REASON_OUTPUTSIDE_CLOSED", "CLOSE_REASON_SUCCEEDED", "wear_library_release"},
      k = 1,
      mv = {1, 6, 0},
      xi = 48
   )
   public static final class ChannelCloseReason {
      @NonNull
      public static final ChannelCloseReason INSTANCE = new ChannelCloseReason();
      public static final int CLOSE_REASON_DISCONNECTED = 0;
      public static final int CLOSE_REASON_INPUTSIDE_CLOSED = 1;
      public static final int CLOSE_REASON_OUTPUTSIDE_CLOSED = 2;
      public static final int CLOSE_REASON_SUCCEEDED = 3;

      private ChannelCloseReason() {
      }
   }
}
