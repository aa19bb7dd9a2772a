/*
 * Parcelable submission row for one student of a task. The five strings are written and read in
 * one fixed order, and null passes through writeString and readString unchanged. So a student who
 * has not submitted still has a null result_id and score after a round trip.
 */
package com.ixdetro.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One student of a task as test-task/view lists them; result_id and score are null until the
 * student has submitted.
 */
public class SubmitDetail implements Parcelable {
    private String result_id;
    private String score;
    private String uid;
    private String username;
    private String nickname;

    /**
     * Order must mirror writeToParcel: result_id, score, uid, username, nickname; swapping two
     * reads would silently swap their values.
     */
    protected SubmitDetail(Parcel in) {
        result_id = in.readString();
        score = in.readString();
        uid = in.readString();
        username = in.readString();
        nickname = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result_id);
        dest.writeString(score);
        dest.writeString(uid);
        dest.writeString(username);
        dest.writeString(nickname);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this CREATOR to rebuild entries, and arrays of them, from a parcel.
     */
    public static final Creator<SubmitDetail> CREATOR = new Creator<SubmitDetail>() {
        @Override
        public SubmitDetail createFromParcel(Parcel in) {
            return new SubmitDetail(in);
        }

        @Override
        public SubmitDetail[] newArray(int size) {
            return new SubmitDetail[size];
        }
    };

    public String getResult_id() {
        return result_id;
    }

    public String getScore() {
        return score;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }
}
