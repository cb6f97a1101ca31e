/*
 * Shows a list of promoted apps in a RecyclerView and lets the user switch between a compact and a
 * large item layout from the toolbar menu. onCreate builds the list from a string-array resource
 * of package names and skips this app's own package. It then creates the adapter and applies the
 * saved layout mode before attaching the adapter. The mode is kept both in a field and in a
 * CfManager preference, so it survives restarts; each switch writes both, refreshes the adapter
 * and invalidates the menu so that onCreateOptionsMenu shows the other toggle item. initAdv is
 * empty and createAdapter is minimal, so a subclass can override either one.
 */
package com.velsavex.corephoto;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.velsavex.corephoto.model.AppModel;
import com.velsavex.corephoto.model.PromoData;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.view.adapter.GiftViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GiftActivity extends AppCompatActivity {

    /**
     * Preference key for the saved layout mode; onCreate reads it with a default of false, which
     * is the compact layout.
     */
    private static final String GIFT_IS_LARGE_MODE = "GIFT_IS_LARGE_MODE";
    protected List<Object> appList;
    protected GiftViewAdapter mAdapter;

    private boolean isLargeMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gift);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The list must exist before createAdapter runs, because the adapter is constructed with
        // appList.
        populateAppList();

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.promo_lv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        createAdapter();

        // The mode is read after the adapter exists because updateView pushes it into mAdapter.
        isLargeMode = CfManager.getInstance().getPrefValue(GIFT_IS_LARGE_MODE, false);
        updateView();
        mRecyclerView.setAdapter(mAdapter);

        initAdv();
    }

    protected void initAdv() {
    }

    protected void createAdapter() {
        mAdapter = new GiftViewAdapter(appList, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the progress indicator that showBusyLayer may have made visible, for example when
        // returning from another screen.
        findViewById(R.id.busy_pb).setVisibility(View.GONE);
    }

    public void showBusyLayer() {
        findViewById(R.id.busy_pb).setVisibility(View.VISIBLE);
    }

    private void updateView() {
        mAdapter.setIsLargeMode(isLargeMode);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.activity_gift, menu);

        // Only one of the two toggle items is visible: gift_ll_large in large mode, gift_ll
        // otherwise.
        if (isLargeMode) {
            menu.findItem(R.id.gift_ll).setVisible(false);
            menu.findItem(R.id.gift_ll_large).setVisible(true);
        } else {
            menu.findItem(R.id.gift_ll).setVisible(true);
            menu.findItem(R.id.gift_ll_large).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();

        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == R.id.gift_ll) {
            // Choosing gift_ll switches to large mode and gift_ll_large switches back, so the
            // visible item flips the current mode.
            isLargeMode = true;
            CfManager.getInstance().setPrefValue(GIFT_IS_LARGE_MODE, true);
            updateView();
            // Makes onCreateOptionsMenu run again so that the visible toggle item matches the new
            // mode.
            invalidateOptionsMenu();
        } else if (itemId == R.id.gift_ll_large) {
            isLargeMode = false;
            CfManager.getInstance().setPrefValue(GIFT_IS_LARGE_MODE, false);
            updateView();
            invalidateOptionsMenu();
        }

        // Returns true for every item, including ones not handled above.
        return true;
    }

    protected void populateAppList() {
        appList = new ArrayList<Object>();

        String[] packages = getResources().getStringArray(R.array.promoPackageNames);
        String curPackageName = getPackageName();

        AppModel appModel;
        for (int ictr = 0; ictr < packages.length; ictr++) {
            // Each AppModel keeps its index in the resource array as the last constructor
            // argument, along with its install state.
            appModel = new AppModel(packages[ictr],
                    PromoData.getPromoName(getResources(), packages[ictr]),
                    PromoData.getPromoDesc(getResources(), packages[ictr]),
                    PromoData.getPromoDrawableId(getResources(), packages[ictr]),
                    PromoData.getPromoIconId(getResources(), packages[ictr]),
                    ictr);
            appModel.setIsInstalled(AppUtils.isPackageInstalled(packages[ictr], this));

            // The comparison is by package name string, so only the running app is left out; other
            // apps stay whether they are installed or not.
            if (!curPackageName.equals(appModel.getPackageName())) { // remove current package
                appList.add(appModel);
            }
        }

        // Sorting relies on every element implementing Comparable, so the order is whatever
        // AppModel.compareTo defines.
        Collections.sort(appList, new Comparator<Object>() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return ((Comparable) lhs).compareTo(rhs);
            }
        });
    }

}
