/*
 * Builds the entry list of SpinnerGroupLayout's spinner from its base options and the options
 * already chosen, so that an option cannot be picked twice.
 */
package lists;

import java.util.ArrayList;
import java.util.List;

public final class OptionLists {

    private OptionLists() {
    }

    /**
     * Returns a new list: the first two options (the prompt and the free-text entry) always, then
     * every other option that is not in selected, in the order of options. Neither list is changed.
     */
    public static <T> List<T> merge(List<T> options, List<?> selected) {
        List<T> merged = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            T option = options.get(i);
            if (i < 2 || !selected.contains(option)) {
                merged.add(option);
            }
        }
        return merged;
    }
}
