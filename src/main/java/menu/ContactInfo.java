/*
 * Mutable contact record with an id, name, phone and email, all starting null and each set and
 * read independently through plain accessors with no validation.
 */
package menu;

public class ContactInfo {
    private Long id;
    private String name;
    private String phone;
    private String email;

    public String getEmail() {
        return email;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


}
