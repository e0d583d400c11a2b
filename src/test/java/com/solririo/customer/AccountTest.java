package com.solririo.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solririo.customer.activity.LoginActivity;
import com.solririo.customer.activity.MainActivity;
import com.solririo.customer.mgr.UserMgr;
import com.solririo.customer.ui.dailog.FirstLoginDialog;
import com.solririo.customer.ui.viewpage.MyViewPager;
import com.solririo.customer.util.TimerDown;
import com.solririo.customer.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, passwords, phone, e-mail and the profile, through their screens and the stub server. */
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AccountTest extends AppTest {

	@Before
	public void wechatOverTls() {
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(server.getHttpsProxyPort()));
		server.trustForTests();
		TimerDown.onFinsh();
	}

	/** the view, once the screen has laid out the page that holds it */
	private static <V extends View> V find(Activity a, int id) {
		waitFor("view " + a.getResources().getResourceEntryName(id), () -> a.findViewById(id) != null);
		return a.findViewById(id);
	}

	private static void type(Activity a, int id, String text) {
		((TextView) find(a, id)).setText(text);
	}

	private static void tap(Activity a, int id) {
		View v = find(a, id);
		assertTrue("enabled " + v, v.isEnabled());
		v.performClick();
	}

	private static void toastSays(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** asks for the code by the screen's button and types the one the server sent */
	private static void code(Activity a, int phone, String mobile, int button, int code) {
		type(a, phone, mobile);
		tap(a, button);
		waitFor("the code", () -> server.lastCode(mobile) != null);
		type(a, code, server.lastCode(mobile));
	}

	@Test
	public void smsLoginOfANewPhoneRegistersItAndShowsTheFirstLoginCoupon() {
		LoginActivity login = launch(LoginActivity.class, null);
		code(login, R.id.phone_login_username_edittext, "13900000001", R.id.phone_login_code_button, R.id.phone_login__code_edittext);
		tap(login, R.id.phone_login_button);
		waitFor("the first login dialog", () -> ShadowDialog.getLatestDialog() instanceof FirstLoginDialog && ShadowDialog.getLatestDialog().isShowing());
		assertTrue(UserMgr.getInstance().isLogin());
		assertEquals("13900000001", UserMgr.getInstance().getMobile());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("首次登录送20元代金券", ((TextView) dialog.findViewById(R.id.first_login_content)).getText().toString());
		dialog.findViewById(R.id.first_login_order).performClick();
		Intent main = nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(0, main.getIntExtra("page", -1));
		waitFor("the login screen closed", login::isFinishing);
	}

	@Test
	public void wechatLoginOfAnUnboundUserAsksForThePhoneAndBindsIt() {
		WXAPIFactory.setInstalledForTest(true);
		WXAPIFactory.setSignedInUserForTest("wx-a");
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity login = controller.get();
		tap(login, R.id.phone_login_wechat_ll);
		Intent answer = nextStarted();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		controller.pause();
		WXEntryActivity entry = launch(WXEntryActivity.class, answer);
		waitFor("the WeChat code exchanged", entry::isFinishing);
		controller.resume();
		MyViewPager pages = find(login, R.id.activity_viewpager);
		waitFor("the phone binding page", () -> pages.getCurrentItem() == 2);
		code(login, R.id.bound_phone_edittext, "13800000000", R.id.bound_phone_code_button, R.id.bound_phone_code_editext);
		tap(login, R.id.bound_phone_button);
		waitFor("logged in", login::isFinishing);
		assertEquals("食客小王", UserMgr.getInstance().getName());
		assertEquals("wx-a", UserMgr.getInstance().getStringValue("wechatid"));
	}
}
