/*
 * The folder name and sticker names are read from the arguments in onCreate. onCreateView then
 * builds the grid and gives them to a StickerAdapter with the parent's shared state.
 */
package com.velsavex.corephoto.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.view.adapter.StickerAdapter;

/**
 * One pager page: a four-column grid of one folder's stickers. It shares the selection map and
 * limit of the parent FragmentEditorSticker.
 */
public class StickerPagerFragment extends Fragment {
    private FragmentEditorSticker stickersFragment;
    private String[] stickerNames;
    private String folderName;

    /**
     * stickersFragment is assigned only in onCreateView, so calling this method earlier
     * dereferences null.
     */
    public void setStickerCount(int count) {
        stickersFragment.updateStickerCount(count);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is added, because a null bundle throws here. A
        // missing key leaves the matching field null and passes it to the adapter.
        Bundle bundle = getArguments();
        stickerNames = bundle.getStringArray("BUNDLE_STICKERS");
        folderName = bundle.getString("BUNDLE_FOLDER_NAME");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // The layout's root view must be a RecyclerView, or this cast fails.
        RecyclerView view = (RecyclerView) inflater.inflate(R.layout.frag_editor_sticker_pager,
                viewGroup, false);

        // Four columns: ten stickers fill three rows, the last holding two.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        view.setLayoutManager(manager);
        // Throws ClassCastException unless getParentFragment() returns a FragmentEditorSticker.
        stickersFragment = (FragmentEditorSticker) getParentFragment();
        StickerAdapter stickerAdapter = new StickerAdapter(
                this,
                stickersFragment.getSelectedStickers(),
                stickersFragment.getMaxStickerCount(),
                folderName,
                stickerNames
        );
        view.setAdapter(stickerAdapter);
        return view;
    }
}
