package com.syrorix.sahaf;

/** A post as it is written to the database; Firebase stores its public fields. */
public class User {
    public String imageUrl;
    public String description;
    public String email;
    public String faculty;

    public User(String imageUrl, String description, String email, String faculty) {
        this.imageUrl = imageUrl;
        this.description = description;
        this.email = email;
        this.faculty = faculty;
    }
}
