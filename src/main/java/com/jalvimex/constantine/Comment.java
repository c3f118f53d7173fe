package com.jalvimex.constantine;

/**
 * A comment on a product, as stored under products/<id>/comments; data is the time it was sent.
 */
public class Comment {

    private String author;
    private String display_name;
    private String text;
    private String data;

    public Comment(String author, String display_name, String text, String data) {
        this.author = author;
        this.display_name = display_name;
        this.text = text;
        this.data = data;
    }

    public String getDisplayName() {
        return display_name;
    }

    public String getText() {
        return text;
    }

    public String getData() {
        return data;
    }
}
