/*
 * The men's tab page. Its labels and collection button open CatalogueActivity under different
 * titles. When the page is shown to the user, it passes its product url to the host through
 * OnFragmentInteractionListener. The host is bound as listener in onAttach and released in
 * onDetach. A hint that arrives while attached reports at once; otherwise onActivityCreated
 * reports it.
 */
package com.jalvimex.constantine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * Tab fragment for the men's section, the pager's start page; the hosting context must implement
 * OnFragmentInteractionListener or attaching fails.
 */
public class FragmentMan extends Fragment implements View.OnClickListener
{
    // Sent to the listener each time this fragment becomes visible to the user while attached.
    private static final String url = "http://shop.example/api/rest/products?page=1&count=10";
    /**
     * This holds the host activity cast in onAttach. It is null outside attachment, which is why
     * setUserVisibleHint tests it.
     */
    private OnFragmentInteractionListener mListener;

    public static FragmentMan newInstance() {
        return new FragmentMan();
    }

    @Override
    public void onClick(View view) {
        // When no switch case matches there is no intent and no navigation.
        Intent intent = null;
        switch (view.getId()) {
            // Three labels share this handler; each starts the same screen with its own title
            // extra.
            case R.id.catalogue:
                intent = new Intent(getContext(), CatalogueActivity.class);
                intent.putExtra("title", "Catalogue");
                break;

            case R.id.fresh:
                intent = new Intent(getContext(), CatalogueActivity.class);
                intent.putExtra("title", "New");
                break;

            case R.id.sale:
                intent = new Intent(getContext(), CatalogueActivity.class);
                intent.putExtra("title", "Sale");
                break;
        }
        if (intent != null) startActivity(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager sets the hint of the start page before attaching it; onActivityCreated reports
        // the url then, once the activity has its grid.
        if (isVisibleToUser && mListener != null) {
            mListener.onFragmentInteraction(url);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching; the fragment manager places the returned view in
        // the container.
        View view = inflater.inflate(R.layout.fragment_man, container, false);
        Button viewCollection = (Button) view.findViewById(R.id.view_collection);
        viewCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The collection button opens a catalogue titled "For Man".
                Intent goto_coll = new Intent(getContext(), CatalogueActivity.class);
                goto_coll.putExtra("title", "For Man");
                startActivity(goto_coll);
            }
        });
        TextView catalogue = (TextView) view.findViewById(R.id.catalogue);
        catalogue.setOnClickListener(this);
        TextView fresh = (TextView) view.findViewById(R.id.fresh);
        fresh.setOnClickListener(this);
        TextView sale = (TextView) view.findViewById(R.id.sale);
        sale.setOnClickListener(this);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener. Otherwise attaching throws, and the message names
        // the host.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            // No null check is needed, since onAttach has set the listener or thrown before this
            // runs.
            mListener.onFragmentInteraction(url);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host here keeps later hint changes from reaching an activity the fragment
        // has left.
        mListener = null;
    }

    /**
     * The host callback receives the url of the visible page.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String url);
    }
}
