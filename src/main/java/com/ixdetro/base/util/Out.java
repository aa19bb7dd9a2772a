/*
 * Prints to standard output, or to the verbose Android log, only while the static isPrint switch
 * is true; it starts false.
 */
package com.ixdetro.base.util;

import android.util.Log;

public class Out {
    
    public static boolean isPrint=false;
    
    public static void println(String ss){
       if(isPrint){ System.out.println(ss); }
    }
    public static void print(String ss){
       if(isPrint){ System.out.print(ss); }
    }
    
    public static void myPrint(String ss){
       if(isPrint){ Log.v("maorong", ss);}
    }
}
