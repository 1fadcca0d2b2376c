package com.miritec;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int black = 0x7f060039;
        public static final int purple_200 = 0x7f0604c5;
        public static final int purple_500 = 0x7f0604c9;
        public static final int purple_700 = 0x7f0604cb;
        public static final int teal_200 = 0x7f060593;
        public static final int teal_700 = 0x7f060599;
        public static final int white = 0x7f0605d9;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher_background = 0x7f08038b;
        public static final int ic_launcher_foreground = 0x7f08038c;
        public static final int icon = 0x7f08040f;
        public static final int item_bg = 0x7f080419;

        private drawable() {
        }
    }

    public static final class id {
        public static final int backBtn = 0x7f0a010c;
        public static final int courseCode = 0x7f0a0304;
        public static final int courseInstructor = 0x7f0a0305;
        public static final int courseTitle = 0x7f0a0306;
        public static final int exitBtn = 0x7f0a03e9;
        public static final int gridViewId = 0x7f0a04fa;
        public static final int textView_title = 0x7f0a0bee;
        public static final int webViewId = 0x7f0a0e22;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_aiadf_uhiasdb_jhbactivity = 0x7f0d0020;
        public static final int activity_alllwasy_be_thadbsjk_to_what_youasidb = 0x7f0d0021;
        public static final int activity_ant_man_died_at_end = 0x7f0d0022;
        public static final int activity_apple_for_appleafdb = 0x7f0d0024;
        public static final int activity_axe_means_kulhari = 0x7f0d0026;
        public static final int activity_body_building_classes = 0x7f0d0029;
        public static final int activity_born_to_survive_acitivity = 0x7f0d002a;
        public static final int activity_boy_is_also_called_lad = 0x7f0d002c;
        public static final int activity_cat_being_cute = 0x7f0d0031;
        public static final int activity_daradk_waas_agdood_web_seriesadf = 0x7f0d0039;
        public static final int activity_fihahbsd_fghbasdh_vfactivity = 0x7f0d0044;
        public static final int activity_iam_afighter = 0x7f0d0048;
        public static final int activity_iam_ajustin_beiber_fan = 0x7f0d0049;
        public static final int activity_make_me_laugh = 0x7f0d0054;
        public static final int activity_mostly_sane = 0x7f0d0055;
        public static final int activity_please_excuse_this_ghuu = 0x7f0d0067;
        public static final int activity_show_attendance_sheet = 0x7f0d0071;
        public static final int activity_show_course_list = 0x7f0d0072;
        public static final int activity_stucked_with_youasdff = 0x7f0d0080;
        public static final int activity_ughaisdvbv_hasdb_ga = 0x7f0d0084;
        public static final int activity_weeknd_concert = 0x7f0d0091;
        public static final int activity_why_doing_this = 0x7f0d0092;
        public static final int layout_grid_item = 0x7f0d01ac;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f100000;
        public static final int ic_launcher_round = 0x7f100002;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f13003b;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_AttendanceApp = 0x7f1402d6;

        private style() {
        }
    }
}
