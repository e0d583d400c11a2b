/*
 * Two-button hint dialog with a title, an optional message and left and right buttons, plus static
 * factories for common confirm and app-update prompts. The constructor inflates the layout before
 * setting texts, and buttons are configured afterwards through setLeftButton and setRightButton.
 * Each button click goes through ClickListener, which calls the assigned HintClickListener or,
 * when none is set, dismisses. show resizes the window to the display width minus a fixed margin.
 */
package com.solririo.customer.ui.dailog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solririo.customer.R;
import com.solririo.customer.application.BasicApplication;

public class HintDialog extends Dialog
{
	private TextView mTiteleTextView;
	private TextView mHintTextView;
	private Button mCancleButton;
	private Button mCnfireButton;
	private View mMidLine;
	private HintClickListener mLeftListener;
	private HintClickListener mRightListener;
	
	/**
	 * init must come first, since setTitle and setHint write to views it looks up.
	 */
	public HintDialog(Context context,String title,String hint) {
		super(context,R.style.agreemdialog);
		 init();
		 setTitle(title);
		 setHint(hint);

	}

	public void setTitle(String title) {
		mTiteleTextView.setText(title);
	}

	public void setHint(String hint) {
		// An empty or null hint hides the message line; a non-empty one makes it visible again.
		if(TextUtils.isEmpty(hint)){
			mHintTextView.setVisibility(View.GONE);
		}else {
			mHintTextView.setVisibility(View.VISIBLE);
			mHintTextView.setText(hint);
		}
		
	}

	private void init() {
		setContentView(R.layout.dialog_hint);
		mCnfireButton = (Button) findViewById(R.id.cnfire);
		mCancleButton = (Button) findViewById(R.id.cancle);
		mCnfireButton.setOnClickListener(new ClickListener());
		mCancleButton.setOnClickListener(new ClickListener());
		mTiteleTextView = (TextView) findViewById(R.id.title);
		mHintTextView = (TextView) findViewById(R.id.hint);
		mMidLine = findViewById(R.id.v_mid_line);
	}
	
	public void setLeftButton(String name,HintClickListener listener){
		mCancleButton.setText(name);
		mLeftListener=listener;
		// An empty or null name hides this button and the middle divider; nothing here shows them
		// again, so a hidden button stays hidden on later calls.
		if(TextUtils.isEmpty(name)){
			mCancleButton.setVisibility(View.GONE);
			mMidLine.setVisibility(View.GONE);
		} 
	}
	
	public void setLeftButton(String name,int resColor,HintClickListener listener){
		mCancleButton.setText(name);
		// resColor is a color resource id resolved through the application's resources.
		mCancleButton.setTextColor(BasicApplication.getInstance().getResources().getColor(resColor));
		mLeftListener=listener;
		if(TextUtils.isEmpty(name)){
			mCancleButton.setVisibility(View.GONE);
			mMidLine.setVisibility(View.GONE);
		} 
	}
	
	public void setRightButton(String name,HintClickListener listener){
		mCnfireButton.setText(name);
		mRightListener=listener;
		if(TextUtils.isEmpty(name)){
			mCnfireButton.setVisibility(View.GONE);
			mMidLine.setVisibility(View.GONE);
		} 
	}
	
	public void setRightButton(String name,int resColor,HintClickListener listener){
		mCnfireButton.setText(name);
		mCnfireButton.setTextColor(BasicApplication.getInstance().getResources().getColor(resColor));
		mRightListener=listener;
		if(TextUtils.isEmpty(name)){
			mCnfireButton.setVisibility(View.GONE);
			mMidLine.setVisibility(View.GONE);
		} 
	}

	@Override
	public void show() {
		// Attributes are adjusted after super.show(); the width is the display width minus the
		// x120 dimension in pixels.
		super.show();
	    WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);  
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高  
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值 
        p.width = d.getWidth() - getContext().getResources().getDimensionPixelOffset(R.dimen.x120);    //宽度为屏幕宽度减去固定边距
        getWindow().setAttributes(p);     //设置生效 
	}
	
	public static HintDialog newInstance(Context context,String title,String msg){
		return new HintDialog(context, title, msg);
	}
	
	public static HintDialog showCancelConfirmDlg(Context context, String title, String msg, HintClickListener confirm, HintClickListener cancel) {
		HintDialog dlg = newInstance(context,title, msg);
		dlg.setLeftButton("取消", cancel);
		dlg.setRightButton("确定", confirm);
		dlg.show();
		return dlg;
	}

	public static HintDialog showCancelConfirmDlg(Context context, String title, String msg, String confirmstr, HintClickListener confirm, HintClickListener cancel) {
		HintDialog dlg = newInstance(context,title, msg);
		dlg.setLeftButton("取消", cancel);
		dlg.setRightButton(confirmstr, confirm);
		dlg.show();
		return dlg;
	}
	
	public static HintDialog showConfirmDlg(Context context, String title, String msg,HintClickListener confirm) {
		HintDialog dlg = newInstance(context,title, msg);
		dlg.setRightButton("确定", confirm);
		// An empty left name hides the cancel button, leaving a single confirm button.
		dlg.setLeftButton("", null);
		dlg.show();
		return dlg;
	}
	
	public static HintDialog showCancelConfirmDlg(Context context, String title, String msg, String confirmstr,HintClickListener confirm) {
		HintDialog dlg = newInstance(context,title, msg);
		// confirmstr labels the left button, which has no listener and so only dismisses; the
		// right button shows the fixed text and runs confirm.
		dlg.setLeftButton(confirmstr, null);
		dlg.setRightButton("确定", confirm);
		dlg.show();
		return dlg;
	}

	protected static void showAppStore(Context context) 
	{
		// A market URI asks for this app's store page; if no activity can handle it, startActivity
		// throws and a short toast is shown instead.
		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("market://details?id=" + context.getPackageName()));
			context.startActivity(i);
		} catch (Exception e) {
			Toast.makeText(context, "没有找到应用市场", 0).show();
		}
	}

	public static HintDialog forceUpdateApp(final Context context,String msg) {
		HintDialog dlg = newInstance(context, "新版本功能超赞!", msg);
		dlg.setLeftButton("", null);
		// This listener opens the store without dismissing, so the dialog stays up and can't be
		// left: the left button is hidden, back is swallowed below and outside touches don't
		// cancel.
		dlg.setRightButton("立即升级",R.color.font_41a9f1, new HintClickListener() {
			@Override
			public void onClick(DialogInterface dialog, View v) {
				showAppStore(context);
			}
		});
		dlg.setOnKeyListener(new DialogInterface.OnKeyListener(){
			@Override
			public boolean onKey(DialogInterface dialog,
					int keyCode, KeyEvent event) {
				// Returning true consumes the back key so it can't cancel the dialog; other keys
				// keep default handling.
				if(keyCode == KeyEvent.KEYCODE_BACK){
					return true;
				}
				return false;
			}
		});
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
		return dlg;
	}
	
	public static HintDialog normalUpdateApp(final Context context,String msg) {
		HintDialog dlg = newInstance(context, "新版本功能超赞!", msg);
		// A null listener makes the left button simply dismiss.
		dlg.setLeftButton("下次再说", R.color.font_41a9f1, null);
		dlg.setRightButton("马上升级",R.color.font_41a9f1, new HintClickListener() {
			@Override
			public void onClick(DialogInterface dialog, View v) {
				// Dismisses first and then opens the store.
				dialog.dismiss();
				showAppStore(context);
			}
		});
		dlg.show();
		return dlg;
	}
	
	/**
	 * Routes both button clicks: a set listener gets the dialog and view and is responsible for
	 * dismissing; with no listener the dialog dismisses itself.
	 */
	public class ClickListener  implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancle:
				if(mLeftListener!=null){
					mLeftListener.onClick(HintDialog.this,v);
				}else {
					dismiss();
				}
				break;
			case R.id.cnfire:
				if(mRightListener!=null){
					mRightListener.onClick(HintDialog.this,v);
				}else {
					dismiss();
				}
				break;
			default:

				break;
			}
		}
		
	}
	
	/**
	 * Button callback receiving this dialog and the clicked view.
	 */
	public interface HintClickListener{
		public void onClick(DialogInterface dialog, View v);
	}
}
