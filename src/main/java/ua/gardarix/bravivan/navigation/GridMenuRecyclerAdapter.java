/*
 * Adapter for the grid menus. Each tile gets the minimum height passed in by the fragment and an
 * icon sized from that height, capped by the screen size. RootMenuManager supplies each tile's
 * icon from its chapter title. A tap reads the tile's label back and hands it to
 * RootMenuManager.performOnClickAction. It then closes any visible dialog tagged "dialog", which
 * is how a submenu shown as a dialog goes away after a choice.
 */
package ua.gardarix.bravivan.navigation;

import android.graphics.Point;
import android.graphics.Typeface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ua.gardarix.bravivan.BraviVanApplication;
import ua.gardarix.bravivan.R;

class GridMenuRecyclerAdapter extends RecyclerView.Adapter<GridMenuRecyclerAdapter.ViewHolder> {
    /**
     * Icon side as a fraction of the tile's minimum height.
     */
    private double iconSizeCoefficient = 0.45;
    /**
     * This default is always replaced in the constructor by a value derived from the screen.
     */
    private int iconMaxSize = 180;
    private int iconSize;
    private List<String> chapters;
    private FragmentActivity activity;
    private int minHeight;
    private Typeface customFontTypeface;

    GridMenuRecyclerAdapter(FragmentActivity activity, List<String> chapters, int minHeight) {
        this.chapters = chapters;
        this.activity = activity;
        this.minHeight = minHeight;
        // Cap is one seventh of the shorter screen side: a 1080 x 1920 display gives 1080 / 7 =
        // 154 px.
        iconMaxSize = getSmallerScreenDimension() / 7;
        customFontTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/PH400Caps.otf");
        // For a 315 px tile, 315 * 0.45 = 141 px, below a 154 px cap, so 141 is kept; a 400 px
        // tile gives 180, which is cut to 154.
        iconSize = (int) ((double) minHeight * iconSizeCoefficient);
        if (iconSize > iconMaxSize) iconSize = iconMaxSize;
    }

    private int getSmallerScreenDimension() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        return width >= height ? height: width;
    }

    /**
     * iconSize is computed once in the constructor, so calls to either setter after construction
     * do not change the icons already being sized.
     */
    public void setIconSizeCoefficient(double iconSizeCoefficient) {
        this.iconSizeCoefficient = iconSizeCoefficient;
    }

    public void setIconMaxSize(int iconMaxSize) {
        this.iconMaxSize = iconMaxSize;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.gridmenu_tile, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        holder.tile.setMinimumHeight(minHeight);
        // The custom font is used only above 120 dpi; at 120 dpi or lower the default typeface is
        // kept at 16 sp.
        if (BraviVanApplication.dpi > 120) {
            holder.textLabel.setTypeface(customFontTypeface);
        } else {
            holder.textLabel.setTextSize(16);
        }
        // Icon size is applied once per created holder; recycled holders keep it, since every tile
        // uses the same size.
        holder.icon.getLayoutParams().height = iconSize;
        holder.icon.getLayoutParams().width = iconSize;
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String chapterTitle = chapters.get(position);
        // The icon is looked up from the chapter title on every bind, so the title must be one
        // RootMenuManager knows.
        int resourceId = RootMenuManager.getIcon(chapterTitle, activity);
        holder.textLabel.setText(chapterTitle);
        holder.icon.setImageResource(resourceId);
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout tile;
        TextView textLabel;
        ImageView icon;

        ViewHolder(View itemView) {
            super(itemView);
            // The root of gridmenu_tile must be a RelativeLayout, or this cast throws.
            tile = (RelativeLayout) itemView;
            textLabel = itemView.findViewById(R.id.grid_item_text);
            icon = itemView.findViewById(R.id.grid_item_img);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            onItemClick(v);
        }
    }

    /**
     * Package-visible so subclasses can intercept a tap before the default action runs.
     */
    void onItemClick(View v) {
        TextView tv = v.findViewById(R.id.grid_item_text);
        String title = tv.getText().toString();
        RootMenuManager.performOnClickAction(title, activity);
        // Assumes any fragment under the "dialog" tag is a DialogFragment; nothing is dismissed
        // when none is found or it is not visible.
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        if (fragment != null && fragment.isVisible()) fragment.dismiss();
    }
}
