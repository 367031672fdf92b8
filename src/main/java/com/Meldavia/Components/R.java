package com.Meldavia.Components;

public final class R {
	public static final class attr {
        public static final int Typeface=0x7f010000;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020004;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }
    public static final class styleable {
    /** Attributes that can be used with a CustomTextView.
       @see #CustomTextView_Typeface
     */
        public static final int[] CustomTextView={
            0x7f010000
        };
        /**
          <p>This symbol is the offset where the {@link com.Meldavia.Components.R.styleable#CustomTextView_Typeface}
          attribute's value can be found in the {@link #CustomTextView} array.
        */
        public static final int CustomTextView_Typeface=0;
    };
};
