package com.belderia.kitchen;

public final class R {
    public static final class drawable {
        public static final int backimg=0x7f010000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int done=0x7f050001;
        public static final int go=0x7f050002;
        public static final int next=0x7f050003;
        public static final int search=0x7f050004;
        public static final int send=0x7f050005;
    }
    public static final class id {
        public static final int button1=0x7f020000;
        public static final int button2=0x7f020001;
        public static final int cancel=0x7f020002;
        public static final int ok=0x7f020003;
        public static final int privacy=0x7f020004;
        public static final int progressBar=0x7f020005;
        public static final int textView=0x7f020006;
        public static final int title=0x7f020007;
        public static final int user=0x7f020008;
        public static final int webView=0x7f020009;
    }
    public static final class layout {
        public static final int u8_agreement=0x7f030000;
        public static final int u8_agreement_exit_tips=0x7f030001;
        public static final int u8_agreement_webview=0x7f030002;
        public static final int u8_privacy=0x7f030003;
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f040000;
    }
}
