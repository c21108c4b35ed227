/*
 * Maps sections to list positions from per-section counts. Each section's first position is
 * computed once in the constructor, and all lookups are answered from that table.
 */
package com.chinaums.jnsmartcity.activity.secondpay.view;

import android.widget.SectionIndexer;

/**
 * 按分组条数建立的索引：分组 i 的首项位置为前 i 组条数之和。
 */
public class MySectionIndexer implements SectionIndexer {

    private final String[] mSections;
    private final int[] mPositions;
    private final int mCount;

    /**
     * @param sections 各分组的标题
     * @param counts   各分组的条数，与 sections 一一对应
     */
    public MySectionIndexer(String[] sections, int[] counts) {
        // Null or mismatched arrays fail at construction, so lookups never index past either
        // array.
        if (sections == null || counts == null || sections.length != counts.length) {
            throw new IllegalArgumentException("sections and counts must have the same length");
        }
        mSections = sections;
        mPositions = new int[counts.length];
        int position = 0;
        // Running sum; for example, counts {3,0,2} give positions {0,3,3} and mCount 5.
        for (int i = 0; i < counts.length; i++) {
            mPositions[i] = position;
            position += counts[i];
        }
        mCount = position;
    }

    @Override
    public Object[] getSections() {
        return mSections;
    }

    /**
     * 分组的首项位置；分组不存在时返回 -1。
     */
    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= mSections.length) {
            return -1;
        }
        return mPositions[section];
    }

    /**
     * 位置所在的分组；位置超出范围时返回 -1。
     */
    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= mCount) {
            return -1;
        }
        // Scanning from the last section returns the latest section starting at or before the
        // position, so with positions {0,3,3} position 3 maps to section 2, not to the empty
        // section 1.
        for (int i = mPositions.length - 1; i >= 0; i--) {
            if (position >= mPositions[i]) {
                return i;
            }
        }
        return -1;
    }
}
