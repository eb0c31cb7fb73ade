/*
 * Maps DownloadManager ids to the message given when each download was queued.
 */
package utils;

import java.util.HashMap;
import java.util.Set;

public class DownloadRegistry {
    private HashMap<Long, String> entries = new HashMap<Long, String>();

    public void put(Long id, String name) {
        entries.put(id, name);
    }

    void clear() {
        entries.clear();
    }

    public String get(Long id) {
        return entries.get(id);
    }

    /**
     * The keys come back as a snapshot array, so callers can clear or remove entries while
     * iterating it.
     */
    Long[] getIds() {
        Set<Long> k = entries.keySet();
        return k.toArray(new Long[k.size()]);
    }

    public void remove(Long id) {
        entries.remove(id);
    }
}
