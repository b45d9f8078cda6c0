/*
 * Groups an image URL with the ImageView and ProgressBar that go with it.
 */
package jp.co.bradetix.android.golf.score.entity;

import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * 非同期で画像を取得するためのエンティティクラス
 *
 */


public class PhotoToLoad {
    public String url;
    public ImageView imageView;
    public ProgressBar progress;
}
