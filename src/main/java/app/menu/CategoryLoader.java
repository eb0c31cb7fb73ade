/*
 * Contract for starting to load the articles of a group under an optional parent, and for
 * dropping a load whose view is gone.
 */
package app.menu;

public interface CategoryLoader {

    void load(String groupName, String parent);

    void dispose();
}
