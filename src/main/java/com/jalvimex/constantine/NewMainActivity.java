/*
 * Runs the main shopping screen: a navigation drawer showing the signed-in Firebase user's photo,
 * name and email, a three-tab pager of category fragments, and a bottom sheet holding a two-column
 * product grid. When a tab fragment reports a category link through onFragmentInteraction, the
 * shared products list is emptied and a GetData task downloads that link. The task parses the JSON
 * into Product objects on a worker thread and appends them to the list on the UI thread. Each new
 * link cancels the previous task, so only the latest one fills the grid. onCreate reads the
 * current user's fields directly and expects someone to be signed in.
 */
package com.jalvimex.constantine;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Picasso;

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

/**
 * Implements the three tab fragments' listener interfaces so each can deliver a link to
 * onFragmentInteraction, and View.OnClickListener so the link buttons share one onClick.
 */
public class NewMainActivity extends BaseActivity implements FragmentMan.OnFragmentInteractionListener, FragmentWoman.OnFragmentInteractionListener, FragmentChild.OnFragmentInteractionListener, View.OnClickListener {


    //Log Tag
    private static final String TAG = NewMainActivity.class.getSimpleName();


    //Drawer Toggle
    private ActionBarDrawerToggle mDrawerToggle;


    //Firebase
    FirebaseDatabase database;
    FirebaseAuth firebaseAuth;



    //View Pager
    ViewPager viewPager;


    //Bottom Sheet
    private BottomSheetBehavior mBottomSheetBehavior;


    //Recylcer View
    private RecyclerView mRecyclerView;
    private RecyclerViewGridAdapter mAdapter;
    private GridLayoutManager mLayoutManager;


    /**
     * Single list shared with mAdapter; it is cleared in onFragmentInteraction and extended in
     * GetData.onPostExecute, both on the UI thread, and each change is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<Product> products;

    //Drawer Layout
    private DrawerLayout mDrawerLayout;





    /**
     * The six buttons registered in onCreate all use this activity as their listener and are told
     * apart by view id in onClick.
     */
    Button wishlist;
    Button link_about;
    Button link_size;
    Button link_delivery;
    Button link_contact;
    Button link_help;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);
        overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);


        //Setting Title
        setTitle(R.string.main_title);


        //Referencing Drawer
        mDrawerLayout= (DrawerLayout) findViewById(R.id.drawer_layout);


        //Setting Drawer Toggle
        mDrawerToggle = new ActionBarDrawerToggle(
                this, //Main Activity which is the current context
                mDrawerLayout,   //DrawerLayout reference
                R.string.drawer_open, // Open Drawer description
                R.string.drawer_close //Close Drawer Description
        ){

            @Override
            public void onDrawerOpened(View drawerView){
                super.onDrawerOpened(drawerView);

                //To Initialize Options Menu Callbacks
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView){
                super.onDrawerClosed(drawerView);

                //To Initialize Options Menu Callbacks
                invalidateOptionsMenu();
            }
        };


        //Displaying the Hamburger icon on the Action Bar
        mDrawerToggle.setDrawerIndicatorEnabled(true);

        //Adding Drawer Listener to Drawer Layout
        mDrawerLayout.addDrawerListener(mDrawerToggle);



        //Firebase User Referencing
        firebaseAuth = FirebaseAuth.getInstance();
        FirebaseUser user = firebaseAuth.getCurrentUser();



        //Displaying Drawer Items
        ImageView avatar = (ImageView) findViewById(R.id.avatar);
        // Falls back to R.drawable.avatar when the photo URL is missing (placeholder) or fails to
        // load (error); the 500x500 resize is needed before centerCrop and the circle transform.
        Picasso.with(this)
                .load(user.getPhotoUrl())
                .placeholder(R.drawable.avatar)
                .error(R.drawable.avatar)
                .centerCrop()
                .resize(500,500)
                .transform(new CircleTransform())
                .into(avatar);

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes the drawer before leaving; the finish() below then removes this screen
                // from the back stack, so Back from ChangeInfoActivity does not return to it.
                mDrawerLayout.closeDrawers();


                Intent intent =new Intent(NewMainActivity.this, ChangeInfoActivity.class);
                startActivity(intent);
                finish();
            }
        });

        TextView email = (TextView) findViewById(R.id.email);
        // A null or empty email shows the "No email" text instead; the display name below follows
        // the same rule with "No name".
        if(user.getEmail() != null && !user.getEmail().equals(""))
            email.setText(user.getEmail());
        else
            email.setText("No email");


        TextView name = (TextView) findViewById(R.id.name);
        if(user.getDisplayName() != null && !user.getDisplayName().equals(""))
            name.setText(user.getDisplayName());
        else
            name.setText("No name");


        //Starting FirebaseInstance
        database = FirebaseDatabase.getInstance();

        //Writing current time to the test node
        database.getReference().child("users").child("test").child("time").setValue(System.currentTimeMillis());

        //Debug logout button
        Button logout = (Button) findViewById(R.id.debug_logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Signing out and then finishing keeps Back from reopening a screen that reads the
                // current user.
                firebaseAuth.signOut();

                Intent intent = new Intent(NewMainActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();

            }
        });




        //Displaying Pager Tabs
        viewPager = (ViewPager) findViewById(R.id.pager);
        // The pager adapter builds its pages through the support fragment manager, matching the
        // support Fragment type its getItem returns.
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);


        // Bottom Sheet
        View bottomSheet = findViewById(R.id.bottom_sheet);
        mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Converts 60 dp to pixels for the collapsed height, for example 60 × 2.0 = 120 px on a
        // density-2 screen; the cast drops any fraction.
        mBottomSheetBehavior.setPeekHeight((int) (60 * getResources().getDisplayMetrics().density));
        // Starts collapsed so only that 60 dp strip shows until the sheet is dragged up.
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);



        //RecyList and RecyAdapter
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Two columns; products fill left to right, row by row.
        mLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter keeps this same list instance, so GetData adds to it in place in
        // onPostExecute and then calls notifyDataSetChanged().
        products = new ArrayList<>();
        mAdapter = new RecyclerViewGridAdapter(this, products);
        mRecyclerView.setAdapter(mAdapter);



        wishlist = (Button) findViewById(R.id.wishlist);
        wishlist.setOnClickListener(this);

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


    }



    //Setting Option Menu and Setting Menu Click Listener
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main_menu, menu);

        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Starts true so that taps consumed by the drawer toggle and the cart case report handled;
        // only the default case asks the superclass.
        boolean handled = true;


        // The toggle gets the first look so taps on the hamburger icon open or close the drawer;
        // only items it does not handle reach the switch.
        if(!mDrawerToggle.onOptionsItemSelected(item)){

            switch (item.getItemId()){

                case R.id.cart:// Cart in ActionBar Clicked

                    //To launch viewCartActivity
                    Intent intent = new Intent(NewMainActivity.this, ViewCartActivity.class);
                    startActivity(intent);
                    break;
                default:
                    handled = super.onOptionsItemSelected(item);
            }
        }

        return handled;
    }




    /**
     * syncState runs after onCreate and any state restore, so the hamburger icon matches whether
     * the drawer was left open.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        //To Initialize drawer postCreate
        mDrawerToggle.syncState();
    }




    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //To recognise onConfigChagne
        mDrawerToggle.onConfigurationChanged(newConfig);
    }




    //ViewPager's Child Callbacks
    @Override
    public void onFragmentInteraction(String link) {

        //For Every New Categroy Display New API CALL
        products.clear();
        // Notifying right after clearing empties the grid at once, so the previous category's
        // products are not shown while the new link loads.
        mAdapter.notifyDataSetChanged();

        //Send Link in async TaskOnce; a cancelled task never hands on its products
        if(getData != null) {
            getData.cancel(true);
            getData = new GetData();
            getData.execute(link);
        }

        else {
            getData = new GetData();
            getData.execute(link);
        }

    }


    /**
     * Picks the activity for the clicked button by view id; any id without a case leaves intent
     * null and the click does nothing. Activities started here keep this screen on the back stack.
     */
    @Override
    public void onClick(View v) {

        Intent intent = null;

        switch (v.getId()){

            case R.id.wishlist:// Favorites
                intent = new Intent(NewMainActivity.this, FavoriteActivity.class);
                break;
            case R.id.about_link: //AboutUs
                intent = new Intent(NewMainActivity.this, AboutUs.class);
                break;
            case R.id.contact_link: // Contact Us
                intent = new Intent(NewMainActivity.this, ContactUs.class);
                break;
            case R.id.help_link: //Help
                intent = new Intent(NewMainActivity.this, HelpActivity.class);
                break;
        }

        if(intent != null)
            startActivity(intent);
    }

    /**
     * Supplies the three category tabs; getCount fixes positions at 0 to 2, the range both
     * switches cover, so the null defaults are not reached through the pager.
     */
    class PagerAdapter extends FragmentStatePagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            switch (position) {
                case 0:
                    title = "For Man";
                    break;
                case 1:
                    title = "For Woman";
                    break;
                case 2:
                    title = "For Kids";
                    break;
            }
            return title;
        }

        @Override
        public Fragment getItem(int position) {

            // FragmentStatePagerAdapter calls this whenever it needs a page it has not kept, so
            // each call builds a new fragment instead of reusing one.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = FragmentMan.newInstance();
                    break;
                case 1:
                    fragment = FragmentWoman.newInstance();
                    break;
                case 2:
                    fragment = FragmentChild.newInstance();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

    }





    //For Getting Product Data Using GET METHOD
    private GetData getData;
    /**
     * Fetches one category link. doInBackground runs on a worker thread and writes only its own
     * found list; onPostExecute runs on the UI thread and is the only step that touches the shared
     * products list.
     */
    private class GetData extends AsyncTask<String, Void, String> {

        /**
         * A field so the finally block can disconnect it; each task instance opens its own
         * connection.
         */
        HttpURLConnection connection;
        // Filled off the UI thread and added to products in onPostExecute
        private final ArrayList<Product> found = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... params) {

            //API Calling Using HttpURLConnection and HTTP_GET Method
            InputStream in;
            // Gathers the body line by line; readLine drops the line breaks, so the lines are
            // joined with nothing between them.
            final StringBuilder result = new StringBuilder();
            URL url;


            try {
                // Stays null when the request throws IOException, which leads to the early return
                // below.
                String responseString = null;

                try {

                    // Setting Connection
                    url = new URL(params[0]);

                    connection = (HttpURLConnection) url.openConnection();

                    // Default is GET
                    connection.setRequestMethod("GET");

                    connection.setRequestProperty("Content-type", "application/json; charset=utf-8");
                    connection.setRequestProperty("User-Agent", "Mozilla/5.0 ( compatible ) ");
                    connection.setRequestProperty("Accept", "*/*");

                    // Receiving Response
                    in = new BufferedInputStream(connection.getInputStream());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    responseString = result.toString();


                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    connection.disconnect();
                }

                // No response to parse when the request failed
                if (responseString == null) {
                    // On failure found is still empty, so onPostExecute adds nothing and the grid
                    // stays cleared.
                    return Html.fromHtml(result.toString()).toString();
                }

                // Expects a top-level object whose values are the product objects; the keys
                // themselves are ignored and the values are copied into an array in iterator
                // order. For example {"12":{"name":"Shirt"},"15":{"name":"Cap"}} gives an array of
                // two objects.
                JSONObject jsonObject = new JSONObject(responseString);
                Iterator<String> keys = jsonObject.keys();
                JSONArray jsonArray = new JSONArray();
                while (keys.hasNext()) {
                    String key = keys.next();
                    jsonArray.put(jsonObject.get(key));
                }

                // A value that is not an object makes getJSONObject throw JSONException, which
                // ends the loop at the outer catch; products already added to found are still
                // shown.
                for(int i=0;i<jsonArray.length();i++) {

                    JSONObject obj = jsonArray.getJSONObject(i);
                    // Each field keeps its default when reading it throws, for instance on a
                    // missing key. Example: {"entity_id":"12","name":"Shirt"} yields id "12", name
                    // "Shirt", image, brand and description "Null", not saleable and a price of 0.
                    String id = "Null";
                    try {
                        id = obj.getString("entity_id");
                    }catch (Exception e){}

                    String name = "Null";
                    try {
                        name = obj.getString("name");
                    }catch (Exception e){}

                    String image = "Null";
                    try{
                        image = obj.getString("image_url");
                    }catch (Exception e){}

                    String brand = "Null";
                    try {
                        brand = obj.getString("brand");
                    }catch (Exception e){}

                    String description = "Null";
                    try{
                        description = obj.getString("description");
                    }catch (Exception e){}

                    boolean is_saleable = false;
                    try{
                        is_saleable = obj.getBoolean("is_saleable");
                    }catch (Exception e){}

                    // Only a failed price read is logged; the other fallbacks are silent.
                    double final_price_with_tax = 0;
                    try {
                         final_price_with_tax = obj.getDouble("final_price_with_tax");
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                     Product temp = new Product(id,name,image,brand,description,is_saleable,final_price_with_tax);

                    // Products go into the task's own list rather than products, which the adapter
                    // reads on the UI thread and which must not change from this worker thread.
                    found.add(temp);
                }


            }

            catch (JSONException e){
                // Unparseable JSON lands here; anything already in found is kept and still reaches
                // the grid.
                e.printStackTrace();
            }




            // The return value is unused by onPostExecute.
            return Html.fromHtml(result.toString()).toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Appends rather than replaces, relying on onFragmentInteraction having cleared the
            // list before the task started.
            products.addAll(found);
            mAdapter.notifyDataSetChanged();
        }
    }



}
