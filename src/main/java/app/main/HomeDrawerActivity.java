/*
 * Adds a side navigation drawer to ShareActivity's home screen and switches the toolbar between a
 * drawer button and a back button. onCreate sets the NavigationView to 80% of the screen width,
 * makes the header a 16:9 box showing the app's version name, and puts the fragment from
 * createHomeFragment into content_frame. Drawer-button clicks are handled here and every other
 * action falls through to ShareActivity. Back presses and fragment changes keep the two toolbar
 * buttons in step, so only one of them shows at a time.
 */
package app.main;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.photo.common.base.App;
import app.photo.common.base.CommonViewIds;
import app.ui.fragment.HomeFragment;
import app.util.AppUtils;

import com.google.android.material.navigation.NavigationView;

public class HomeDrawerActivity extends ShareActivity
{
    /**
     * Looked up from home_dl in onCreate. The methods below use it without a null check, so the
     * layout must contain that id.
     */
    protected DrawerLayout drawerLayout;

    /**
     * true hides the drawer button and shows back; false does the reverse. Both buttons are found
     * inside the toolbar view, so the toolbar must be present.
     */
    private void setBackButtonVisible(boolean backVisible)
    {
        View view = findViewById(CommonViewIds.toolbar);
        if(backVisible)
        {
            view.findViewById(CommonViewIds.btn_home_drawer).setVisibility(View.GONE);
            view.findViewById(CommonViewIds.btn_home_back).setVisibility(View.VISIBLE);
        }
        else
        {
            view.findViewById(CommonViewIds.btn_home_drawer).setVisibility(View.VISIBLE);
            view.findViewById(CommonViewIds.btn_home_back).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onMenuClicked(int actionId)
    {
        // Only the drawer button is consumed here; collage, template and all other ids go up
        // through super.
        if (actionId == CommonViewIds.btn_home_drawer)
        {
            if (!drawerLayout.C(Gravity.START))
            {
                drawerLayout.J(Gravity.START);
            }
        }
        else
        {
            super.onMenuClicked(actionId);
        }
    }

    @Override
    protected void onFragmentChanged(Fragment newFrag)
    {
        // The back button replaces the drawer button here; it is switched back only in
        // onBackPressed.
        if(!newFrag.Y())
        {
            setBackButtonVisible(true);
        }
        super.onFragmentChanged(newFrag);
    }

    /**
     * Subclasses can override this to choose the first fragment; onCreate calls it once.
     */
    protected Fragment createHomeFragment()
    {
        return new HomeFragment();
    }

    @Override
    public void onBackPressed()
    {
        // Each press takes only the first branch that applies: the drawer check, then the v().b0()
        // check, then the default behaviour.
        if (drawerLayout.C(GravityCompat.START))
        {
            drawerLayout.d(GravityCompat.START);
        }
        else if(v().b0() > 0)
        {
            v().F0();
            // Restores the drawer button, undoing the switch made in onFragmentChanged.
            setBackButtonVisible(false);
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        drawerLayout = (DrawerLayout)findViewById(CommonViewIds.home_dl);
        final NavigationView navigationView = (NavigationView) findViewById(CommonViewIds.home_nv);
        if(navigationView != null)
        {
            int width = App.getScreenWidth(this);
            ViewGroup.LayoutParams layoutParams = navigationView.getLayoutParams();
            // Example: a 1080-pixel-wide screen gives an 864-pixel drawer.
            double navWidth = width * 0.8;
            layoutParams.width = (int) navWidth;
            navigationView.setLayoutParams(layoutParams);

            RelativeLayout headerLayout = (RelativeLayout) navigationView.f(0);
            layoutParams = headerLayout.getLayoutParams();
            // Keeps the header at 16:9 of the drawer width, e.g. 864 * 9 / 16 = 486 pixels tall.
            layoutParams.height = (int) (navWidth * 9.0 / 16.0);
            headerLayout.setLayoutParams(layoutParams);

            TextView textView = (TextView)headerLayout.findViewById(CommonViewIds.header_version_tv);
            PackageInfo pInfo = AppUtils.getPackageInfo(this);
            textView.setText(pInfo.versionName);
        }

        // A new home fragment is placed on every onCreate, including when savedInstanceState is
        // not null.
        Fragment fragment = createHomeFragment();
        FragmentTransaction ft = v().i();
        ft.q(CommonViewIds.content_frame, fragment);
        ft.i();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        drawerLayout.h();
        return super.onMenuItemClick(item);
    }
}
