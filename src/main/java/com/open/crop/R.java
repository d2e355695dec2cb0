package com.open.crop;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f02010f;
        public static final int clip_point=0x7f0200a6;
    }
}
