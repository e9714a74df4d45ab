package com.garnezo.momolandlyrics;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A layout whose first draw copies the canvas's maximum bitmap size into TextureLimits.
 */
public class MaxTextureSizeLinearLayout extends LinearLayout {

	/**
	 * Constructor.
	 * 
	 * @param context The context.
	 * @param attrs The set of attributes.
	 */
	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		// Layouts skip onDraw by default. Clearing the flag lets it run.
		setWillNotDraw(false);
	}

	/**
	 * Constructor.
	 * 
	 * @param context The context.
	 * @param attrs The set of attributes.
	 * @param defStyle The default style.
	 */
	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}
	
	/**
	 * Records the maximum bitmap size of a hardware-accelerated canvas once,
	 * then stops drawing.
	 * 
	 * @param canvas The canvas on which to draw.
	 */
	@Override
	public void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		
		// getMaximumBitmapWidth and getMaximumBitmapHeight need API 14.
		if (Build.VERSION.SDK_INT >= 14) {
		
			// A software canvas leaves TextureLimits unchanged.
			if (canvas.isHardwareAccelerated()) {
	
				TextureLimits.maxWidth = canvas.getMaximumBitmapWidth();
				TextureLimits.maxHeight = canvas.getMaximumBitmapHeight();
				
			}
		}

		// Drawing stops after the first pass. If that pass was not hardware-accelerated, the
		// limits are never recorded.
		setWillNotDraw(true);
	}
}
