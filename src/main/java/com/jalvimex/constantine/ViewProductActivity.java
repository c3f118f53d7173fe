/*
 * Shows one product from a store REST API and adds per-user favorites and comments from Firebase
 * Realtime Database. The product id comes from a deep link's last path segment or from an intent
 * extra. onCreate sets up the views, starts two AsyncTasks that fetch the image list and the
 * product JSON in the background, and attaches Firebase listeners. The tasks pass their results
 * back through lists and fields read by the pager, the info adapter and the cart button, so
 * thisProduct stays null until GetData finishes. The favorite and comment listeners are kept in
 * fields so onDestroy can detach them.
 */
package com.jalvimex.constantine;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvimex.constantine.databinding.ActivityViewProductBinding;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewProductActivity extends AppCompatActivity {

    /**
     * Instance from Cart.getInstance(); the add-to-cart button appends a copy of the loaded
     * product to it before opening the cart screen.
     */
    private Cart cart = Cart.getInstance();
    private CustomPagerAdapter mCustomPagerAdapter;
    private ViewPager mViewPager;
    private Toolbar toolbar;
    private ActionBar actionBar;
    private TextView title;
    private RecyclerView attributes;
    /**
     * Image URLs shown by the pager; it starts empty and GetImages fills it after its download, so
     * getCount is 0 until then.
     */
    private ArrayList<String> images;
    private ProductInfoAdapter adapter;
    /**
     * Name and value rows for the attribute list; GetData adds the rows whose key prefix is the
     * most frequent one.
     */
    private ArrayList<String[]> info;
    /**
     * Set by GetData to the winning attribute prefix; null when parsing fails before the prefix is
     * chosen.
     */
    private String key;
    /**
     * Product id used in every REST URL, Firebase path and share link built here; set before any
     * of them in onCreate.
     */
    private String id;
    private ImageButton wish;
    private FirebaseAuth firebaseAuth;
    private FirebaseUser firebaseUser;
    private FirebaseDatabase firebaseDatabase;
    private DatabaseReference ref;
    /**
     * Built in GetData from the product JSON and stays null until that task has parsed a response.
     */
    private Product thisProduct;
    private ActivityViewProductBinding binding;
    private LinearLayoutManager commentsLayoutManager;
    private RecyclerView comments;
    private ArrayList<Comment> commentsList;
    private EditText commentText;
    private CommentsAdapter commentsAdapter;
    /**
     * Storefront product URL, rebuilt each time a share intent is made.
     */
    private String link;
    // Kept so that onDestroy can remove them
    private DatabaseReference postLink;
    private ValueEventListener favoriteListener;
    private Query recentPostsQuery;
    private ChildEventListener commentsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_view_product);
        final Intent income = getIntent();
        // Stays empty for deep links, so the toolbar title is blank until GetData sets the product
        // name.
        String name = "";
        String scheme = "";
        try {
            // getData() returns null when the activity was started without a data URI; the
            // resulting NullPointerException is caught and scheme stays empty, which selects the
            // extras branch.
            scheme = income.getData().getScheme();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // getScheme() can return null for a URI without a scheme, hence the null check before
        // equals.
        if (scheme != null && scheme.equals("unicart")) {
            // The id is the last path segment of the link; for example a link ending in
            // "/products/123" splits on "/" and yields "123".
            String[] segments = income.getDataString().split("/");
            id = segments[segments.length - 1];
        } else {
            name = income.getStringExtra("name");
            id = income.getStringExtra("id");
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(name);

        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        firebaseDatabase = FirebaseDatabase.getInstance();
        firebaseAuth = FirebaseAuth.getInstance();
        firebaseUser = firebaseAuth.getCurrentUser();
        // Favorites and comments belong to a user, so without one the login screen opens instead
        if (firebaseUser == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        wish = findViewById(R.id.wish);
        final String finalName = name;
        wish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is fetched again at click time instead of reusing the value read in
                // onCreate.
                firebaseDatabase = FirebaseDatabase.getInstance();
                firebaseAuth = FirebaseAuth.getInstance();
                firebaseUser = firebaseAuth.getCurrentUser();
                // Points at users/<uid>/favorite_Products/<id>/is_favorite; the parent node holds
                // the flag plus the title and id written below.
                ref = firebaseDatabase.getReference().child("users").child(firebaseUser.getUid()).child("favorite_Products").child(id).child("is_favorite");
                ref.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        try {
                            // When nothing is stored the value is null, and unboxing it in the if
                            // throws the NullPointerException handled below.
                            Boolean isFavorite = (Boolean) dataSnapshot.getValue();
                            if (isFavorite) {
                                // Removing the parent deletes the flag together with its title and
                                // id, so an unfavorited product leaves no entry behind.
                                ref.getParent().removeValue();
                            } else {
                                ref.setValue(true);
                                ref.getParent().child("title").setValue(finalName);
                                ref.getParent().child("id").setValue(id);
                            }
                        } catch (NullPointerException e) {
                            // No stored flag means the product was never favorited, so the click
                            // marks it as favorite the same way as the false case.
                            ref.setValue(true);
                            ref.getParent().child("title").setValue(finalName);
                            ref.getParent().child("id").setValue(id);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

            }
        });
        postLink = firebaseDatabase.getReference().child("users").child(firebaseUser.getUid()).child("favorite_Products").child(id);
        // Unlike the click handler, this listener stays attached and runs again on every change to
        // the node, so the icon follows toggles made from any device.
        favoriteListener = postLink.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The snapshot is null after the node is removed, so data.get below throws and fav
                // keeps its false default, which shows the outline icon.
                HashMap<?, ?> data = (HashMap<?, ?>) dataSnapshot.getValue();
                boolean fav = false;
                try {
                    fav = (Boolean) data.get("is_favorite");
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                if (fav) {
                    // The getDrawable overload with a theme argument exists only from Lollipop on;
                    // older versions use the deprecated one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        wish.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_black_24dp, null));
                    } else {
                        wish.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_black_24dp));
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        wish.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_border_black_24dp, null));
                    } else {
                        wish.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_border_black_24dp));
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


        attributes = (RecyclerView) findViewById(R.id.infoBlock);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        attributes.setLayoutManager(layout);
        info = new ArrayList<>();
        images = new ArrayList<>();
        adapter = new ProductInfoAdapter(ViewProductActivity.this, info);
        attributes.setAdapter(adapter);

        // Both URLs are built from the id resolved above; the images endpoint is expected to
        // return a JSON array and the product endpoint a JSON object.
        String urlImages = "http://store.example/api/rest/products/" + id + "/images";
        String urlProduct = "http://store.example/api/rest/products/" + id + "/";
        mCustomPagerAdapter = new CustomPagerAdapter(this);
        mViewPager = findViewById(R.id.pager);
        mViewPager.setAdapter(mCustomPagerAdapter);
        Button left = findViewById(R.id.leftImageButton);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                previousPage();
            }
        });
        Button right = findViewById(R.id.rightImageButton);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextPage();
            }
        });

        TextView oldPrice = (TextView) findViewById(R.id.oldPrice);
        // Adds the strike-through flag while keeping the flags the view already has, so the
        // regular price shows crossed out.
        oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        Button addToCart = (Button) findViewById(R.id.addToCart);
        addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // thisProduct is null until GetData has finished, and the resulting exception is
                // turned into a toast instead of a crash.
                try {
                    Intent goToCart = new Intent(ViewProductActivity.this, ViewCartActivity.class);
                    // A new Product holding only id, name, image and final price is added instead
                    // of the bound instance.
                    cart.add(new Product(thisProduct.getId(), thisProduct.getName(), thisProduct.getImageUrl(), thisProduct.getFinalPrice()));
                    startActivity(goToCart);
                } catch (Exception e) {
                    Toast.makeText(ViewProductActivity.this, "Please wait...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The two tasks run separately, so the images and the product details can appear in either
        // order.
        GetImages getImages = new GetImages();
        getImages.execute(urlImages);

        GetData getData = new GetData();
        getData.execute(urlProduct);

        comments = (RecyclerView) findViewById(R.id.commentsBlock);
        commentsLayoutManager = new LinearLayoutManager(this);
        comments.setLayoutManager(commentsLayoutManager);
        commentsList = new ArrayList<>();

        final DatabaseReference products = firebaseDatabase.getReference().child("products");
        final DatabaseReference product = products.child(id);
        final DatabaseReference product_other_info = product.child("other");
        final DatabaseReference product_comments = product.child("comments");

        // Records the open time in milliseconds under products/<id>/other/last_Viewed each time
        // the screen is created.
        product_other_info.child("last_Viewed").setValue(System.currentTimeMillis());

        commentText = (EditText) findViewById(R.id.comment_text);
        Button send = (Button) findViewById(R.id.send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // push() makes a new child key that sorts by creation time, which the limitToLast
                // query below relies on.
                DatabaseReference comment = product_comments.push();
                HashMap hash = new HashMap<>();
                hash.put("text", commentText.getText().toString());
                // The timestamp is stored under "data", and the listeners below use that string to
                // match comments that change or disappear.
                hash.put("data", System.currentTimeMillis());
                hash.put("author", firebaseUser.getUid());
                hash.put("display_name", firebaseUser.getDisplayName());
                comment.setValue(hash);
                commentText.setText("");
                commentText.requestFocus();
            }
        });
        commentsAdapter = new CommentsAdapter(ViewProductActivity.this, commentsList);
        comments.setAdapter(commentsAdapter);

        // Only the five newest comments are tracked; when a sixth arrives Firebase reports the
        // oldest as removed, and onChildRemoved drops it from the list.
        recentPostsQuery = product.child("comments").limitToLast(5);
        recentPostsQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A single read decides whether any comment exists and hides the empty-state text
                // if so; it never shows the text again.
                if (dataSnapshot.getValue() != null) {
                    TextView emp = (TextView) findViewById(R.id.empty_view);
                    emp.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        // Fires onChildAdded once for each comment already in the window and again for each new
        // one, so the list is built through this callback alone.
        commentsListener = recentPostsQuery.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                HashMap hash = (HashMap) dataSnapshot.getValue();
                // toString is used because the timestamp comes back from Firebase as a number,
                // while Comment keeps it as a string.
                String data = hash.get("data").toString();
                String display_name = (String) hash.get("display_name");
                String author = (String) hash.get("author");
                String text = (String) hash.get("text");
                Comment comment = new Comment(author, display_name, text, data);
                commentsList.add(comment);
                commentsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                HashMap hashC = (HashMap) dataSnapshot.getValue();
                String dataC = hashC.get("data").toString();
                // Finds the old entry by its timestamp string, then removes it and appends the new
                // version at the end of the list.
                for (Comment comment_r : commentsList) {
                    if (comment_r.getData().equals(dataC)) {
                        commentsList.remove(comment_r);
                        HashMap hash = (HashMap) dataSnapshot.getValue();
                        String data = hash.get("data").toString();
                        String display_name = (String) hash.get("display_name");
                        String author = (String) hash.get("author");
                        String text = (String) hash.get("text");
                        Comment comment_ = new Comment(author, display_name, text, data);
                        commentsList.add(comment_);
                        commentsAdapter.notifyDataSetChanged();
                        // The break has to follow the remove, because continuing a for-each loop
                        // after changing the list throws ConcurrentModificationException.
                        break;
                    }
                }
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                HashMap hashC = (HashMap) dataSnapshot.getValue();
                String dataC = hashC.get("data").toString();
                Comment removed = null;
                // Keeps the last match; when none matches, removed stays null and the remove call
                // below leaves the list unchanged.
                for (Comment comment_r : commentsList) {
                    if (comment_r.getData().equals(dataC)) {
                        removed = comment_r;
                    }
                }
                commentsList.remove(removed);
                commentsList.trimToSize();
                commentsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both listeners are set together, so they are null together only when onCreate returned
        // early to open the login screen.
        if (favoriteListener != null) {
            postLink.removeEventListener(favoriteListener);
            recentPostsQuery.removeEventListener(commentsListener);
        }
    }

    /**
     * Wraps to the first image after the last; with 3 pages, current item 2 gives 2 + 1 >= 3, so
     * it goes to page 0.
     */
    protected void nextPage() {
        int currentPage = mViewPager.getCurrentItem();
        int totalPages = mViewPager.getAdapter().getCount();
        int nextPage = (currentPage + 1) >= totalPages ? 0 : currentPage + 1;
        mViewPager.setCurrentItem(nextPage, true);
    }

    /**
     * Wraps to the last image before the first; with 3 pages, current item 0 gives -1 < 0, so it
     * goes to page 2.
     */
    private void previousPage() {
        int currentPage = mViewPager.getCurrentItem();
        int totalPages = mViewPager.getAdapter().getCount();
        int previousPage = (currentPage - 1) < 0 ? totalPages - 1 : currentPage - 1;
        mViewPager.setCurrentItem(previousPage, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.product_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Builds a plain-text ACTION_SEND intent that carries the storefront page URL for this product
     * id.
     */
    private Intent createShareIntent() {
        link = "http://store.example/index.php/catalog/product/view/id/" + id + "/";
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, link);
        return shareIntent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handle = false;
        switch (item.getItemId()) {
            // The up arrow in the action bar acts like the back button.
            case android.R.id.home:
                onBackPressed();
                handle = true;
                break;
            case R.id.menu_item_share:
                startActivity(createShareIntent());
                handle = true;
                break;
            default:
                handle = super.onOptionsItemSelected(item);
        }
        return handle;
    }

    /**
     * Downloads the product JSON, builds thisProduct from it, and picks the attribute rows to
     * show. It returns null on a network failure so onPostExecute can skip the UI update.
     */
    private class GetData extends AsyncTask<String, Void, JSONArray> {
        HttpURLConnection connection;
        // Filled off the UI thread and added to info in onPostExecute
        private final ArrayList<String[]> found = new ArrayList<>();

        @Override
        protected JSONArray doInBackground(String... strings) {
            StringBuilder result = new StringBuilder();
            String resString = null;
            JSONArray byPrefix = new JSONArray();
            JSONArray bySuffix = new JSONArray();
            try {
                URL url = new URL(strings[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Content-type", "application/json; charset=utf-8");
                connection.setRequestProperty("User-Agent", "Mozilla/5.0 ( compatible ) ");
                connection.setRequestProperty("Accept", "*/*");
                // The whole body is read line by line and joined without separators, which is
                // enough for JSON.
                InputStream is = new BufferedInputStream(connection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                resString = result.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                connection.disconnect();
            }
            // The request failed: there is no product to show
            if (resString == null) {
                return null;
            }
            try {
                JSONObject product = new JSONObject(resString);
                String id;
                try {
                    // getString throws when the key is missing, so each field falls back on its
                    // own: the text "Null" for strings and 0 for prices.
                    id = product.getString("entity_id");
                } catch (Exception e) {
                    id = "Null";
                }
                String name;
                try {
                    name = product.getString("name");
                } catch (Exception e) {
                    name = "Null";
                }
                String imageUrl;
                try {
                    imageUrl = product.getString("image_url");
                } catch (Exception e) {
                    imageUrl = "Null";
                }
                double finalPrice;
                try {
                    finalPrice = product.getDouble("final_price_with_tax");
                } catch (Exception e) {
                    finalPrice = 0;
                }
                double oldPrice;
                try {
                    oldPrice = product.getDouble("regular_price_without_tax");
                } catch (Exception e) {
                    oldPrice = 0;
                }
                thisProduct = new Product(id, name, imageUrl, finalPrice, oldPrice);
                // The binding receives the product here, on the background thread, before
                // onPostExecute runs.
                binding.setProduct(thisProduct);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Group attributes by key prefix and show those of the most frequent prefix
            try {
                // The response is parsed a second time, so a failure in the grouping does not
                // discard the product built above.
                JSONObject jsonObject = new JSONObject(resString);
                Iterator<String> keys = jsonObject.keys();
                HashMap<String, Integer> map = new HashMap<>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = jsonObject.getString(key);
                    // The prefix is the text before the first underscore and the suffix the text
                    // after the last; a key with no underscore is its own prefix and suffix.
                    String prefix = key.split("_")[0];
                    byPrefix.put(new JSONObject().put(prefix, value));
                    bySuffix.put(new JSONObject().put(key.split("_")[key.split("_").length - 1], value));
                    if (map.containsKey(prefix)) {
                        map.put(prefix, map.get(prefix) + 1);
                    } else {
                        // A prefix's first key stores 0 and each later key adds 1, so every count
                        // is one below its key total; picking the maximum only needs their order.
                        map.put(prefix, 0);
                    }
                }
                // For example, keys attr_color, attr_size and name give attr 1 and name 0, so attr
                // wins; on a tie the first prefix in HashMap iteration order wins.
                int res = Collections.max(map.values());
                // This assigns the activity's key field, because the loop's local key went out of
                // scope when the while loop ended.
                key = null;
                for (Map.Entry<String, Integer> e : map.entrySet()) {
                    String keyTemp = e.getKey();
                    int value = e.getValue();
                    if (value == res) {
                        key = keyTemp;
                        break;
                    }
                }
                // byPrefix and bySuffix were filled in the same order, so index j refers to the
                // same source key in both.
                for (int j = 0; j < byPrefix.length(); j++) {
                    String row = bySuffix.get(j).toString();
                    // Removing quotes and braces turns {"color":"red"} into color:red; quotes or
                    // braces inside a value are removed as well.
                    row = row.replace("\"", "");
                    row = row.replace("{", "");
                    row = row.replace("}", "");
                    // A limit of 2 splits only at the first colon, so a value that contains colons
                    // stays whole.
                    String[] parts = row.split(":", 2);
                    String prefixRow = byPrefix.get(j).toString().replace("\"", "").replace("{", "").replace("}", "");
                    if (prefixRow.split(":")[0].equals(key)) {
                        // Capitalizes the first letter of the suffix for display, for example
                        // color becomes Color.
                        parts[0] = parts[0].substring(0, 1).toUpperCase() + parts[0].substring(1);
                        found.add(parts);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // byPrefix is returned only to signal success; onPostExecute reads rows from found and
            // product data from thisProduct.
            return byPrefix;
        }

        @Override
        protected void onPostExecute(JSONArray rows) {
            super.onPostExecute(rows);
            if (rows == null) {
                return;
            }
            // onPostExecute runs on the UI thread, so the toolbar title, the info list and the
            // adapter are updated here.
            title = toolbar.findViewById(R.id.toolbar_title);
            title.setText(thisProduct.getName());
            info.addAll(found);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Downloads the product's image list and collects each entry's "url" on the background thread;
     * the results reach the pager in onPostExecute.
     */
    private class GetImages extends AsyncTask<String, Void, String> {
        HttpURLConnection connection;
        // Filled off the UI thread and added to images in onPostExecute
        private final ArrayList<String> found = new ArrayList<>();

        @Override
        protected String doInBackground(String... strings) {
            StringBuilder result = new StringBuilder();
            String resString = null;
            try {
                URL url = new URL(strings[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Content-type", "application/json; charset=utf-8");
                connection.setRequestProperty("User-Agent", "Mozilla/5.0 ( compatible ) ");
                connection.setRequestProperty("Accept", "*/*");
                InputStream is = new BufferedInputStream(connection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                resString = result.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                connection.disconnect();
            }
            // The request failed: there are no images to show
            if (resString == null) {
                return null;
            }
            try {
                JSONArray jsonArray = new JSONArray(resString);
                // If one element fails to parse, the URLs collected before it are kept and shown.
                for (int i = 0; i < jsonArray.length(); i++) {
                    String url = jsonArray.getJSONObject(i).getString("url");
                    found.add(url);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resString;
        }

        @Override
        protected void onPostExecute(String strings) {
            super.onPostExecute(strings);
            // Runs even after a failed request; found is then empty, so nothing is added.
            images.addAll(found);
            mCustomPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds one pager page per URL in images, so the pager only changes after GetImages adds URLs
     * and calls notifyDataSetChanged.
     */
    class CustomPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;

        public CustomPagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so the key and the
            // view are compared by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);
            ImageView imageView = itemView.findViewById(R.id.imageView);
            // Picasso loads the image asynchronously into the view, which is added to the
            // container right away and filled in once the image arrives.
            Picasso.with(container.getContext()).load(images.get(position)).into(imageView);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }
    }
}
