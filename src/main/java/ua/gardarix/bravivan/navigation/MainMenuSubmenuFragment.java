/*
 * Dialog form of the grid menu that lists a fixed set of titles given to newInstance. The titles
 * travel in the arguments under TAG_ENTRIES and are read back in onCreate. getChapters hands them
 * to the base class's loading step. On resume the fragment hides the ad banner, sizes its window
 * to a centred square, and lets a tap outside cancel it. Tiles use the plain adapter, so a choice
 * runs the root action and then dismisses this dialog by its "dialog" tag.
 */
package ua.gardarix.bravivan.navigation;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import ua.gardarix.bravivan.Ad;
import ua.gardarix.bravivan.BaseActivity;
import ua.gardarix.bravivan.R;

public class MainMenuSubmenuFragment extends GridMenuFragment {
    public static final String TAG_ENTRIES = "entries";
    private ArrayList<String> entries;

    public static MainMenuSubmenuFragment newInstance(ArrayList<String> chapters) {
        Bundle args = new Bundle();
        // Passed through arguments rather than a field, so the entries are restored when the
        // fragment is recreated.
        args.putStringArrayList(TAG_ENTRIES, chapters);
        MainMenuSubmenuFragment fragment = new MainMenuSubmenuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, as it is when created through newInstance; without the
        // key, entries stays null.
        if (getArguments().containsKey(TAG_ENTRIES)) {
            entries = getArguments().getStringArrayList(TAG_ENTRIES);
        }
        // Style has to be set here, before the dialog is created, to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Ad ad = ((BaseActivity) getActivity()).getAdBanner();
        if (ad != null) ad.hideBanner();
        setDialogSize();
        // getDialog() is non-null only while this fragment is shown as a dialog, as it is through
        // show().
        getDialog().setCanceledOnTouchOutside(true);
    }

    private void setDialogSize() {
        Window window = getDialog().getWindow();
        Point size = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(size);
        int width = size.x;
        int height = size.y;
        // The window is 70% of the shorter screen side: 1080 x 1920 gives (int) (1080 * 0.7) = 756
        // px square.
        int min = width >= height ? height: width;
        int minSide = (int) ((double) min * 0.7);
        window.setLayout(minSide, minSide);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    GridMenuRecyclerAdapter getAdapter(FragmentActivity activity, List<String> chapters, int minHeight) {
        return new GridMenuRecyclerAdapter(activity, chapters, minHeight);
    }

    @Override
    protected List<String> getChapters() {
        return entries;
    }

    @Override
    protected int getColumnsNumber() {
        return 2;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.submenu_recyclerview;
    }
}
