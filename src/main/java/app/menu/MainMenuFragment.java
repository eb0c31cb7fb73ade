/*
 * Main menu grid with an expandable social buttons bar. One preference, "pref_extended_main_menu",
 * which is false when unset, drives the adapter, the items and the column count, so the three
 * overrides must stay in agreement. When true, it uses a plain MenuGridAdapter, buildMenu with 0
 * and 3 columns. When false, it uses an ExtendedMenuAdapter, buildMenu with 1, and 3 columns in
 * landscape or 2 in portrait.
 */
package app.menu;

import android.content.SharedPreferences;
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

import app.theme.ConnectivityUtils;
import app.theme.NavigationHost;
import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;
import ua.gardarix.bravivan.navigation.SocialButtonsBar;

public class MainMenuFragment extends GridMenuFragment {
	private SocialButtonsBar socialBar;

	/**
	 * Must run on the view returned by super.onCreateView. socialBar stays null until then, so
	 * getSocialBar returns null before the view exists.
	 */
	private void initViews(View view) {
		socialBar = view.findViewById(R.id.social_bar);

		ImageView more =  view.findViewById(R.id.more);
		more.setOnClickListener((View v) -> {
			this.toggleSocialBar(v);
		});
	}


	private void toggleSocialBar(View source) {
		// Collapsing also calls disableButtons, so the buttons are disabled each time the bar
		// closes, not when it opens.
		if (!this.socialBar.isOpen()) {
			this.socialBar.slideOut();
		}
		else {
			this.socialBar.slideIn();
			this.socialBar.disableButtons();
		}
	}

	public SocialButtonsBar getSocialBar() {
		return socialBar;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		this.initViews(view);

		MainActivity act = (MainActivity) getActivity();
		ActionBar actionBar = act.getSupportActionBar();
		// getSupportActionBar may return null, in which case the action bar calls are skipped.
		if (actionBar != null) {
			actionBar.setSubtitle(null);
			actionBar.setTitle(actionBar.getTitle());
		}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		NavigationHost navHost = (NavigationHost) getActivity();
		// The host from getActivity() must implement NavigationHost; a null controller is skipped.
		ConnectivityUtils adController = navHost.getAdController();

		if (adController != null) {
			adController.hide();
		}
	}

	@Override
	MenuGridAdapter createAdapter(FragmentActivity activity, List items, int rowHeight) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		if (prefs.getBoolean("pref_extended_main_menu", false)) {
			return new MenuGridAdapter(activity, items, rowHeight);
		} else {
			return new ExtendedMenuAdapter(activity, items, rowHeight);
		}
	}

	@Override
	protected List provideItems() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		if (prefs.getBoolean("pref_extended_main_menu", false)) {
			return MenuHelper.buildMenu(getActivity(), 0);
		} else {
			return MenuHelper.buildMenu(getActivity(), 1);
		}
	}

	@Override
	protected int getColumnCount() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

		if (prefs.getBoolean("pref_extended_main_menu", false)) {
			return 3;
		} else {
			Configuration config = getResources().getConfiguration();
			// For example, with the preference unset and the device in portrait, 6 items give 3
			// rows of 2.
			if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				return 3;
			} else {
				return 2;
			}
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_main_menu;
	}


}
