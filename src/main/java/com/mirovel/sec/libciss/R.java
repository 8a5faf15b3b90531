package com.mirovel.sec.libciss;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int white = 2131100184;
        public static final int xunfei_num_pressed = 2131100186;
        public static final int xunfei_op_normal = 2131100187;

        private color() {
        }
    }

    public static final class dimen {
        public static final int xunfei_dot_margin = 2131166111;
        public static final int xunfei_plate_height = 2131166112;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int xunfei_num_bg = 2131231845;
        public static final int xunfei_op_bg = 2131231846;

        private drawable() {
        }
    }

    public static final class id {
        public static final int ivClose = 2131298046;
        public static final int ivDoc0 = 2131298049;
        public static final int ivDoc1 = 2131298050;
        public static final int ivDoc2 = 2131298051;
        public static final int ivDoc3 = 2131298052;
        public static final int ivDoc4 = 2131298053;
        public static final int ivDoc5 = 2131298054;
        public static final int ivDoc6 = 2131298055;
        public static final int ivDoc7 = 2131298056;
        public static final int ivNum0 = 2131298060;
        public static final int ivNum1 = 2131298061;
        public static final int ivNum2 = 2131298062;
        public static final int ivNum3 = 2131298063;
        public static final int ivNum4 = 2131298064;
        public static final int ivNum5 = 2131298065;
        public static final int ivNum6 = 2131298066;
        public static final int ivNum7 = 2131298067;
        public static final int ivNum8 = 2131298068;
        public static final int ivNum9 = 2131298069;
        public static final int ivNumDel = 2131298070;
        public static final int ivOK = 2131298071;
        public static final int tvTitle = 2131300171;

        private id() {
        }
    }

    public static final class layout {
        public static final int inputpc_dialog = 2131493241;
        public static final int inputpc_dialog_six = 2131493242;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int default_input_6_checked = 2131623990;
        public static final int default_input_6_unchecked = 2131623991;
        public static final int pin_background = 2131624206;
        public static final int xunfei_0 = 2131624267;
        public static final int xunfei_1 = 2131624268;
        public static final int xunfei_2 = 2131624269;
        public static final int xunfei_3 = 2131624270;
        public static final int xunfei_4 = 2131624271;
        public static final int xunfei_5 = 2131624272;
        public static final int xunfei_6 = 2131624273;
        public static final int xunfei_7 = 2131624274;
        public static final int xunfei_8 = 2131624275;
        public static final int xunfei_9 = 2131624276;
        public static final int xunfei_background = 2131624277;
        public static final int xunfei_close = 2131624278;
        public static final int xunfei_del = 2131624279;
        public static final int xunfei_dot = 2131624280;
        public static final int xunfei_ok = 2131624281;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820589;

        private string() {
        }
    }

    public static final class style {
        public static final int default_input_6 = 2131887251;

        private style() {
        }
    }

    public static final class xml {
        public static final int ciss_file_paths = 2132017152;
        public static final int ciss_nfc_tech_filter = 2132017153;

        private xml() {
        }
    }
}
