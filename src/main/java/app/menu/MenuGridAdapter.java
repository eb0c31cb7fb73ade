/*
 * Binds menu labels to grid tiles, each with an icon chosen by MenuHelper and a minimum height
 * equal to the row height computed by GridMenuFragment. Each tile's square icon is sized from that
 * row height and the screen. Taps on any tile go through MenuViewHolder to onItemClick, which
 * subclasses such as ExtendedMenuAdapter override to intercept some labels.
 */
package app.menu;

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

class MenuGridAdapter extends RecyclerView.Adapter {
    private List items;
    private FragmentActivity context;
    private Typeface typeface;
    private int rowHeight;
    private int imageSize;
    private double thumbRatio = 0.45;
    /**
     * The constructor always overwrites the 180 default with a seventh of the shorter screen side.
     */
    private int tileWidth = 180;

    MenuGridAdapter(FragmentActivity context, List items, int rowHeight) {
        this.items = items;
        this.context = context;
        this.rowHeight = rowHeight;

        tileWidth = getMinScreenDimension() / 7;

        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/PH400Caps.otf");
        // The icon takes 45% of the row height, capped at tileWidth: on a 1080 x 1920 screen
        // tileWidth is 154, and a 300-pixel row gives 135, which stays.
        imageSize = (int) (rowHeight * thumbRatio);
        imageSize = (imageSize > tileWidth) ? tileWidth : imageSize;
    }

    private int getMinScreenDimension() {
        Display display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = size.x;
        int height = size.y;

        // This is the shorter side of the default display, so the result is the same in portrait
        // and landscape.
        return (width >= height) ? height : width;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((MenuViewHolder) holder, position);
    }

    public void bindViewHolder(MenuViewHolder holder, int position) {
        String item = (String) items.get(position);
        // Items must be Strings. The label text set here is also what onItemClick later reads back
        // to decide the action.
        int icon = MenuHelper.iconFor(item, context);
        holder.label.setText(item);
        holder.icon.setImageResource(icon);
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(R.layout.custom_main_menu_item, parent, false);
        MenuViewHolder viewHolder = new MenuViewHolder(row);
        viewHolder.container.setMinimumHeight(rowHeight);

        // Custom typeface above the density threshold, a smaller default text otherwise
        if (BraviVanApplication.screenDensity > 120) {
            viewHolder.label.setTypeface(typeface);
        } else {
            // setTextSize with a bare number uses scaled pixels.
            viewHolder.label.setTextSize(16);
        }

        viewHolder.icon.getLayoutParams().height = imageSize;
        viewHolder.icon.getLayoutParams().width = imageSize;
        return viewHolder;
    }

    void onItemClick(View v) {
        TextView item = v.findViewById(R.id.menuItemLabel);
        String label = item.getText().toString();

        // Clicks inside an OptionsDialogFragment land here too, because ExtendedMenuAdapter shows
        // that dialog under the "dialog" tag looked up below. After the label is handled, dismiss()
        // is called on that dialog when isVisible() holds.
        MenuHelper.handleClick(label, context);

        DialogFragment f = (DialogFragment) context.getSupportFragmentManager().findFragmentByTag("dialog");
        if (f != null && f.isVisible()) {
            f.dismiss();
        }
    }

    class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout container;
        TextView label;
        ImageView icon;

        MenuViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView;
            label = itemView.findViewById(R.id.menuItemLabel);
            icon = itemView.findViewById(R.id.menuIconImageView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Delegates to the outer adapter so that a subclass override of onItemClick applies to
            // every tile.
            onItemClick(v);
        }
    }
}
