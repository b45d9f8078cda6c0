package data.store;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.CorruptionHandler;

import h6.NotNull;
import h6.Nullable;

import kotlin.coroutines.Continuation;

/** Corruption handler that rethrows the corruption it is given. */
public final class FailingSerializer<T> implements CorruptionHandler<T> {

    @Override
    @Nullable
    public Object handleCorruption(@NotNull CorruptionException exception, @NotNull Continuation<? super T> continuation)
            throws CorruptionException {
        // This never returns, so corruption always reaches the caller as an exception instead of
        // being replaced by other data.
        throw exception;
    }
}
