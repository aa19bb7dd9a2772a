package com.ixdetro.base.bean;

/**
 * A key and the text shown for it, for spinners and grids.
 */
public class DataMap {
    /**
     * No setters: an entry never changes after it is built.
     */
    private String key;
    private String value;

    public DataMap(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
