/*
 * Listener contract that receives an integer result code together with a reply message.
 */
package app.callback;

public interface CodeMessageCallback {

    /**
     * @param code    结果码
     * @param message 回复
     */
    void onCodeResult(int code, String message);
}
