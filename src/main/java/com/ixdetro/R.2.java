package com.ixdetro;

public final class R {
    public static final class anim {
        public static final int abc_fade_in = 0x7f050000;
        public static final int abc_fade_out = 0x7f050001;
        public static final int abc_grow_fade_in_from_bottom = 0x7f050002;
        public static final int abc_popup_enter = 0x7f050003;
        public static final int abc_popup_exit = 0x7f050004;
        public static final int abc_shrink_fade_out_from_bottom = 0x7f050005;
        public static final int abc_slide_in_bottom = 0x7f050006;
        public static final int abc_slide_in_top = 0x7f050007;
        public static final int abc_slide_out_bottom = 0x7f050008;
        public static final int abc_slide_out_top = 0x7f050009;
        public static final int design_bottom_sheet_slide_in = 0x7f05000a;
        public static final int design_bottom_sheet_slide_out = 0x7f05000b;
        public static final int design_fab_in = 0x7f05000c;
        public static final int design_fab_out = 0x7f05000d;
        public static final int design_snackbar_in = 0x7f05000e;
        public static final int design_snackbar_out = 0x7f05000f;
        public static final int disappear = 0x7f050010;
        public static final int focusview_show = 0x7f050011;
        public static final int grow_from_bottom = 0x7f050012;
        public static final int grow_from_bottomleft_to_topright = 0x7f050013;
        public static final int grow_from_bottomright_to_topleft = 0x7f050014;
        public static final int grow_from_top = 0x7f050015;
        public static final int grow_from_topleft_to_bottomright = 0x7f050016;
        public static final int grow_from_topright_to_bottomleft = 0x7f050017;
        public static final int inputodown = 0x7f050018;
        public static final int list_anim = 0x7f050019;
        public static final int outdowntoup = 0x7f05001a;
        public static final int pophidden_anim = 0x7f05001b;
        public static final int popshow_anim = 0x7f05001c;
        public static final int pump_bottom = 0x7f05001d;
        public static final int pump_top = 0x7f05001e;
        public static final int shrink_from_bottom = 0x7f05001f;
        public static final int shrink_from_bottomleft_to_topright = 0x7f050020;
        public static final int shrink_from_bottomright_to_topleft = 0x7f050021;
        public static final int shrink_from_top = 0x7f050022;
        public static final int shrink_from_topleft_to_bottomright = 0x7f050023;
        public static final int shrink_from_topright_to_bottomleft = 0x7f050024;
        public static final int slide_in_from_bottom = 0x7f050025;
        public static final int slide_in_from_top = 0x7f050026;
        public static final int slide_left_in = 0x7f050027;
        public static final int slide_left_out = 0x7f050028;
        public static final int slide_out_to_bottom = 0x7f050029;
        public static final int slide_out_to_top = 0x7f05002a;
        public static final int slide_right = 0x7f05002b;
        public static final int slide_right_in = 0x7f05002c;
        public static final int slide_right_out = 0x7f05002d;
        public static final int umeng_socialize_fade_in = 0x7f05002e;
        public static final int umeng_socialize_fade_out = 0x7f05002f;
        public static final int umeng_socialize_shareboard_animation_in = 0x7f050030;
        public static final int umeng_socialize_shareboard_animation_out = 0x7f050031;
        public static final int umeng_socialize_slide_in_from_bottom = 0x7f050032;
        public static final int umeng_socialize_slide_out_from_bottom = 0x7f050033;
    }
    public static final class array {
        public static final int class_demo = 0x7f0c0000;
        public static final int degree = 0x7f0c0001;
        public static final int degree_demo = 0x7f0c0002;
        public static final int down_items = 0x7f0c0003;
        public static final int material_colors = 0x7f0c0004;
        public static final int months = 0x7f0c0005;
        public static final int subject_demo = 0x7f0c0006;
        public static final int teach_material_version = 0x7f0c0007;
    }
}
