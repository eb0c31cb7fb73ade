/*
 * Base for article screens. onCreate reads the article id and title from the arguments, creates
 * the subclass's presenter and requests an options menu. Building that menu shows the favorites
 * and reminder items, adds a web-page item and asks the presenter for the favorite state, which
 * comes back through setFavoritesButton. The favorites item's checked flag holds that state and is
 * handed back to the presenter on click. Resume sets the host's action bar title from the article,
 * and stop resets it.
 */
package app.theme;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import app.reminders.Reminder;
import app.reminders.ReminderFragment;

import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;

import utils.Language;

public abstract class BaseFragment extends Fragment implements BaseView {

    /**
     * Created once in onCreate. Because the instance is retained, the same presenter outlives a
     * configuration change.
     */
    private BasePresenter presenter;
    /**
     * Null until onCreateOptionsMenu runs. Its checked flag mirrors the favorite state last given
     * to setFavoritesButton.
     */
    private MenuItem favoritesBtn;
    private String title;
    private int articleId;

    public BasePresenter getPresenter() {
        return presenter;
    }

    public String getArticleTitle() {
        return title;
    }

    public void setArticleTitle(String title) {
        this.title = title;
    }

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Without an "article_id" argument the title stays null and the id stays 0.
            Bundle bundle = getArguments();
            //noinspection ConstantConditions
            if (bundle != null && bundle.containsKey("article_id")) {
                title = bundle.getString("article_title", "");
                articleId = bundle.getInt("article_id", 0);
            }

            presenter = createPresenter();
            // A retained fragment is not created again on rotation, so onCreate does not run a
            // second time and the presenter and fields are kept.
            setRetainInstance(true);

            setHasOptionsMenu(true);
    }

    abstract protected BasePresenter createPresenter();

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        favoritesBtn = menu.findItem(R.id.action_to_favorites);
        favoritesBtn.setVisible(true);
        // favoritesBtn is assigned just above because the presenter's answer arrives later through
        // setFavoritesButton, which ignores calls while the item is null.
        presenter.checkFavoritesAndSetIcon(this.articleId);

        //Show add reminder btn
        menu.findItem(R.id.action_add_reminder).setVisible(true);

        //Implements 'Show on Web' btn
        menu.add(Menu.NONE, R.id.menu_show_webpage, 11, getString(R.string.action_show_webpage));
    }

    /**
     * In portrait both title and subtitle are cleared. In landscape only the subtitle is set, for
     * example to "Rose", and the title is left as it was.
     */
    protected void setupToolbarTitle()
    {
        //show title in action bar
        //noinspection ConstantConditions
        ActionBar actionbar = ((MainActivity)getActivity()).getSupportActionBar();
        if (actionbar != null) {
            int orientation = getActivity().getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                actionbar.setTitle("");
                actionbar.setSubtitle("");

            } else {
                actionbar.setSubtitle(getArticleTitle());
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Restores the app name as the title, and drops the article title from the subtitle,
        // once the article is no longer visible.
        ActionBar actionbar = ((MainActivity)getActivity()).getSupportActionBar();
        if (actionbar != null) {
            actionbar.setTitle(getString(R.string.app_name));
            actionbar.setSubtitle(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setupToolbarTitle();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == R.id.menu_show_webpage)
        {
            // The language segment is "ua" for "uk-UA" and "ru" for any other language, and the id
            // goes last, so id 42 ends in "&id=42".
            String URL = "http://plants.example/" +
                    (Language.getLanguage().equals("uk-UA") ? "ua" : "ru")
                    + "/?option=com_content&view=article&id=" + articleId;

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(URL));
            startActivity(intent);
        }

        // Handle shown in toolbar item clicks
        else if (item.getItemId() == R.id.action_to_favorites) {
            if (favoritesBtn != null) {
                // A checked item means the article is a favorite now, so the presenter removes it.
                // An unchecked item means the presenter adds it.
                presenter.toggleFavorite(favoritesBtn.isChecked(),
                    new Article(getArticleTitle(), getArticleId()));
            }
        }

        else if (item.getItemId() == R.id.action_add_reminder) {
            // The new reminder only carries the article title, and it is opened through the host
            // activity's replaceFragment.
            Reminder reminder = new Reminder(-1, getArticleTitle(), null, null, Long.valueOf(-1));
            ReminderFragment fragment = ReminderFragment.newInstance(getActivity(), reminder);
            ((NavigationHost)getActivity()).replaceFragment(fragment);
        }

        // Every branch falls through to here, so the value returned is super's, even for the items
        // handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setFavoritesButton(boolean isFavorite) {
        if (favoritesBtn != null) {
            if (isFavorite) {
                favoritesBtn.setIcon(R.drawable.ic_favorite_white_24dp);
                favoritesBtn.setTitle(R.string.action_remove_favorite);
                favoritesBtn.setChecked(true);
            } else {
                favoritesBtn.setIcon(R.drawable.ic_favorite_border_white_24dp);
                favoritesBtn.setTitle(R.string.action_to_favorites);
                favoritesBtn.setChecked(false);
            }
        }
    }

    /**
     * The host activity is cast to MainActivity, so this fragment must live in that activity.
     */
    @Override
    public void displayProgressbar(boolean isLoading) {
        ((MainActivity)getActivity()).showProgress(isLoading);
    }
}
