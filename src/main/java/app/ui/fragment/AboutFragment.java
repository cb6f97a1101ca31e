/*
 * Inflates the about screen and makes its policy text view open a themed dialog that shows the
 * terms-and-privacy string rendered from HTML, with an OK button that only closes the dialog.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v7.app.AlertDialog;
import android.support.v4.app.Fragment;

import com.velsavex.mirrorphoto.R;

public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // With a null parent, the container's layout params are not applied to the inflated root.
        View view = inflater.inflate(R.layout.frag_about, null);

        view.findViewById(R.id.policy_tv)
                .setOnClickListener(v -> new AlertDialog.Builder(getActivity(), R.style.AppDialogTheme)
                        .setTitle(R.string.title_terms_policy)
                        .setMessage(Html.fromHtml(getString(R.string.terms_privacy)))
                        .setPositiveButton(android.R.string.ok, (dialogInterface, i) ->
                                dialogInterface.dismiss())
                        .show());

        return view;
    }
}
