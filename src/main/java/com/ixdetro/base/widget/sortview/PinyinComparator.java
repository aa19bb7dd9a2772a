package com.ixdetro.base.widget.sortview;

import com.ixdetro.base.bean.UserInfo;

import java.util.Comparator;

/**
 * Orders members by their sort letter A to Z, "#" (names that start with no letter) last, and
 * within one letter by the pinyin of the name.
 */
public class PinyinComparator implements Comparator<UserInfo> {

    @Override
    public int compare(UserInfo o1, UserInfo o2) {
        boolean other1 = "#".equals(o1.getSortLetters());
        boolean other2 = "#".equals(o2.getSortLetters());
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        int byLetter = o1.getSortLetters().compareTo(o2.getSortLetters());
        if (byLetter != 0) {
            return byLetter;
        }
        CharacterParser parser = CharacterParser.getInstance();
        return parser.getSelling(o1.getUsername()).compareTo(parser.getSelling(o2.getUsername()));
    }
}
