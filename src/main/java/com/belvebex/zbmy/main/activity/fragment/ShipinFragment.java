/*
 * Shows one XHomeViewNew loaded from the "catId", "galleryId" and "title" arguments. onCreateView
 * inflates a fresh layout on every call, and onViewCreated then binds the view, reads the
 * arguments and loads in that order.
 */
package com.belvebex.zbmy.main.activity.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvebex.zbmy.main.view.XHomeViewNew;
import com.belvebex.zbmy.zizhou.R;

public class ShipinFragment extends BaseFragment {

    private String catId;
    private String galleryId;
    private String pageTitle;
    /**
     * Shared instance that getInstance creates lazily and returns on later calls.
     */
    private static ShipinFragment instance;

    private XHomeViewNew homeView;


    private void initView(View v) {
        homeView = (XHomeViewNew) v.findViewById(R.id.xhomeViewVew);

    }

    public static ShipinFragment getInstance() {
        if (instance == null) {
            instance = new ShipinFragment();
        }
        return instance;
    }


    private void loadVideos() {
        // Passes empty strings in the third and fifth positions, the positions where
        // ShiTingFragment passes a name and deviceId.
        homeView.loadData(catId, galleryId, "", pageTitle, "");

    }


    private void readArguments() {
        // Needs arguments set before the view is created; a missing key yields a null id.
        catId = getArguments().getString("catId");
        galleryId = getArguments().getString("galleryId");
        pageTitle = getArguments().getString("title");
        Log.e("catID", "ID-->" + catId);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = null;
        view = inflater.inflate(R.layout.fragment_shipin_new, container, false);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The view must be bound before loadVideos, which calls homeView.
        initView(v);
        readArguments();
        loadVideos();
    }


}
