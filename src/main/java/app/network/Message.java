/*
 * Holds one optional text; the no-argument form leaves it null and serves as an empty failure
 * payload in results.
 */
package app.network;

public class Message {
    private  String message;

    public Message() {
        this(null,null);
    }

    public Message(Integer code, String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
