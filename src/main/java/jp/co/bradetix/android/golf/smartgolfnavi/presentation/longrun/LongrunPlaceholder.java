package jp.co.bradetix.android.golf.smartgolfnavi.presentation.longrun;

/**
 * ロングラン系
 */
public class LongrunPlaceholder {
}
