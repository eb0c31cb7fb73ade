package ua.gardarix.bravivan.textcontent;

import java.util.LinkedList;

import ua.gardarix.bravivan.ArticleData;

/**
 * Stack of articles left through links, newest last. Anchor entries carry id 0.
 */
class WebViewHistory {
    private LinkedList<ArticleData> historyList;
    WebViewHistory() {
        historyList = new LinkedList<>();
    }

    void save(ArticleData articleData) {
        historyList.addLast(articleData);
    }

    ArticleData popLast() {
        return historyList.pollLast();
    }

    public int getSize() {
        return historyList.size();
    }
}
