package com.minezo.ppd3.resources;

public final class R {
    private R() {}
    
    public static final class drawable{
    	private drawable() {}
    	public static final int close = 0x7F010002;
    	public static final int progressbar = 0x7F010003;
    }
    
    public static final class id{
    	private id() {}
    	public static final int frame = 0x7F020000;
    	public static final int image_close = 0x7F020001;
    	public static final int image_loadview = 0x7F020002;
    	public static final int image_moregame = 0x7F020003;
    	public static final int pb_load = 0x7F020004;
    	public static final int tv_load_dialog = 0x7F020005;
    	public static final int tv_time=0x7F020006;
    	public static final int videoview=0x7F020007;
    	public static final int webView=0x7F020008;
    }
    
    public static final class layout{
    	private layout() {}
    	public static final int activity_moregame = 0x7F030000;
    	public static final int activity_notification = 0x7F030001;
    	public static final int activity_progress = 0x7F030002;
    	public static final int activity_video = 0x7F030004;
    }
    
	public final static class xml {
		private xml() {}
		public final static int filepaths = 0x7F060000;
	}
}
