/*
 * Home screen grid. The "pref_extended_main_menu" preference drives three choices together. It
 * sets which list RootMenuManager returns (0 when extended, 1 otherwise), and which adapter
 * handles taps (the plain one, or MainMenuShortenedAdapter, which opens submenus). It also affects
 * the column count. The fragment also wires a footer image that toggles the social buttons bar,
 * clears the action bar subtitle, and hides the ad banner on each resume.
 */
package ua.gardarix.bravivan.navigation;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import ua.gardarix.bravivan.Ad;
import ua.gardarix.bravivan.BaseActivity;
import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;

public class MainMenuFragment extends GridMenuFragment {
    private SocialButtonsBar socialButtonsBar;

    @Override
    GridMenuRecyclerAdapter getAdapter(FragmentActivity activity, List<String> chapters, int minHeight) {
        // The preference is read on every build, so a change takes effect the next time
        // generateMenu runs, such as on resume.
        return PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("pref_extended_main_menu", false) ?
                new GridMenuRecyclerAdapter(activity, chapters, minHeight) :
                new MainMenuShortenedAdapter(activity, chapters, minHeight);
    }

    @Override
    protected int getColumnsNumber() {
        boolean isExtendedMenu = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("pref_extended_main_menu", false);
        int orientation = getResources().getConfiguration().orientation;
        // Three columns in the extended menu in any orientation, or in landscape either way; two
        // only for the shortened menu in portrait.
        return isExtendedMenu || orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 2;
    }

    /**
     * Null until onCreateView has run.
     */
    public SocialButtonsBar getSocialButtonsBar() {
        return socialButtonsBar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super inflates the layout and schedules the first menu build; the bar can only be looked
        // up once rootView exists.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        initializeSocialButtonBar(rootView);
        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) actionBar.setSubtitle(null);
        return rootView;
    }

    private void initializeSocialButtonBar(View rootView) {
        socialButtonsBar = rootView.findViewById(R.id.social_buttons_layout);
        ImageView menuImageView = rootView.findViewById(R.id.footer_image);
        // Footer tap toggles the bar: it is pushed up when inactive; otherwise it is pulled down
        // and its buttons are deactivated.
        menuImageView.setOnClickListener(v -> {
            if (!socialButtonsBar.isActive()) {
                socialButtonsBar.pushUp();
            } else {
                socialButtonsBar.pullDown();
                socialButtonsBar.deactivateButtons();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host must be a BaseActivity; the banner may be absent, hence the null check.
        Ad ad = ((BaseActivity) getActivity()).getAdBanner();
        if (ad != null) ad.hideBanner();
    }

    @Override
    protected List<String> getChapters() {
        // Must use the same preference as getAdapter, so the shortened list is always paired with
        // the adapter that opens its submenus.
        return PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("pref_extended_main_menu", false) ?
                RootMenuManager.getList(getActivity(), 0) :
                RootMenuManager.getList(getActivity(), 1);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.main_menu_grid;
    }
}
