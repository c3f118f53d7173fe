/*
 * A product record filled by the constructors and read through getters, with no setters. The
 * shorter constructors leave brand and description null and isSaleable false. oldPrice stays 0
 * unless the five-argument form sets it.
 */
package com.jalvimex.constantine;

/**
 * A product of the shop: what the grids, the product screen and the cart show.
 */
public class Product {

    private String id;
    private String name;
    private String imageUrl;
    private String brand;
    private String description;
    private boolean isSaleable;
    /**
     * This is the price the cart sums for its total.
     */
    private double finalPrice;
    private double oldPrice;

    public Product(String id, String name, String imageUrl, String brand, String description, boolean isSaleable, double finalPrice) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.brand = brand;
        this.description = description;
        this.isSaleable = isSaleable;
        this.finalPrice = finalPrice;
    }

    public Product(String id, String name, String imageUrl, double finalPrice) {
        // This delegates to the full constructor so every field is assigned in one place.
        this(id, name, imageUrl, null, null, false, finalPrice);
    }

    public Product(String id, String name, String imageUrl, double finalPrice, double oldPrice) {
        // This chains through the four-argument form, then adds the old price.
        this(id, name, imageUrl, finalPrice);
        this.oldPrice = oldPrice;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBrand() {
        return brand;
    }

    public double getFinalPrice() {
        return finalPrice;
    }

    public double getOldPrice() {
        return oldPrice;
    }
}
