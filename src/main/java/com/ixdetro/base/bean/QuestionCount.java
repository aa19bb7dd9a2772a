package com.ixdetro.base.bean;

/**
 * Question totals of an exercise record.
 */
public class QuestionCount {
    /**
     * Both are text; parse before dividing, e.g. "8" of "10" gives 80%, and guard a total of "0".
     */
    private String total;
    private String right_num;

    public String getTotal() {
        return total;
    }

    public String getRight_num() {
        return right_num;
    }
}
