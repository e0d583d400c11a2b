/*
 * Inflates the navigation bar layout into a ViewStub and exposes its title, buttons and text views
 * as public fields for the activity to change directly. Only the left button is wired to this
 * listener, and its clicks go to the registered INavigationBar. The stub's visibility hides or
 * shows the whole bar, and isHidden mirrors the last such call.
 */
package com.solririo.customer.util;

import android.graphics.Color;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.basic.BasicActivity;

public class NavigationBar implements View.OnClickListener {
	protected View view;
	protected ViewStub vs;
	private boolean isHidden = false;
	protected INavigationBar callback;
	public RelativeLayout layout;
	public RelativeLayout titleView;
	public View view_space;
	public LinearLayout buttonView;
	public Button butOne,butTwo,butThree,butRightOne;
	public TextView rightText,leftText,titleText;
    public Button butRightTwo;
	public LinearLayout leftBtn;
	private BasicActivity act;
	public NavigationBar(BasicActivity act ,ViewStub vs){
		this.act=act;
		this.vs = vs;
		// A ViewStub inflates only once, so a second initWithlayoutResID call on the same stub
		// fails; the constructor has already made the first.
		View v = initWithlayoutResID(R.layout.activity_frame_navigationbar);

		 layout=((RelativeLayout)v.findViewById(R.id.activity_frame_title_layout));

		 titleView=((RelativeLayout)v.findViewById(R.id.activity_frame_titleview_layout));
		 buttonView=((LinearLayout)v.findViewById(R.id.activity_frame_button_layout));

		 butOne=((Button)v.findViewById(R.id.title_but_one));
		 butTwo=((Button)v.findViewById(R.id.title_but_tow));
		 butThree=((Button)v.findViewById(R.id.title_but_three));


		 butRightOne=((Button)v.findViewById(R.id.activity_frame_title_btn_right_one));
		 butRightTwo=((Button)v.findViewById(R.id.activity_frame_title_btn_right_two));
		 rightText=((TextView)v.findViewById(R.id.activity_frame_title_btn_right_text));

		 leftBtn=((LinearLayout)v.findViewById(R.id.activity_frame_title_btn_left));
		 leftText=((TextView)v.findViewById(R.id.activity_frame_title_btn_left_text));

		 titleText=((TextView)v.findViewById(R.id.activity_frame_title_text));

		leftBtn.setOnClickListener(this);
	}
	public View initWithlayoutResID(int resId) {
		vs.setLayoutResource(resId);
		view = vs.inflate();
		return view;
	}
	public void hidden() {
		isHidden = true;
		// After inflation, a ViewStub forwards setVisibility to the inflated view, so this hides
		// the whole bar.
		vs.setVisibility(View.GONE);
	}
	public void display() {
		isHidden = false;
		vs.setVisibility(View.VISIBLE);
	}
	public boolean isHidden() {
		return isHidden;
	}
	
	public void setBackground(int resid){
		layout.setBackgroundResource(resid);
	}
	public void setBackground(String color){
		// Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
		// IllegalArgumentException for an unknown color.
		layout.setBackgroundColor(Color.parseColor(color));
		
	}
	
	public void addListener(INavigationBar listener) {
		// Only one listener is kept, so a later call replaces the earlier one, and null stops
		// click delivery.
		callback = listener;
	}

	@Override
	public void onClick(View v) {
		if (callback != null) {
			// Both overloads run for every click, first with the id and then with the view.
			callback.navigationBarClickHandler(v.getId());
			callback.navigationBarClickHandler(v);
		}
	}
	
	public void hiddenButtons(){
		leftBtn.setVisibility(View.GONE);
		view_space.setVisibility(View.GONE);
	}
	public void displayButtons(){
		leftBtn.setVisibility(View.VISIBLE);
		view_space.setVisibility(View.INVISIBLE);
	}
	
	public void hiddenLeftButton(){
		leftBtn.setVisibility(View.GONE);
		view_space.setVisibility(View.GONE);
	}
	public void displayLeftButton(){
		leftBtn.setVisibility(View.VISIBLE);
		view_space.setVisibility(View.INVISIBLE);
	}
	public void displayTitle(){
		titleView.setVisibility(View.VISIBLE);
	}
	public void hiddenTitle(){
		titleView.setVisibility(View.GONE);
	}
	public void displayButton(){
		buttonView.setVisibility(View.VISIBLE);
	}
	public void hiddenButton(){
		buttonView.setVisibility(View.GONE);
	}
	
	public void setTitle(String s){
		titleText.setText(s);;
	}
	
	public void setTitle(int strId){
		titleText.setText(strId);
	}
	
	public TextView getTitleText()
	{
		return titleText;
	}
	
	public float getHeight()
	{
		// Returns the y75 dimension in pixels, not a measured height of the bar.
		return act.getResources().getDimension(R.dimen.y75);
	}
	
}
