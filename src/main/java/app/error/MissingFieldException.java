package app.error;

public class MissingFieldException extends ApiException2 {
    public MissingFieldException() {
        this("");
    }

    public MissingFieldException(String message) {
        // Example: ("Data") gives "Response [Data]: null"; ("x", "Data") gives "Response [x]:
        // null. Data".
        super("Response [" + message + "]: null");
    }

    public MissingFieldException(String message, String detail) {
        super("Response [" + message + "]: null. " + detail);
    }
}
