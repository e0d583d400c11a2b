/*
 * Drives the account screens end to end under Robolectric against the stub server. It covers SMS
 * login and registration, wrong and reused codes, a missing network, WeChat and QQ login with
 * phone binding, password reset, setting and changing a password, changing the phone and e-mail,
 * and the profile and social bindings. The private helpers wait through waitFor for views, toasts,
 * dialogs and started screens, so each step follows the app's background requests. code() asks for
 * a fresh code and types whatever the server last recorded for that target. Each test relies on
 * AppTest's reset of static state before it runs.
 */
package com.solririo.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.UiAutomation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solririo.customer.activity.ChangeNickActivity;
import com.solririo.customer.activity.LoginActivity;
import com.solririo.customer.activity.MainActivity;
import com.solririo.customer.activity.MyInformationActivity;
import com.solririo.customer.activity.MyIntegralActivity;
import com.solririo.customer.activity.PasswordActivity;
import com.solririo.customer.activity.PhoneActivity;
import com.solririo.customer.activity.ResetPasswordActivity;
import com.solririo.customer.activity.SystemSettingActivity;
import com.solririo.customer.activity.UserInfoActivity;
import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.fragment.MineFragment;
import com.solririo.customer.http.HttpServerURI;
import com.solririo.customer.mgr.UserMgr;
import com.solririo.customer.pojo.dto.MemberCouponsDTO;
import com.solririo.customer.ui.dailog.FirstLoginDialog;
import com.solririo.customer.ui.viewpage.MyViewPager;
import com.solririo.customer.util.TimerDown;
import com.solririo.customer.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

/** Login, passwords, phone, e-mail and the profile, through their screens and the stub server. */
public class AccountTest extends AppTest {

	/**
	 * An existing member on the stub server, for tests that need an account that is already there.
	 */
	private static final String SEED = "13800000000";

	/** the view, once the screen has laid out the page that holds it */
	private static <V extends View> V find(Activity a, int id) {
		// Pages of a view pager may be built after the screen starts, so the lookup waits; a view
		// that never appears fails the test after waitFor's 15 second limit.
		waitFor("view " + a.getResources().getResourceEntryName(id), () -> a.findViewById(id) != null);
		return a.findViewById(id);
	}

	/**
	 * Sets the whole text in one step instead of typing it key by key.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) find(a, id)).setText(text);
	}

	private static void tap(Activity a, int id) {
		View v = find(a, id);
		// performClick runs the listener even on a disabled view, so this check keeps the test
		// from tapping what a user could not.
		assertTrue("enabled " + v, v.isEnabled());
		v.performClick();
	}

	/** a finger on the view: the touch goes to the top window there, as on a device */
	private static void touch(View v) {
		// A view that has not been laid out has no size or place on screen to aim at.
		waitFor("laid out", () -> v.getWidth() > 0);
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		// This is the centre in screen coordinates; for example, a 200 by 80 view at (40, 600) is
		// touched at (140, 640).
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		UiAutomation ui = InstrumentationRegistry.getInstrumentation().getUiAutomation();
		// Both events share down time t, and the up comes 50 ms later, which makes a short tap;
		// true asks for each injection to be synchronous.
		ui.injectInputEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0), true);
		ui.injectInputEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0), true);
	}

	private static void toastSays(String text) {
		// Only the most recent toast's text is compared, polling until it matches.
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** the showing dialog of that kind, once it is there */
	private static Dialog dialog(Class<?> kind) {
		// Checking isShowing as well as the kind matters because the latest dialog may be one that
		// has already been dismissed.
		waitFor(kind.getSimpleName(), () -> kind.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** the next screen the app started, which must be of that class, launched */
	private static <T extends Activity> T next(Class<T> cls) {
		// The one-element array lets the lambda keep the intent it polled.
		Intent[] intent = new Intent[1];
		// Each poll takes one started intent off the queue, so screens started before the wanted
		// one are passed over.
		waitFor(cls.getSimpleName() + " started", () -> (intent[0] = nextStarted()) != null && cls.getName().equals(intent[0].getComponent().getClassName()));
		// Robolectric does not create a started activity by itself, so launching it with the same
		// intent gives the test that screen to drive.
		return launch(cls, intent[0]);
	}

	/**
	 * asks for a code by the screen's button and types the new one the server sent; the user asks
	 * a minute after the last code (TimerDown counts on the wall clock, across screens)
	 */
	private static void code(Activity a, int phone, String target, int button, int code) {
		// Called first so that a countdown left by an earlier code request, in this test or on an
		// earlier screen, does not hold back this request.
		TimerDown.onFinsh();
		// The previous code is kept so the wait can tell a newly sent code from an old one when
		// the same target gets several codes.
		String before = server.lastCode(target);
		// A phone id of 0 means the screen already holds the target, for example the logged-in
		// member's number.
		if (phone != 0) {
			type(a, phone, target);
		}
		tap(a, button);
		// Both a non-null code and a change from before are required, since the first code for a
		// target starts from null.
		waitFor("a new code", () -> server.lastCode(target) != null && !server.lastCode(target).equals(before));
		type(a, code, server.lastCode(target));
	}

	/** logs in on the login screen with an SMS code; an unknown phone is registered */
	private static LoginActivity smsLogIn(String mobile) {
		LoginActivity login = launch(LoginActivity.class, null);
		code(login, R.id.phone_login_username_edittext, mobile, R.id.phone_login_code_button, R.id.phone_login__code_edittext);
		tap(login, R.id.phone_login_button);
		// This waits on UserMgr rather than on the screen closing, because callers go on to check
		// the login screen themselves.
		waitFor("logged in", () -> UserMgr.getInstance().isLogin());
		return login;
	}

	@Test
	public void smsLoginOfANewPhoneRegistersItAndShowsTheFirstLoginCoupon() throws Exception {
		// MainActivity is set up first, so that takes() can hand it the intent the login starts
		// and check the tab that is shown.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, null).setup();
		// Counts plain-HTTP requests before the login; the same count afterwards shows that the
		// code and login requests added none.
		int plain = server.plainRequests();
		LoginActivity login = smsLogIn("13900000001");
		// After a code is sent, the code button shows the resend countdown.
		assertTrue(text(login, R.id.phone_login_code_button).startsWith("重新发送("));
		assertEquals("13900000001", UserMgr.getInstance().getMobile());
		assertEquals("the code and the login go over https", plain, server.plainRequests());
		Dialog coupon = dialog(FirstLoginDialog.class);
		assertEquals("首次登录送20元代金券", ((TextView) coupon.findViewById(R.id.first_login_content)).getText().toString());
		coupon.findViewById(R.id.first_login_close).performClick();
		// Closing the coupon dialog leads to MainActivity, which must check the my-tab button and
		// show MineFragment as the only visible tab.
		assertEquals(MineFragment.class, takes(main, started(MainActivity.class), R.id.rb_my));
		waitFor("the login screen closed", login::isFinishing);
	}

	@Test
	public void theFirstLoginCouponShowsForACouponWithoutAnAmount() {
		FirstLoginDialog coupon = new FirstLoginDialog(launch(LoginActivity.class, null));
		// A DTO with no fields set checks that show() copes with a coupon that has no amount.
		coupon.show(new MemberCouponsDTO());
		assertTrue(coupon.isShowing());
	}

	@Test
	public void aWrongOrUsedSmsCodeIsRefusedWithTheServersMessage() {
		LoginActivity login = launch(LoginActivity.class, null);
		// Uses the seeded member, so the refusal comes from the code and not from an unknown
		// phone.
		code(login, R.id.phone_login_username_edittext, SEED, R.id.phone_login_code_button, R.id.phone_login__code_edittext);
		String right = server.lastCode(SEED);
		// Only the first digit is changed, to 1 if it was 0 and to 0 otherwise, so the wrong code
		// keeps the right length; for example, 482913 becomes 082913.
		type(login, R.id.phone_login__code_edittext, right.startsWith("0") ? "1" + right.substring(1) : "0" + right.substring(1));
		tap(login, R.id.phone_login_button);
		toastSays("验证码错误");
		// The right code still logs in after a wrong attempt, so the refusal did not use the code
		// up.
		type(login, R.id.phone_login__code_edittext, right);
		tap(login, R.id.phone_login_button);
		waitFor("logged in", login::isFinishing);
		UserMgr.getInstance().logout();
		// A new login screen that never asked for a code refuses the used code with a message
		// asking for a code first, and no login happens.
		LoginActivity again = launch(LoginActivity.class, null);
		type(again, R.id.phone_login_username_edittext, SEED);
		type(again, R.id.phone_login__code_edittext, right);
		tap(again, R.id.phone_login_button);
		toastSays("请先获取验证码");
		assertTrue(!UserMgr.getInstance().isLogin());
	}

	@Test
	public void aLoginWithoutNetworkSaysSoAndLeavesNoSpinner() {
		LoginActivity login = launch(LoginActivity.class, null);
		type(login, R.id.phone_login_username_edittext, SEED);
		type(login, R.id.phone_login__code_edittext, "123456");
		// With no active network, the screen must show the connection error toast.
		shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// click is used instead of tap because click also waits until no spinner shows, which the
		// test name requires.
		click(find(login, R.id.phone_login_button));
		toastSays(login.getString(R.string.connection_error));
		assertTrue(!UserMgr.getInstance().isLogin());
	}

	@Test
	public void wechatLoginOfAnUnboundUserAsksForThePhoneAndBindsIt() {
		// The WeChat factory stubs report the app as installed and signed in as wx-a.
		WXAPIFactory.setInstalledForTest(true);
		WXAPIFactory.setSignedInUserForTest("wx-a");
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity login = controller.get();
		tap(login, R.id.phone_login_wechat_ll);
		// Pause and resume frame the WeChat entry screen as on a device, where the login screen
		// sits behind it; the binding page is only checked after resume.
		controller.pause();
		WXEntryActivity entry = next(WXEntryActivity.class);
		waitFor("the WeChat code exchanged", entry::isFinishing);
		controller.resume();
		MyViewPager pages = find(login, R.id.activity_viewpager);
		// Page index 2 of the login view pager is the phone binding page.
		waitFor("the phone binding page", () -> pages.getCurrentItem() == 2);
		code(login, R.id.bound_phone_edittext, SEED, R.id.bound_phone_code_button, R.id.bound_phone_code_editext);
		tap(login, R.id.bound_phone_button);
		waitFor("logged in", login::isFinishing);
		assertEquals(SEED, UserMgr.getInstance().getMobile());
		// The WeChat id from the sign-in is stored on the member once the phone is bound.
		assertEquals("wx-a", UserMgr.getInstance().getStringValue("wechatid"));
	}

	@Test
	public void qqLoginBindsAPhoneAndAnotherQqOnThatPhoneReplacesTheBinding() {
		String mobile = "13900000000";
		// Two rounds on one phone: qq-a binds it, then qq-b finds the phone already bound and must
		// confirm the replacement before logging in.
		for (String qq : new String[] { "qq-a", "qq-b" }) {
			// Logging out first makes each round start from the login screen with no member.
			UserMgr.getInstance().logout();
			Tencent.setSignedInUserForTest(qq, "QQ用户", "http://qzapp.qlogo.cn/" + qq + ".png");
			LoginActivity login = launch(LoginActivity.class, null);
			tap(login, R.id.phone_login_tencent_ll);
			MyViewPager pages = find(login, R.id.activity_viewpager);
			waitFor("the phone binding page", () -> pages.getCurrentItem() == 2);
			code(login, R.id.bound_phone_edittext, mobile, R.id.bound_phone_code_button, R.id.bound_phone_code_editext);
			tap(login, R.id.bound_phone_button);
			if (qq.equals("qq-b")) {
				Dialog replace = dialog(com.solririo.customer.ui.dailog.HintDialog.class);
				// The prompt is found among the dialog's visible texts, so the dialog must be
				// showing with that text.
				assertTrue(visibleTexts(replace.getWindow().getDecorView()).contains("您是否确定替换QQ"));
				replace.findViewById(R.id.cnfire).performClick();
			}
			waitFor("logged in", login::isFinishing);
			assertEquals(qq, UserMgr.getInstance().getStringValue("qqid"));
			// After either round, the member holds the new QQ id and no WeChat id.
			assertEquals("", UserMgr.getInstance().getStringValue("wechatid"));
		}
	}

	@Test
	public void aForgottenPasswordIsResetWithTheCaptchaAndAnSmsCodeAndThenLogsIn() {
		// The captcha is keyed by client: the app's token code, or the loopback address when the
		// app has none.
		String mobile = "13900000000", client = BasicApplication.mTokenCode == null || BasicApplication.mTokenCode.isEmpty() ? "127.0.0.1" : BasicApplication.mTokenCode;
		LoginActivity login = launch(LoginActivity.class, null);
		tap(login, R.id.include_title_right_rl);
		tap(login, R.id.psd_login_forget_password_textview);
		ResetPasswordActivity reset = next(ResetPasswordActivity.class);
		// The reset screen fetches the captcha when it opens, before anything is typed.
		waitFor("the captcha", () -> server.lastCode(client) != null);
		// The SMS code is only sent after the phone and captcha are accepted; before separates the
		// new code from any earlier one.
		String before = server.lastCode(mobile);
		type(reset, R.id.verification_phone_edittext, mobile);
		type(reset, R.id.verification_phone_code_editext, server.lastCode(client));
		tap(reset, R.id.verification_phone_button);
		waitFor("the SMS code", () -> server.lastCode(mobile) != null && !server.lastCode(mobile).equals(before));
		// The title switches to the reset step once the SMS code has been requested.
		assertEquals("重置密码", reset.getTitle().toString());
		type(reset, R.id.resetpsd_newpsd_edittext, "reset1234");
		type(reset, R.id.resetpsd_confirm_newpsd_edittext, "reset1234");
		type(reset, R.id.resetpsd_code_edittext, server.lastCode(mobile));
		tap(reset, R.id.resetpsd_button);
		waitFor("the reset screen closed", reset::isFinishing);
		// Logging in with the new password on the original login screen proves the reset worked,
		// and isBindPassword shows the member now has a password.
		type(login, R.id.psd_login_username_edittext, mobile);
		type(login, R.id.psd_longin_password_edittext, "reset1234");
		tap(login, R.id.psd_login_button);
		waitFor("logged in", login::isFinishing);
		assertEquals(mobile, UserMgr.getInstance().getMobile());
		assertTrue(UserMgr.getInstance().isBindPassword());
	}

	@Test
	public void aPasswordIsSetBySmsThenChangedWithTheOldOneAndEachTimeAsksToLogInAgain() {
		String mobile = "13900000021";
		// A member made by SMS login, so the password set below is the member's first one.
		smsLogIn(mobile);
		// On this member, the settings button leads to PasswordActivity with the set-password
		// title.
		tap(launch(SystemSettingActivity.class, null), R.id.outlogin);
		PasswordActivity set = next(PasswordActivity.class);
		assertEquals("设置密码", set.getTitle().toString());
		type(set, R.id.set_password_edittext, "first1234");
		// A phone id of 0 sends the code to the logged-in mobile, which the screen already knows.
		code(set, 0, mobile, R.id.set_password_button, R.id.bound_phone_code_editext);
		// Asking for the code moves the screen to its phone verification step.
		assertEquals("验证手机", set.getTitle().toString());
		tap(set, R.id.bound_phone_button);
		toastSays("退出成功");
		next(LoginActivity.class);
		// next consumed every intent up to LoginActivity, so null here means no screen was started
		// after it.
		assertNull(nextStarted());
		assertTrue(!UserMgr.getInstance().isLogin() && SystemSettingActivity.isFinish);

		// logIn asserts that the server accepts the password just set.
		logIn(mobile, "first1234");
		tap(launch(MyInformationActivity.class, null), R.id.changep);
		// The second option of the dialog leads to the change-password screen.
		dialog(com.solririo.customer.ui.dailog.CustomDialog.class).findViewById(R.id.popupwindow_tv_seconde).performClick();
		PasswordActivity change = next(PasswordActivity.class);
		assertEquals("修改密码", change.getTitle().toString());
		type(change, R.id.changepsd_oldpsd_edittext, "first1234");
		type(change, R.id.changepsd_newpsd_edittext, "second1234");
		type(change, R.id.changepsd_confirm_newpsd_edittext, "second1234");
		tap(change, R.id.changepsd_button);
		next(LoginActivity.class);
		// The login with the new password must succeed, which shows the change was saved.
		logIn(mobile, "second1234");
	}

	@Test
	public void theBoundPhoneIsChangedAfterTheOldOneIsVerified() {
		smsLogIn("13900000031");
		tap(launch(MyInformationActivity.class, null), R.id.change_phone);
		PhoneActivity phone = next(PhoneActivity.class);
		// The verify step starts with the member's current phone filled in.
		assertEquals("13900000031", text(phone, R.id.bound_phone_edittext));
		// The first code goes to the old phone, which is already in the field, hence phone id 0.
		code(phone, 0, "13900000031", R.id.bound_phone_code_button, R.id.bound_phone_code_editext);
		tap(phone, R.id.bound_phone_button);
		// Only after the old phone is verified does the title change to the new-phone step.
		waitFor("the new phone step", () -> "绑定新手机".equals(phone.getTitle().toString()));
		// Here the new number is typed into the same field, replacing the old one, before the code
		// is asked for.
		code(phone, R.id.bound_phone_edittext, "13900000032", R.id.bound_phone_code_button, R.id.bound_phone_code_editext);
		tap(phone, R.id.bound_phone_button);
		waitFor("the phone screen closed", phone::isFinishing);
		assertEquals("13900000032", UserMgr.getInstance().getMobile());
		UserMgr.getInstance().logout();
		smsLogIn("13900000032");
		// The name still ends in 0031, the old number's last four digits, so the SMS login on the
		// new number reached the same member.
		assertEquals("用户0031", UserMgr.getInstance().getName());
	}

	@Test
	public void anEmailIsBoundAndThenChangedAfterTheOldOneIsVerified() {
		logIn(SEED, "abc12345");
		// Two rounds: the first binds emails[0], the second changes it to emails[1] after
		// verifying emails[0].
		String[] emails = { "wang@example.com", "xiaoming@example.com" };
		for (String email : emails) {
			// sent is the latest code for the first address before the screen opens, so in round
			// two the wait can see the code the screen sends to the old address.
			String sent = server.lastCode(emails[0]);
			tap(launch(MyInformationActivity.class, null), R.id.ac_myinfo_email_rl);
			UserInfoActivity info = next(UserInfoActivity.class);
			if (email.equals(emails[1])) {
				waitFor("the code to the old address", () -> !Objects.equals(server.lastCode(emails[0]), sent));
				type(info, R.id.frag_user_info_email_et, server.lastCode(emails[0]));
				tap(info, R.id.frag_user_info_email_confirm_tv);
				waitFor("the new address step", () -> "绑定新邮箱".equals(info.getTitle().toString()));
				// The new-address step starts with the old address filled in and the field
				// editable.
				waitFor("the last address filled in", () -> emails[0].equals(text(info, R.id.fg_user_info_email_et)));
				assertTrue(find(info, R.id.fg_user_info_email_et).isEnabled());
			}
			// code() types this round's address into the field, replacing what is there, and asks
			// for a code to it.
			code(info, R.id.fg_user_info_email_et, email, R.id.fg_user_info_email_get_code_btn, R.id.ac_changename_verfication_code_edittext);
			tap(info, R.id.user_info_email_confirm_tv);
			waitFor("the e-mail screen closed", info::isFinishing);
			assertEquals(email, UserMgr.getInstance().getEmail());
		}
	}

	@Test
	public void theVerifyEmailScreenShowsAShortBoundAddress() {
		logInNewMember("13900000061");
		// The address is bound through direct requests rather than the screens; the second
		// logInNewMember then starts the screens from a session made after the binding.
		ask(BaseResult.class, pair("url", HttpServerURI.GET_EAMIL_CODE), pair("email", "a@b.cn"));
		ask(BaseResult.class, pair("url", HttpServerURI.BIND_EMAIL), pair("email", "a@b.cn"), pair("code", server.lastCode("a@b.cn")));
		logInNewMember("13900000061");
		tap(launch(MyInformationActivity.class, null), R.id.ac_myinfo_email_rl);
		UserInfoActivity info = next(UserInfoActivity.class);
		assertEquals("验证邮箱", info.getTitle().toString());
		// Both the title and the shown address must match the verify step for a bound address.
		assertEquals("a@b.cn", text(info, R.id.fragment_email_change_email_tv));
	}

	@Test
	public void theProfileTakesAHeadImageNicknameGenderAndBirthday() {
		logIn(SEED, "abc12345");
		MyInformationActivity info = launch(MyInformationActivity.class, null);
		tap(info, R.id.ac_myinfo_birthday_rl);
		// The birthday picker's confirm button is found by its label among the window's touchable
		// views; if more than one matches, the last one is used.
		TextView ok = null;
		for (View v : info.getWindow().getDecorView().getTouchables()) {
			if (v instanceof TextView && "确定".equals(((TextView) v).getText().toString())) {
				ok = (TextView) v;
			}
		}
		// touch is used instead of performClick, so the event goes to whichever window is on top
		// at that point, as the picker's would on a device.
		touch(ok);
		// Confirming without scrolling should give today's date, in the yyyy-MM-dd form the screen
		// shows.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		waitFor("the birthday shown", () -> today.equals(text(info, R.id.ac_myinfo_birthday_tv)));

		tap(info, R.id.ac_myinfo_head_rl);
		dialog(com.solririo.customer.ui.dailog.SelectPictureDialog.class).findViewById(R.id.take_picture).performClick();
		// The camera request's intent is needed, because receiveResult matches the answer to that
		// request.
		Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
		// A 40 by 40 bitmap in the data extra stands in for the thumbnail a camera result carries.
		Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, photo);
		toastSays("头像上传成功");
		// Logging in again reloads the member, so the stored head picture path shows the upload;
		// the path is also the assertion message.
		logIn(SEED, "abc12345");
		assertTrue(UserMgr.getInstance().getHeadPic(), UserMgr.getInstance().getHeadPic().contains("/upload/head/m1_"));

		tap(info, R.id.username);
		ChangeNickActivity nick = next(ChangeNickActivity.class);
		// Two nicknames, one in Chinese and one of letters and digits, must both be accepted and
		// stored.
		type(nick, R.id.longin_psd_username_edittext, "小王");
		tap(nick, R.id.login_textview);
		waitFor("the nickname screen closed", nick::isFinishing);
		assertEquals("小王", UserMgr.getInstance().getName());
		tap(info, R.id.username);
		nick = next(ChangeNickActivity.class);
		type(nick, R.id.longin_psd_username_edittext, "wang88");
		tap(nick, R.id.login_textview);
		waitFor("the nickname screen closed", nick::isFinishing);
		assertEquals("wang88", UserMgr.getInstance().getName());

		tap(info, R.id.ac_myinfo_gender_rl);
		// The gender dialog's second option is chosen, and a fresh login afterwards checks that
		// the server kept it.
		dialog(com.solririo.customer.ui.dailog.CustomDialog.class).findViewById(R.id.popupwindow_tv_seconde).performClick();
		waitFor("the gender saved", () -> "女".equals(UserMgr.getInstance().getStringValue("gender")));
		logIn(SEED, "abc12345");
		assertEquals("女", UserMgr.getInstance().getStringValue("gender"));

		tap(info, R.id.ac_my_info_grade_rl);
		// The grade row must open the points screen.
		next(MyIntegralActivity.class);
	}

	@Test
	public void qqAndWechatAreBoundAndUnboundInTheProfile() {
		smsLogIn("13900000051");
		// QQ is bound on the profile screen itself, while WeChat goes through its entry screen, so
		// the profile is paused around that screen.
		Tencent.setSignedInUserForTest("qq-p", "QQ用户", "");
		WXAPIFactory.setInstalledForTest(true);
		WXAPIFactory.setSignedInUserForTest("wx-p");
		ActivityController<MyInformationActivity> controller = Robolectric.buildActivity(MyInformationActivity.class).setup();
		MyInformationActivity info = controller.get();
		tap(info, R.id.ac_myinfo_qq_rl);
		waitFor("QQ bound", () -> "已绑定".equals(text(info, R.id.ac_myinfo_qq)));
		tap(info, R.id.ac_myinfo_weichat_rl);
		controller.pause();
		waitFor("WeChat bound", next(WXEntryActivity.class)::isFinishing);
		controller.resume();
		assertEquals("已绑定", text(info, R.id.ac_myinfo_weichat));
		// Each row pairs the layout to tap with the text view that shows whether it is bound.
		for (int[] row : new int[][] { { R.id.ac_myinfo_qq_rl, R.id.ac_myinfo_qq }, { R.id.ac_myinfo_weichat_rl, R.id.ac_myinfo_weichat } }) {
			tap(info, row[0]);
			// The unbind confirmation is taken as the latest dialog without waiting, so it must
			// already be showing after the tap.
			ShadowDialog.getLatestDialog().findViewById(R.id.popup_unbind_ok_tv).performClick();
			waitFor("unbound", () -> "未设置".equals(text(info, row[1])));
		}
	}
}
