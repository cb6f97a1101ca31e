package app.editor.text;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.main.LayoutIds;
import app.template.sticker.StickerAdapter;

/**
 * One pager page: a four-column grid of one folder's stickers. It shares the selection map and
 * limit of the parent StickersFragment.
 */
public class StickerPagerFragment extends Fragment {
    private StickersFragment stickersFragment;
    private String[] stickerNames;
    private String folderName;

    public void setStickerCount(int count) {
        // Updates the parent's "count / max" label. This needs onCreateView to have run, because
        // stickersFragment is set there.
        stickersFragment.updateStickerCount(count);
    }

    @Override
    public void o0(Bundle savedInstanceState) {
        super.o0(savedInstanceState);
        Bundle bundle = v();
        stickerNames = bundle.getStringArray("BUNDLE_STICKERS");
        folderName = bundle.getString("BUNDLE_FOLDER_NAME");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        RecyclerView view = (RecyclerView) inflater.inflate(LayoutIds.frag_editor_sticker_pager,
                viewGroup, false);

        GridLayoutManager manager = new GridLayoutManager(q(), 4);
        view.setLayoutManager(manager);
        // Throws ClassCastException unless I() returns a StickersFragment.
        stickersFragment = (StickersFragment) I();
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
