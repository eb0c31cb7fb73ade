/*
 * Replaces a null section name with "root" before the inherited section handling. Opening a
 * section replaces the content area with an ArticleFragment, which receives the name as an
 * argument keyed by the R.string.category_name string.
 */
package app.menu;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import ua.gardarix.bravivan.R;

/***
 * Shows the sections; opening a section shows its list of articles
 *
 */
public class SectionFragment extends BaseSectionFragment {

    @Override
    void onSectionChanged(String sectionName) {
        if (sectionName == null)
            sectionName = "root";
        super.onSectionChanged(sectionName);
    }

    @Override
    void openSection(String sectionName) {
        Bundle data = new Bundle();

        data.putString(getString(R.string.category_name), sectionName);

        ArticleFragment fragment = new ArticleFragment();
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        fragment.setArguments(data);

        // Custom animations apply only to operations added after this call in the transaction, so
        // it must come before ft.replace.
        ft.setCustomAnimations(R.anim.off, R.anim.on, R.anim.off_pop, R.anim.on_pop);
        ft.replace(R.id.content_view, fragment);
        ft.addToBackStack(null);
        ft.commit();

        getActivity().getSupportFragmentManager().executePendingTransactions();
    }

}
