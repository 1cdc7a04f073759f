/*
 * Pairs a type byte with a display name for a selectable option.
 */
package com.renvovio.iviewssample.lockset.pojo;

public class SelectItem {
    public byte type;
    public String name;
    public SelectItem(byte type, String name) {
        this.type = type;
        this.name = name;
    }
}
