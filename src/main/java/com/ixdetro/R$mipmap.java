package com.ixdetro;

/**
 * Resource IDs for the mipmap type, one constant per image; code and layouts refer to the images
 * through these values instead of file names.
 */
public final class R$mipmap {
    /**
     * Each ID packs three fields as 0xPPTTEEEE: package 0x7f, type 0x03 and entry index 0x0000, so
     * add_class is the first mipmap entry.
     */
    public static final int add_class=0x7f030000;
    public static final int add_to_car=0x7f030001;
    public static final int addtime=0x7f030002;
    public static final int answer_blank_clear=0x7f030003;
    public static final int answer_blank_clear_act=0x7f030004;
    public static final int answer_blank_close=0x7f030005;
    public static final int answer_blank_close_act=0x7f030006;
    public static final int answer_blank_eraser=0x7f030007;
    public static final int answer_blank_eraser_act=0x7f030008;
    public static final int answer_card=0x7f030009;
    /**
     * Entry index 0x000a is ten, the eleventh image in name order; the entries run without gaps
     * from 0x0000.
     */
    public static final int answer_error=0x7f03000a;
    public static final int answer_fav=0x7f03000b;
    public static final int answer_fav_true=0x7f03000c;
    public static final int arr_down=0x7f03000d;
    public static final int arr_up=0x7f03000e;
    public static final int arrow_right=0x7f03000f;
    public static final int asv=0x7f030010;
    public static final int asy=0x7f030011;
    public static final int banjixx_01=0x7f030012;
    public static final int banjixx_02=0x7f030013;
    public static final int bg_arc=0x7f030014;
    public static final int bg_edittext=0x7f030015;
    public static final int bg_single_50=0x7f030016;
    public static final int biology=0x7f030017;
    public static final int blank=0x7f030018;
    public static final int btn_back=0x7f030019;
    public static final int btn_selected=0x7f03001a;
    public static final int btn_unselected=0x7f03001b;
    public static final int button_change=0x7f03001c;
    public static final int button_collect=0x7f03001d;
    public static final int button_delete=0x7f03001e;
    public static final int button_download=0x7f03001f;
    public static final int chemistry=0x7f030020;
    public static final int child_ic_phone=0x7f030021;
    public static final int child_study_condition=0x7f030022;
    public static final int child_work=0x7f030023;
    public static final int class_code=0x7f030024;
    public static final int class_msg=0x7f030025;
    public static final int class_photo=0x7f030026;
    public static final int clip_point=0x7f030027;
    public static final int close24x24=0x7f030028;
    public static final int correct=0x7f030029;
    public static final int default_check=0x7f03002a;
    public static final int default_error=0x7f03002b;
    public static final int english=0x7f03002c;
    public static final int enter_left=0x7f03002d;
    public static final int enter_lock=0x7f03002e;
    public static final int enter_logo=0x7f03002f;
    public static final int enter_man=0x7f030030;
    public static final int enter_nopad=0x7f030031;
    public static final int enter_yspad=0x7f030032;
    public static final int erroranswer=0x7f030033;
    public static final int geography=0x7f030034;
    public static final int good=0x7f030035;
    public static final int history=0x7f030036;
    public static final int history_and_society=0x7f030037;
    public static final int homework_bg=0x7f030038;
    /**
     * Entries are numbered in alphabetical order of name, so adding or renaming an image shifts
     * the indexes of every later entry and changes their values on the next build.
     */
    public static final int ic_check_all=0x7f030039;
    public static final int ic_delete=0x7f03003a;
    public static final int ic_format_zip=0x7f03003b;
    public static final int ic_go_forward=0x7f03003c;
    /**
     * The launcher icon has its own ID like any other image here; ic_launcher2 is a separate entry
     * with its own index.
     */
    public static final int ic_launcher=0x7f03003d;
    public static final int ic_launcher2=0x7f03003e;
    public static final int ic_more_white_24dp=0x7f03003f;
    public static final int ic_scan_grid_off=0x7f030040;
    public static final int ic_scan_grid_on=0x7f030041;
    public static final int ic_scan_take_nor=0x7f030042;
    public static final int ic_scan_take_press=0x7f030043;
    public static final int ico_chemistry=0x7f030044;
    public static final int ico_chinese=0x7f030045;
    public static final int ico_english=0x7f030046;
    public static final int ico_geographical=0x7f030047;
    public static final int ico_history=0x7f030048;
    public static final int ico_history_white=0x7f030049;
    public static final int ico_living=0x7f03004a;
    public static final int ico_math=0x7f03004b;
    public static final int ico_physics=0x7f03004c;
    public static final int ico_politics=0x7f03004d;
    public static final int ico_science=0x7f03004e;
    public static final int ico_society=0x7f03004f;
    public static final int icon_add_images=0x7f030050;
    public static final int icon_aircraft=0x7f030051;
    public static final int icon_amend=0x7f030052;
    public static final int icon_award=0x7f030053;
    public static final int icon_biology=0x7f030054;
    public static final int icon_book=0x7f030055;
    public static final int icon_camera=0x7f030056;
    public static final int icon_camera_search=0x7f030057;
    public static final int icon_chemistry=0x7f030058;
    public static final int icon_chs=0x7f030059;
    public static final int icon_class_announcements=0x7f03005a;
    public static final int icon_classbox=0x7f03005b;
    public static final int icon_collect=0x7f03005c;
    public static final int icon_collect2=0x7f03005d;
    public static final int icon_contact_person=0x7f03005e;
    public static final int icon_creater=0x7f03005f;
    public static final int icon_cut=0x7f030060;
    public static final int icon_data=0x7f030061;
    public static final int icon_discover=0x7f030062;
    public static final int icon_dissolve=0x7f030063;
    public static final int icon_download=0x7f030064;
    public static final int icon_empty=0x7f030065;
    public static final int icon_english=0x7f030066;
    public static final int icon_file=0x7f030067;
    public static final int icon_folder=0x7f030068;
    public static final int icon_friday=0x7f030069;
    public static final int icon_gear=0x7f03006a;
    public static final int icon_geography=0x7f03006b;
    public static final int icon_go_back=0x7f03006c;
    public static final int icon_goback=0x7f03006d;
    public static final int icon_heart=0x7f03006e;
    public static final int icon_history=0x7f03006f;
    public static final int icon_history_and_society=0x7f030070;
    public static final int icon_independent_practice=0x7f030071;
    public static final int icon_inform=0x7f030072;
    /**
     * Names are kept exactly as the image files are named, including spellings such as
     * icon_linedownsda; renaming the file renames the constant and breaks every reference to it.
     */
    public static final int icon_linedownsda=0x7f030073;
    public static final int icon_loading=0x7f030074;
    public static final int icon_math=0x7f030075;
    public static final int icon_me=0x7f030076;
    public static final int icon_msg=0x7f030077;
    public static final int icon_my_class=0x7f030078;
    public static final int icon_my_homework=0x7f030079;
    public static final int icon_mybutque=0x7f03007a;
    public static final int icon_myload=0x7f03007b;
    public static final int icon_myset=0x7f03007c;
    public static final int icon_new_cambridge=0x7f03007d;
    public static final int icon_newcam=0x7f03007e;
    public static final int icon_over=0x7f03007f;
    public static final int icon_pew_class=0x7f030080;
    public static final int icon_phone=0x7f030081;
    public static final int icon_physics=0x7f030082;
    public static final int icon_political=0x7f030083;
    public static final int icon_relaxed_teaching=0x7f030084;
    public static final int icon_resource_center=0x7f030085;
    public static final int icon_school=0x7f030086;
    public static final int icon_science=0x7f030087;
    public static final int icon_search=0x7f030088;
    public static final int icon_talkes=0x7f030089;
    public static final int icon_text=0x7f03008a;
    public static final int icon_time=0x7f03008b;
    public static final int icon_time_gray=0x7f03008c;
    public static final int icon_trams=0x7f03008d;
    public static final int icon_userlogo=0x7f03008e;
    public static final int icon_winsd=0x7f03008f;
    public static final int icon_wrong=0x7f030090;
    public static final int identitymark=0x7f030091;
    /**
     * iocn_addpc is a distinct entry from the icon_ prefixed names; it sorts after identitymark
     * because "io" follows "id".
     */
    public static final int iocn_addpc=0x7f030092;
    public static final int join_class=0x7f030093;
    public static final int left=0x7f030094;
    public static final int line=0x7f030095;
    public static final int list_arrow=0x7f030096;
    public static final int list_ico_fav=0x7f030097;
    public static final int list_ico_important=0x7f030098;
    public static final int list_ico_learning=0x7f030099;
    public static final int list_ico_school=0x7f03009a;
    public static final int list_ico_set=0x7f03009b;
    public static final int list_ico_wrong=0x7f03009c;
    public static final int list_select=0x7f03009d;
    public static final int list_t_hide=0x7f03009e;
    public static final int list_t_show=0x7f03009f;
    /**
     * Index 0x00a0 is 160; this only holds while the 160 entries before it keep their names.
     */
    public static final int logo=0x7f0300a0;
    public static final int look_download=0x7f0300a1;
    public static final int main_ad=0x7f0300a2;
    public static final int msg_class=0x7f0300a3;
    public static final int msg_group=0x7f0300a4;
    public static final int msg_work=0x7f0300a5;
    public static final int noanswer=0x7f0300a6;
    public static final int nodata=0x7f0300a7;
    public static final int parent_me=0x7f0300a8;
    public static final int parent_mssages=0x7f0300a9;
    public static final int parent_service=0x7f0300aa;
    public static final int photo_cancel=0x7f0300ab;
    public static final int photo_ok=0x7f0300ac;
    public static final int photo_reset=0x7f0300ad;
    public static final int photo_search=0x7f0300ae;
    public static final int physics=0x7f0300af;
    public static final int political=0x7f0300b0;
    public static final int pulldown=0x7f0300b1;
    public static final int qrcode=0x7f0300b2;
    public static final int radio_off=0x7f0300b3;
    public static final int radio_on=0x7f0300b4;
    public static final int right=0x7f0300b5;
    public static final int rightanswer=0x7f0300b6;
    public static final int science=0x7f0300b7;
    /**
     * The four scrubber_control entries differ only by state suffix; each state is a separate
     * image with its own ID.
     */
    public static final int scrubber_control_disabled_holo=0x7f0300b8;
    public static final int scrubber_control_focused_holo=0x7f0300b9;
    public static final int scrubber_control_normal_holo=0x7f0300ba;
    public static final int scrubber_control_pressed_holo=0x7f0300bb;
    public static final int scrubber_normal=0x7f0300bc;
    public static final int scrubber_pressed=0x7f0300bd;
    public static final int search_delete=0x7f0300be;
    public static final int search_history_icon=0x7f0300bf;
    public static final int sign_in_delete=0x7f0300c0;
    public static final int start=0x7f0300c1;
    public static final int system_msg=0x7f0300c2;
    public static final int task_msg=0x7f0300c3;
    public static final int test_code=0x7f0300c4;
    public static final int text_indicator=0x7f0300c5;
    public static final int top_add=0x7f0300c6;
    public static final int top_add_24x24=0x7f0300c7;
    public static final int transparent_bg=0x7f0300c8;
    public static final int user_img=0x7f0300c9;
    /**
     * word is the last entry at 0x00ca, so this type holds 203 images, indexes 0 through 202.
     */
    public static final int word=0x7f0300ca;
}
