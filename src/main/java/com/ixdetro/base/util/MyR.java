/*
 * Holds integer ids for app features, grouped by screen in the nested class cl so they are kept in
 * one place.
 */
package com.ixdetro.base.util;

/**
 *集中管理功能点
 */
public class MyR {

    /**
     * Throwing here also stops creation through reflection, not only through new.
     */
    private MyR() {    // 工具类不能实例化
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    //请给每个功能点id创建一个class common
    public static final class cl {
        /**
         * Each screen's ids start at its own multiple of 256 and count up by one: ScanFragment
         * from 256, ScanActivity 512, ScanMenuActivity 768, PictureBrowseActivity 1024,
         * PictureFxActivity 1280, PdfReaderActivity 1536, so ids stay unique while a screen has
         * fewer than 256.
         */
        public static final int ScanFragment_SCAN_MENU = 256;
        public static final int ScanFragment_RENAME = 257;
        public static final int ScanFragment_delete = 258;

        public static final int PictureBrowseActivity_more = 1024;
        public static final int PictureBrowseActivity_share = 1025;
        public static final int PictureBrowseActivity_rename = 1026;
        public static final int PictureBrowseActivity_total_selected = 1027;

        public static final int PictureFxActivity_original = 1280;
        public static final int PictureFxActivity_auto = 1281;
        public static final int PictureFxActivity_grayscale = 1282;
        public static final int PictureFxActivity_binarization = 1283;

        public static final int ScanMenuActivity_save = 768;
        public static final int ScanMenuActivity_sharePdf = 769;
        public static final int ScanMenuActivity_rename = 770;
        public static final int ScanMenuActivity_add = 771;
        public static final int ScanMenuActivity_delete = 772;

        public static final int ScanActivity_GET_BITMAP = 512;
        public static final int ScanActivity_ADD_BITMAP = 513;

        public static final int PdfReaderActivity_copyFile = 1536;
        public static final int PdfReaderActivity_rate = 1537;
    }
}
