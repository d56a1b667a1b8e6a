/*
 * A plain mutable holder of four strings with matching getters and setters. Nothing validates the
 * values, and each stays null until its setter is called.
 */
package unnamed;

/**
 * The signed-in user.
 */
public class UserInfo {

    private String id;
    private String name;
    private String avatar;
    private String email;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getAvatar() { return avatar; }

    public void setAvatar(String avatar) { this.avatar = avatar; }

    public String getEmail() { return email; }

    public void setEmail(String email) { this.email = email; }
}
