package com.Meldavia.Notify;

public final class R {
	public static final class attr {
		public static final int Typeface = 0x7f010000;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f060000;
		public static final int activity_vertical_margin = 0x7f060001;
	}

	public static final class drawable {
		public static final int back = 0x7f020000;
		public static final int dialog = 0x7f020001;
		public static final int fedd = 0x7f020002;
		public static final int flashy = 0x7f020003;
		public static final int ic_launcher = 0x7f020004;
		public static final int inner = 0x7f020005;
		public static final int off = 0x7f020006;
		public static final int offsmall = 0x7f020007;
		public static final int offsmallup = 0x7f020008;
		public static final int on = 0x7f020009;
		public static final int onsmall = 0x7f02000a;
		public static final int onsmallup = 0x7f02000b;
		public static final int play = 0x7f02000c;
		public static final int press = 0x7f02000d;
		public static final int pressing = 0x7f02000e;
		public static final int seek = 0x7f02000f;
		public static final int seekbarprogress = 0x7f020010;
		public static final int share = 0x7f020011;
		public static final int stripe = 0x7f020012;
		public static final int thumb = 0x7f020013;
	}

	public static final class id {
		public static final int ad = 0x7f08000a;
		public static final int call = 0x7f080002;
		public static final int callOnOff = 0x7f080003;
		public static final int detect = 0x7f080000;
		public static final int feedback = 0x7f08000f;
		public static final int play = 0x7f08000e;
		public static final int seekBar = 0x7f080006;
		public static final int settings = 0x7f080004;
		public static final int textView1 = 0x7f080005;
		public static final int sms = 0x7f080007;
		public static final int smsTxt = 0x7f080008;
		public static final int smsOnOff = 0x7f080009;
		public static final int teststate = 0x7f08000b;
		public static final int testtext = 0x7f08000c;
		public static final int test = 0x7f08000d;
		public static final int shareMe = 0x7f080010;
		public static final int textViewDetectState = 0x7f080001;
	}

	public static final class layout {
		public static final int main = 0x7f030000;
	}

	public static final class menu {
		public static final int main = 0x7f070000;
	}

	public static final class string {
		public static final int action_settings = 0x7f040001;
		public static final int app_name = 0x7f040000;
		public static final int feedback = 0x7f040003;
		public static final int getmore = 0x7f040004;
		public static final int hello_world = 0x7f040002;
		public static final int share = 0x7f040005;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f050001;
		public static final int AppTheme = 0x7f050002;
		public static final int CodeFont = 0x7f050000;
	}

	public static final class styleable {
		/**
		 * Attributes that can be used with a CustomTextView.
		 * 
		 * @see #CustomTextView_Typeface
		 */
		public static final int[] CustomTextView = { 0x7f010000 };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.Meldavia.Notify.R.attr#Typeface} attribute's value can be
		 * found in the {@link #CustomTextView} array.
		 */
		public static final int CustomTextView_Typeface = 0;
	}
}
