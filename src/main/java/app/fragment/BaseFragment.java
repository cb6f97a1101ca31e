package app.fragment;

import android.content.Context;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    /**
     * Both methods call through to super, so overrides must call super too.
     */
    public void onDetach() {
        super.onDetach();
    }

    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
