// Stand-in for the StartApp ad SDK (not rebuilt here): a bit set kept in pages of 4096 longs, as its bitset code reads and
// writes it.
package com.startapp.android.publish.hash;

public class PagedBitSet {
    private static final int PAGE_WORDS = 4096;

    private final long[][] pages;
    private final int wordCount;

    public PagedBitSet(long bits) {
        wordCount = (int) ((bits + 63) / 64);
        int pageCount = (wordCount + PAGE_WORDS - 1) / PAGE_WORDS;
        pages = new long[pageCount][];
        for (int i = 0; i < pageCount; i++) {
            pages[i] = new long[Math.min(PAGE_WORDS, wordCount - i * PAGE_WORDS)];
        }
    }

    public int getWordCount() {
        return wordCount;
    }

    public int getPageCount() {
        return pages.length;
    }

    public long[] getPage(int index) {
        return pages[index];
    }
}
