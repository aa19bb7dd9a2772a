/*
 * Orders strings in descending natural order by swapping the operands of compareTo.
 */
package com.ixdetro.student.fragment;

import java.util.Comparator;

class sortClass implements Comparator {

        @Override
        public int compare(Object o1, Object o2)
        {
            return ((String)o2).compareTo((String)o1);
        }   //由高到低排序
}
