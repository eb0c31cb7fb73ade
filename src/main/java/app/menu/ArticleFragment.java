/*
 * Lists articles for a subsection and opens a tapped article in a player screen. onCreate attaches
 * an ArticleListLoader backed by the CatalogRepository singleton, setAdapter wraps loaded items in
 * a BadgeMenuAdapter, and onArticleClicked turns the tags of a tapped row into a Bundle for a new
 * ArticlePlayerFragment placed in R.id.content_fragment.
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
		Y1(true);
	}
	
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}

	@Override
	void onArticleClicked(View view) {
		TextView title = (TextView) view.findViewById(R.id.item_title);
	   	// The tag stored under R.string.article_id must be an Integer: a missing tag fails on
	   	// unboxing, and a tag of any other type fails on the cast.
	   	int articleId = (int) view.getTag(R.string.article_id);
	   	String articleType = (String) view.getTag(R.string.article_type);
	   	String xmlFile = (String) view.getTag(R.string.article_jsonstring);
	   	
	   	Bundle data = new Bundle();
		// Id and title use literal keys, while type and file use resource strings as keys, so
		// whatever reads this Bundle must use the same mix.
		data.putInt("article_id", articleId);
		data.putString("article_title", title.getText().toString());
		data.putString(getString(R.string.article_type), articleType);
		data.putString(getString(R.string.article_jsonstring), xmlFile);

        ArticlePlayerFragment fragment = new ArticlePlayerFragment();
		fragment.S1(data);

		FragmentTransaction ft = P().getSupportFragmentManager().beginTransaction();
		ft.q(R.id.content_fragment, fragment, "content_fragment");
		ft.f(null);
		ft.h();
	}


	@Override
	void setAdapter(List items) {
		i2(new BadgeMenuAdapter(this, items));
	}


}
