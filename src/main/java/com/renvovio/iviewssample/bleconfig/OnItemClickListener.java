/*
 * Callback for a tapped device row, given its position and its device.
 */
package com.renvovio.iviewssample.bleconfig;

public interface OnItemClickListener {
    void onItemClick(int position, ScanBle scanBle);
}
