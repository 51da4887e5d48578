package com.welrebex.Src.Util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class Util
{
	/**
	 * 屏幕内该比例（高/宽）最大的框 / The largest box on the screen whose height over width is ratio.
	 */
	public static FrameLayout.LayoutParams getAdaptationFrameLayoutParams( Context context, float ratio )
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;

		if( height < width * ratio )
		{
			width = (int)( height / ratio );
		}
		else
		{
			height = (int)( width * ratio );
		}

		return new FrameLayout.LayoutParams( width, height );
	}

	/**
	 * The same box, moved by a left and a top margin in pixels.
	 */
	public static RelativeLayout.LayoutParams getAdaptationRelativeLayoutParams( Context context, float ratio, int leftMargin, int topMargin )
	{
		FrameLayout.LayoutParams box = getAdaptationFrameLayoutParams( context, ratio );
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( box.width, box.height );

		params.setMargins( leftMargin, topMargin, 0, 0 );

		return params;
	}
}
