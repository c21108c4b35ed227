/*
 * Defines two steps for a cell: onCreateItemView inflates and returns the view, then onBindItem
 * fills that view from one T value.
 */
package com.chinaums.jnsmartcity.adapter.item;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class Item<T> {

    public abstract View onCreateItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    public abstract void onBindItem(@NonNull T t);
}
