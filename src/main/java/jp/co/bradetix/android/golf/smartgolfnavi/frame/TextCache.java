/*
 * Stores lists of strings under integer page ids and reads them with bounds checks. setItems
 * replaces a page's contents with a copy of the given list and creates the page on first use. For
 * example, after setItems(2, [a, b]), getOrDefault(2, 1, x) gives b and getOrDefault(2, 2, x)
 * gives x.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.frame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextCache {

    private Map<Integer, List<String>> pages = new HashMap<>();

    public void clear() {
        pages.clear();
    }

    public boolean hasItem(int page, int index) {
        if (page < 0 || index < 0) {
            return false;
        }

        List<String> items = pages.get(page);
        if (items == null) {
            return false;
        }

        return items.size() > index;
    }

    public String getOrDefault(int page, int index, String defaultText) {
        if (page < 0 || index < 0) {
            return defaultText;
        }

        List<String> items = pages.get(page);
        if (items == null) {
            return defaultText;
        }

        if (items.size() > index) {
            return items.get(index);
        }

        return defaultText;
    }

    public void setItems(int cacheId, List<String> items) {

        // Negative ids are ignored, matching the readers, which reject them.
        if (cacheId < 0) {
            return;
        }

        List<String> page = getOrCreate(cacheId);
        page.clear();

        // A null list leaves the page present but empty, so hasItem reports false for it.
        if (items != null) {
            page.addAll(items);
        }
    }

    private List<String> getOrCreate(int cacheId) {

        if (pages.containsKey(cacheId)) {
            return pages.get(cacheId);
        }

        List<String> texts = new ArrayList<>();
        pages.put(cacheId, texts);

        return texts;
    }
}
