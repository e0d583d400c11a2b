/*
 * Drives the app's start under Robolectric: each test launches WelcomeActivity, then launches
 * MainActivity with the intent it started, so the handover is checked along with each screen.
 * Whether the guide pages appear depends on the "isInstall" preference, which notFirstRun sets to
 * false before launching. A lost network is made by clearing the active NetworkInfo on the
 * ConnectivityManager shadow. Results that arrive later are written by a lambda into a one-element
 * array, which the waitFor condition then reads.
 */
package com.solririo.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solririo.customer.activity.LoginActivity;
import com.solririo.customer.activity.MainActivity;
import com.solririo.customer.activity.WelcomeActivity;
import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.http.HttpServerURI;
import com.solririo.customer.http.HttpTask;
import com.solririo.customer.pojo.dto.MerchantShopDTO;
import com.solririo.customer.service.ForegroundService;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The start, the first run, the tabs and a request without network. */
public class StartTest extends AppTest {

	/**
	 * Uses commit, which writes synchronously, so the value is stored before the following launch
	 * reads it; it must run before WelcomeActivity is launched.
	 */
	private void notFirstRun() {
		RuntimeEnvironment.getApplication().getSharedPreferences("isInstall", 0).edit()
				.putBoolean("isInstall", false).commit();
	}

	/**
	 * The one-element array is needed because a lambda can only capture effectively final locals.
	 * Reusing the started intent passes any extras it carries to MainActivity.
	 */
	private MainActivity startMain() {
		Intent[] next = new Intent[1];
		waitFor("MainActivity started", () -> (next[0] = nextStarted()) != null);
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
		return launch(MainActivity.class, next[0]);
	}

	@Test
	public void startLeadsToHomeWithTheNearestShopsFirst() {
		notFirstRun();
		launch(WelcomeActivity.class, null);
		MainActivity main = startMain();
		ListView list = main.findViewById(R.id.listview);
		// The wait needs more than one item because the first two are compared, e.g. distances 120
		// then 450 pass, while 450 then 120 fail.
		waitFor("shops listed", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		MerchantShopDTO first = (MerchantShopDTO) list.getAdapter().getItem(0);
		MerchantShopDTO second = (MerchantShopDTO) list.getAdapter().getItem(1);
		assertNotNull(first.getDistance());
		assertTrue(first.getDistance() <= second.getDistance());
		// Any started service whose component names ForegroundService counts, wherever in the list
		// it is.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
				.anyMatch(service -> ForegroundService.class.getName().equals(service.getComponent().getClassName())));
	}

	@Test
	public void firstRunShowsTheGuideAndItsLastPageOpensHome() {
		WelcomeActivity welcome = launch(WelcomeActivity.class, null);
		ViewPager guides = welcome.findViewById(R.id.welcome_background_viewpager);
		waitFor("the guide pages after the sync", () -> guides.getAdapter().getCount() == 4);
		// This test expects that, on a first run, nothing starts until the guide is tapped
		// through.
		assertEquals(null, nextStarted());
		guides.setCurrentItem(3, false);
		waitFor("the last guide page", () -> guides.getCurrentItem() == 3);
		// Every child with a click listener is clicked because a ViewPager's child order need not
		// match page order.
		for (int i = 0; i < guides.getChildCount(); i++) {
			if (guides.getChildAt(i).hasOnClickListeners()) {
				guides.getChildAt(i).performClick();
			}
		}
		startMain();
	}

	@Test
	public void aFirstRunWithoutNetworkOffersARetryThatBringsTheGuide() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the same network can be restored before the retry.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		WelcomeActivity welcome = launch(WelcomeActivity.class, null);
		ViewPager guides = welcome.findViewById(R.id.welcome_background_viewpager);
		assertEquals(1, guides.getAdapter().getCount());
		// Restored before the click, since a retry without network would leave the single page.
		shadowOf(cm).setActiveNetworkInfo(network);
		click(welcome.findViewById(R.id.btn_base_retry));
		waitFor("the guide pages after the retry", () -> guides.getAdapter().getCount() == 4);
	}

	@Test
	public void ordersTabAsksToLogInAndMineShowsTheLoggedOutSummary() {
		notFirstRun();
		launch(WelcomeActivity.class, null);
		MainActivity main = startMain();
		((RadioButton) main.findViewById(R.id.rb_list)).setChecked(true);
		// True only once an intent naming LoginActivity comes, since the logged-out orders tab is
		// expected to ask for a login.
		waitFor("the login screen", () -> {
			Intent intent = nextStarted();
			return intent != null && LoginActivity.class.getName().equals(intent.getComponent().getClassName());
		});
		((RadioButton) main.findViewById(R.id.rb_my)).setChecked(true);
		// The view is looked up again on each check because it only exists once the tab's layout
		// is in place.
		waitFor("the mine tab", () -> main.findViewById(R.id.tologin) != null);
		assertEquals("立即登录", ((TextView) main.findViewById(R.id.tologin)).getText().toString());
	}

	@Test
	public void aRequestWithoutNetworkAnswersConnectionError() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		BaseResult[] answer = new BaseResult[1];
		HttpTask<BaseResult> task = new HttpTask<>(context, BaseResult.class);
		task.setCallback((result, flag) -> answer[0] = result, 0);
		task.execute(new BasicNameValuePair("url", HttpServerURI.INDEXINFO));
		waitFor("the answer", () -> answer[0] != null);
		// With no active network, the expected answer is status -2 with the app's connection_error
		// text.
		assertEquals(-2, answer[0].getStatus());
		assertEquals(context.getString(R.string.connection_error), answer[0].getMsg());
	}
}
