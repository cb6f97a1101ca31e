/*
 * Builds a sticker picker whose categories are the asset folders listed under the sticker
 * thumbnail path. onCreate loads that folder list once, sizes the buttons from the screen width,
 * reads the count limit from the arguments and restores the last category from preferences.
 * onViewCreated then wires the pager and builds one button per folder. The pager and the buttons
 * stay in step through selectedCategory: a button click moves the pager, a page change moves the
 * highlight, and both paths save the index. Code in this class only reads and clears
 * selectedStickers, and Done turns whatever it holds into asset paths.
 */
package com.velsavex.corephoto.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavex.corephoto.CorePhotoApp;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.imageloader.MyImageLoader2;
import com.velsavex.corephoto.log.L;
import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.operation.sticker.ISticker;
import com.velsavex.corephoto.surface.operation.sticker.Sticker;
import com.velsavex.corephoto.view.adapter.StickerPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sticker picker with one category button and one pager page per sticker set under assets
 * "thumbs/stickers" (each button shows the set's first sticker). Done returns the selected
 * stickers as asset paths.
 */
public class FragmentEditorSticker extends Fragment implements View.OnClickListener {
    /**
     * Receives the full asset paths of the chosen stickers when Done is pressed. The array is
     * empty if nothing was chosen.
     */
    public interface Listener {
        public void onStickersAdded(String[] stickerUrls);
    }

    private StickerPagerAdapter stickerAdapter;

    /**
     * Maps a folder name to the file names chosen in that folder. Done joins each key and name
     * into one path.
     */
    private ArrayMap<String, List<String>> selectedStickers;
    private HorizontalScrollView stickerScroll;
    private LinearLayout categoryContainer;
    private int itemSize;
    private String[] stickerFolders;
    private ViewPager stickerPager;
    private TextView countText;
    /**
     * Current category index, which serves as the pager page and as the matching button's id.
     */
    private int selectedCategory;
    /**
     * The cap shown in the counter text, taken from the MAX_STICKER_COUNT argument.
     */
    private int maxStickerCount;
    private Listener stickerListener;
    private int screenWidth;

    private View.OnClickListener categoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A button's id is its category index, set in addCategoryButtons, so it doubles as the
            // pager page.
            selectedCategory = v.getId();
            stickerPager.setCurrentItem(selectedCategory);
            updateCategoryHighlight();
        }
    };

    /**
     * A single LayoutParams object is shared by every button, and every button gets the same size
     * and margins from it.
     */
    private void addCategoryButtons() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Buttons are square, one sixth of the screen width each.
        layoutParams.height = layoutParams.width = itemSize;
        layoutParams.setMargins(10, 10, 10, 10);
        int count = 0;
        for (String folderName : stickerFolders) {
            ImageView button = new ImageView(getActivity());
            button.setPadding(20, 10, 20, 10);
            button.setLayoutParams(layoutParams);
            // The id is the folder's position in stickerFolders, which categoryClickListener reads
            // back.
            button.setId(count);
            button.setOnClickListener(categoryClickListener);
            button.setBackgroundResource(R.drawable.btn_clickable_bg);
            // Sticker is given the folder name with a trailing slash and the number 1, and the
            // loader draws the resulting thumbnail into the button.
            MyImageLoader2.loadBitmap(getActivity(), new Sticker(folderName + "/", 1).getThumbPath(), button, null, 2);
            categoryContainer.addView(button);
            ++count;
        }
    }

    private void loadStickerFolders() {
        Context context = getActivity();
        // list() is given THUMB_PATH without its last character, the trailing slash, so
        // "thumbs/stickers/" becomes "thumbs/stickers" and the folder names come back.
        try {
            // On failure the error is only printed and stickerFolders keeps its previous value.
            stickerFolders = context.getAssets().list(ISticker.THUMB_PATH.substring(0, ISticker.THUMB_PATH.length() - 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateCategoryHighlight() {
        // Before onViewCreated finds the container, nothing is done here, including the preference
        // write.
        if (categoryContainer != null) {
            int childCount = categoryContainer.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                //Show highlight on selected button
                View child = categoryContainer.getChildAt(i);
                child.setBackgroundColor(Color.TRANSPARENT);
                if (i == selectedCategory) {
                    child.setBackgroundColor(0xa0ffffff);
                    // Example with 180 px buttons: scrollX 0, left 1200 and screenWidth 1080
                    // scrolls right by 360. A button starting left of scrollX scrolls back by one
                    // width.
                    int selLeft = child.getLeft(), scx = stickerScroll.getScrollX();
                    L.d("FragmentStickers", "left:" + selLeft + " scrollX:" + scx);
                    // The test compares the button's left edge with the visible width, so a button
                    // that is only partly visible on the right does not trigger a scroll.
                    if (selLeft - scx > screenWidth) {
                        stickerScroll.scrollBy(child.getWidth() * 2, 0);
                    } else if (selLeft < scx) {
                        stickerScroll.scrollBy(-child.getWidth(), 0);
                    }
                }
            }
            // Saved so the next opening starts on this category. It is stored even if no button
            // matched the index.
            CfManager.getInstance().setPrefValue("STICKER_CATEGORY_INDEX", selectedCategory);
        }
    }

    /**
     * The cap read by code outside this class, the same value the counter shows.
     */
    public int getMaxStickerCount() {
        return maxStickerCount;
    }

    /**
     * The map is handed out by reference, and changes made through it are what Done reads.
     */
    public ArrayMap<String, List<String>> getSelectedStickers() {
        return selectedStickers;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stickerScroll = view.findViewById(R.id.stickers_list_hsv);
        view.findViewById(R.id.action_cancel).setOnClickListener(this);
        view.findViewById(R.id.action_done).setOnClickListener(this);
        countText = view.findViewById(R.id.action_text);
        stickerPager = view.findViewById(R.id.stickers_vp);
        // The adapter was built in onCreate, which runs before this method, so it is never null
        // here.
        stickerPager.setAdapter(stickerAdapter);
        stickerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //Current page is selected
                selectedCategory = position;
                updateCategoryHighlight();
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                //Not needed
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //Not needed
            }
        });
        // The buttons do not exist yet here. Their highlight is refreshed after addCategoryButtons
        // below.
        stickerPager.setCurrentItem(selectedCategory);

        // The container is looked up after setCurrentItem, so any page change that call fires
        // finds it null and skips the highlight.
        categoryContainer = view.findViewById(R.id.stickers_list_ll);
        addCategoryButtons();
        updateCategoryHighlight();
        // The counter starts at "0 / max".
        updateStickerCount(0);

        L.d("FragmentStickers", "onCreateView() Ends");
    }

    /**
     * Writes "count / max". For example, 3 with a maximum of 10 shows "3 / 10". countText exists
     * only after onViewCreated.
     */
    public void updateStickerCount(int count) {
        countText.setText(count + " / " + maxStickerCount);
    }

    public void setListener(Listener l) {
        this.stickerListener = l;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These guards keep the map, folder list and button size from an earlier onCreate of the
        // same instance.
        if (selectedStickers == null) {
            selectedStickers = new ArrayMap<>();
        }
        if (stickerFolders == null) {
            loadStickerFolders();
        }
        if (itemSize == 0) {
            screenWidth = CorePhotoApp.getScreenWidth(getActivity());
            // Computed only once. For example, 1080 / 6 gives 180 px buttons.
            itemSize = screenWidth / 6;
        }

        // The fragment must be created with an arguments Bundle, because getInt is called on it
        // without a null check.
        Bundle bundle = getArguments();

        // getInt yields 0 when the key is absent.
        maxStickerCount = bundle.getInt("MAX_STICKER_COUNT");

        // Reads back the index that updateCategoryHighlight saves, with 0 when none is stored.
        selectedCategory = CfManager.getInstance().getPrefValue("STICKER_CATEGORY_INDEX", 0);
        // A saved index can exceed the current folder count, so it falls back to the first
        // category.
        if (selectedCategory >= stickerFolders.length) {
            selectedCategory = 0;
        }

        // The adapter gets the same folder array as the buttons, so page i and button i refer to
        // the same folder.
        stickerAdapter = new StickerPagerAdapter(getChildFragmentManager(), getActivity(), stickerFolders);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel only pops the back stack and never calls the listener. Selections stay in the map
        // until onDestroy clears them.
        if (id == R.id.action_cancel) {
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        } else if (id == R.id.action_done) {
            List<String> stickerNames = new ArrayList<>();
            String folderName;
            // Each path is "thumbs/stickers/<folder>/<name>". For example, folder "a" and name
            // "b.png" give "thumbs/stickers/a/b.png". Order follows the map's iteration.
            for (Map.Entry<String, List<String>> entry : selectedStickers.entrySet()) {
                folderName = entry.getKey();
                for (String name : entry.getValue()) {
                    stickerNames.add(ISticker.THUMB_PATH + folderName + "/" + name);
                }
            }
            // The listener is optional. The fragment closes either way.
            if (stickerListener != null) {
                // The array passed in is presized to the list, so toArray fills and returns that
                // same array.
                stickerListener.onStickersAdded(stickerNames.toArray(new String[stickerNames.size()]));
            }
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates here; all view wiring happens in onViewCreated.
        L.d("FragmentStickers", "onCreateView() Starts");

        View view = inflater.inflate(R.layout.frag_editor_sticker, container, false);

        return view;
    }

    @Override
    public void onDestroy() {
        // Selections are emptied here while the map object itself is kept for reuse.
        if (selectedStickers != null) {
            selectedStickers.clear();
        }

        super.onDestroy();
    }
}
