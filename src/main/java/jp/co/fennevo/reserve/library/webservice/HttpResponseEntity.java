/*
 * Holds one HTTP reply as a response body string and a status code. Both are set in the
 * constructor and read back through getters, and toString joins them.
 */
package jp.co.fennevo.reserve.library.webservice;

public class HttpResponseEntity {
	
	/** 返値 */
    private String result;
    /** httpのステータスコード */
    private int httpStatus;
    /**
     * コンストラクタ.
     * @param result 返値
     * @param httpStatus httpのステータスコード
     */
    public HttpResponseEntity(final String result, final int httpStatus) {
        this.result = result;
        this.httpStatus = httpStatus;
    }
    /**
     * httpのステータスコードを返す.
     * @return httpのステータスコード
     */
    public int getStatusCode() {
        return this.httpStatus;
    }
    /**
     * 返値を返す.
     * @return 返値
     */
    public String getResult() {
        return this.result;
    }
    @Override
    public String toString() {
        // The result is wrapped in single quotes, so an empty body prints as '' and a null body
        // prints as 'null'.
        return "HttpResponseEntity{"
                + "result='" + result + '\''
                + ", httpStatus=" + httpStatus
                + '}';
    }

}
