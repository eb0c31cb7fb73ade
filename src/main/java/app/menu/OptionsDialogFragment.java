/*
 * Dialog that shows a two-column grid of submenu labels passed in through newInstance. The list is
 * stored in the arguments under "entries", read back in onCreate and returned by provideItems, so
 * the inherited background load shows it. Tiles use a plain MenuGridAdapter, whose click handling
 * also acts on this dialog through its "dialog" tag.
 */
package app.menu;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import app.theme.ConnectivityUtils;
import app.theme.NavigationHost;
import ua.gardarix.bravivan.R;

public class OptionsDialogFragment extends GridMenuFragment {
    private ArrayList entries;

    /**
     * Use this factory rather than the constructor: without the "entries" argument, entries stays
     * null and provideItems returns null.
     */
    public static OptionsDialogFragment newInstance(ArrayList entries) {
        OptionsDialogFragment fragment = new OptionsDialogFragment();
        Bundle          args = new Bundle();
        args.putStringArrayList("entries", entries);
       	
        fragment.setArguments(args);
        return fragment;
    }

	private void sizeDialog() {
		Window 	window = this.getDialog().getWindow();
   	 	Point size = new Point();
   	 	Display display = window.getWindowManager().getDefaultDisplay();
   	 	display.getSize(size);

   	 	int width = size.x;
   	 	int height = size.y;
   	 	int minDimension = (width >= height) ? height : width;
   	 	// The compound assignment casts back to int: on a 1080 x 1920 screen the shorter side,
   	 	// 1080, becomes 756, giving a 756 x 756 square.
   	 	minDimension *= 0.7;

        
   	 	window.setLayout(minDimension, minDimension);
   	 	window.setGravity(Gravity.CENTER);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        if(getArguments().containsKey("entries")) {
        	entries = getArguments().getStringArrayList("entries");
        }
        
		// setStyle takes effect only before the dialog is created, so it stays in onCreate.
		setStyle(STYLE_NO_TITLE, getTheme());
	
	}


	
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		NavigationHost nav = (NavigationHost) getActivity();
		ConnectivityUtils controller = nav.getAdController();
		
		if(controller != null) {
			controller.hide();
		}

		// The window is resized on every onResume call, and a touch outside the dialog cancels it.
		this.sizeDialog(); 
		this.getDialog().setCanceledOnTouchOutside(true);


	}

	@Override
	MenuGridAdapter createAdapter(FragmentActivity activity, List items, int rowHeight) {
	    return new MenuGridAdapter(activity, items, rowHeight);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_options_dialog;
    }

    @Override
    protected List provideItems() {
        return entries;
    }

    @Override
    protected int getColumnCount() {
        return 2;
    }


}
