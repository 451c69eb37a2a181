/*
 * Plain mutable record of one stored notification, filled and read through setters and getters.
 * The received time is kept as text rather than as a date, and the class never parses it, so
 * ordering or comparing by it depends on the text format used by whoever writes it.
 */
package app.model;

/**
 * A received notification as kept in the "notification" table: title, body and the time it was
 * received (stored as text in the receivedAt column).
 */
public class NotificationItem {

    private Long id;
    private String title;
    private String body;
    private String timestamp;

    public NotificationItem() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
