/*
 * Checks the mine tab and the member's own pages through their screens, against the test `server`
 * and the app's request classes. Each test logs a member in, builds the server-side state with
 * `paidOrder`, `comment` or direct requests, then opens the app through `startApp` and the mine
 * tab, taps an entry with `fromMine` and reads the list rows with `rows`. `rows` waits for the
 * adapter count and the laid-out children, so row views are only read after the list has loaded.
 * Some tests change shared server state, such as the app version or a member's browsing, and the
 * version test sets the version back at its end.
 */
package com.solririo.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solririo.customer.activity.ColletActivity;
import com.solririo.customer.activity.CouponShopListActivity;
import com.solririo.customer.activity.EvaluateActivity;
import com.solririo.customer.activity.LoginActivity;
import com.solririo.customer.activity.MainActivity;
import com.solririo.customer.activity.MyIntegralActivity;
import com.solririo.customer.activity.MyNoticeActivity;
import com.solririo.customer.activity.MyVoucherActivity;
import com.solririo.customer.activity.OrderDetailActivity;
import com.solririo.customer.activity.RecentlyBrowseActivity;
import com.solririo.customer.activity.ShopActivity;
import com.solririo.customer.activity.StatementActivity;
import com.solririo.customer.activity.StatementDetailActivity;
import com.solririo.customer.activity.SystemSettingActivity;
import com.solririo.customer.activity.WebViewActivity;
import com.solririo.customer.activity.WelcomeActivity;
import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.api.result.CollectListResult;
import com.solririo.customer.api.result.OrderCommitResult;
import com.solririo.customer.api.result.ShopInfoResult;
import com.solririo.customer.api.result.UserMessageListResult;
import com.solririo.customer.api.service.OrderApi;
import com.solririo.customer.api.service.ShopApi;
import com.solririo.customer.api.service.UserApi;
import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.config.UrlConfig;
import com.solririo.customer.db.DBplayer;
import com.solririo.customer.fragment.MineFragment;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.http.HttpServerURI;
import com.solririo.customer.mgr.UserMgr;
import com.solririo.customer.pojo.RecentlyBrowseResult;
import com.solririo.customer.pojo.dto.MemberMessageDTO;
import com.solririo.customer.ui.dailog.HintDialog;
import com.solririo.customer.ui.dailog.PhoneDalog;
import com.solririo.customer.util.CommonUtils;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

/** The mine tab and the member's own pages, through their screens and the stub server. */
public class MineTest extends AppTest {

	/** what a request of the app's own api answers */
	@SuppressWarnings("unchecked")
	private static <T> T ask(Consumer<HttpCallBack<T>> request) {
		// One-slot array for the callback's result; the second argument of the callback is
		// ignored.
		Object[] answer = new Object[1];
		request.accept((result, flag) -> answer[0] = result);
		// Blocks by polling until a non-null result has been stored; a null result keeps the wait
		// going.
		waitFor("the answer", () -> answer[0] != null);
		return (T) answer[0];
	}

	/**
	 * Posts name/value pairs to the address and asserts an OK answer; `fields` must alternate name
	 * and value.
	 */
	private static <T extends BaseResult> T post(Class<T> cls, String url, String... fields) {
		// One slot for the address pair plus one per field pair; for example `("couponsId", "3")`
		// gives 2 / 2 + 1 = 2 slots.
		Object[] pairs = new Object[fields.length / 2 + 1];
		pairs[0] = pair("url", url);
		for (int i = 0; i < fields.length; i += 2) {
			// Field pair i/2 goes after the address pair, so names at even and values at odd
			// indexes fill slots 1, 2 and on.
			pairs[i / 2 + 1] = pair(fields[i], fields[i + 1]);
		}
		T answer = ask(cls, pairs);
		assertTrue(answer.getMsg(), answer.isOK());
		return answer;
	}

	/** the page at that address, as the app's connections get it */
	private static String get(String url) throws Exception {
		// Reads the whole response body as UTF-8 through a plain URL connection.
		try (InputStream in = new URL(url).openConnection().getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** the member orders a tea at shop 8 (22 yuan) and pays it: the order's id */
	private static int paidOrder() {
		// Orders one item at shop 8 for 22 yuan under the logged-in member's mobile.
		String mobile = UserMgr.getInstance().getMobile();
		// The booking time is one hour ahead (3600000 ms), formatted as "yyyy-MM-dd HH:mm".
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 3600000));
		OrderCommitResult placed = ask(cb -> OrderApi.commitOrder(RuntimeEnvironment.getApplication(), "8", "小王", mobile, time, "",
				null, 22, 22, "18", "-1", "1", "", 1, cb));
		assertTrue(placed.getMsg(), placed.isOK());
		// The placed order's id is read from the server's last order for the mobile, and the
		// server then marks it paid.
		int id = server.lastOrderId(mobile);
		assertTrue(server.payOrder(id));
		return id;
	}

	/** the shop takes the order's code and the member comments it */
	private static void comment(int orderId, String text) {
		// Comments need a consumed order, so the server consumes it first; the scores and the text
		// then go to the comment address.
		assertTrue(server.consumeOrder(orderId));
		post(BaseResult.class, HttpServerURI.ORDERCOMMENT, "orderId", "" + orderId, "total", "5", "taste", "5",
				"environment", "4", "service", "5", "memberContent", text);
	}

	/** the app started as Android starts it (not the first run): it locates the device and syncs, then shows home */
	private static Intent startApp() {
		// Committed before the welcome screen launches, so it reads "not installed for the first
		// time" and goes on to home.
		RuntimeEnvironment.getApplication().getSharedPreferences("isInstall", 0).edit().putBoolean("isInstall", false).commit();
		launch(WelcomeActivity.class, null);
		Intent main = started(MainActivity.class);
		// Waits for the location, since the later screens use the selected latitude.
		waitFor("located", () -> BasicApplication.mSelectLatitude != 0);
		return main;
	}

	/** the mine tab chosen: its view */
	private static View mineTab(MainActivity main) {
		((RadioButton) main.findViewById(R.id.rb_my)).setChecked(true);
		// Holder for the fragment found inside the wait lambda.
		Fragment[] mine = new Fragment[1];
		// Waits until the mine fragment is in the fragment manager and has its view.
		waitFor("the mine tab", () -> (mine[0] = main.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof MineFragment).findFirst().orElse(null)) != null && mine[0].getView() != null);
		// When logged in, the tab is only ready once the masked phone number shows; otherwise the
		// summary is never filled.
		if (UserMgr.getInstance().isLogin()) {
			waitFor("the member's summary", () -> text(mine[0].getView(), R.id.phone).contains("****"));
		}
		return mine[0].getView();
	}

	/** the screen a tap on an entry of the mine tab opens */
	private static <T extends Activity> T fromMine(int entry, Class<T> cls) {
		// Starts the app, opens home, picks the mine tab, taps the entry and launches the screen
		// it started.
		mineTab(launch(MainActivity.class, startApp())).findViewById(entry).performClick();
		return launch(cls, started(cls));
	}

	private static ListView list(Activity a, int id) {
		// The real list inside the pull-to-refresh widget, holding its header row.
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** the list shows that many items: the views of those laid out (after the list's header) */
	private static View[] rows(ListView list, int count) {
		// The adapter count includes the header, so `count` items mean `count + 1`; with items,
		// the children must cover what fits on screen and the layout must be done. Example: 2
		// items need 3 adapter entries and 3 children if all are visible.
		waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count + 1
				&& (count == 0 || list.getChildCount() == Math.min(count + 1, list.getLastVisiblePosition() + 1) && !list.isLayoutRequested()));
		// The header is child 0, so it is skipped; `max` keeps the array empty when no child
		// exists.
		View[] rows = new View[Math.max(0, list.getChildCount() - 1)];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = list.getChildAt(i + 1);
		}
		return rows;
	}

	private static void tapRow(ListView list, View row) {
		// Clicks the row through the list, with its real position and id, as a tap would.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** swipes the row open and taps the delete button it reveals */
	private static void swipeDelete(View row, int swipe, int delete) {
		((SwipeLayout) row.findViewById(swipe)).open();
		View button = row.findViewById(delete);
		assertTrue(button.isShown());
		button.performClick();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void mineShowsTheMembersSummaryAndItsEntriesNeedALogin() {
		// A controller is kept so the screen can be paused and resumed around the login below.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, startApp()).setup();
		View mine = mineTab(controller.get());
		// Logged out, the summary shows the login prompt and the coupons entry opens the login
		// screen.
		assertEquals("立即登录", text(mine, R.id.tologin));
		mine.findViewById(R.id.ll_coupons).performClick();
		started(LoginActivity.class);
		mine.findViewById(R.id.fg_mine_service_center_ll).performClick();
		// The service-center and join entries open web pages at fixed paths; rating opens the
		// market page, and the phone entry opens the dialer.
		assertTrue(started(WebViewActivity.class).getStringExtra("url").endsWith("/public/service_center.html"));
		mine.findViewById(R.id.tv_tojoin).performClick();
		assertTrue(started(WebViewActivity.class).getStringExtra("url").endsWith("/public/merchants_settled.html"));
		mine.findViewById(R.id.score).performClick();
		assertEquals("market://details?id=com.solririo.customer", nextStarted().getDataString());
		mine.findViewById(R.id.fragment_mine_go_telephone).performClick();
		assertEquals(Intent.ACTION_DIAL, nextStarted().getAction());

		// The member logs in and pays an order while the screen is paused; resuming it reloads the
		// summary.
		controller.pause();
		logInNewMember("13700000001");
		paidOrder();
		controller.resume();
		waitFor("the member's name", () -> "用户0001".equals(text(mine, R.id.tologin)));
		// The mobile is masked, keeping its first three and last four digits.
		assertEquals("137****0001", text(mine, R.id.phone));
		assertTrue(mine.findViewById(R.id.fg_mine_layout_user_grade).isShown());
		// After one paid order the summary shows 1 voucher, 0 points and 1 statement.
		assertEquals("1", text(mine, R.id.frag_mine_voucher_tv));
		assertEquals("0", text(mine, R.id.frag_mine_intergal_tv));
		assertEquals("1", text(mine, R.id.frag_mine_satement_tv));
		// Each entry id paired with the screen a logged-in tap must start.
		Object[][] entries = { { R.id.ll_coupons, MyVoucherActivity.class }, { R.id.fg_mine_scroe_ll, MyIntegralActivity.class },
				{ R.id.fg_mine_info_statement_ll, StatementActivity.class }, { R.id.fg_mine_mycollect_ll, ColletActivity.class },
				{ R.id.fg_mine_evalute_ll, EvaluateActivity.class }, { R.id.fg_mine_recently_browse_ll, RecentlyBrowseActivity.class },
				{ R.id.include_title_turn_rl, MyNoticeActivity.class }, { R.id.include_title_right_rl, SystemSettingActivity.class } };
		for (Object[] entry : entries) {
			mine.findViewById((Integer) entry[0]).performClick();
			started((Class<?>) entry[1]);
		}
	}

	@Test
	public void aVoucherForSeveralShopsOpensTheShopsThatTakeIt() {
		logInNewMember("13700000002");
		// Buys flash coupon 3 for the new member; the server then marks that order paid, so the
		// voucher is valid.
		post(BaseResult.class, UrlConfig.SAVE_FLASH_ORDER, "couponsId", "3");
		assertTrue(server.payOrder(server.lastOrderId("13700000002")));
		MyVoucherActivity vouchers = fromMine(R.id.ll_coupons, MyVoucherActivity.class);
		// The member holds two vouchers: one usable at two shops and one usable at all shops.
		View[] rows = rows(list(vouchers, R.id.ac_voucher_list_listview), 2);
		assertEquals("2店通用", text(rows[0], R.id.item_voucher_merchant_use_tv));
		assertEquals("全场通用", text(rows[1], R.id.item_voucher_merchant_use_tv));
		// The shop-list entry of the first voucher lists its two shops; the call button opens the
		// phone dialog.
		rows[0].findViewById(R.id.ll_shop_list).performClick();
		CouponShopListActivity shops = launch(CouponShopListActivity.class, started(CouponShopListActivity.class));
		View[] shopRows = rows(list(shops, R.id.lv_refreshview), 2);
		assertEquals("茶语轩（东单店）", text(shopRows[0], R.id.tv_name));
		assertEquals("京味烤鸭（东单店）", text(shopRows[1], R.id.tv_name));
		shopRows[0].findViewById(R.id.iv_call).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof PhoneDalog);
		rows[1].findViewById(R.id.ll_shop_list).performClick();
		// The all-shops voucher lists eleven shops.
		rows(list(launch(CouponShopListActivity.class, started(CouponShopListActivity.class)), R.id.lv_refreshview), 11);
	}

	@Test
	public void pointsFromACommentAndTheLevelAreShown() {
		logInNewMember("13700000003");
		// A 22 yuan paid order, consumed and commented, gives the member points.
		comment(paidOrder(), "好喝");
		MyIntegralActivity points = fromMine(R.id.fg_mine_scroe_ll, MyIntegralActivity.class);
		View[] rows = rows(list(points, R.id.ac_my_integral_refreshview), 1);
		assertTrue(visibleTexts(rows[0]).toString(), visibleTexts(rows[0]).contains("+220分"));
		// The member has 220 points and needs 280 more, so the next level starts at 500.
		assertEquals("220", text(points.getWindow().getDecorView(), R.id.ac_my_itegral_amount_tv));
		assertEquals("（距离下一等级还需280分）", text(points.getWindow().getDecorView(), R.id.ac_my_integral_surplus_tv));
		// The level help opens the points page.
		points.findViewById(R.id.ac_my_integral_grade_shuoming_tv).performClick();
		assertTrue(started(WebViewActivity.class).getStringExtra("url").endsWith("/public/point_question.html"));
	}

	@Test
	public void statementsOpenThePaymentsOrderAndTheRefundsProgress() {
		logInNewMember("13700000004");
		int order = paidOrder();
		// A refund is asked for on the paid order before the statements open.
		assertTrue(MineTest.<BaseResult>ask(cb -> OrderApi.userRefund(RuntimeEnvironment.getApplication(), order, "计划有变", "", cb)).isOK());
		StatementActivity statements = fromMine(R.id.fg_mine_info_statement_ll, StatementActivity.class);
		ListView list = list(statements, R.id.ac_statement_refresh);
		// Two statements, newest first: the refund of +22.0, then the payment of -22.0.
		View[] rows = rows(list, 2);
		assertTrue(visibleTexts(rows[0]).toString(), visibleTexts(rows[0]).containsAll(List.of("+22.0", "退款")));
		assertTrue(visibleTexts(rows[1]).toString(), visibleTexts(rows[1]).containsAll(List.of("-22.0", "消费")));
		// Tapping the refund opens its detail, which shows the amount, the refund state, the
		// submitted step and the reason.
		tapRow(list, rows[0]);
		StatementDetailActivity detail = launch(StatementDetailActivity.class, started(StatementDetailActivity.class));
		waitFor("the refund progress", () -> visibleTexts(detail.getWindow().getDecorView()).containsAll(List.of("¥22.0", "退款中", "退款申请已提交", "计划有变")));
		// Tapping the payment opens the order it belongs to.
		tapRow(list, rows[1]);
		assertEquals(order, started(OrderDetailActivity.class).getIntExtra("orderId", 0));
	}

	@Test
	public void aCollectedShopIsListedAndSwipingItAwayDeletesItOnTheServer() {
		logInNewMember("13700000005");
		// Collects shops 1 and 5 through the shop request before the screen opens.
		for (int shop : new int[] { 1, 5 }) {
			assertTrue(MineTest.<BaseResult>ask(cb -> ShopApi.shopAddCollection(RuntimeEnvironment.getApplication(), shop, cb)).isOK());
		}
		ColletActivity collect = fromMine(R.id.fg_mine_mycollect_ll, ColletActivity.class);
		ListView list = list(collect, R.id.ac_collect_list_refresh);
		View[] rows = rows(list, 2);
		// Shop 1 is listed among the nearby shops and shop 5 among those of other areas.
		assertTrue(visibleTexts(rows[0]).toString(), visibleTexts(rows[0]).containsAll(List.of("附近商家", "老北京涮肉")));
		assertTrue(visibleTexts(rows[1]).toString(), visibleTexts(rows[1]).containsAll(List.of("其他区域商家", "甜心甜品")));
		tapRow(list, rows[1]);
		assertEquals(5, started(ShopActivity.class).getIntExtra("shopid", 0));
		// Swiping the first row away deletes it, leaving only shop 5 on the screen and in the
		// server's list.
		swipeDelete(rows[0], R.id.item_shoplist_swipelayout, R.id.item_shoplist_item_delete_tv);
		rows = rows(list, 1);
		assertTrue(visibleTexts(rows[0]).toString(), visibleTexts(rows[0]).containsAll(List.of("其他区域商家", "甜心甜品")));
		CollectListResult left = ask(cb -> UserApi.collectMerchantList(collect, 1, null, cb));
		// The server's collection list has no shop in the current region left, and its
		// other-region shop is 5.
		assertEquals(0, left.getData().getCurrentRegionMerchantShop().size());
		assertEquals(5, (int) left.getData().getOtherMerchantShop().get(0).getId());
	}

	@Test
	public void myReviewsLinkToTheirShops() {
		logInNewMember("13700000006");
		// Consumes and comments a paid order at shop 8, so a review exists.
		comment(paidOrder(), "奶盖很香");
		EvaluateActivity reviews = fromMine(R.id.fg_mine_evalute_ll, EvaluateActivity.class);
		View[] rows = rows(list(reviews, R.id.ac_evaluate_listview), 1);
		assertTrue(visibleTexts(rows[0]).toString(), visibleTexts(rows[0]).contains("奶盖很香"));
		// The review's shop area opens shop 8.
		rows[0].findViewById(R.id.ll_shop).performClick();
		assertEquals(8, started(ShopActivity.class).getIntExtra("shopid", 0));
	}

	@Test
	public void browsedShopsAreListedRefreshedDeletedOneByOneAndCleared() {
		logInNewMember("13700000007");
		// Asking for shop info of shops 1, 2 and 3 records them as browsed.
		for (int shop : new int[] { 1, 2, 3 }) {
			assertTrue(MineTest.<ShopInfoResult>ask(cb -> ShopApi.shopInfo(RuntimeEnvironment.getApplication(), shop, null, cb)).isOK());
		}
		RecentlyBrowseActivity browse = fromMine(R.id.fg_mine_recently_browse_ll, RecentlyBrowseActivity.class);
		ListView list = list(browse, R.id.ac_recently_browse_listview);
		rows(list, 3);
		((PullToRefreshListView) browse.findViewById(R.id.ac_recently_browse_listview)).performPull(PullToRefreshBase.Mode.PULL_FROM_START);
		list.scrollListBy(list.getHeight()); // the member scrolls while it reloads
		View[] rows = rows(list, 3);
		// The most recently browsed shop, 3, is on top.
		assertEquals("蓝湾西餐厅", text(rows[0], R.id.title_tv));
		tapRow(list, rows[0]);
		assertEquals(3, started(ShopActivity.class).getIntExtra("shopid", 0));
		// Deleting one row by swipe leaves two on the screen and on the server.
		swipeDelete(rows[0], R.id.item_shoplist_swipelayout, R.id.item_shoplist_item_delete_tv);
		rows(list, 2);
		assertEquals(2, MineTest.<RecentlyBrowseResult>ask(cb -> UserApi.userBrowseList(browse, 1, null, cb)).getData().size());
		// The clear entry empties both the list and the server's browse list.
		browse.findViewById(R.id.ac_rencently_browse_clear_ll).performClick();
		rows(list, 0);
		assertEquals(0, MineTest.<RecentlyBrowseResult>ask(cb -> UserApi.userBrowseList(browse, 1, null, cb)).getData().size());
	}

	@Test
	public void openingAnUnreadNoticeMarksItReadAndKeepsItLocallySwipingOneAwayDropsIt() {
		logInNewMember("13700000008");
		// Two paid orders give two payment notices, the first order's notice in the second row.
		int first = paidOrder();
		paidOrder();
		MyNoticeActivity notices = fromMine(R.id.include_title_turn_rl, MyNoticeActivity.class);
		ListView list = list(notices, R.id.ac_notice_refreshview);
		View[] rows = rows(list, 2);
		assertTrue(visibleTexts(rows[0]).toString(), visibleTexts(rows[0]).contains("订单支付成功"));
		// An unread notice shows its unread mark.
		assertTrue(rows[0].findViewById(R.id.item_notice_read_type).isShown());
		// Opening the older notice opens its order and stores it locally; the wait checks one row
		// in the local table.
		rows[1].findViewById(R.id.item_notifiy_ll).performClick();
		assertEquals(first, started(OrderDetailActivity.class).getIntExtra("orderId", 0));
		DBplayer<MemberMessageDTO> db = new DBplayer<>(notices, MemberMessageDTO.class);
		waitFor("kept locally", () -> db.queryAll().size() == 1);
		// Swiping the newer notice away removes it; the server then lists no unread notices.
		swipeDelete(rows[0], R.id.item_notice_list_swipelayout, R.id.item_notice_swipe_delete);
		rows(list, 1);
		UserMessageListResult unread = ask(cb -> UserApi.userMessageList(notices, 1, null, cb));
		assertEquals(0, unread.getData().size());

		// Reopening shows only the kept notice, with the first order's id and no unread mark.
		MyNoticeActivity again = fromMine(R.id.include_title_turn_rl, MyNoticeActivity.class);
		rows = rows(list(again, R.id.ac_notice_refreshview), 1);
		assertTrue(visibleTexts(rows[0]).toString(), visibleTexts(rows[0]).toString().contains("" + first));
		assertTrue(!rows[0].findViewById(R.id.item_notice_read_type).isShown());
	}

	@Test
	public void pullingUpLoadsMoreNoticesAndComingBackDoesNotRepeatThem() {
		logInNewMember("13700000010");
		// Eleven notices: one more than the first page shows.
		for (int i = 0; i < 11; i++) {
			server.pushMessage("13700000010", "通知" + i, "内容", 100, HttpServerURI.BASEURL + "/public/other_question.html");
		}
		ActivityController<MyNoticeActivity> notices = Robolectric.buildActivity(MyNoticeActivity.class).setup();
		PullToRefreshListView pull = notices.get().findViewById(R.id.ac_notice_refreshview);
		// The first page shows 10; pulling from the end loads the 11th; pausing and resuming
		// reloads only the first page, so nothing is repeated.
		rows(pull.getRefreshableView(), 10);
		pull.performPull(PullToRefreshBase.Mode.PULL_FROM_END);
		rows(pull.getRefreshableView(), 11);
		notices.pause().resume();
		rows(pull.getRefreshableView(), 10);
	}

	@Test
	public void aPushedMessageReachesTheOpenNoticeListOrOrderAndAClickOpensTheNotices() {
		logInNewMember("13700000009");
		// The server stores a message and returns the payload that the push delivery passes to the
		// app.
		String payload = server.pushMessage("13700000009", "周末特惠", "全场8折", 100, HttpServerURI.BASEURL + "/public/other_question.html");
		XGPushManager.deliverNotification(RuntimeEnvironment.getApplication(), "周末特惠", "全场8折", payload);
		// A message delivered while no notice list is open shows the new-message toast.
		waitFor("the new message toast", () -> "你有新消息啦，请注意查收！".equals(ShadowToast.getTextOfLatestToast()));
		MyNoticeActivity notices = fromMine(R.id.include_title_turn_rl, MyNoticeActivity.class);
		ListView list = list(notices, R.id.ac_notice_refreshview);
		rows(list, 1);
		payload = server.pushMessage("13700000009", "新品上市", "芝士奶盖茶", 100, HttpServerURI.BASEURL + "/public/other_question.html");
		// With the list open, a delivered message is added on top of it.
		XGPushManager.deliverNotification(notices, "新品上市", "芝士奶盖茶", payload);
		View[] rows = rows(list, 2);
		assertTrue(visibleTexts(rows[0]).toString(), visibleTexts(rows[0]).contains("新品上市"));
		// Tapping the message opens the web page with its title and address.
		rows[0].findViewById(R.id.item_notifiy_ll).performClick();
		Intent page = started(WebViewActivity.class);
		assertEquals("新品上市", page.getStringExtra("title"));
		assertTrue(page.getStringExtra("url").endsWith("/public/other_question.html"));

		int order = paidOrder();
		ActivityController<OrderDetailActivity> detail = Robolectric.buildActivity(OrderDetailActivity.class,
				new Intent().putExtra("orderId", order)).setup();
		// The open detail screen shows the paid order as waiting for consumption.
		waitFor("the paid order", () -> "等待消费".equals(text(detail.get().getWindow().getDecorView(), R.id.tv_order_state)));
		assertTrue(server.consumeOrder(order));
		// A type-101 message carrying the order id makes the open detail screen reload the order
		// as consumed.
		payload = server.pushMessage("13700000009", "订单已消费", "请评价", 101, "" + order);
		XGPushManager.deliverNotification(detail.get(), "订单已消费", "请评价", payload);
		waitFor("the consumed order", () -> "已消费".equals(text(detail.get().getWindow().getDecorView(), R.id.tv_order_state)));

		// Clicking the notification starts the notice list with `FLAG_ACTIVITY_NEW_TASK` set.
		XGPushManager.deliverClick(detail.get(), "订单已消费", "请评价", payload);
		assertTrue((started(MyNoticeActivity.class).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void settingsSetTheImageQualityClearTheImageCacheAndLogOut() throws Exception {
		logIn("13800000000", "abc12345");
		// Loads an image so the cache folder has at least one file before clearing.
		CommonUtils.setBitmap(RuntimeEnvironment.getApplication(), new ImageView(RuntimeEnvironment.getApplication()), HttpServerURI.BASEURL + "/img/mine-test.png");
		File cache = new File(CommonUtils.getImgCachePath());
		waitFor("an image in the cache", () -> cache.list().length > 0);
		SystemSettingActivity settings = fromMine(R.id.include_title_right_rl, SystemSettingActivity.class);
		// The quality popup's high option sets the quality, closes the popup and shows the chosen
		// text.
		settings.findViewById(R.id.ac_systemseting_setting_rl).performClick();
		PopupWindow quality = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		quality.getContentView().findViewById(R.id.pop_wifi_pic_setting_high).performClick();
		assertEquals("高清", text(settings.getWindow().getDecorView(), R.id.ac_systemseting_setting_tv));
		assertTrue(UserMgr.getInstance().getiImagequality() && !quality.isShowing());
		// Clearing the cache empties the image folder and shows a toast.
		settings.findViewById(R.id.cleanimg).performClick();
		assertEquals("缓存已清空", ShadowToast.getTextOfLatestToast());
		assertEquals(0, cache.list().length);
		settings.findViewById(R.id.aboutus).performClick();
		assertTrue(started(WebViewActivity.class).getStringExtra("url").endsWith("/public/about_us.html"));
		// The token is kept so that after logging out the server can be asked whether it still
		// accepts it.
		String token = UserMgr.getInstance().getToken();
		settings.findViewById(R.id.outlogin).performClick();
		waitFor("logged out", () -> !UserMgr.getInstance().isLogin() && settings.isFinishing());
		// A token no longer valid answers with status -1.
		assertTrue(get(HttpServerURI.GET_USER_INFO + "?token=" + token).contains("\"status\":-1"));
	}

	@Test
	public void aNewerForcedVersionShowsTheForcedUpdateDialog() {
		// A version with a newer, forced version code makes the check show the update dialog.
		server.setAppVersion("9.0", 99999, 99999, "必须升级");
		SystemSettingActivity settings = launch(SystemSettingActivity.class, null);
		settings.findViewById(R.id.checkversion).performClick();
		waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof HintDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(List.of("新版本功能超赞!", "必须升级", "立即升级"), visibleTexts(dialog.getWindow().getDecorView()));
		// Confirming opens the market page while the dialog stays showing, as a forced update
		// leaves no way out.
		dialog.findViewById(R.id.cnfire).performClick();
		assertEquals("market://details?id=com.solririo.customer", nextStarted().getDataString());
		assertTrue(dialog.isShowing());
		// Sets the server's version back so later tests see no update.
		server.setAppVersion("1.0", 9258, 1, "首个版本");
	}

	@Test
	public void webPagesLoadTheirUrlFromTheServer() throws Exception {
		// Per page type, from 1 up: the expected screen title and the expected HTML title.
		String[][] pages = { { "用户协议", "用户协议" }, { "优惠说明", "代金券说明" }, { "关于我们", "关于我们" }, { "商家入驻", "商户入驻" },
				{ "服务中心", "服务中心" }, { "积分说明", "积分说明" } };
		// A plain activity hosts `WebViewActivity.show`, which starts the page screen that is then
		// launched.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		for (int type = 1; type <= pages.length; type++) {
			WebViewActivity.show(host, type);
			WebViewActivity page = launch(WebViewActivity.class, nextStarted());
			assertEquals(pages[type - 1][0], page.getTitle().toString());
			// The page's loaded address is fetched, and its HTML title must match the type.
			String html = get(shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadedUrl());
			assertTrue(html, html.contains("<title>" + pages[type - 1][1] + "</title>"));
		}
	}

}
