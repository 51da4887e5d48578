package com.welrebex.Src;

/**
 * 游戏画面设置 / Game screen settings.
 */
public class Configure
{
	// 画面的高宽比（竖屏手机 16:9）/ The box's height over its width: a portrait phone shape.
	public static final float RATIO_PROPORTION = 16f / 9f;
}
