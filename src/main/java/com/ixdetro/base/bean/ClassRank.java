/*
 * Parcelable ranking row: six strings are written and read in one fixed order, so a new field has
 * to go at the same place in both methods. The nested user is cut down to its username, so after a
 * parcel round trip every other UserInfo field has its default value.
 */
package com.ixdetro.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One student's result in a class ranking. score is a number as text (null when not
 * submitted); userName is the nested user object, of which only the username travels in a
 * parcel.
 */
public class ClassRank implements Parcelable {
    private String uid;
    private String username;
    private String nickname;
    private UserInfo userName;
    private String dateline;
    private String score;

    /**
     * Read order must match writeToParcel: uid, username, nickname, nested username, dateline,
     * score.
     */
    protected ClassRank(Parcel in) {
        uid = in.readString();
        username = in.readString();
        nickname = in.readString();
        String nested = in.readString();
        // A null written for a missing nested user comes back as null, so userName stays null
        // instead of becoming an empty UserInfo.
        if (nested != null) {
            userName = new UserInfo();
            userName.setUsername(nested);
        }
        dateline = in.readString();
        score = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(username);
        dest.writeString(nickname);
        dest.writeString(userName == null ? null : userName.getUsername());
        dest.writeString(dateline);
        dest.writeString(score);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are set.
        return 0;
    }

    /**
     * Android uses this CREATOR to rebuild ranks, and arrays of them, from a parcel.
     */
    public static final Creator<ClassRank> CREATOR = new Creator<ClassRank>() {
        @Override
        public ClassRank createFromParcel(Parcel in) {
            return new ClassRank(in);
        }

        @Override
        public ClassRank[] newArray(int size) {
            return new ClassRank[size];
        }
    };

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public UserInfo getUserName() {
        return userName;
    }

    /** Seconds. */
    public String getDateline() {
        return dateline;
    }

    public String getScore() {
        return score;
    }
}
