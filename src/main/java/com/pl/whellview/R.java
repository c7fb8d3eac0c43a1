package com.pl.whellview;

public final class R {

    public static final class attr {
        public static final int isCyclic = 2130772313;
        public static final int isEnable = 2130772317;
        public static final int itemNumber = 2130772308;
        public static final int lineColor = 2130772314;
        public static final int lineHeight = 2130772315;
        public static final int maskDarkColor = 2130772318;
        public static final int maskLightColor = 2130772319;
        public static final int noEmpty = 2130772316;
        public static final int normalTextColor = 2130772309;
        public static final int normalTextSize = 2130772310;
        public static final int selectedTextColor = 2130772311;
        public static final int selectedTextSize = 2130772312;
        public static final int unitHeight = 2130772307;
    }

    public static final class id {
        public static final int timePicker = 2131558974;
    }

    public static final class layout {
        public static final int fragment_time = 2130903152;
    }

    public static final class styleable {
        public static final int WheelView_isCyclic = 6;
        public static final int WheelView_isEnable = 10;
        public static final int WheelView_itemNumber = 1;
        public static final int WheelView_lineColor = 7;
        public static final int WheelView_lineHeight = 8;
        public static final int WheelView_maskDarkColor = 11;
        public static final int WheelView_maskLightColor = 12;
        public static final int WheelView_noEmpty = 9;
        public static final int WheelView_normalTextColor = 2;
        public static final int WheelView_normalTextSize = 3;
        public static final int WheelView_selectedTextColor = 4;
        public static final int WheelView_selectedTextSize = 5;
        public static final int WheelView_unitHeight = 0;
        public static final int[] WheelView = {R.attr.unitHeight, R.attr.itemNumber, R.attr.normalTextColor, R.attr.normalTextSize, R.attr.selectedTextColor, R.attr.selectedTextSize, R.attr.isCyclic, R.attr.lineColor, R.attr.lineHeight, R.attr.noEmpty, R.attr.isEnable, R.attr.maskDarkColor, R.attr.maskLightColor};
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165208;
        public static final int activity_vertical_margin = 2131165257;
        public static final int dimen_10 = 2131165262;
        public static final int dimen_12 = 2131165263;
        public static final int dimen_20 = 2131165264;
        public static final int dimen_40 = 2131165265;
        public static final int dimen_44 = 2131165266;
    }
}
