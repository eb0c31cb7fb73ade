package app.theme;

import java.util.List;

/**
 * The List results are raw, so element casts go unchecked at compile time.
 */
public interface ItemQuery {

    List queryList(String key0, String key1, String key2);

    Article getItem(int position);

    List listByName(String name, String noteId);

    List listByKey(String key, String noteId);
}
