package com.jalvimex.constantine;

import java.util.ArrayList;

/**
 * The one shared cart: the product screen adds to it, the cart screen lists and removes its items.
 */
public class Cart {

    private static Cart instance;
    private ArrayList<Product> products = new ArrayList<>();

    public static synchronized Cart getInstance() {
        if (instance == null)
            instance = new Cart();
        return instance;
    }

    public void add(Product product) {
        products.add(product);
    }

    public Product get(int position) {
        return products.get(position);
    }

    public void remove(int position) {
        products.remove(position);
    }

    public int size() {
        return products.size();
    }

    /**
     * The total: the sum of the items' final prices, rounded to cents.
     */
    public double getPrice() {
        double price = 0;
        for (Product product : products)
            price += product.getFinalPrice();
        return Math.round(price * 100) / 100.0;
    }
}
