/*
 * Category list for the audio section: a missing category falls back to "root", and choosing a
 * category opens an AudioArticlesMenuFragment for it with slide animations.
 */
package ua.gardarix.bravivan.navigation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import ua.gardarix.bravivan.R;

public class AudioListMenuFragment extends ListMenuFragment {
    @Override
    void loadMenuList(String category) {
        // A null category, as on first entry, loads the top level named "root".
        if (category == null) super.loadMenuList("root");
        else super.loadMenuList(category);
    }

    @Override
    void onItemClick(String category) {
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.tag_category), category);
        Fragment articlesFragment = new AudioArticlesMenuFragment();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        articlesFragment.setArguments(bundle);
        // The first pair animates entering and leaving; the second pair plays in reverse when Back
        // pops this transaction.
        fragmentTransaction.setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left, R.animator.slide_in_left, R.animator.slide_out_right);
        fragmentTransaction.replace(R.id.main_frame, articlesFragment).addToBackStack(null).commit();
        // Runs the replacement at once rather than on a later main-loop pass, so the new fragment
        // is attached before this method returns.
        getActivity().getSupportFragmentManager().executePendingTransactions();
    }
}
