/*
 * Drives the app's later screens under Robolectric, each started from an explicit intent, and
 * checks them against the test `server`, which records the captcha and SMS codes and the order
 * states. The `answer` helper turns a callback request of the app into a plain return value by
 * polling `waitFor`; `billOrder` and `orderState` use it to create bill orders and read them back
 * through the app's own request classes. Each test launches a screen, types into fields and clicks
 * views, then waits on finishing, toasts, started intents or server codes. Some tests change
 * shared state: the password test restores the seed password, and the pay-way test sets the
 * `WXAPIFactory` test flags.
 */
package com.solririo.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solririo.customer.activity.DeskNumActivity;
import com.solririo.customer.activity.ElectronicVoucherActivity;
import com.solririo.customer.activity.ForgotPasswordActivity;
import com.solririo.customer.activity.LoginByPasswordActivity;
import com.solririo.customer.activity.LoginWithMobileActivity;
import com.solririo.customer.activity.MainActivity;
import com.solririo.customer.activity.MyChangePasswordByPhoneActivity;
import com.solririo.customer.activity.MyHistoryVoucherActivity;
import com.solririo.customer.activity.MyInterventionStatementActivity;
import com.solririo.customer.activity.MyPlatformInterventionActivity;
import com.solririo.customer.activity.MySetPasswordByPhoneActivity;
import com.solririo.customer.activity.OrderUserNumActivity;
import com.solririo.customer.activity.PayOnlineActivity;
import com.solririo.customer.activity.PaySuccessActivity;
import com.solririo.customer.activity.PreferentialSettlementActivity;
import com.solririo.customer.activity.ResetPasswordActivity;
import com.solririo.customer.activity.ShopActivity;
import com.solririo.customer.activity.SpecialBuyActivity;
import com.solririo.customer.activity.TransactionDetailsActivity;
import com.solririo.customer.activity.WelcomeActivity;
import com.solririo.customer.api.request.AccountRequest;
import com.solririo.customer.api.request.InterventionRequest;
import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.api.result.OrderCommitResult;
import com.solririo.customer.api.result.OrderDetailResult;
import com.solririo.customer.api.service.OrderApi;
import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.config.UrlConfig;
import com.solririo.customer.dialog.CouponDialog;
import com.solririo.customer.event.LoginEvent;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.http.HttpTask;
import com.solririo.customer.mgr.FlashBuyItemLayout;
import com.solririo.customer.mgr.PayWayListView;
import com.solririo.customer.mgr.UserMgr;
import com.solririo.customer.pojo.FlashCoupons;
import com.solririo.customer.pojo.MyVoucherListInfo;
import com.solririo.customer.pojo.Orders;
import com.solririo.customer.ui.dailog.FirstLoginDialog;
import com.solririo.customer.ui.popupwindow.ShareWindows;
import com.solririo.customer.util.DirectoryCache;
import com.solririo.customer.util.GetProgressBar;
import com.solririo.customer.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

/** The screens built on the later base classes, each started by its intent. */
public class LaterScreensTest extends AppTest {

	/**
	 * The mobile most tests log in as, with the password "abc12345"; the password-change test sets
	 * that password back at its end so later tests can still log in.
	 */
	private static final String MEMBER = "13800000000";

	/** the answer a request of the app gives */
	@SuppressWarnings("unchecked")
	private static <T> T answer(String what, Consumer<HttpCallBack<T>> request) {
		// A one-slot array lets the callback lambda write the result that the waiting code then
		// reads.
		Object[] answer = new Object[1];
		// The callback's second argument is ignored; a null result leaves the slot empty, so the
		// wait goes on as if no answer had come.
		request.accept((result, code) -> answer[0] = result);
		// Polls until the callback has stored a non-null result, which makes the asynchronous
		// request block the test.
		waitFor(what, () -> answer[0] != null);
		return (T) answer[0];
	}

	/**
	 * Commits a bill order for the shop with its total and paid amount and fails the test unless
	 * the server answers OK; for example `billOrder(7, 100, 85)` gives the order that the
	 * intervention and pay-way tests go on to pay.
	 */
	private static Orders billOrder(int shopId, double total, double pay) {
		OrderCommitResult result = answer("the bill order", cb -> InterventionRequest.commitOrder(
				RuntimeEnvironment.getApplication(), shopId, total, 0, pay, pay, null, null, cb::callback));
		assertTrue(result.getMsg(), result.isOK());
		return result.data;
	}

	/**
	 * Reads the order's state number back from the server through the app's `OrderApi`, so a test
	 * can check whether a payment step changed the stored order.
	 */
	private static int orderState(int orderId) {
		OrderDetailResult result = answer("the order", cb -> OrderApi.getOrderDetail(RuntimeEnvironment.getApplication(), orderId, cb, null));
		return result.getData().getState();
	}

	/**
	 * Sets the text directly, so the field's text watchers run as if the user typed, but no key
	 * events are sent.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * The texts of the screen's whole window, from its decor view down, so that screen texts can
	 * be asserted without knowing their view ids.
	 */
	private static List<String> texts(Activity screen) {
		return visibleTexts(screen.getWindow().getDecorView());
	}

	/**
	 * Depth-first search that returns the first `TextView` whose whole text equals `text`, in
	 * child order, or null if none matches; used to click a button found by its label.
	 */
	private static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		// The `instanceof` test in the loop condition keeps a plain view from being searched for
		// children.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * An explicit intent for the class, built on the application context.
	 */
	private static Intent intent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}

	/**
	 * EventBus subscriber: `heard` copies `isRefresh` of the latest `LoginEvent`, so it stays
	 * false if no event arrives or the event asks for no refresh.
	 */
	public static class LoginHeard {
		boolean heard;

		@de.greenrobot.event.Subscribe
		public void onLogin(LoginEvent event) {
			heard = event.isRefresh;
		}
	}

	/**
	 * After the password login the screen finishes, the logged-in user has the typed mobile, and
	 * the login event reaches a subscriber with refresh set.
	 */
	@Test
	public void passwordLoginLogsInAndTellsTheOrdersTab() {
		LoginHeard orders = new LoginHeard();
		de.greenrobot.event.EventBus.getDefault().register(orders);
		LoginByPasswordActivity screen = launch(LoginByPasswordActivity.class, intent(LoginByPasswordActivity.class));
		type(screen, R.id.psd_login_username_edittext, MEMBER);
		type(screen, R.id.psd_longin_password_edittext, "abc12345");
		screen.findViewById(R.id.psd_login_button).performClick();
		waitFor("the login", screen::isFinishing);
		assertTrue(UserMgr.getInstance().isLogin());
		assertEquals(MEMBER, UserMgr.getInstance().getUser().getMobile());
		assertTrue(orders.heard);
	}

	@Test
	public void forgottenPasswordChecksTheCaptchaSendsTheCodeAndOpensTheReset() {
		ForgotPasswordActivity screen = launch(ForgotPasswordActivity.class, intent(ForgotPasswordActivity.class));
		// The key under which the server keeps the captcha code: the app's token code when it has
		// one, otherwise the loopback address.
		String key = BasicApplication.mTokenCode != null ? BasicApplication.mTokenCode : "127.0.0.1";
		ImageView captcha = screen.findViewById(R.id.verification_phone_code);
		waitFor("the captcha", () -> captcha.getDrawable() != null);
		type(screen, R.id.verification_phone_edittext, MEMBER);
		// Both codes are taken before any click so the test can tell whether a new captcha or SMS
		// code was issued.
		String first = server.lastCode(key), smsBefore = server.lastCode(MEMBER);
		type(screen, R.id.verification_phone_code_editext, "XXXX");
		screen.findViewById(R.id.verification_phone_button).performClick();
		// A wrong captcha answer must bring a new captcha; the next line checks that no SMS code
		// was sent for it.
		waitFor("a new captcha after a wrong answer", () -> !first.equals(server.lastCode(key)));
		assertEquals(smsBefore, server.lastCode(MEMBER));
		// The current captcha code read from the server is the right answer, which sends the SMS
		// and opens the reset screen.
		type(screen, R.id.verification_phone_code_editext, server.lastCode(key));
		screen.findViewById(R.id.verification_phone_button).performClick();
		Intent reset = started(ResetPasswordActivity.class);
		assertEquals(MEMBER, reset.getStringExtra("phone"));
		// The SMS code changed and has exactly six digits.
		assertTrue(!server.lastCode(MEMBER).equals(smsBefore) && server.lastCode(MEMBER).matches("\\d{6}"));
	}

	@Test
	public void aPhoneBoundWithItsCodeFinishesTheQqLoginAndShowsTheFirstCoupon() {
		// The extras name the screen to go on to, mark the login as not WeChat and carry the QQ
		// open id to bind.
		LoginWithMobileActivity screen = launch(LoginWithMobileActivity.class, intent(LoginWithMobileActivity.class)
				.putExtra("mClassName", MainActivity.class.getName()).putExtra("isWechatLogin", false).putExtra("qqOpenId", "qq-open-1"));
		type(screen, R.id.bound_phone_edittext, "13700000001");
		TextView codeButton = screen.findViewById(R.id.bound_phone_code_button);
		codeButton.performClick();
		// The code button turning disabled marks the countdown, which starts once the code was
		// requested.
		waitFor("the countdown after the code", () -> !codeButton.isEnabled());
		type(screen, R.id.bound_phone_code_editext, server.lastCode("13700000001"));
		screen.findViewById(R.id.bound_phone_button).performClick();
		// Binding the phone with the code just sent logs the member in and binds the QQ account.
		waitFor("the login", () -> UserMgr.getInstance().isLogin());
		assertTrue(UserMgr.getInstance().isBindQQ());
		// The latest dialog must be the first-login coupon dialog and showing; dismissing it is
		// what closes the screen.
		Dialog coupon = ShadowDialog.getLatestDialog();
		assertTrue(coupon instanceof FirstLoginDialog && coupon.isShowing());
		coupon.dismiss();
		waitFor("the screen closed with the dialog", screen::isFinishing);
	}

	@Test
	public void passwordChangedWithTheSmsCodeIsTheNewLoginPassword() {
		// `logIn` comes from the shared test base and leaves the member logged in before the
		// screen opens.
		logIn(MEMBER, "abc12345");
		// Kept so the test can see that opening the screen alone sends a new SMS code.
		String before = server.lastCode(MEMBER);
		MyChangePasswordByPhoneActivity screen = launch(MyChangePasswordByPhoneActivity.class,
				intent(MyChangePasswordByPhoneActivity.class).putExtra("mobile", MEMBER));
		// The screen shows the masked mobile the code was sent to.
		assertTrue(texts(screen).contains("验证码已发送到手机138****000"));
		waitFor("the code sent on open", () -> !Objects.equals(server.lastCode(MEMBER), before));
		type(screen, R.id.ac_change_psw_code_edt, server.lastCode(MEMBER));
		type(screen, R.id.ac_change_psw_password_edt, "new12345");
		screen.findViewById(R.id.ac_change_psw_commit_tv).performClick();
		// A successful change closes the screen and shows the success toast.
		waitFor("the change", screen::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// Logging in with the new password proves the server stored it.
		logIn(MEMBER, "new12345");
		// the seed password again, for the other tests
		answer("a code", cb -> AccountRequest.sendChangePasswordCode(screen, MEMBER, cb::callback));
		// Asks for a fresh code first, then changes the password back to "abc12345" with it, since
		// the other tests log in with that password.
		BaseResult back = answer("the change back", cb -> AccountRequest.changePasswordByCode(screen, server.lastCode(MEMBER), "abc12345", cb::callback));
		assertTrue(back.isOK());
	}

	@Test
	public void historyVouchersListOnlyTheUsedAndExpiredOnes() {
		logIn(MEMBER, "abc12345");
		MyHistoryVoucherActivity screen = launch(MyHistoryVoucherActivity.class, intent(MyHistoryVoucherActivity.class));
		// The pull-to-refresh widget wraps the real `ListView`, which holds the header and footer
		// views.
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.ac_voucher_list_listview)).getRefreshableView();
		// A footer appears once the list has loaded, so its count serves as the sign that the
		// vouchers arrived.
		waitFor("the vouchers", () -> list.getFooterViewsCount() > 0);
		// The list adapter wraps the voucher adapter with the header and footer, so the count is
		// read from the wrapped one.
		ListAdapter vouchers = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(1, vouchers.getCount());
		MyVoucherListInfo voucher = (MyVoucherListInfo) vouchers.getItem(0);
		// The one voucher shown has a state other than 100 and an end time before now.
		assertTrue(voucher.getState() != 100 && voucher.getValidEndTime() < System.currentTimeMillis());
	}

	@Test
	public void transactionDetailsShowsItsTitleAndCloses() {
		// Opens with no extras; only the title and the done text are checked, then back finishes
		// the screen.
		TransactionDetailsActivity screen = launch(TransactionDetailsActivity.class, intent(TransactionDetailsActivity.class));
		assertTrue(texts(screen).containsAll(Arrays.asList("交易详情", "完成")));
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void anInterventionAskedForIsStoredAndItsProgressShows() {
		logIn(MEMBER, "abc12345");
		// Creates and pays a bill of 100 paid at 85 at shop 7, so there is a paid order to
		// dispute.
		Orders order = billOrder(7, 100, 85);
		assertTrue(server.payOrder(order.getId()));
		// the dispute reasons come with the app's data sync at its start
		launch(WelcomeActivity.class, null);
		// Three reasons must be cached before the dispute screen opens, or its list has nothing to
		// choose from.
		waitFor("the synced reasons", () -> DirectoryCache.getDirectories(RuntimeEnvironment.getApplication()).size() == 3);
		// The order's code and id travel as extras; the same intent is reused for the progress
		// screen below.
		Intent intent = intent(MyPlatformInterventionActivity.class).putExtra("orderNum", order.getCode()).putExtra("orderId", order.getId());
		MyPlatformInterventionActivity ask = launch(MyPlatformInterventionActivity.class, intent);
		ListView reasons = ask.findViewById(R.id.activity_platform_listview);
		// Picks the second reason, at position 1.
		reasons.performItemClick(reasons.getChildAt(1), 1, 1);
		type(ask, R.id.ac_platform_content_edt, "菜品与图片不符");
		// The typed reason has 7 characters and the counter shows 133 left, so the limit is 140
		// characters.
		assertTrue(texts(ask).contains("还能输入133个字"));
		// The submit button is found by its label text in the window.
		withText(ask.getWindow().getDecorView(), "提交").performClick();
		waitFor("the request stored", ask::isFinishing);

		// Only the target class changes, so the progress screen gets the same order code and id.
		intent.setClass(RuntimeEnvironment.getApplication(), MyInterventionStatementActivity.class);
		MyInterventionStatementActivity progress = launch(MyInterventionStatementActivity.class, intent);
		ListView steps = progress.findViewById(R.id.ac_intervention_statement_listview);
		// The progress list shows two steps once the request is loaded.
		waitFor("the progress", () -> steps.getChildCount() == 2);
		List<String> texts = texts(progress);
		// The progress shows the order code, the submitted step, the chosen reason joined with the
		// typed text, and the step in progress.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList(order.getCode(), "已提交申请", "商家服务与描述不符：菜品与图片不符", "平台处理中")));
	}

	@Test
	public void theBillWithTheShopDiscountComputesThePriceAndTheUnpaidStandInLeavesItUnpaid() {
		logIn(MEMBER, "abc12345");
		// Shop 7 is the shop whose discount the server reports as 8.5折.
		PreferentialSettlementActivity bill = launch(PreferentialSettlementActivity.class, intent(PreferentialSettlementActivity.class).putExtra("shopid", 7));
		waitFor("the shop's discount", () -> texts(bill).contains("8.5折"));
		type(bill, R.id.mtotalmoneyedittext, "123.45");
		// Toggles the field for an amount that gets no discount; the amount typed next is then
		// left out of the discount.
		bill.findViewById(R.id.checkBox_layout).performClick();
		type(bill, R.id.morginalcostedittext, "20");
		// Worked example: 123.45 − 20 = 103.45 gets the discount, 103.45 × 0.15 = 15.5175 shown as
		// 15.51, and 123.45 − 15.51 = 107.94 is the price to pay.
		assertTrue(texts(bill).toString(), texts(bill).containsAll(Arrays.asList("-¥ 15.51", "¥ 107.94")));
		bill.findViewById(R.id.tv_confirmorder).performClick();
		Intent pay = started(PayOnlineActivity.class);
		// The price travels as a float extra, compared within 0.001.
		assertEquals(107.94f, pay.getFloatExtra("price", 0), 0.001);
		// The committed order's id, or 0 if the extra is missing.
		int orderId = pay.getIntExtra("orderId", 0);

		PayOnlineActivity online = launch(PayOnlineActivity.class, pay);
		// Chooses the pay way with the `zfb` row id and starts paying; the payment answers with
		// the failure toast.
		online.findViewById(R.id.ac_payonline_zfb_rl).performClick();
		online.findViewById(R.id.ac_online_go_pay_tv).performClick();
		waitFor("the Alipay answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		// A failed payment starts no further screen and the order keeps its earlier state number.
		assertNull(nextStarted());
		assertEquals(100, orderState(orderId));
	}

	@Test
	public void payWaysPayTheBillOnlyWhenTheStandInIsSetPaidAndTheServerTold() {
		logIn(MEMBER, "abc12345");
		Orders order = billOrder(7, 100, 85);
		// Test setter of the WeChat factory that makes WeChat count as installed, so it appears
		// among the pay ways.
		WXAPIFactory.setInstalledForTest(true);
		PreferentialSettlementActivity host = launch(PreferentialSettlementActivity.class, intent(PreferentialSettlementActivity.class).putExtra("shopid", 7));
		// The pay-way view is attached to the host's content frame so it is laid out, and the host
		// is set as the activity that pays.
		PayWayListView payWays = new PayWayListView(host);
		((ViewGroup) host.findViewById(R.id.activity_frame_content)).addView(payWays);
		payWays.setPayActivity(host);
		// Gives the view the order's code, a shop name, the id and the actual price to pay.
		payWays.setOrderInfo(order.getCode(), "辣府火锅（朝阳店）", order.getId(), order.getActualPrice());
		ListView ways = payWays.findViewById(R.id.lv_list);
		// Alipay, WeChat and Baidu wallet: QQ is not installed and UnionPay is not open
		assertEquals(3, ((HeaderViewListAdapter) ways.getAdapter()).getWrappedAdapter().getCount());

		// Baidu wallet: the user cancels
		int[] result = { -1 };
		// The slot starts at -1 so the test can tell the listener's 0 apart from no answer.
		payWays.setPayResultListener(r -> result[0] = r);
		// Selects the third pay way, at position 2, without a row view.
		ways.performItemClick(null, 2, 2);
		payWays.submitPay();
		// The cancelled payment reports 0 to the listener, starts no screen and leaves the order's
		// state at 100.
		waitFor("the cancelled payment", () -> result[0] == 0);
		assertNull(nextStarted());
		assertEquals(100, orderState(order.getId()));

		// WeChat pays: its answer comes to the app's WXPayEntryActivity, its notify to the server
		WXAPIFactory.setPaidForTest(true);
		// With the paid flag set, selecting WeChat at position 1 and submitting starts the app's
		// WeChat result screen.
		ways.performItemClick(null, 1, 1);
		payWays.submitPay();
		Intent wechat = started(WXPayEntryActivity.class);
		// The server is told of the payment before the WeChat result screen runs, since that
		// screen is where the order is checked as paid.
		assertTrue(server.payOrder(order.getId()));
		launch(WXPayEntryActivity.class, wechat);
		// The result screen opens the success screen with the order's code, and the order now
		// holds state 105.
		Intent success = started(PaySuccessActivity.class);
		assertEquals(order.getCode(), success.getStringExtra("orderCode"));
		assertEquals(105, orderState(order.getId()));
	}

	@Test
	public void specialBuyShowsItsTabsAndAdvertsAndSharesItsPage() {
		SpecialBuyActivity screen = launch(SpecialBuyActivity.class, intent(SpecialBuyActivity.class));
		ViewPager pager = screen.findViewById(R.id.vp_pager);
		// The pager's pages arrive with the loaded data, so the test waits for its adapter and at
		// least one child.
		waitFor("the pages", () -> pager.getAdapter() != null && pager.getChildCount() > 0);
		assertTrue(texts(screen).containsAll(Arrays.asList("限时特卖", "正在特卖", "最后疯抢", "特卖预告")));
		// Tapping the first advert opens shop 5.
		pager.getChildAt(0).performClick();
		assertEquals(5, started(ShopActivity.class).getIntExtra("shopid", 0));
		// The right title button opens the share popup.
		screen.findViewById(R.id.activity_frame_title_btn_right_one).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof ShareWindows);
	}

	/** the flash-sale coupons of the index, which the home's flash cards show */
	public static class FlashIndexResult extends BaseResult {
		/**
		 * Filled by `HttpTask` from the flash-sale index answer, as `data.coupons`.
		 */
		public FlashCouponsList data;
	}

	public static class FlashCouponsList {
		public List<FlashCoupons> coupons;
	}

	@Test
	public void aFlashCardBuysItsVoucherOncePerMemberAndOpensItsPage() throws Exception {
		logIn(MEMBER, "abc12345");
		// Builds the app's `HttpTask` directly, with the index address passed as the "url" pair,
		// because the test needs the same coupons the home cards show.
		FlashIndexResult index = answer("the flash sale", cb -> {
			HttpTask<FlashIndexResult> task = new HttpTask<>(RuntimeEnvironment.getApplication(), FlashIndexResult.class);
			task.setCallback(cb, 0);
			task.execute(new BasicNameValuePair("url", UrlConfig.FLASH_BUY_INDEX));
		});
		FlashCoupons coupon = index.data.coupons.get(0);
		SpecialBuyActivity host = launch(SpecialBuyActivity.class, intent(SpecialBuyActivity.class));
		// The card is attached to the host's content frame so its views are laid out and
		// clickable.
		FlashBuyItemLayout card = new FlashBuyItemLayout(host);
		((ViewGroup) host.findViewById(R.id.activity_frame_content)).addView(card);
		card.setFlashCoupons(coupon);
		// The card shows the coupon's limit, shops and flash price.
		assertTrue(visibleTexts(card).toString(), visibleTexts(card).containsAll(Arrays.asList("限量50张", "多店可用", "9.9元抢购")));
		card.findViewById(R.id.btn_buy).performClick();
		// A first buy places an order and shows the coupon dialog.
		waitFor("the order", () -> ShadowDialog.getLatestDialog() instanceof CouponDialog);
		int orderId = server.lastOrderId(MEMBER);
		// The order just placed for the member still has state 100.
		assertEquals(100, orderState(orderId));
		card.findViewById(R.id.btn_buy).performClick();
		// A second buy of the same card is refused with a per-member limit toast.
		waitFor("the second buy refused", () -> "每人限购一张".equals(ShadowToast.getTextOfLatestToast()));

		// Tapping the card's first child opens the voucher page, built with `setup` so its web
		// view loads.
		card.getChildAt(0).performClick();
		ActivityController<ElectronicVoucherActivity> shown = Robolectric.buildActivity(ElectronicVoucherActivity.class,
				started(ElectronicVoucherActivity.class)).setup();
		ElectronicVoucherActivity page = shown.get();
		WebView web = page.findViewById(R.id.elec_voucher_webview);
		String url = shadowOf(web).getLastLoadedUrl();
		// The loaded address is the voucher address plus the coupon id, "&top=1" and the member's
		// token.
		assertEquals(UrlConfig.ELECTRONIC_VOUCHER_URL + coupon.getId() + "&top=1&token=" + UserMgr.getInstance().getToken(), url);
		// Fetches that address and expects the page to name the coupon.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(coupon.getCouponsName()));
		}

		// the page's script shares it
		assertNull(callFromScript(web, "solririo", "goShare", "{\"title\":\"" + coupon.getCouponsName() + "\",\"webpageUrl\":\"" + url + "\"}"));
		// The script call `goShare` with a title and page address opens the share popup.
		waitFor("the share panel", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof ShareWindows);

		// a picture that fails keeps the page; a page that fails shows the error until the page is loaded again
		WebViewClient client = shadowOf(web).getWebViewClient();
		// The error view that replaces the web view when the page fails.
		View error = page.findViewById(R.id.erropage);
		// A failed request that is not the main frame leaves the page shown; a failed main-frame
		// request hides it and shows the error.
		client.onReceivedError(web, request(false), null);
		assertTrue(web.isShown() && !error.isShown());
		client.onReceivedError(web, request(true), null);
		assertTrue(!web.isShown() && error.isShown());
		// After a successful load, pausing and resuming the screen reloads it, and the page comes
		// back in place of the error.
		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		shown.pause().resume();
		waitFor("the page loaded again", () -> web.isShown() && !error.isShown());
	}

	/** a request of the page itself (main frame) or of something in it */
	private static WebResourceRequest request(boolean mainFrame) {
		// A dynamic proxy answers `isForMainFrame` with the given flag and every other method with
		// null.
		return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(), new Class<?>[] { WebResourceRequest.class },
				(proxy, method, args) -> method.getName().equals("isForMainFrame") ? mainFrame : null);
	}

	@Test
	public void userNumberAndDeskNumberComeBackToTheScreenThatAsked() {
		// The person count arrives as an int extra and is shown in the field.
		OrderUserNumActivity persons = launch(OrderUserNumActivity.class, intent(OrderUserNumActivity.class).putExtra("data", 4));
		assertEquals("4", ((EditText) persons.findViewById(R.id.et_nums)).getText().toString());
		// 0 is refused with a toast asking for a number from 1 to 99.
		type(persons, R.id.et_nums, "0");
		persons.findViewById(R.id.btn_ok).performClick();
		assertEquals("请输入1-99的有效数字", ShadowToast.getTextOfLatestToast());
		type(persons, R.id.et_nums, "12");
		persons.findViewById(R.id.btn_ok).performClick();
		// A valid 12 goes back as the int result extra with `RESULT_OK`.
		assertEquals(12, shadowOf(persons).getResultIntent().getIntExtra("data", 0));
		assertEquals(Activity.RESULT_OK, shadowOf(persons).getResultCode());

		// The desk screen takes and returns a string extra.
		DeskNumActivity desk = launch(DeskNumActivity.class, intent(DeskNumActivity.class).putExtra("data", "A3"));
		// A blank desk number is refused and the screen stays open.
		type(desk, R.id.et_nums, " ");
		desk.findViewById(R.id.btn_ok).performClick();
		assertFalse(desk.isFinishing());
		type(desk, R.id.et_nums, "B12");
		desk.findViewById(R.id.btn_ok).performClick();
		// "B12" goes back as the string result extra.
		assertEquals("B12", shadowOf(desk).getResultIntent().getStringExtra("data"));
	}

	@Test
	public void aPhoneNotOf11DigitsIsRefusedBeforeAnyRequest() {
		logIn(MEMBER, "abc12345");
		MySetPasswordByPhoneActivity screen = launch(MySetPasswordByPhoneActivity.class, intent(MySetPasswordByPhoneActivity.class));
		// Ten digits only; the code button must refuse it with the phone error toast and show no
		// progress bar.
		type(screen, R.id.bound_phone_edittext, "1380000000");
		screen.findViewById(R.id.bound_phone_code_button).performClick();
		assertEquals(screen.getString(R.string.phone_login_uesrname_error), ShadowToast.getTextOfLatestToast());
		assertFalse(GetProgressBar.isIsProgressing());
		String before = server.lastCode(MEMBER);
		type(screen, R.id.bound_phone_edittext, MEMBER);
		screen.findViewById(R.id.bound_phone_code_button).performClick();
		waitFor("the code", () -> !Objects.equals(server.lastCode(MEMBER), before));
		// After the valid mobile got its code, the server still holds no code for the ten-digit
		// number, so no request was sent for it.
		assertNull(server.lastCode("1380000000"));
	}
}
