package app.fragment;

import android.content.Context;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    /**
     * Both methods do nothing here, so overrides need not call super.
     */
    public void onDetach() {
    }

    public void onAttach(Context context) {
    }
}
