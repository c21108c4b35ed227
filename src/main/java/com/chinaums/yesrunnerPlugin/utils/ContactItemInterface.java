package com.chinaums.yesrunnerPlugin.utils;

/**
 * An entry of a name list that can be indexed by its spelling (region pickers).
 */
public interface ContactItemInterface {
    /** The spelling the list is indexed by. */
    String getItemForIndex();

    /** The text shown for the entry. */
    String getDisplayInfo();
}
