package data.store;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.CorruptionHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

/** Corruption handler that rethrows the corruption it is given. */
public final class FailingSerializer<T> implements CorruptionHandler<T> {

    @Override
    @Nullable
    public Object handleCorruption(@NotNull CorruptionException exception, @NotNull Continuation<? super T> continuation) {
        // This never returns, so corruption always reaches the caller as an exception instead of
        // being replaced by other data.
        throw FailingSerializer.<RuntimeException>rethrow(exception);
    }

    // Throws the checked exception unchanged, since the interface method declares none.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> E rethrow(Throwable exception) throws E {
        throw (E) exception;
    }
}
