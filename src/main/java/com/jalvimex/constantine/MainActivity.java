/*
 * The home screen sends anyone without a signed-in Firebase user to LoginActivity, and wires its
 * buttons and links to other activities. It also loads one page of products from a REST API into a
 * two-column grid. The auth listener is registered in onStart and removed in onStop, so redirects
 * happen only while the activity is started. onCreate shares an empty product list with the
 * adapter, then runs GetData. GetData fetches and parses JSON in the background, then appends the
 * products and refreshes the grid on the UI thread.
 */
package com.jalvimex.constantine;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener
{
    private static final String TAG = "MainActivity";
    private FirebaseAuth mAuth;
    /**
     * Reacts to sign-in changes, but only while registered between onStart and onStop.
     */
    private FirebaseAuth.AuthStateListener mAuthListener;

    TextView catalogue;
    TextView collections;
    TextView brands;
    TextView fresh;
    TextView sale;

    Button link_about;
    Button link_delivery;
    Button link_size;
    Button link_contact;
    Button link_help;

    private RecyclerView mRecyclerView;
    private RecyclerViewGridAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    /**
     * The full URL is built as url + page + limit, so page 1 gives "...products?page=1&count=10".
     */
    private String url = "http://shop.example/api/rest/products?page=";
    private String limit = "&count=10";
    private int page = 1;

    private ArrayList<Product> products;
    private GetData getData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getIntent();

        mAuth = FirebaseAuth.getInstance();
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser user = firebaseAuth.getCurrentUser();
                // A signed-in user stays here, and only a log line is written.
                if(user != null)
                {
                    Log.d(TAG, "onAuthStateChanged: nice");
                }
                else
                {
                    // finish() removes this activity, so pressing Back from login does not return
                    // to the home screen.
                    Intent goToLogin = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(goToLogin);
                    finish();
                }
            }
        };
        Button logout = (Button) findViewById(R.id.debug_logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Signing out fires the auth listener, which then redirects to LoginActivity.
                mAuth.signOut();
            }
        });

        Button viewCollection = (Button) findViewById(R.id.view_collection);
        viewCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other catalogue entries, this one sends no "title" extra.
                Intent goto_coll = new Intent(MainActivity.this, CatalogueActivity.class);
                startActivity(goto_coll);
            }
        });

        Button wishpage = (Button) findViewById(R.id.wishlist);
        // The wishlist, footer links and category text views all share this activity's onClick.
        wishpage.setOnClickListener(this);

        link_about = (Button) findViewById(R.id.about_link);
        link_about.setOnClickListener(this);

        link_delivery = (Button) findViewById(R.id.delivery_link);
        link_delivery.setOnClickListener(this);

        link_size = (Button) findViewById(R.id.size_link);
        link_size.setOnClickListener(this);

        link_contact = (Button) findViewById(R.id.contact_link);
        link_contact.setOnClickListener(this);

        link_help = (Button) findViewById(R.id.help_link);
        link_help.setOnClickListener(this);

        catalogue = (TextView) findViewById(R.id.catalogue);
        catalogue.setOnClickListener(this);

        collections = (TextView) findViewById(R.id.collections);
        collections.setOnClickListener(this);

        brands = (TextView) findViewById(R.id.brands);
        brands.setOnClickListener(this);

        fresh = (TextView) findViewById(R.id.fresh);
        fresh.setOnClickListener(this);

        sale = (TextView) findViewById(R.id.sale);
        sale.setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Two columns per row.
        mLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter keeps this list, and GetData fills it in place in onPostExecute, so a single
        // notify refreshes the grid.
        products = new ArrayList<Product>();
        mAdapter = new RecyclerViewGridAdapter(this, products);
        mRecyclerView.setAdapter(mAdapter);
        // An AsyncTask instance can be executed only once, so any further load needs a new
        // GetData.
        getData = new GetData();

        // Starts the background fetch of page 1 and returns at once; the grid fills in later in
        // onPostExecute.
        getData.execute(url + page + limit);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the removal in onStop, so the listener is never registered twice.
        mAuth.addAuthStateListener(mAuthListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAuth.removeAuthStateListener(mAuthListener);
    }

    @Override
    public void onClick(View view) {
        // Ids without a case here leave intent null, so the click does nothing.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.wishlist:
                intent = new Intent(this, FavoriteActivity.class);
                // FavoriteActivity receives the title "favs".
                intent.putExtra("title", "favs");
                break;

            case R.id.about_link:
                intent = new Intent(this, AboutUs.class);
                break;

            case R.id.contact_link:
                intent = new Intent(this, ContactUs.class);
                break;

            case R.id.help_link:
                intent = new Intent(this, HelpActivity.class);
                break;

            case R.id.catalogue:
                intent = new Intent(this, CatalogueActivity.class);
                intent.putExtra("title", "Catalogue");
                break;

            case R.id.sale:
                intent = new Intent(this, CatalogueActivity.class);
                intent.putExtra("title", "Sale");
                break;
        }
        if (intent != null)
            startActivity(intent);
    }

    /**
     * Takes the request URL and parses the response off the UI thread in doInBackground.
     * onPostExecute then publishes the parsed products on the UI thread.
     */
    private class GetData extends AsyncTask<String, Void, String>
    {
        /**
         * Kept as a field so the finally block can disconnect it.
         */
        HttpURLConnection connection;
        // Filled off the UI thread and added to products in onPostExecute
        private final ArrayList<Product> found = new ArrayList<Product>();

        @Override
        protected String doInBackground(String... strings) {
            // readLine drops line breaks, so the response body is joined into a single line.
            StringBuilder result = new StringBuilder();

            // Stays null if any IOException occurs, which skips parsing entirely.
            String resString = null;
            try
            {
                URL url = new URL(strings[0]);
                Log.d(TAG, "doInBackground: url " + url);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Content-type", "application/json; charset=utf-8");
                connection.setRequestProperty("User-Agent", "Mozilla/5.0 ( compatible ) ");
                connection.setRequestProperty("Accept", "*/*");

                // If the server returns an error status, getInputStream throws an IOException,
                // which ends up in the catch below.
                InputStream is = new BufferedInputStream(connection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = reader.readLine()) != null)
                {
                    result.append(line);
                }
                resString = result.toString();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            finally {
                connection.disconnect();
            }

            // Nothing to parse when the request failed
            if (resString != null)
            {
                try
                {
                    // The response must be a JSON object whose values are product objects. For
                    // example, {"12":{...},"15":{...}} is turned into an array of those two
                    // objects.
                    JSONObject jsonObject = new JSONObject(resString);
                    Iterator<String> keys = jsonObject.keys();
                    JSONArray jsonArray = new JSONArray();
                    while (keys.hasNext())
                    {
                        String key = keys.next();
                        jsonArray.put(jsonObject.get(key));
                    }

                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        // A value that is not an object throws JSONException and ends the loop,
                        // but products already added to found are kept.
                        JSONObject product = jsonArray.getJSONObject(i);
                        // Each field is read inside its own try, so a missing or mistyped field
                        // falls back to "Null", false or 0 instead of dropping the product.
                        String entity_id = "Null";
                        try { entity_id = product.getString("entity_id"); } catch(Exception e) {}
                        String name = "Null";
                        try { name = product.getString("name"); } catch(Exception e) {}
                        String url = "Null";
                        try { url = product.getString("image_url"); } catch(Exception e) {}
                        String brand = "Null";
                        try { brand = product.getString("brand"); } catch(Exception e) {}
                        String description = "Null";
                        try { description = product.getString("description"); } catch(Exception e) {}
                        boolean is_saleable = false;
                        try { is_saleable = product.getBoolean("is_saleable"); } catch(Exception e) {}
                        double price = 0;
                        // The price shown is the final price with tax, not a base price.
                        try { price = product.getDouble("final_price_with_tax"); } catch(Exception e) {}

                        Product p = new Product(entity_id, name, url, brand, description, is_saleable, price);
                        found.add(p);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // onPostExecute does not use this return value; it is the raw response with HTML
            // markup stripped.
            return Html.fromHtml(result.toString()).toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Appends to whatever products already holds, on the UI thread, which the adapter's
            // list requires.
            products.addAll(found);
            mAdapter.notifyDataSetChanged();
        }
    }
}
