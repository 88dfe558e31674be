package com.dallarex.iosdialog;

public final class R {

    public static final class style {
        public static final int dialog_progress = 2131427731;
    }

    public static final class layout {
        public static final int layout_dialog_progress = 2130968797;
    }

    public static final class id {
        public static final int message = 2131755163;
        public static final int pb4 = 2131755639;
    }

    public static final class drawable {
        public static final int dialog_progress_bg = 2130837682;
        public static final int dialog_progress_rotate = 2130837683;
        public static final int ic_load_progress = 2130837812;
        public static final int ic_loading_bg = 2130837814;
    }
}
