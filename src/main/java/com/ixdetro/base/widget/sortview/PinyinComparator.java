package com.ixdetro.base.widget.sortview;

import com.ixdetro.base.bean.UserInfo;

import java.util.Comparator;

/**
 * Orders members by their sort letter (worked out from the name when not set) A to Z, "#" (names
 * that start with no letter) last, and within one letter by the pinyin of the name.
 */
public class PinyinComparator implements Comparator<UserInfo> {

    @Override
    public int compare(UserInfo o1, UserInfo o2) {
        String letter1 = letter(o1);
        String letter2 = letter(o2);
        boolean other1 = "#".equals(letter1);
        boolean other2 = "#".equals(letter2);
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        int byLetter = letter1.compareTo(letter2);
        if (byLetter != 0) {
            return byLetter;
        }
        CharacterParser parser = CharacterParser.getInstance();
        return parser.getSelling(o1.getUsername()).compareTo(parser.getSelling(o2.getUsername()));
    }

    /** The member's sort letter; where none is set, the first letter of the name's pinyin, or "#". */
    private static String letter(UserInfo user) {
        if (user.getSortLetters() != null) {
            return user.getSortLetters();
        }
        String first = CharacterParser.getInstance().getSelling(user.getUsername()).substring(0, 1).toUpperCase();
        return first.matches("[A-Z]") ? first : "#";
    }
}
