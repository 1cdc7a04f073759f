/*
 * Callback that receives a tapped row's adapter position and its item.
 */
package com.renvovio.iviewssample.lockset.adapter;

public interface ItemClickListener<T> {
    public void onItemClick(int position,T item);
}
