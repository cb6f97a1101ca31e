/*
 * Base home screen that picks a random promoted app when created, then inflates the home layout
 * and hands it to setupViews for subclasses to wire. The promo fields are set in onCreate, so they
 * are ready before onCreateView calls setupViews.
 */
package com.velsavex.corephoto.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.model.PromoData;

/**
 * Subclasses add their own wiring by overriding setupViews. packageName and appName name the
 * promoted app that the home recommends.
 */
public class HomeFragment extends Fragment {
    protected String packageName;
    protected String appName;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageName = PromoData.getRandomPackage(getActivity());
        appName = PromoData.getPromoName(getResources(), packageName);
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        L.d("HomeFragment", "onCreateView()");

        // Inflated against the container without attaching, so the fragment manager adds the view
        // itself.
        View view = inflater.inflate(R.layout.frag_home, container, false);
        setupViews(view);
        return view;
    }

    protected void setupViews(View view) {}
}
