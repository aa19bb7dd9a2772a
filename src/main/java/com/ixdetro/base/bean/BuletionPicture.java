package com.ixdetro.base.bean;

import java.io.Serializable;

/**
 * A picture of a notice.
 */
public class BuletionPicture implements Serializable {
    /**
     * Serializable because it travels inside a BuletionBean extra.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
