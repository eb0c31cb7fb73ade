/*
 * Orders Article objects by name by splitting each name into alternating digit and non-digit runs
 * and comparing the runs pair by pair. compare only delegates to compareItems, which pulls runs
 * with nextChunk and returns at the first pair that differs.
 */
package utils;

import app.theme.Article;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Natural-order comparison of article names: names containing "1-" come first,
 * digit runs compare numerically, other runs by Ukrainian collation.
 */
public class ArticleComparator implements Comparator<Article> {
    // Returns the run of digits or non-digits starting at i
    private String nextChunk(String s, int length, int i) {
        // Precondition: i < length, which the caller's loop guarantees. The first character
        // decides whether a digit or a non-digit run is collected.
        StringBuilder sb = new StringBuilder();

        char ch = s.charAt(i++);
        sb.append(ch);

        if (isDigitChar(ch)) {
            for (; i < length; ++i) {
                ch = s.charAt(i);

                if (!isDigitChar(ch)) {
                    break;
                }

                sb.append(ch);
            }
        } else {
            for (; i < length; ++i) {
                ch = s.charAt(i);

                if (isDigitChar(ch)) {
                    break;
                }

                sb.append(ch);
            }
        }

        return sb.toString();
    }

    private boolean isDigitChar(char ch)
    {
        return (ch >= '0' && ch <= '9');
    }

    @Override
    public int compare(Article lhs, Article rhs)
    {
        return compareItems(lhs, rhs);
    }

    public int compareItems(Article lhs, Article rhs) {
        String l = lhs.getTitle();
        String r = rhs.getTitle();

        // When both names or neither name contains "1-", the comparison falls through to the
        // run-by-run comparison.
        if (l.contains("1-") && !r.contains("1-")) return -1;
        if (!l.contains("1-") && r.contains("1-")) return 1;

        int i = 0, ri = 0;
        int length = l.length();
        int rlength = r.length();

        while (i < length && ri < rlength) {
            String str1 = nextChunk(l, length, i);
            i += str1.length();

            String str2 = nextChunk(r, rlength, ri);
            ri += str2.length();

            int result = 0;

            // Digit runs compare by length first, so "9" sorts before "12" (1 - 2 = -1). Equal
            // lengths then compare character by character, so "123" against "129" gives '3' - '9'
            // = -6. "007" sorts after "7".
            if (isDigitChar(str1.charAt(0)) && isDigitChar(str2.charAt(0))) {
                int len = str1.length();
                result = len - str2.length();

                if (result == 0) {
                    for (int k = 0; k < len; ++k) {
                        result = str1.charAt(k) - str2.charAt(k);
                        if (result != 0) {
                            return result;
                        }
                    }
                }
            } else {
                // A digit run paired with a non-digit run also lands here and is ordered by the
                // Ukrainian collator.
                final Locale locale = new Locale("uk", "UA");
                result = Collator.getInstance(locale).compare(str1, str2);
            }

            if (result != 0) {
                return result;
            }
        }

        // This is reached only when every compared pair matched. The name with more characters
        // sorts after, and equal lengths give 0.
        return length - rlength;
    }
}
