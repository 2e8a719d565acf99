package com.melneria;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Stand-in for the MelneRia ad SDK's ad layout. It fetches nothing: once attached it pushes one
 * blank ad view, tells its interface, and keeps within the maximum size it was given.
 */
public class MelneRiaLayout extends RelativeLayout {
	/**
	 * Told by the layout about its ads.
	 */
	public interface MelneRiaInterface {
		void melneRiaDidPushAdSubView(MelneRiaLayout melneRiaLayout);

		void melneRiaGeneric();
	}

	private final String key;
	private MelneRiaInterface melneRiaInterface;
	private int maxWidth = Integer.MAX_VALUE;
	private int maxHeight = Integer.MAX_VALUE;

	public MelneRiaLayout(Activity activity, String key) {
		super(activity);
		this.key = key;
	}

	public void setMelneRiaInterface(MelneRiaInterface melneRiaInterface) {
		this.melneRiaInterface = melneRiaInterface;
	}

	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (getChildCount() == 0) {
			addView(new View(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			if (melneRiaInterface != null)
				melneRiaInterface.melneRiaDidPushAdSubView(this);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(limit(widthMeasureSpec, maxWidth), limit(heightMeasureSpec, maxHeight));
	}

	private static int limit(int measureSpec, int max) {
		int mode = MeasureSpec.getMode(measureSpec);
		if (max == Integer.MAX_VALUE || (mode != MeasureSpec.UNSPECIFIED && MeasureSpec.getSize(measureSpec) <= max))
			return measureSpec;
		return MeasureSpec.makeMeasureSpec(max, mode == MeasureSpec.EXACTLY ? mode : MeasureSpec.AT_MOST);
	}
}
