/*
 * Shows the home screen as a swipeable set of covers: page 0 is the app's own editor and each
 * later page promotes another app, listed by package name in the coverPackageNames resource array.
 * onCreateView wires everything, and every click handler reads the selected page from curIndex,
 * which only onPageSelected updates. The edit button, the arrows and the page indicator float over
 * the pager, and showEditTv and showIndicator reveal them for a few seconds before hiding them
 * again. getWHRatio reports the pager's measured shape, which is captured once after the first
 * layout.
 */
package com.velsavex.corephoto.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.velsavex.corephoto.HomeBaseActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.model.PromoData;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.support.PromoUtils;
import com.velsavex.corephoto.view.adapter.CoverPagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

public class HomeWithCoverFragment extends HomeFragment {
    private Button editIb;
    private ViewPager coverVp;
    private int curIndex;
    /**
     * Package names shown on the cover pages, indexed by page, so index 0 is the home page. Index
     * 0 is never used as a package.
     */
    private String[] coverPackageNames;
    private ImageButton leftIb;
    private ImageButton rightIb;
    /**
     * Pager width divided by height, set on the first global layout. It stays 0 until then.
     */
    private float whRatio;
    private ImageView gpIv;
    private CirclePageIndicator indicator;
    private FragmentPagerAdapter coverAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_home, container, false);
        coverPackageNames = getResources().getStringArray(R.array.coverPackageNames);
        // If the second cover's app is installed but the third's is not, the two are swapped, so
        // the uninstalled app comes first. For example, with [home, A, B] where A is installed and
        // B is not, the order becomes [home, B, A]. The swap changes the array fetched just above,
        // before the adapter is given that array.
        if (AppUtils.isPackageInstalled(coverPackageNames[1], getContext()) && !AppUtils.isPackageInstalled(coverPackageNames[2], getContext())) {
            String tempPn = coverPackageNames[1];
            coverPackageNames[1] = coverPackageNames[2];
            coverPackageNames[2] = tempPn;
        }

        editIb = (Button) rootView.findViewById(R.id.cover_edit_ib);
        rightIb = (ImageButton) rootView.findViewById(R.id.cover_right_ib);
        leftIb = (ImageButton) rootView.findViewById(R.id.cover_left_ib);

        gpIv = (ImageView) rootView.findViewById(R.id.promo_item_gp_iv);

        coverVp = (ViewPager) rootView.findViewById(R.id.cover_vp);


        // The adapter receives the already reordered array, so its pages line up with
        // coverPackageNames indexes.
        coverAdapter = new CoverPagerAdapter(getChildFragmentManager(), getActivity(), coverPackageNames);
        coverVp.setAdapter(coverAdapter);
        indicator = (CirclePageIndicator) rootView.findViewById(R.id.cover_indicator);
        indicator.setViewPager(coverVp);
        editIb.setText(getString(R.string.btn_edit));

        coverVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                curIndex = position;
                // Page 0 is the built-in editor, so the promo image and the left arrow are hidden
                // there.
                if (position == 0) {
                    editIb.setText(getString(R.string.btn_edit));
                    gpIv.setVisibility(View.GONE);
                    leftIb.setVisibility(View.GONE);
                } else {
                    gpIv.setVisibility(View.VISIBLE);
                    // The button label tracks the install state at the moment the page is
                    // selected: "open" for an installed app, otherwise "download".
                    if (AppUtils.isPackageInstalled(coverPackageNames[position], getActivity())) {
                        editIb.setText(getString(R.string.btn_open));
                    } else {
                        editIb.setText(getString(R.string.btn_download));
                    }
                    if (position == coverPackageNames.length - 1) {
                        rightIb.setVisibility(View.GONE);
                    }

                }
                // Arrows are shown again only while the overlay controls are showing (the edit
                // button is visible). At either end of the pager, the arrow pointing past the end
                // stays hidden.
                if (editIb.getVisibility() == View.VISIBLE) {
                    if (position != 0) {
                        leftIb.setVisibility(View.VISIBLE);
                    }
                    if (position != coverPackageNames.length - 1) {
                        rightIb.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        gpIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The promo image only does something on promo pages. It launches the app if it is
                // installed, otherwise it starts the download flow.
                if (curIndex > 0) {
                    String packageName = coverPackageNames[curIndex];
                    if (AppUtils.isPackageInstalled(packageName, getActivity())) {
                        PackageManager manager = getActivity().getPackageManager();
                        Intent intent = manager.getLaunchIntentForPackage(packageName);
                        // If the installed package has no launcher activity, the launch intent is
                        // null and the tap does nothing.
                        if (intent != null) {
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            getActivity().startActivity(intent);
                        }
                    } else PromoUtils.downloadEditorApp(getActivity(), packageName);
                }
            }
        });

        editIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On the home page the click is passed to the host activity, which must be a
                // HomeBaseActivity for the cast to succeed.
                if (curIndex == 0) {
                    if (getActivity() != null) {
                        ((HomeBaseActivity) getActivity()).onBtnClick(v);
                    }
                } else {

                    String packageName = coverPackageNames[curIndex];
                    if (AppUtils.isPackageInstalled(packageName, getActivity())) {
                        PackageManager manager = getActivity().getPackageManager();
                        Intent intent = manager.getLaunchIntentForPackage(packageName);
                        if (intent != null) {
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            getActivity().startActivity(intent);
                        }
                    } else PromoUtils.downloadEditorApp(getActivity(), packageName);
                }
            }
        });

        leftIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bounds checks keep the arrows from moving the pager past page 0 or past the
                // last package index.
                if (curIndex > 0) {
                    coverVp.setCurrentItem(curIndex - 1);
                }
            }
        });


        rightIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (curIndex < coverPackageNames.length - 1) {
                    coverVp.setCurrentItem(curIndex + 1);
                }
            }
        });

        coverVp.setCurrentItem(0);
        indicator.setCurrentItem(0);

        ViewTreeObserver viewTreeObserver = coverVp.getViewTreeObserver();
        // Width and height are 0 until the pager has been laid out. The ratio is therefore read on
        // the first global layout, and the listener removes itself so the ratio is captured only
        // once.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                whRatio =   (coverVp.getWidth() * 1f / coverVp.getHeight());

                // removeOnGlobalLayoutListener exists only from Jelly Bean onward, so older
                // versions use the deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    coverVp.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    coverVp.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }

        });

        View btnView = rootView.findViewById(R.id.btn_recommend);
        if (btnView != null && btnView instanceof Button) {
            Button btn = (Button) btnView;
            // The recommend button's icon, label and action come from the packageName and appName
            // fields, not from the cover array.
            int drawableId = PromoData.getPromoIconId(getResources(), packageName);
            Drawable drawable = getResources().getDrawable(drawableId);


            if (drawable != null) btn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            btn.setText(appName);
            btn.setOnClickListener(v -> PromoUtils.openOrInstallApp(getActivity(), packageName));
        }

        // While PREF_NUM_OF_OPENED is below 5, the full overlay is shown for 5 s. After that, only
        // the page indicator flashes for 4 s.
        if (CfManager.getInstance().getPrefValue("PREF_NUM_OF_OPENED", 0) < 5) { //first 5 time user, longer time
            showEditTv(5000);
        } else {
            showIndicator(4000);
        }
        return rootView;
    }


    /**
     * Falls back to 16:9 when the ratio is asked for before the first layout. After layout, a
     * pager of 1080×608 gives about 1.78.
     */
    public float getWHRatio() {
        if (whRatio == 0f) whRatio = 16f / 9;
        return whRatio;
    }

    /**
     * Toggles the overlay controls, using the same 5 s timeout as for early users.
     */
    public void onClick() {
        showEditTv(5000);
    }

    public void updateCover() {

        // The adapter is null until onCreateView has run, so calling this earlier does nothing.
        if (coverAdapter != null) {
            coverAdapter.notifyDataSetChanged();
        }
    }

    private void showIndicator(int time) {

        indicator.setVisibility(View.VISIBLE);
        // Because the interval equals the total duration, the timer works as a single delayed call
        // to onFinish.
        CountDownTimer timer = new CountDownTimer(time, time) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                indicator.setVisibility(View.GONE);
            }
        };
        timer.start();
    }

    /**
     * Acts as a toggle: if the controls are showing they are hidden at once; otherwise they are
     * shown and hidden again after time milliseconds. The arrow rules match onPageSelected, so
     * only the arrows that can move the pager appear.
     */
    private void showEditTv(int time) {

        if (editIb.getVisibility() == View.VISIBLE) {
            editIb.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
            rightIb.setVisibility(View.GONE);
            leftIb.setVisibility(View.GONE);
        } else {
            editIb.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);
            if (curIndex != coverPackageNames.length - 1) {
                rightIb.setVisibility(View.VISIBLE);
            }
            if (curIndex != 0) {
                leftIb.setVisibility(View.VISIBLE);
            }
            CountDownTimer timer = new CountDownTimer(time, time) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    editIb.setVisibility(View.GONE);
                    indicator.setVisibility(View.GONE);
                    rightIb.setVisibility(View.GONE);
                    leftIb.setVisibility(View.GONE);
                }
            };
            timer.start();
        }
    }

}
