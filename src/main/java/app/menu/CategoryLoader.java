/*
 * Contract for starting to load the articles of a group under an optional parent.
 */
package app.menu;

public interface CategoryLoader {

    void load(String groupName, String parent);
}
