/*
 * Tip dialog on AdaptationView that inflates view_tips into the ratio-fitted area and styles its
 * text and buttons with one asset font. A touch listener on each button tints it while pressed
 * and, on a release inside the button, passes the callback and close.
 */
package com.welrebex.Src.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dtclyx.azb.R;
import com.welrebex.Src.Interface.CallBack;

/**
 * Tip with two buttons. Releasing either one over it reports which it was to the callback, then removes
 * this view.
 */
public class TipsView extends AdaptationView {
	private String			tips = null;
	/**
	 * May be null; the view still closes on release.
	 */
	private CallBack<Boolean> callBack	= null;
	private View			view= null;
	private TextView label=null;
	private Button button1 =null;
	private Button button2=null;



	public TipsView(Context context,String tips,CallBack<Boolean> callback) {
		super(context);
		this.tips=tips;
		this.callBack=callback;
		init();
	}

	private void init()
	{
		view = LayoutInflater.from( context ).inflate( R.layout.view_tips, null );
		addView( this.view, this.layoutParams );

		this.label=this.view.findViewById( com.sp.sdk.R.id.ll_float_share );
		setTextStyle(this.label,"game/resource/Fonts/simkai.ttf","#231818",20, false);
		this.label.setText( this.tips );

		button1=view.findViewById( com.sp.sdk.R.id.chronometer );
		setTextStyle(button1,"game/resource/Fonts/simkai.ttf","#231818",24, false);
		button1.setOnTouchListener( new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				buttonTouch((Button)v,ev);
				// Returning true consumes every touch, so each button's behaviour comes only from
				// buttonTouch.
				return true;
			}
		} );

		button2=view.findViewById( com.sp.sdk.R.id.clean_text );
		setTextStyle(button2,"game/resource/Fonts/simkai.ttf","#231818",24, false);
		button2.setOnTouchListener( new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				buttonTouch((Button)v,ev);
				return true;
			}
		} );
	}

	private void setTextStyle( TextView text, String path, String color, Integer sp, Boolean isBold)
	{
		// Loaded from assets on each call, three times per dialog; a missing asset path throws.
		Typeface typeface = Typeface.createFromAsset( context.getAssets(), path );

		text.setTypeface( typeface );
		// The Integer is unboxed and taken as a size in sp.
		text.setTextSize( sp );
		text.setTextColor(Color.parseColor( color ));
		text.getPaint().setFakeBoldText( isBold );
	}

	private void buttonTouch( Button button ,MotionEvent event)
	{
		Drawable drawable = button.getBackground();

		// Down darkens the background by multiplying it with gray. Up and cancel clear that tint.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
				break;
			case MotionEvent.ACTION_CANCEL:
				drawable.clearColorFilter();
				break;
			case MotionEvent.ACTION_UP:
				drawable.clearColorFilter();
				// A release off the button cancels the press.
				if( event.getX() < 0 || event.getY() < 0 || event.getX() > button.getWidth() || event.getY() > button.getHeight() )
				{
					break;
				}
				if( this.callBack != null )
				{
					// The first button gives false and the second gives true.
					this.callBack.accept(button!=button1);
				}
				close();
				break;
		}
	}
	/**
	 * Same removal as in SplashView: a FrameLayout parent is expected, and without a parent
	 * nothing happens.
	 */
	private void close()
	{
		FrameLayout layout = (FrameLayout)getParent();

		if( layout != null )
		{
			layout.removeView( this );
		}
	}

}
