/*
 * Declares lookups: three language-taking searches return raw, untyped Lists; getItem returns one
 * Article for an int id.
 */
package app.theme;

import java.util.List;

public interface ItemQuery {

    List queryList(String searchKey, String searchAttribute, String language);

    Article getItem(int id);

    List getAudioArticles(String searchAttribute, String language);

    List listByKey(String key, String language);
}
