/*
 * Integer codes, numbered 0 to 9, for PTZ moves up, down, left and right and for raising or
 * lowering zoom, focus and aperture.
 */
package util;

public class Constant {
    public static final int PTZ_UP=0;
    public static final int PTZ_DOWN=1;
    public static final int PTZ_LEFT=2;
    public static final int PTZ_RIGHT=3;
    public static final int PTZ_ZOOM_ADD=4;
    public static final int PTZ_ZOOM_DEC=5;
    public static final int PTZ_FOCUS_ADD=6;
    public static final int PTZ_FOCUS_DEC=7;
    public static final int PTZ_APERTURE_ADD=8;
    public static final int PTZ_APERTURE_DEC=9;
}
