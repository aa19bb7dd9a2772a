/*
 * Holds one question entry's ids, type, two ints and two string flags, and carries it across
 * Android components as a Parcelable. writeToParcel writes the seven fields in a fixed order. The
 * protected constructor, reached through CREATOR, reads them back in that same order.
 */
package com.ixdetro.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CardBean implements Parcelable {
    public String question_id;
    public String parent_id;
    public String question_type;
    public int X1;
    public int x2;
    public String is_check;
    public String is_right;

    /**
     * Android locates CREATOR by name to rebuild instances and arrays of them from a Parcel.
     */
    public static final Creator<CardBean> CREATOR = new Creator<CardBean>() {
        @Override
        public CardBean createFromParcel(Parcel in) {
            return new CardBean(in);
        }

        @Override
        public CardBean[] newArray(int size) {
            return new CardBean[size];
        }
    };

    /**
     * Reads must mirror writeToParcel exactly: a field added or moved in only one of the two
     * shifts every later read. Since this is the only declared constructor, instances come only
     * from a Parcel or a subclass.
     */
    protected CardBean(Parcel in) {
        question_id = in.readString();
        parent_id = in.readString();
        question_type = in.readString();
        X1 = in.readInt();
        x2 = in.readInt();
        is_check = in.readString();
        is_right = in.readString();
    }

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

    public String getIs_check() {
        return is_check;
    }

    public void setIs_check(String is_check) {
        this.is_check = is_check;
    }

    public String getIs_right() {
        return is_right;
    }

    public void setIs_right(String is_right) {
        this.is_right = is_right;
    }

    public int getX1() {
        return X1;
    }

    public void setX1(int x1) {
        X1 = x1;
    }

    public int getX2() {
        return x2;
    }

    public void setX2(int x2) {
        this.x2 = x2;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // String fields may be null; writeString and readString carry null through unchanged.
        dest.writeString(question_id);
        dest.writeString(parent_id);
        dest.writeString(question_type);
        dest.writeInt(X1);
        dest.writeInt(x2);
        dest.writeString(is_check);
        dest.writeString(is_right);
    }
}
