package app.header;

/**
 * 一覧に表示する要素の共通化インターフェース
 */
public interface HeaderAdapter<T> {
    /**
     * 一覧のviewType数を返す
     */
    public int getViewTypeCount();

    /**
     * ヘッダータイプのheaderIdを返す
     */
    public int getHeaderId(int position , T tag);

    /**
     * headerがどのposition配置になるかを判断する
     */
    public int getHeaderPosition(int position , T tag);

}
