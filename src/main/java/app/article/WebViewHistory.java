/*
 * Keeps visited articles as a last-in, first-out stack: save pushes onto the end, and popLast
 * removes from it, returning null once it is empty.
 */
package app.article;

import java.util.LinkedList;

import app.theme.Article;

class WebViewHistory {
    private LinkedList<Article> historyList;
    WebViewHistory() {
        historyList = new LinkedList<>();
    }

    void save(Article articleData) {
        historyList.addLast(articleData);
    }

    Article popLast() {
        return historyList.pollLast();
    }

    public int getSize() {
        return historyList.size();
    }
}
