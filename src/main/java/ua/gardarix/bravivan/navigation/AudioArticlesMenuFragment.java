/*
 * Audio version of the article list. onCreate wires an AudioArticlesMenuPresenter over the shared
 * SQLite structure repository, and setupAdapter fills the list with AudioArticlesMenuAdapter rows.
 * A tap on a row reads the article id, audio URL and image path stored as view tags, plus the row
 * title. It packs them into a Bundle and swaps an AudioArticleFragment into the main frame, with
 * Back returning to this list.
 */
package ua.gardarix.bravivan.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import ua.gardarix.bravivan.ArticleData;
import ua.gardarix.bravivan.R;
import ua.gardarix.bravivan.audiocontent.AudioArticleFragment;
import ua.gardarix.bravivan.sqlite.SQLiteStructureRepository;

public class AudioArticlesMenuFragment extends ArticlesMenuFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new AudioArticlesMenuPresenter(this, SQLiteStructureRepository.getInstance()));
        // Retained across configuration changes, so the presenter set above survives rotation
        // instead of being rebuilt with a fresh query.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    void onItemClick(View view) {
        TextView tv = view.findViewById(R.id.text);
        // Tags are read back by the same resource ids they were stored under; if the id tag is
        // missing, this unboxing cast throws a NullPointerException.
        int articleId = (int) view.getTag(R.string.tag_articleid);
        String articleURL = (String) view.getTag(R.string.tag_audioURL);
        String imgPath = (String) view.getTag(R.string.tag_imgPath);
        Bundle bundle = new Bundle();
        // Bundle keys are the string values of the resources used as tag ids, so the receiving
        // fragment must read them with getString of the same resources.
        bundle.putInt(getString(R.string.tag_articleid), articleId);
        bundle.putString(getString(R.string.tag_article_title), tv.getText().toString());
        bundle.putString(getString(R.string.tag_audioURL), articleURL);
        bundle.putString(getString(R.string.tag_imgPath), imgPath);
        Fragment fragment = new AudioArticleFragment();
        fragment.setArguments(bundle);
        // addToBackStack(null) lets Back pop the article and show this list again; the
        // "content_fragment" tag allows the article to be found later with findFragmentByTag.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, fragment, "content_fragment").addToBackStack(null).commit();
    }

    @Override
    void setupAdapter(List<ArticleData> articles) {
        setListAdapter(new AudioArticlesMenuAdapter(this, articles));
    }
}
