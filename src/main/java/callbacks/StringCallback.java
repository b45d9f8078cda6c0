/*
 * Single-method callback that takes a String marked non-null.
 */
package callbacks;

import androidx.annotation.NonNull;

// コールバック。
public interface StringCallback  {
    void accept(@NonNull String value);
}
