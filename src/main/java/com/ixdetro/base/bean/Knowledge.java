package com.ixdetro.base.bean;

/**
 * Knowledge point of the bundled database; upid points to the parent kid ("0" for a root).
 */
public class Knowledge {
    private String kid;
    private String name;
    /**
     * Text, so test for a root with "0".equals(upid), not a numeric compare.
     */
    private String upid;

    public Knowledge(String kid, String name, String upid) {
        this.kid = kid;
        this.name = name;
        this.upid = upid;
    }

    public String getKid() {
        return kid;
    }

    public String getName() {
        return name;
    }
}
