/*
 * Holds key code constants, each assigned once in the static initializer from the value b returns,
 * plus an equality check between two codes.
 */
package app.keyinput;

public abstract class KeyCodes {

    /**
     * Unlike the other constants, UNKNOWN is an int set directly to 0 rather than a long produced
     * by b.
     */
    public static final int UNKNOWN;

    public static final long BACK;

    public static final long DIRECTION_UP;
    public static final long DIRECTION_DOWN;
    public static final long DIRECTION_LEFT;
    public static final long DIRECTION_RIGHT;
    public static final long DIRECTION_CENTER;

    public static final long TAB;

    static {
        // Each final field is given its only value here when the class is first initialized, so
        // the order of these calls fixes when the constants exist.
        UNKNOWN = 0;
        com.bumptech.glide.c_2.b(0);
        com.bumptech.glide.c_2.b(1);
        com.bumptech.glide.c_2.b(2);
        com.bumptech.glide.c_2.b(3);
        BACK = com.bumptech.glide.c_2.b(4);
        com.google.android.gms.internal.measurement.a_2.i(259, 260, 261, 262, 263);
        com.google.android.gms.internal.measurement.a_2.i(280, 281, 282, 283, 5);
        com.bumptech.glide.c_2.b(6);
        DIRECTION_UP = com.bumptech.glide.c_2.b(19);
        DIRECTION_DOWN = com.bumptech.glide.c_2.b(20);
        DIRECTION_LEFT = com.bumptech.glide.c_2.b(21);
        DIRECTION_RIGHT = com.bumptech.glide.c_2.b(22);
        DIRECTION_CENTER = com.bumptech.glide.c_2.b(23);
        com.google.android.gms.internal.measurement.a_2.i(268, 269, 270, 271, 24);
        com.google.android.gms.internal.measurement.a_2.i(25, 26, 27, 28, 7);
        com.google.android.gms.internal.measurement.a_2.i(8, 9, 10, 11, 12);
        com.google.android.gms.internal.measurement.a_2.i(13, 14, 15, 16, 81);
        com.google.android.gms.internal.measurement.a_2.i(69, 17, 70, 18, 29);
        com.google.android.gms.internal.measurement.a_2.i(30, 31, 32, 33, 34);
        com.google.android.gms.internal.measurement.a_2.i(35, 36, 37, 38, 39);
        com.google.android.gms.internal.measurement.a_2.i(40, 41, 42, 43, 44);
        com.google.android.gms.internal.measurement.a_2.i(45, 46, 47, 48, 49);
        com.google.android.gms.internal.measurement.a_2.i(50, 51, 52, 53, 54);
        com.google.android.gms.internal.measurement.a_2.i(55, 56, 57, 58, 59);
        com.bumptech.glide.c_2.b(60);
        TAB = com.bumptech.glide.c_2.b(61);
        com.google.android.gms.internal.measurement.a_2.i(62, 63, 64, 65, 66);
        com.google.android.gms.internal.measurement.a_2.i(67, 112, 111, 113, 114);
        com.google.android.gms.internal.measurement.a_2.i(115, 116, 117, 118, 119);
        com.google.android.gms.internal.measurement.a_2.i(120, 121, 122, 123, 124);
        com.google.android.gms.internal.measurement.a_2.i(277, 278, 279, 68, 71);
        com.google.android.gms.internal.measurement.a_2.i(72, 76, 73, 74, 75);
        com.google.android.gms.internal.measurement.a_2.i(77, 78, 79, 80, 82);
        com.google.android.gms.internal.measurement.a_2.i(83, 84, 92, 93, 94);
        com.google.android.gms.internal.measurement.a_2.i(95, 96, 97, 98, 99);
        com.google.android.gms.internal.measurement.a_2.i(100, 101, 102, 103, 104);
        com.google.android.gms.internal.measurement.a_2.i(105, 106, 107, 108, 109);
        com.google.android.gms.internal.measurement.a_2.i(110, 188, 189, 190, 191);
        com.google.android.gms.internal.measurement.a_2.i(192, 193, 194, 195, 196);
        com.google.android.gms.internal.measurement.a_2.i(197, 198, 199, 200, 201);
        com.google.android.gms.internal.measurement.a_2.i(202, 203, 125, 131, 132);
        com.google.android.gms.internal.measurement.a_2.i(133, 134, 135, 136, 137);
        com.google.android.gms.internal.measurement.a_2.i(138, 139, 140, 141, 142);
        com.google.android.gms.internal.measurement.a_2.i(143, 144, 145, 146, 147);
        com.google.android.gms.internal.measurement.a_2.i(148, 149, 150, 151, 152);
        com.google.android.gms.internal.measurement.a_2.i(153, 154, 155, 156, 157);
        com.google.android.gms.internal.measurement.a_2.i(158, 159, 160, 161, 162);
        com.google.android.gms.internal.measurement.a_2.i(163, 126, 127, 85, 86);
        com.google.android.gms.internal.measurement.a_2.i(130, 87, 88, 89, 90);
        com.google.android.gms.internal.measurement.a_2.i(128, 222, 129, 226, 272);
        com.google.android.gms.internal.measurement.a_2.i(273, 274, 275, 91, 164);
        com.google.android.gms.internal.measurement.a_2.i(165, 166, 167, 168, 169);
        com.google.android.gms.internal.measurement.a_2.i(170, 171, 172, 173, 174);
        com.google.android.gms.internal.measurement.a_2.i(175, 176, 177, 178, 179);
        com.google.android.gms.internal.measurement.a_2.i(180, 181, 182, 183, 184);
        com.google.android.gms.internal.measurement.a_2.i(185, 186, 187, 204, 205);
        com.google.android.gms.internal.measurement.a_2.i(206, 207, 208, 209, 210);
        com.google.android.gms.internal.measurement.a_2.i(211, 212, 213, 214, 215);
        com.google.android.gms.internal.measurement.a_2.i(216, 217, 218, 219, 220);
        com.google.android.gms.internal.measurement.a_2.i(221, 223, 224, 276, 225);
        com.google.android.gms.internal.measurement.a_2.i(229, 230, 231, 232, 233);
        com.google.android.gms.internal.measurement.a_2.i(234, 235, 236, 237, 238);
        com.google.android.gms.internal.measurement.a_2.i(239, 240, 241, 242, 243);
        com.google.android.gms.internal.measurement.a_2.i(244, 245, 246, 247, 248);
        com.google.android.gms.internal.measurement.a_2.i(249, 250, 251, 252, 253);
        com.google.android.gms.internal.measurement.a_2.i(254, 255, 256, 257, 258);
        com.google.android.gms.internal.measurement.a_2.i(264, 265, 266, 267, 284);
        com.bumptech.glide.c_2.b(285);
        com.bumptech.glide.c_2.b(286);
        com.bumptech.glide.c_2.b(287);
        com.bumptech.glide.c_2.b(288);
    }

    /**
     * Two codes match only when their long values are identical; no mapping or normalising is
     * applied before comparing.
     */
    public static final boolean isSameKey(long first, long second) {
        return first == second;
    }
}
