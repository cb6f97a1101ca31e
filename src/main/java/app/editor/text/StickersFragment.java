package app.editor.text;

import a.d.a_2;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.collage.common.core.App;
import app.collage.common.core.AppPrefs;
import com.velsavex.corephoto.log.L;
import app.image.loader.ImageLoader;
import app.main.DrawableIds;
import app.main.LayoutIds;
import app.main.ViewIds;
import app.template.sticker.StickerPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sticker picker with one category button and one pager page per folder under assets
 * "stickers/menu". Done returns the selected stickers as asset paths.
 */
public class StickersFragment extends Fragment implements View.OnClickListener {
    public interface StickersCallback {
        public void onStickersSelected(String[] stickerUrls);
    }

    private StickerPagerAdapter stickerAdapter;

    private a_2<String, List<String>> selectedStickers;
    private HorizontalScrollView stickerScroll;
    private LinearLayout categoryContainer;
    private int itemSize;
    private String[] stickerFolders;
    private ViewPager stickerPager;
    private TextView countText;
    private int selectedCategory;
    private int maxStickerCount;
    private StickersCallback stickerListener;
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
            ImageView button = new ImageView(q());
            button.setPadding(20, 10, 20, 10);
            button.setLayoutParams(layoutParams);
            // The id is the folder's position in stickerFolders, which categoryClickListener reads
            // back.
            button.setId(count);
            button.setOnClickListener(categoryClickListener);
            button.setBackgroundResource(DrawableIds.btn_clickable_bg);
            ImageLoader.displayFromPath(q(), "stickers/menu/" + folderName, button, null, 2);
            categoryContainer.addView(button);
            ++count;
        }
    }

    private void loadStickerFolders() {
        Context context = q();
        try {
            // On failure the error is only printed and stickerFolders keeps its previous value.
            stickerFolders = context.getAssets().list("stickers/menu");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateCategoryHighlight() {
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
                    if (selLeft - scx > screenWidth) {
                        stickerScroll.scrollBy(child.getWidth() * 2, 0);
                    } else if (selLeft < scx) {
                        stickerScroll.scrollBy(-child.getWidth(), 0);
                    }
                }
            }
            // Saved so the next opening starts on this category. It is stored even if no button
            // matched the index.
            AppPrefs.getInstance().putInt("STICKER_CATEGORY_INDEX", selectedCategory);
        }
    }

    public int getMaxStickerCount() {
        return maxStickerCount;
    }

    public a_2<String, List<String>> getSelectedStickers() {
        return selectedStickers;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stickerScroll = view.findViewById(ViewIds.stickers_list_hsv);
        view.findViewById(ViewIds.action_cancel).setOnClickListener(this);
        view.findViewById(ViewIds.action_done).setOnClickListener(this);
        countText = view.findViewById(ViewIds.action_text);
        stickerPager = view.findViewById(ViewIds.stickers_vp);
        stickerPager.setAdapter(stickerAdapter);
        stickerPager.c(new ViewPager.OnPageChangeListener() {
            @Override
            public void m(int position) {
                //Current page is selected
                selectedCategory = position;
                updateCategoryHighlight();
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                //Not needed
            }

            @Override
            public void h(int state) {
                //Not needed
            }
        });
        // The buttons do not exist yet here. Their highlight is refreshed after addCategoryButtons
        // below.
        stickerPager.setCurrentItem(selectedCategory);

        categoryContainer = view.findViewById(ViewIds.stickers_list_ll);
        addCategoryButtons();
        updateCategoryHighlight();
        // The counter starts at "0 / max".
        updateStickerCount(0);

        L.d("FragmentStickers", "onCreateView() Ends");
    }

    public void updateStickerCount(int count) {
        countText.setText(count + " / " + maxStickerCount);
    }

    public void setStickerListener(StickersCallback l) {
        this.stickerListener = l;
    }

    @Override
    public void o0(Bundle savedInstanceState) {
        super.o0(savedInstanceState);

        if (selectedStickers == null) {
            selectedStickers = new a_2<>();
        }
        if (stickerFolders == null) {
            loadStickerFolders();
        }
        if (itemSize == 0) {
            screenWidth = App.getScreenWidth(q());
            // Computed only once. For example, 1080 / 6 gives 180 px buttons.
            itemSize = screenWidth / 6;
        }

        Bundle bundle = v();

        // getInt yields 0 when the key is absent.
        maxStickerCount = bundle.getInt("MAX_STICKER_COUNT");

        selectedCategory = AppPrefs.getInstance().getInt("STICKER_CATEGORY_INDEX", 0);
        // A saved index can exceed the current folder count, so it falls back to the first
        // category.
        if (selectedCategory >= stickerFolders.length) {
            selectedCategory = 0;
        }

        stickerAdapter = new StickerPagerAdapter(w(), q(), stickerFolders);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.action_cancel) {
            if (q() != null) {
                q().v().F0();
            }
        } else if (id == ViewIds.action_done) {
            List<String> stickerNames = new ArrayList<>();
            String folderName;
            // Each path is "stickers/<folder>/<name>". For example, folder "a" and name "b.png"
            // give "stickers/a/b.png". Order follows the map's iteration.
            for (Map.Entry<String, List<String>> entry : selectedStickers.entrySet()) {
                folderName = entry.getKey();
                for (String name : entry.getValue()) {
                    stickerNames.add("stickers/" + folderName + "/" + name);
                }
            }
            // The listener is optional. The fragment closes either way.
            if (stickerListener != null) {
                stickerListener.onStickersSelected(stickerNames.toArray(new String[stickerNames.size()]));
            }
            if (q() != null) {
                q().v().F0();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.d("FragmentStickers", "onCreateView() Starts");

        View view = inflater.inflate(LayoutIds.frag_editor_sticker, container, false);

        return view;
    }

    @Override
    public void t0() {
        // Selections are emptied here while the map object itself is kept for reuse.
        if (selectedStickers != null) {
            selectedStickers.clear();
        }

        super.t0();
    }
}
