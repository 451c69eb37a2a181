/*
 * Mutable display record that holds an id, a Bitmap image and three text fields (title, caption
 * and description). All fields start null and are set one by one through setters.
 */
package menu;

import android.graphics.Bitmap;

public class ImageItem {
    private Long id;
    private String title;
    private Bitmap image;
    private String caption;
    private String description;

    public String getTitle() {
        return title;
    }

    public Long getId() {
        return id;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getCaption() {
        return caption;
    }

    public String getDescription() {
        return description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
