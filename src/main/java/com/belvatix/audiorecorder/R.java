package com.belvatix.audiorecorder;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int black = 0x7f060039;
        public static final int black_0 = 0x7f06003a;
        public static final int black_20 = 0x7f06003b;
        public static final int black_3 = 0x7f06003c;
        public static final int black_50 = 0x7f06003e;
        public static final int black_66 = 0x7f06003f;
        public static final int black_70 = 0x7f060040;
        public static final int black_8 = 0x7f060041;
        public static final int bluey_grey = 0x7f06005c;
        public static final int bluish_grey = 0x7f06005d;
        public static final int cherry_red = 0x7f060098;
        public static final int cloudy_blue = 0x7f06009a;
        public static final int colorAccent = 0x7f06009c;
        public static final int colorPrimary = 0x7f0600a7;
        public static final int colorPrimaryDark = 0x7f0600a8;
        public static final int cool_green = 0x7f0600e5;
        public static final int cool_grey = 0x7f0600e6;
        public static final int dark = 0x7f0600f5;
        public static final int dark_five = 0x7f0600f8;
        public static final int dark_four = 0x7f0600f9;
        public static final int dark_grey = 0x7f0600fa;
        public static final int dark_indigo = 0x7f0600fb;
        public static final int dark_indigo_two = 0x7f0600fc;
        public static final int dark_three = 0x7f0600fd;
        public static final int dark_two = 0x7f0600fe;
        public static final int filter_icon = 0x7f060160;
        public static final int golden_yellow = 0x7f060170;
        public static final int grey_blue = 0x7f06018e;
        public static final int greyish_brown = 0x7f060190;
        public static final int light_salmon = 0x7f0601cc;
        public static final int lightish_green = 0x7f0601cd;
        public static final int localBackground = 0x7f0601e0;
        public static final int pale_grey = 0x7f060490;
        public static final int pale_grey_eight = 0x7f060491;
        public static final int pale_grey_five = 0x7f060492;
        public static final int pale_grey_four = 0x7f060493;
        public static final int pale_grey_seven = 0x7f060494;
        public static final int pale_grey_six = 0x7f060495;
        public static final int pale_grey_three = 0x7f060496;
        public static final int pale_grey_two = 0x7f060497;
        public static final int pale_lilac = 0x7f060498;
        public static final int pale_purple_10 = 0x7f060499;
        public static final int pastel_blue = 0x7f06049a;
        public static final int pinkish_red = 0x7f0604b4;
        public static final int pinky_red = 0x7f0604b5;
        public static final int purpleish_blue = 0x7f0604d2;
        public static final int purpley = 0x7f0604d3;
        public static final int reddish_pink = 0x7f06052a;
        public static final int remoteBackground = 0x7f06052b;
        public static final int seafoam_green = 0x7f060531;
        public static final int slate = 0x7f060538;
        public static final int soft_blue = 0x7f06053b;
        public static final int steel = 0x7f06053c;
        public static final int steel_two = 0x7f06053d;
        public static final int sun_yellow = 0x7f060589;
        public static final int systembar_color = 0x7f060590;
        public static final int tiffany_blue = 0x7f0605a7;
        public static final int violet_pink = 0x7f0605c8;
        public static final int watermelon = 0x7f0605d6;
        public static final int white = 0x7f0605d9;
        public static final int white_five = 0x7f0605de;
        public static final int white_four = 0x7f0605df;
        public static final int white_seven = 0x7f0605e0;
        public static final int white_six = 0x7f0605e1;
        public static final int white_three = 0x7f0605e2;
        public static final int white_two = 0x7f0605e3;

        private color() {
        }
    }

    public static final class drawable {
        public static final int bottomsheet_radius_border = 0x7f0800c5;
        public static final int button_circle = 0x7f0800e8;
        public static final int ic_audio_delete = 0x7f080320;
        public static final int ic_mic = 0x7f08039e;
        public static final int ic_mic_two = 0x7f0803a2;
        public static final int ic_play_record = 0x7f0803bd;
        public static final int ic_send_circle = 0x7f0803e6;
        public static final int ic_start_record = 0x7f0803ee;
        public static final int ic_stop_play = 0x7f0803ef;
        public static final int ic_stop_record = 0x7f0803f0;
        public static final int onesideradius = 0x7f0804a1;

        private drawable() {
        }
    }

    public static final class font {
        public static final int rubik_regular = 0x7f09000a;
        public static final int sfprodisplay_bold = 0x7f09000b;

        private font() {
        }
    }

    public static final class id {
        public static final int animated_layout = 0x7f0a00d2;
        public static final int audio_action_info = 0x7f0a00f2;
        public static final int audio_delete = 0x7f0a00f9;
        public static final int audio_send = 0x7f0a00fa;
        public static final int btn_record = 0x7f0a01aa;
        public static final int chr_record_duration = 0x7f0a025d;
        public static final int close_record_panel = 0x7f0a0282;
        public static final int count_down_card = 0x7f0a02f0;
        public static final int count_down_chronometer = 0x7f0a02f1;
        public static final int image_view_mic = 0x7f0a0585;
        public static final int txt_record_info = 0x7f0a0d3c;

        private id() {
        }
    }

    public static final class layout {
        public static final int fragment_bottom_voice_record = 0x7f0d012b;
        public static final int record_button_layout = 0x7f0d025f;

        private layout() {
        }
    }

    public static final class string {
        public static final int hold_for_record = 0x7f1301fb;
        public static final int listen_record = 0x7f13022c;
        public static final int record_audio = 0x7f130378;
        public static final int release_for_end = 0x7f130384;
        public static final int send_record = 0x7f1303bc;
        public static final int stop_listen_record = 0x7f1303d1;
        public static final int stop_record = 0x7f1303d2;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBottomSheetDialogTheme = 0x7f14000d;
        public static final int AppModalStyle = 0x7f14000f;

        private style() {
        }
    }
}
