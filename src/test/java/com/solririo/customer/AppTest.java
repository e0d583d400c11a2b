package com.solririo.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.baidu.location.LocationClient;
import com.baidu.wallet.api.BaiduWallet;
import com.solririo.customer.activity.LoginActivity;
import com.solririo.customer.activity.MainActivity;
import com.solririo.customer.activity.SystemSettingActivity;
import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.api.result.LoginResult;
import com.solririo.customer.api.result.OrderDetailResult;
import com.solririo.customer.appconst.AppConst;
import com.solririo.customer.db.DBplayer;
import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.http.HttpServerURI;
import com.solririo.customer.http.HttpTask;
import com.solririo.customer.interfaces.MyNotifycationBus;
import com.solririo.customer.location.MyLocationListener;
import com.solririo.customer.mgr.SendLimiter;
import com.solririo.customer.mgr.ShopCartMgr;
import com.solririo.customer.mgr.UserMgr;
import com.solririo.customer.pojo.dto.OrdersDTO;
import com.solririo.customer.ui.MyProgressBar;
import com.solririo.customer.util.GetProgressBar;
import com.solririo.customer.util.TimerDown;
import com.solririo.customer.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.apache.http.message.BasicNameValuePair;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the stub server, started once on a free loopback port;
 * the JVM's proxy settings send every request of the app to it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTest {

	protected static StubServer server;

	/** a server with the seed data for each test class */
	@BeforeClass
	public static void startServer() {
		if (server != null) {
			server.stop();
		}
		server = StubServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(server.getHttpsProxyPort()));
		server.trustForTests();
	}

	/**
	 * Each test is a new start of the app: the state it keeps in static fields goes back to what a
	 * new process has (Robolectric gives each test a new application, not new classes).
	 */
	@Before
	public void newProcess() throws Exception {
		Object[][] fields = {
				{ UserMgr.class, "sUserMgr", null }, { ShopCartMgr.class, "sShopCartMgr", null },
				{ HttpTask.class, "httpHelper", null }, { MyNotifycationBus.class, "activitys", null },
				{ MyLocationListener.class, "mList", null }, { MyLocationListener.class, "mSetLocation", null },
				{ MyLocationListener.class, "mIPOI", null }, { GetProgressBar.class, "isProgressing", false },
				{ GetProgressBar.class, "myProgressBar", null },
				{ BasicApplication.class, "mSelectLatitude", 0d }, { BasicApplication.class, "mSelectLongitude", 0d },
				{ BasicApplication.class, "mSelectAddress", null }, { BasicApplication.class, "myLatitude", 0d },
				{ BasicApplication.class, "myLongitude", 0d }, { BasicApplication.class, "mIsLogin", false },
				{ BasicApplication.class, "mWechatBean", null }, { BasicApplication.class, "mLocationClient", null },
				{ BasicApplication.class, "mIsfinishLoginActivity", false }, { BasicApplication.class, "JSESSIONID", null },
				{ BasicApplication.class, "mTokenCode", null },
				{ LoginActivity.class, "isWechatLogin", false }, { SystemSettingActivity.class, "isFinish", false },
				{ WXEntryActivity.class, "type", 1 }, { SendLimiter.class, "sInstance", null }, { AppConst.class, "isOrderShow", false },
				{ de.greenrobot.event.EventBus.class, "defaultInstance", null }, { DBplayer.class, "sHelpers", new HashMap<>() },
				{ org.greenrobot.eventbus.EventBus.class, "defaultInstance", null } };
		for (Object[] field : fields) {
			Field f = ((Class<?>) field[0]).getDeclaredField((String) field[1]);
			f.setAccessible(true);
			f.set(null, field[2]);
		}
		TimerDown.onFinsh();
		WXAPIFactory.setInstalledForTest(false);
		WXAPIFactory.setSignedInUserForTest(null);
		WXAPIFactory.setPaidForTest(false);
		PayTask.setPaidForTest(false);
		BaiduWallet.setPaidForTest(false);
		Tencent.setSignedInUserForTest(null, null, null);
	}

	@Before
	public void placeDevice() {
		// a frame every 16 ms of the test clock, as on a device, so that a page that lays itself
		// out again on every frame can't hold the main looper
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
		LocationClient.setDeviceLocation(39.915, 116.404, "北京市", "131", "东城区", "北京市东城区王府井大街",
				Arrays.asList("王府井百货", "东方广场"));
	}

	/** lets the app work (its background requests and the main looper) until the condition holds */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** what the app's transport answers to a request of these fields ("url" is the address) */
	protected static <T extends BaseResult> T ask(Class<T> cls, Object... pairs) {
		Object[] answer = new Object[1];
		HttpTask<T> task = new HttpTask<>(RuntimeEnvironment.getApplication(), cls);
		task.setCallback((result, flag) -> answer[0] = result, 0);
		task.execute(pairs);
		waitFor("the server", () -> answer[0] != null);
		return cls.cast(answer[0]);
	}

	protected static BasicNameValuePair pair(String name, Object value) {
		return new BasicNameValuePair(name, String.valueOf(value));
	}

	/** the order as the server holds it */
	protected static OrdersDTO order(int id) {
		return ask(OrderDetailResult.class, pair("url", HttpServerURI.ORDERDETAIL), pair("orderId", id)).getData();
	}

	/** logs the member in with the password, as the login screen does (seed: 13800000000 / abc12345) */
	protected static void logIn(String mobile, String password) {
		LoginResult answer = ask(LoginResult.class, pair("url", HttpServerURI.JSONMEMBERLOGIN),
				pair("loginName", mobile), pair("userPass", password), pair("deviceType", 3));
		assertTrue(answer.getMsg(), answer.isOK());
		UserMgr.getInstance().login(answer.getData());
	}

	/** a new member, logged in by an SMS code: no real name yet, the welcome voucher (满50减20) */
	protected static void logInNewMember(String mobile) {
		ask(BaseResult.class, pair("url", HttpServerURI.STRLOGINCODE), pair("mobile", mobile));
		LoginResult login = ask(LoginResult.class, pair("url", HttpServerURI.JSONMEMBERLOGIN), pair("mobile", mobile),
				pair("smsCode", server.lastCode(mobile)), pair("deviceType", 3));
		assertTrue(login.getMsg(), login.isOK());
		UserMgr.getInstance().login(login.getData());
	}

	/** no request of the app under way: its spinner is gone */
	protected static boolean idle() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof MyProgressBar && dialog.isShowing()) {
				return false;
			}
		}
		return !GetProgressBar.isIsProgressing();
	}

	protected static void click(View view) {
		view.performClick();
		waitFor("the click", () -> idle());
	}

	protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * hands the intent to the running main screen as Android does for its launch mode and gives the
	 * tab it then shows, whose radio button must be checked
	 */
	protected static Class<?> takes(ActivityController<MainActivity> main, Intent intent, int button) throws Exception {
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
				RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode);
		main.newIntent(intent);
		waitFor("the tab", () -> idle());
		assertTrue(((RadioButton) main.get().findViewById(button)).isChecked());
		List<Class<?>> shown = new ArrayList<>();
		for (Fragment tab : main.get().getSupportFragmentManager().getFragments()) {
			if (tab.isVisible()) {
				shown.add(tab.getClass());
			}
		}
		assertEquals(1, shown.size());
		return shown.get(0);
	}

	/** the next activity the app started, or null */
	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** the intent of the next activity the app starts, which must be of this class */
	protected static Intent started(Class<?> cls) {
		Intent[] next = new Intent[1];
		waitFor(cls.getSimpleName() + " started",
				() -> (next[0] = nextStarted()) != null && cls.getName().equals(next[0].getComponent().getClassName()));
		return next[0];
	}

	/** the text of a text view of the screen, once the screen holds it */
	protected static String text(Activity screen, int id) {
		waitFor("view " + screen.getResources().getResourceEntryName(id), () -> screen.findViewById(id) != null);
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** calls a method of the page's script bridge as a page script does, on a thread of its own; gives what it threw */
	protected static Throwable callFromScript(WebView web, String bridgeName, String method, String argument) throws Exception {
		Object bridge = shadowOf(web).getJavascriptInterface(bridgeName);
		Method call = bridge.getClass().getMethod(method, String.class);
		call.setAccessible(true);
		Throwable[] failed = new Throwable[1];
		Thread script = new Thread(() -> {
			try {
				call.invoke(bridge, argument);
			} catch (Throwable e) {
				failed[0] = e;
			}
		});
		script.start();
		script.join();
		return failed[0];
	}

	/** the texts of the visible text views under a view */
	public static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
