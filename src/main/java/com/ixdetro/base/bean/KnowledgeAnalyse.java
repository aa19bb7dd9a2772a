/*
 * Data holder for one knowledge point's totals, right count, id, name and two error rates.
 */
package com.ixdetro.base.bean;

public class KnowledgeAnalyse {
    public String total, right_num, knowledge_id;
    KnowledgeName name;
    /**
     * Both rates start at 1 and keep that value until a setter overwrites them.
     */
    public double err_rate = 1, total_err_rate = 1;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getKnowledge_id() {
        return knowledge_id;
    }

    public void setKnowledge_id(String knowledge_id) {
        this.knowledge_id = knowledge_id;
    }

    public String getRight_num() {
        return right_num;
    }

    public void setRight_num(String right_num) {
        this.right_num = right_num;
    }

    public KnowledgeName getName() {
        return name;
    }

    public void setName(KnowledgeName name) {
        this.name = name;
    }

    public double getErr_rate() {
        return err_rate;
    }

    public void setErr_rate(double err_rate) {
        this.err_rate = err_rate;
    }

    public double getTotal_err_rate() {
        return total_err_rate;
    }

    public void setTotal_err_rate(double total_err_rate) {
        this.total_err_rate = total_err_rate;
    }
}
