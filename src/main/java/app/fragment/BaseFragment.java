package app.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    /**
     * Both methods do nothing here, so overrides need not call super.
     */
    public void F1() {
    }

    public void G1(Context context) {
    }
}
