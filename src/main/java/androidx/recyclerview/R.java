package androidx.recyclerview;

public final class R {

    private R() {
    }

    public static final class dimen {
        public static int fastscroll_default_thickness = 0x7f060093;
        public static int fastscroll_margin = 0x7f060094;
        public static int fastscroll_minimum_range = 0x7f060095;
        public static int item_touch_helper_max_drag_scroll_per_frame = 0x7f06009d;
        public static int item_touch_helper_swipe_escape_max_velocity = 0x7f06009e;
        public static int item_touch_helper_swipe_escape_velocity = 0x7f06009f;

        private dimen() {
        }
    }

    public static final class attr {
        public static int fastScrollEnabled = 0x7f0301ea;
        public static int fastScrollHorizontalThumbDrawable = 0x7f0301eb;
        public static int fastScrollHorizontalTrackDrawable = 0x7f0301ec;
        public static int fastScrollVerticalThumbDrawable = 0x7f0301ed;
        public static int fastScrollVerticalTrackDrawable = 0x7f0301ee;
        public static int layoutManager = 0x7f03028e;
        public static int recyclerViewStyle = 0x7f0303c4;
        public static int reverseLayout = 0x7f0303cb;
        public static int spanCount = 0x7f030407;
        public static int stackFromEnd = 0x7f030416;

        private attr() {
        }
    }

    public static final class id {
        public static int item_touch_helper_previous_elevation = 0x7f080117;

        private id() {
        }
    }

    public static final class styleable {
        public static int[] RecyclerView;
        public static int RecyclerView_android_clipToPadding = 1;
        public static int RecyclerView_android_descendantFocusability = 2;
        public static int RecyclerView_android_orientation;
        public static int RecyclerView_fastScrollEnabled = 3;
        public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static int RecyclerView_layoutManager = 8;
        public static int RecyclerView_reverseLayout = 9;
        public static int RecyclerView_spanCount = 10;
        public static int RecyclerView_stackFromEnd = 11;

        static {
            int[] array = new int[12];
            array[0] = 16842948;
            array[1] = 16842987;
            array[2] = 16842993;
            array[3] = 2130903530;
            array[4] = 2130903531;
            array[5] = 2130903532;
            array[6] = 2130903533;
            array[7] = 2130903534;
            array[8] = 2130903694;
            array[9] = 2130904011;
            array[10] = 2130904071;
            array[11] = 2130904086;
            RecyclerView = array;
        }

        private styleable() {
        }
    }
}
