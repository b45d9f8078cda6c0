package jp.co.bradetix.android.golf.score.database;

/**
 * マーカーインターフェース。
 * このインターフェースを実装したクラスは DatabaseManager で操作できるようになります。
 */
public interface Databasable {
}
