package com.ixdetro.base.bean;

/**
 * The signed-in user as the server sends it on login (kept as JSON in pref "userInfo"), and a
 * class member in user-class/users. identity is "1" teacher, "2" student, "3" parent; code reads
 * the field as text and getIdentity() as a number.
 */
public class UserInfo {
    /**
     * Public text, so compare it with equals against "1", "2" or "3", or use getIdentity().
     */
    public String identity;
    /**
     * PersonalZcodeActivity encodes this as decimal text, e.g. 1024 becomes "1024".
     */
    private int uid;
    private String access_token;
    private String xd;
    private String chid;
    private String realname;
    private String username;
    private String nickname;
    private String signature;
    /**
     * A long because an 11-digit number exceeds the int maximum of 2147483647; any leading zero is
     * lost.
     */
    private long mobile;
    private int gender;
    private String district;
    private String parent;
    private SchoolBean school_inf;
    private Avatar avatar;
    /** First letter of the name's pinyin, set for the sorted member list; not from the server. */
    private String sortLetters;

    /** The identity as a number; 0 when it is missing or not a number. */
    public int getIdentity() {
        try {
            // Catches every Exception so a null identity also gives 0: " 2" gives 2, while null
            // and "x" give 0.
            return Integer.parseInt(identity.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setIdentity(int identity) {
        // Stored as text, e.g. 3 becomes "3", so the field and getIdentity() agree.
        this.identity = String.valueOf(identity);
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getXd() {
        return xd;
    }

    public void setXd(String xd) {
        this.xd = xd;
    }

    public String getChid() {
        return chid;
    }

    public void setChid(String chid) {
        this.chid = chid;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public long getMobile() {
        return mobile;
    }

    public void setMobile(long mobile) {
        this.mobile = mobile;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /** The bound child's or parent's account; empty when none is bound. */
    public String getParent() {
        return parent;
    }

    public SchoolBean getSchool_inf() {
        return school_inf;
    }

    public void setSchool_inf(SchoolBean school_inf) {
        this.school_inf = school_inf;
    }

    /**
     * null when the reply has no avatar; check before calling getSmall_avatar().
     */
    public Avatar getAvatar() {
        return avatar;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public static class Avatar {
        private String small_avatar;

        public String getSmall_avatar() {
            return small_avatar;
        }

        public void setSmall_avatar(String small_avatar) {
            this.small_avatar = small_avatar;
        }
    }
}
