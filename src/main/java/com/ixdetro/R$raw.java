package com.ixdetro;

/**
 * Resource IDs for raw files, type 0x06, numbered from entry 0 in name order like the mipmap IDs.
 */
public final class R$raw {
    public static final int initdata=0x7f060000;
    public static final int umeng_push_notification_default_sound=0x7f060001;
}
