package com.ixdetro.base.util;

/**
 *集中管理功能点
 */
public class MyR {

    /**
     * Throws even if reached through reflection.
     */
    private MyR() {    // 工具类不能实例化
        throw new UnsupportedOperationException("cannot be instantiated");
    }
}
