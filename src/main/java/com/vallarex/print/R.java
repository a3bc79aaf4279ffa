package com.vallarex.print;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int cornerColor = 2130903268;
        public static final int cornerRectHeight = 2130903270;
        public static final int cornerRectWidth = 2130903271;
        public static final int frameColor = 2130903385;
        public static final int frameHeight = 2130903386;
        public static final int frameLineWidth = 2130903387;
        public static final int frameRatio = 2130903388;
        public static final int frameWidth = 2130903389;
        public static final int gridColumn = 2130903393;
        public static final int gridHeight = 2130903394;
        public static final int labelText = 2130903447;
        public static final int labelTextColor = 2130903448;
        public static final int labelTextLocation = 2130903450;
        public static final int labelTextPadding = 2130903451;
        public static final int labelTextSize = 2130903456;
        public static final int laserColor = 2130903459;
        public static final int laserStyle = 2130903460;
        public static final int maskColor = 2130903562;
        public static final int resultPointColor = 2130903649;
        public static final int scannerAnimationDelay = 2130903653;
        public static final int scannerLineHeight = 2130903654;
        public static final int scannerLineMoveDistance = 2130903655;
        public static final int showResultPoint = 2130903676;
    }

    public static final class id {
        private id() {
        }

        public static final int bottom = 2131296422;
        public static final int decode = 2131296574;
        public static final int decode_failed = 2131296575;
        public static final int decode_succeeded = 2131296576;
        public static final int grid = 2131296684;
        public static final int launch_product_query = 2131296819;
        public static final int line = 2131296831;
        public static final int none = 2131296946;
        public static final int quit = 2131297055;
        public static final int restart_preview = 2131297064;
        public static final int return_scan_result = 2131297065;
        public static final int surfaceView = 2131297184;
        public static final int top = 2131297245;
        public static final int viewfinderView = 2131297363;
    }

    public static final class layout {
        private layout() {
        }

        public static final int zxl_capture = 2131493138;
    }

    public static final class color {
        private color() {
        }

        public static final int viewfinder_corner = 2131034401;
        public static final int viewfinder_frame = 2131034402;
        public static final int viewfinder_laser = 2131034403;
        public static final int viewfinder_mask = 2131034404;
        public static final int viewfinder_result_point_color = 2131034405;
        public static final int viewfinder_text_color = 2131034406;
    }

    public static final class raw {
        private raw() {
        }

        public static final int zxl_beep = 2131689489;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] ViewfinderView = {2130903268, 2130903270, 2130903271, 2130903385, 2130903386,
                2130903387, 2130903388, 2130903389, 2130903393, 2130903394, 2130903447, 2130903448, 2130903450,
                2130903451, 2130903456, 2130903459, 2130903460, 2130903562, 2130903649, 2130903653, 2130903654,
                2130903655, 2130903676};
        public static final int ViewfinderView_cornerColor = 0;
        public static final int ViewfinderView_cornerRectHeight = 1;
        public static final int ViewfinderView_cornerRectWidth = 2;
        public static final int ViewfinderView_frameColor = 3;
        public static final int ViewfinderView_frameHeight = 4;
        public static final int ViewfinderView_frameLineWidth = 5;
        public static final int ViewfinderView_frameRatio = 6;
        public static final int ViewfinderView_frameWidth = 7;
        public static final int ViewfinderView_gridColumn = 8;
        public static final int ViewfinderView_gridHeight = 9;
        public static final int ViewfinderView_labelText = 10;
        public static final int ViewfinderView_labelTextColor = 11;
        public static final int ViewfinderView_labelTextLocation = 12;
        public static final int ViewfinderView_labelTextPadding = 13;
        public static final int ViewfinderView_labelTextSize = 14;
        public static final int ViewfinderView_laserColor = 15;
        public static final int ViewfinderView_laserStyle = 16;
        public static final int ViewfinderView_maskColor = 17;
        public static final int ViewfinderView_resultPointColor = 18;
        public static final int ViewfinderView_scannerAnimationDelay = 19;
        public static final int ViewfinderView_scannerLineHeight = 20;
        public static final int ViewfinderView_scannerLineMoveDistance = 21;
        public static final int ViewfinderView_showResultPoint = 22;
    }
}
