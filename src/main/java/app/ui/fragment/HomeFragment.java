package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.R;
import com.velsavex.corephoto.log.L;

/**
 * Subclasses add their own wiring by overriding setupViews.
 */
public class HomeFragment extends Fragment {


    @Override
    public void o0(Bundle savedInstanceState) {
        super.o0(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        L.d("HomeFragment", "onCreateView()");

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.frag_home, container, false);
        setupViews(view);
        return view;
    }

    /**
     * Empty hook. It runs once per onCreateView, after inflation and before the view is returned.
     */
    protected void setupViews(View view) {}
}
