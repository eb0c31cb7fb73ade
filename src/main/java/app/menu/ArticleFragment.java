/*
 * Lists articles for a subsection and opens a tapped article in a player screen. onCreate attaches
 * an ArticleListLoader backed by the CatalogRepository singleton, setAdapter wraps loaded items in
 * a BadgeMenuAdapter, and onArticleClicked turns the tags of a tapped row into a Bundle for a new
 * ArticlePlayerFragment placed in R.id.content_view.
 */
package app.menu;

import app.database.CatalogRepository;
import bravivan.player.ArticlePlayerFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import ua.gardarix.bravivan.R;

public class ArticleFragment extends ArticleListFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		this.setPresenter(new ArticleListLoader(this, CatalogRepository.getInstance()));
		setRetainInstance(true);
	}
	
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	void onArticleClicked(View view) {
		TextView title = view.findViewById(R.id.articleTitle);
	   	// The tag stored under R.string.article_id must be an Integer: a missing tag fails on
	   	// unboxing, and a tag of any other type fails on the cast.
	   	int articleId = (int) view.getTag(R.string.article_id);
	   	String audioUrl = (String) view.getTag(R.string.article_title);
	   	String imagePath = (String) view.getTag(R.string.article_image);
	   	
	   	Bundle data = new Bundle();
		// Id and title use literal keys, while the audio URL and image use resource strings as
		// keys, so whatever reads this Bundle must use the same mix.
		data.putInt("article_id", articleId);
		data.putString("article_title", title.getText().toString());
		data.putString(getString(R.string.ARTICLE_AUDIO_URL), audioUrl);
		data.putString(getString(R.string.ARTICLE_IMAGE), imagePath);

        ArticlePlayerFragment fragment = new ArticlePlayerFragment();
		fragment.setArguments(data);

		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.content_view, fragment, "content_fragment");
		ft.addToBackStack(null);
		ft.commit();
	}


	@Override
	void setAdapter(List items) {
		setListAdapter(new BadgeMenuAdapter(this, items));
	}


}
