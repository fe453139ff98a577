/*
 * Listener contract for reporting a failure as an integer code plus its reply text.
 */
package app.callback;

public interface ErrorCallback {

    /**
     * @param code   结果码
     * @param result 回复
     */
    void onError(int code, String result);
}
