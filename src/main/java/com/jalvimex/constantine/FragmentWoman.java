/*
 * A fragment page whose buttons open CatalogueActivity, each with a different "title" extra, and
 * which reports a fixed products URL to its host when the page becomes visible. The host must
 * implement OnFragmentInteractionListener, because onAttach stores it and throws otherwise.
 * onDetach clears it again. The URL is sent from setUserVisibleHint when the page is already
 * attached, or from onActivityCreated when the visible hint was set earlier.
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

public class FragmentWoman extends Fragment implements View.OnClickListener
{
    /**
     * Requests page 2 with count 10, and is passed to the listener unchanged.
     */
    private static final String url = "http://shop.example/api/rest/products?page=2&count=10";
    /**
     * Non-null only between onAttach and onDetach.
     */
    private FragmentWoman.OnFragmentInteractionListener mListener;

    /**
     * Takes no arguments, so there is no Bundle to restore.
     */
    public static FragmentWoman newInstance() {
        FragmentWoman fragment = new FragmentWoman();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // Stays null for any id without a case, so such clicks start nothing.
        Intent intent = null;
        switch (view.getId()) {
            // The three cases differ only in the title extra passed to CatalogueActivity.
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
        // mListener is set only between onAttach and onDetach; a page made visible before it is
        // attached reports its url in onActivityCreated.
        if (isVisibleToUser && mListener != null) {
            mListener.onFragmentInteraction(url);
        }
    }

    /**
     * This runs after onAttach in the fragment lifecycle, so mListener has already been set here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            mListener.onFragmentInteraction(url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_woman, container, false);
        // This button has its own listener rather than going through onClick(View), and sends the
        // title "For Woman".
        Button viewCollection = (Button) view.findViewById(R.id.view_collection);
        viewCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent goto_coll = new Intent(getContext(), CatalogueActivity.class);
                goto_coll.putExtra("title", "For Woman");
                startActivity(goto_coll);
            }
        });
        TextView catalogue = (TextView) view.findViewById(R.id.catalogue);
        // All three text views share this fragment's onClick, which tells them apart by view id.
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
        // Attaching to a context that does not implement the interface fails with a
        // RuntimeException.
        if (context instanceof FragmentWoman.OnFragmentInteractionListener) {
            mListener = (FragmentWoman.OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a later setUserVisibleHint call does not reach a host that is gone.
        mListener = null;
    }

    /**
     * The host receives the URL each time this page becomes visible.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String url);
    }
}
