/*
 * Listener contract reporting a boolean outcome together with a reply message string.
 */
package app.callback;

public interface FlagMessageCallback {

    /**
     * @param result  结果
     * @param message 回复
     */
    void onResult(boolean result, String message);
}
