/*
 * Shows a two-column product grid. onCreate wires an empty list to the adapter and starts GetData,
 * which fetches and parses the JSON off the main thread. GetData then appends the products to that
 * same list and refreshes the grid. The title extra only sets the screen title; the request is the
 * same whatever the title.
 */
package com.jalvimex.constantine;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Product grid titled by the "title" extra (Catalogue, New, Sale, For Man, ...); loads the first
 * product page like MainActivity.
 */
public class CatalogueActivity extends AppCompatActivity {

    /**
     * This query is fixed, so every catalogue title lists the same page=1, count=10 results.
     */
    private static final String url = "http://shop.example/api/rest/products?page=1&count=10";

    private RecyclerViewGridAdapter mAdapter;
    /**
     * The adapter shares this list by reference, so new rows appear by adding to it and calling
     * notifyDataSetChanged.
     */
    private ArrayList<Product> products;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalogue);

        String title = getIntent().getStringExtra("title");
        if (title != null)
            setTitle(title);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        products = new ArrayList<Product>();
        mAdapter = new RecyclerViewGridAdapter(this, products);
        recyclerView.setAdapter(mAdapter);

        new GetData().execute(url);
    }

    // As MainActivity's GetData: a missing or mistyped field falls back to "Null", false or 0.
    private class GetData extends AsyncTask<String, Void, ArrayList<Product>> {

        @Override
        protected ArrayList<Product> doInBackground(String... strings) {
            ArrayList<Product> result = new ArrayList<Product>();
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(strings[0]).openConnection();
                // The \\A delimiter matches only at the start of input, so next() returns the
                // whole body as one token. An empty body becomes "", which JSONObject rejects.
                Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
                JSONObject jsonObject = new JSONObject(scanner.hasNext() ? scanner.next() : "");
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    // Each top-level value must be an object. The first value that isn't throws
                    // and ends parsing, but products already added stay in result.
                    JSONObject p = jsonObject.getJSONObject(keys.next());
                    result.add(new Product(p.optString("entity_id", "Null"), p.optString("name", "Null"),
                            p.optString("image_url", "Null"), p.optString("brand", "Null"),
                            p.optString("description", "Null"), p.optBoolean("is_saleable", false),
                            p.optDouble("final_price_with_tax", 0)));
                }
            } catch (Exception e) {
                // Network, URL and JSON failures all land here, so the grid receives whatever was
                // parsed, possibly nothing.
                e.printStackTrace();
            } finally {
                if (connection != null)
                    connection.disconnect();
            }
            return result;
        }

        @Override
        protected void onPostExecute(ArrayList<Product> result) {
            super.onPostExecute(result);
            // This runs on the main thread, where changing the adapter's list is allowed.
            products.addAll(result);
            mAdapter.notifyDataSetChanged();
        }
    }
}
