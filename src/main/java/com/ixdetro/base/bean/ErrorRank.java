/*
 * Holds one question's ids and type, two ints, an int check flag and total and right counts kept
 * as strings. It is passed between components as a Parcelable, with writeToParcel and the
 * protected constructor handling the same eight fields in the same order.
 */
package com.ixdetro.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ErrorRank implements Parcelable {
    public String question_id, parent_id, question_type;
    public int X1, X2, is_check;
    public String total, right_num;

    /**
     * Must read in writeToParcel's order: three strings, three ints, then total and right_num; any
     * mismatch mis-assigns every later field.
     */
    protected ErrorRank(Parcel in) {
        question_id = in.readString();
        parent_id = in.readString();
        question_type = in.readString();
        X1 = in.readInt();
        X2 = in.readInt();
        // is_check is an int here, so it is read with readInt, unlike the string is_check in
        // CardBean.
        is_check = in.readInt();
        total = in.readString();
        right_num = in.readString();
    }

    /**
     * The write order is the contract that the Parcel constructor depends on, so change both
     * together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(question_id);
        dest.writeString(parent_id);
        dest.writeString(question_type);
        dest.writeInt(X1);
        dest.writeInt(X2);
        dest.writeInt(is_check);
        dest.writeString(total);
        dest.writeString(right_num);
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getRight_num() {
        return right_num;
    }

    public void setRight_num(String right_num) {
        this.right_num = right_num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild ErrorRank instances and arrays from a Parcel.
     */
    public static final Creator<ErrorRank> CREATOR = new Creator<ErrorRank>() {
        @Override
        public ErrorRank createFromParcel(Parcel in) {
            return new ErrorRank(in);
        }

        @Override
        public ErrorRank[] newArray(int size) {
            return new ErrorRank[size];
        }
    };

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(String question_type) {
        this.question_type = question_type;
    }

    public int getX1() {
        return X1;
    }

    public void setX1(int x1) {
        X1 = x1;
    }

    public int getX2() {
        return X2;
    }

    public void setX2(int x2) {
        X2 = x2;
    }

    public int getIs_check() {
        return is_check;
    }

    public void setIs_check(int is_check) {
        this.is_check = is_check;
    }
}
