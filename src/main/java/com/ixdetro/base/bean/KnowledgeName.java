package com.ixdetro.base.bean;

/**
 * The nested {"name": ...} of a knowledge point in a reply.
 */
public class KnowledgeName {
    /**
     * null when the reply's object has no name.
     */
    private String name;

    public String getName() {
        return name;
    }
}
