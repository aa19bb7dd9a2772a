/*
 * Members are sorted by the first letter of their names' pinyin from CharacterParser, and the test
 * checks the order PinyinComparator gives.
 */
package com.ixdetro.base.widget.sortview;

import static org.junit.Assert.assertEquals;

import com.ixdetro.base.bean.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class PinyinSortTest {

    private static UserInfo member(String name) {
        UserInfo user = new UserInfo();
        user.setUsername(name);
        // The first pinyin character is uppercased, so the lower-case Latin name falls under B; a
        // first character outside A-Z, such as a leading digit, gets "#".
        String first = CharacterParser.getInstance().getSelling(name).substring(0, 1).toUpperCase();
        user.setSortLetters(first.matches("[A-Z]") ? first : "#");
        return user;
    }

    @Test
    public void membersSortByPinyinWithOthersLast() {
        assertEquals("zhangsan", CharacterParser.getInstance().getSelling("张三"));
        assertEquals("lvxiaomingA1", CharacterParser.getInstance().getSelling("吕小明A1"));

        List<UserInfo> members = new ArrayList<UserInfo>();
        for (String name : new String[] { "张三", "9班长", "李四", "王五", "Amy", "刘洋", "bob" }) {
            members.add(member(name));
        }
        Collections.sort(members, new PinyinComparator());
        List<String> names = new ArrayList<String>();
        for (UserInfo user : members) {
            names.add(user.getSortLetters() + user.getUsername());
        }
        // "#" entries come after every letter, and the two names under L keep the order shown.
        assertEquals("[AAmy, Bbob, L李四, L刘洋, W王五, Z张三, #9班长]", names.toString());
    }
}
