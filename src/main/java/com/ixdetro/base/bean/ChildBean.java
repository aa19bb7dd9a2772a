/*
 * Immutable holder built with its constructor; count stays the text it was given, unlike
 * GroupBean, which parses its own count.
 */
package com.ixdetro.base.bean;

/**
 * A knowledge point inside a GroupBean and its question count.
 */
public class ChildBean {
    private String knowledge_id;
    private String name;
    private String count;

    public ChildBean(String knowledgeId, String name, String count) {
        this.knowledge_id = knowledgeId;
        this.name = name;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public String getKnowledge_id() {
        return knowledge_id;
    }
}
