package com.ixdetro.base.util.download;

/**
 * File names of download urls.
 */
public class FilenameUtils {

    /**
     * The text after the last '/' or '\\' (the whole text when there is none), without a query
     * or fragment; null stays null. "http://h/a/b.zip?x=1" gives "b.zip".
     */
    public static String getName(String url) {
        if (url == null) {
            return null;
        }
        // lastIndexOf gives -1 when neither separator is there, so +1 starts at 0 and the whole
        // text is kept.
        String name = url.substring(Math.max(url.lastIndexOf('/'), url.lastIndexOf('\\')) + 1);
        int end = name.length();
        int query = name.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = name.indexOf('#');
        // The earlier of '?' and '#' ends the name, so "a.zip#x?y" gives "a.zip".
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return name.substring(0, end);
    }
}
