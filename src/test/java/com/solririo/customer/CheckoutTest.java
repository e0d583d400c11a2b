/*
 * Drives checkout end to end: each test logs in, fills the cart of shop 1 from its menu, settles
 * to the order screen and steps through the screens it opens, checking both what they show and the
 * order the server stored. The helpers chain: shop taps menu rows, settle presses the cart bar and
 * takes the started ConfirOrderActivity, and submit presses confirm and takes the
 * PayOnlineActivity it starts. A screen opened for a result is finished by a tap, and answer hands
 * its result code and intent to the asking screen by hand. Heard keeps the bus events that some
 * tests wait for.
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
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solririo.customer.activity.CalendarPickerActivity;
import com.solririo.customer.activity.ConfirOrderActivity;
import com.solririo.customer.activity.MainActivity;
import com.solririo.customer.activity.OrderContactActivity;
import com.solririo.customer.activity.OrderDetailActivity;
import com.solririo.customer.activity.OrderRemarkActivity;
import com.solririo.customer.activity.OrderTimeSelectActivity;
import com.solririo.customer.activity.PayOnlineActivity;
import com.solririo.customer.activity.PaySuccessActivity;
import com.solririo.customer.activity.ShopActivity;
import com.solririo.customer.activity.UsefulVoucherActivity;
import com.solririo.customer.calendar.times.CalendarCellView;
import com.solririo.customer.datamanage.Synchro;
import com.solririo.customer.event.OrderListEvent;
import com.solririo.customer.event.SynchroFinishEvent;
import com.solririo.customer.fragment.HomeFragment;
import com.solririo.customer.mgr.ShopCartMgr;
import com.solririo.customer.mgr.ShopTimeMgr;
import com.solririo.customer.mgr.UserMgr;
import com.solririo.customer.pojo.dto.OrdersDTO;
import com.solririo.customer.ui.dailog.PayOnlineDialog;
import com.solririo.customer.ui.dailog.PhoneVerifyDialog;
import com.solririo.customer.util.NumFormat;
import com.solririo.customer.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

/** Checkout: confirm the order, dining time, contact, remark, voucher, contact phone check, pay online, the result. */
@Config(qualifiers = "w360dp-h1280dp")
public class CheckoutTest extends AppTest {

	/**
	 * Picks out the next started intent whose component is cls; each check of the condition takes
	 * one more started intent, so intents for other classes that come first are passed over and
	 * lost.
	 */
	private static Intent nextStartedOf(Class<?> cls) {
		// A one-slot array, because the lambda can only capture effectively final locals but must
		// hand the matching intent back out.
		Intent[] next = new Intent[1];
		waitFor(cls.getSimpleName(), () -> (next[0] = nextStarted()) != null && cls.getName().equals(next[0].getComponent().getClassName()));
		return next[0];
	}

	/** the next screen of this class the app started, launched once its window is up */
	private static <T extends Activity> T screen(Class<T> cls) {
		// The intent is taken from the app's own start request, so the screen gets exactly the
		// extras the app put on it.
		T activity = launch(cls, nextStartedOf(cls));
		waitFor("the window", () -> activity.getWindow().getDecorView().isAttachedToWindow() && idle());
		return activity;
	}

	/** hands the answer of a screen that closed back to the screen that asked for it */
	private static void answer(Activity asker, Activity answering) {
		// The screen must already have been finished by its own button; otherwise its result code
		// and intent would not be final yet.
		assertTrue(answering.isFinishing());
		// Passes the answering screen's own intent as the request, along with its result code and
		// result intent, so the asker's result handler runs as it would on a device.
		shadowOf(asker).receiveResult(answering.getIntent(), shadowOf(answering).getResultCode(), shadowOf(answering).getResultIntent());
		waitFor("the answer", () -> idle());
	}

	private static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	/** taps the row of a horizontal list that shows this text */
	private static void tap(View list, String text) {
		// The list's first child is the row that holds the items side by side; only the items of
		// that row are searched.
		ViewGroup row = (ViewGroup) ((ViewGroup) list).getChildAt(0);
		for (int i = 0; i < row.getChildCount(); i++) {
			if (visibleTexts(row.getChildAt(i)).contains(text)) {
				click(row.getChildAt(i));
				return;
			}
		}
		// The failure lists every visible text of the list, to show what was offered instead.
		throw new AssertionError("no " + text + " in " + visibleTexts(list));
	}

	/** opens shop 1 and taps + on these menu rows (0 清汤锅底 28, 1 麻辣锅底 30.4 of 38) */
	private static ShopActivity shop(int... rows) {
		// Shop 1 is always the one opened, and its id goes in the "shopid" extra.
		ShopActivity shop = launch(ShopActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class).putExtra("shopid", 1));
		// More than two attached rows means the menu has loaded; a row index beyond those is
		// waited for separately in plus.
		waitFor("the menu", () -> shop.findViewById(R.id.shop_carte_food_listview) != null
				&& ((RecyclerView) shop.findViewById(R.id.shop_carte_food_listview)).getChildCount() > 2);
		for (int row : rows) {
			// Rows may repeat: settle(0, 0, 1) adds two of row 0 and one of row 1.
			plus(shop, row, R.id.food_list_item_add_icon);
		}
		return shop;
	}

	/**
	 * Taps the view with this id inside the menu row at this adapter position; it is used for both
	 * the add and the minus icon.
	 */
	private static void plus(ShopActivity shop, int row, int id) {
		RecyclerView foods = shop.findViewById(R.id.shop_carte_food_listview);
		// The row's view holder exists only once that position is laid out, so the tap waits for
		// it.
		waitFor("the menu row", () -> foods.findViewHolderForAdapterPosition(row) != null);
		click(foods.findViewHolderForAdapterPosition(row).itemView.findViewById(id));
	}

	/** the cart bar's settle, and the order screen with its benefits */
	private static ConfirOrderActivity settle(int... rows) {
		// Settling starts the order screen, which is then launched from that request.
		click(shop(rows), R.id.btn_balance);
		return screen(ConfirOrderActivity.class);
	}

	/** submits the order and opens the payment that follows */
	private static PayOnlineActivity submit(ConfirOrderActivity confirm) {
		click(confirm, R.id.tv_confirmorder);
		return screen(PayOnlineActivity.class);
	}

	/**
	 * The order screen passes the server's order id to the payment screen in the "orderId" extra,
	 * and 0 comes back when it is missing.
	 */
	private static int id(Activity pay) {
		return pay.getIntent().getIntExtra("orderId", 0);
	}

	@Test
	public void submitSendsTheCartPersonsAndTimeAndTheServerKeepsItsPrice() {
		logIn("13800000000", "abc12345");
		// Two of row 0 at 28 and one of row 1 at 30.4 show as x2 ¥56 and ¥30.4; the server's
		// original price of 94 is 2 × 28 plus row 1's undiscounted 38.
		ConfirOrderActivity confirm = settle(0, 0, 1);
		assertTrue(visibleTexts(confirm.findViewById(R.id.order_foods_layout)).containsAll(Arrays.asList("清汤锅底", "x2", "¥56", "麻辣锅底", "¥30.4")));
		// A logged-in member with a stored name gets the contact line filled in ahead of time.
		assertEquals("王小明 13800000000", text(confirm, R.id.order_contacts_textview));
		tap(confirm.findViewById(R.id.ll_users), "4人");
		((TabLayout) confirm.findViewById(R.id.tab_time)).getTabAt(1).select();
		// Tab 1 of the time tabs and its 12:00 slot become tomorrow at 12:00, as the schedule
		// check further down shows.
		tap(confirm.findViewById(R.id.ll_times), "12:00");
		String total = text(confirm, R.id.order_price_textview);
		click(confirm, R.id.tv_confirmorder);
		PayOnlineActivity pay = screen(PayOnlineActivity.class);
		assertTrue(confirm.isFinishing());
		// The payment screen's price, prefixed with the same label, must equal the order screen's
		// total, so the same amount is shown before and after submitting.
		assertEquals(total, "总计" + text(pay, R.id.ac_payonline_pay_price_tv));
		OrdersDTO order = order(pay.getIntent().getIntExtra("orderId", 0));
		// A newly submitted order is in state 100; the payment tests see it move to 104 once paid.
		assertEquals(100, (int) order.getState());
		// The price the server kept, formatted to two decimals, must match the total the screen
		// showed.
		assertEquals(total, "总计¥" + NumFormat.format2Decimal(order.getActualPrice()));
		assertEquals(94, order.getOriginalPrice(), 0.001);
		assertEquals(4, (int) order.getPersons());
		Calendar noon = Calendar.getInstance();
		noon.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(noon.getTime()) + " 12:00",
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(order.getScheduleTime()));
		// Submitting empties shop 1's cart.
		assertEquals(0, ShopCartMgr.getInstance().getCartNum(1));
	}

	@Test
	public void anotherDayFromTheCalendarAndAnEveningSlotComeBackToTheOrder() {
		logIn("13800000000", "abc12345");
		ConfirOrderActivity confirm = settle(0, 0);
		// Heard is registered before Synchro runs, so the finish event is not missed.
		Heard heard = new Heard();
		EventBus.getDefault().register(heard);
		new Synchro(confirm);
		// The time picker needs the synced directory, so the test waits for the finish event.
		waitFor("the directory", () -> heard.synced != null);
		((TabLayout) confirm.findViewById(R.id.tab_time)).getTabAt(3).select();
		OrderTimeSelectActivity times = screen(OrderTimeSelectActivity.class);
		assertTrue(visibleTexts(times.findViewById(R.id.tab_time)).containsAll(Arrays.asList("中午", "下午", "(14:00-17:00)", "晚上", "(17:00-21:00)")));
		click(times, R.id.ll_order_time);
		CalendarPickerActivity calendar = screen(CalendarPickerActivity.class);
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 3);
		// Three days ahead is picked from the calendar, and the title's right button confirms it.
		click(dayCell(calendar.findViewById(R.id.cp_calendar), day));
		click(calendar, R.id.include_title_right_rl);
		// The calendar answers the time picker, and the time picker in turn answers the order
		// screen.
		answer(times, calendar);
		String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
		assertEquals(date, text(times, R.id.tv_day));
		((TabLayout) times.findViewById(R.id.tab_time)).getTabAt(2).select();
		GridView slots = times.findViewById(R.id.gv_time);
		waitFor("the slots", () -> slots.getChildCount() > 0);
		assertEquals("17:00", ((ShopTimeMgr.OrderTime) slots.getAdapter().getItem(0)).getTimeStr());
		// Slots step by half an hour, so position 3 is 17:00, 17:30, 18:00, 18:30, which shows as
		// the chosen time.
		slots.performItemClick(slots.getChildAt(3), 3, 3);
		answer(confirm, times);
		assertEquals(date + " 18:30", text(confirm, R.id.tv_other_time));
	}

	/** the cell of this day in the calendar's month */
	private static View dayCell(View calendar, Calendar day) {
		// Calendar.MONTH counts from zero, so March gives 2 and the label needs the added 1 to
		// match the month title the calendar shows.
		String month = day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月";
		ListView months = (ListView) calendar;
		for (int i = 0; i < months.getChildCount(); i++) {
			ViewGroup view = (ViewGroup) months.getChildAt(i);
			// The first child of each month view is its title; months with another title are
			// skipped.
			if (!month.equals(((TextView) view.getChildAt(0)).getText().toString())) {
				continue;
			}
			// The search starts at the third child, past the title and the child that follows it.
			for (int r = 2; r < view.getChildCount(); r++) {
				ViewGroup row = (ViewGroup) view.getChildAt(r);
				for (int c = 0; c < row.getChildCount(); c++) {
					// Only CalendarCellView children count, and a cell matches on its day-of-month
					// text, e.g. "7" for the seventh.
					if (row.getChildAt(c) instanceof CalendarCellView && String.valueOf(day.get(Calendar.DAY_OF_MONTH))
							.equals(((CalendarCellView) row.getChildAt(c)).getDayOfMonthTextView().getText().toString())) {
						return row.getChildAt(c);
					}
				}
			}
		}
		throw new AssertionError("no " + month + day.get(Calendar.DAY_OF_MONTH));
	}

	@Test
	public void contactRemarkAndVoucherGoWithTheOrderAndTheNameBecomesTheMembers() {
		// A new member has no stored name, so the contact line starts empty.
		logInNewMember("13955556666");
		ConfirOrderActivity confirm = settle(0, 0, 1);
		assertEquals("", text(confirm, R.id.order_contacts_textview));
		click(confirm, R.id.order_contacts_layout);
		OrderContactActivity contact = screen(OrderContactActivity.class);
		((EditText) contact.findViewById(R.id.et_name)).setText("李雷");
		((EditText) contact.findViewById(R.id.et_phone)).setText("13955556666");
		click(contact, R.id.btn_ok);
		answer(confirm, contact);
		assertEquals("李雷 13955556666", text(confirm, R.id.order_contacts_textview));
		// Saving the contact also sets the member's real name.
		assertEquals("李雷", UserMgr.getInstance().getRealName());
		click(confirm, R.id.order_remark_layout);
		OrderRemarkActivity remark = screen(OrderRemarkActivity.class);
		((EditText) remark.findViewById(R.id.et_remark)).setText("少放辣");
		click(remark, R.id.btn_ok);
		answer(confirm, remark);
		assertTrue(visibleTexts(confirm.findViewById(R.id.order_preferential_layout)).containsAll(Arrays.asList("新用户首单立减10元", "-¥10")));
		// 86.4 for the cart less the 10 off a new member's first order gives 76.4.
		assertEquals("总计¥76.4", text(confirm, R.id.order_price_textview));
		click(confirm, R.id.order_vouchers_layout);
		UsefulVoucherActivity vouchers = screen(UsefulVoucherActivity.class);
		ListView list = ((PullToRefreshListView) vouchers.findViewById(R.id.ac_voucher_list_listview)).getRefreshableView();
		// More than one child is needed before position 1 exists; that position holds the voucher
		// that is chosen.
		waitFor("the voucher", () -> list.getChildCount() > 1);
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		answer(confirm, vouchers);
		assertEquals("满50减20", text(confirm, R.id.order_vouchers_textview));
		// The voucher's 20 off on top of that gives 76.4 − 20 = 56.4.
		assertEquals("总计¥56.4", text(confirm, R.id.order_price_textview));
		// Submitting brings the contact, the remark and the voucher to the server with the order.
		OrdersDTO order = order(id(submit(confirm)));
		assertEquals("李雷", order.getLinkMan());
		assertEquals("少放辣", order.getMemo());
		assertEquals(20, order.getDiscountAmount(), 0.001);
		assertEquals(56.4, order.getActualPrice(), 0.001);
	}

	@Test
	public void aNewContactPhoneIsCheckedBySmsBeforeTheOrderGoesAndAWrongCodeIsRefused() {
		logIn("13800000000", "abc12345");
		ConfirOrderActivity confirm = settle(0, 0);
		click(confirm, R.id.order_contacts_layout);
		OrderContactActivity contact = screen(OrderContactActivity.class);
		((EditText) contact.findViewById(R.id.et_phone)).setText("13911112222");
		click(contact, R.id.btn_ok);
		answer(confirm, contact);
		// Taken before submitting, so it shows that no order was created while the phone was still
		// unchecked.
		int before = server.lastOrderId("13800000000");
		click(confirm, R.id.tv_confirmorder);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A contact phone other than the member's own is checked by SMS first, so submitting opens
		// the code dialog instead of paying.
		assertTrue(dialog instanceof PhoneVerifyDialog && dialog.isShowing());
		assertEquals("验证码已发送至13911112222：" + server.lastCode("13911112222"), ShadowToast.getTextOfLatestToast());
		// While the dialog waits, no order has been created yet.
		assertEquals(before, server.lastOrderId("13800000000"));
		EditText code = dialog.findViewById(R.id.et_code);
		// Picks a code that surely differs from the one sent: "111111" when the real code is
		// "000000", and "000000" otherwise.
		code.setText("000000".equals(server.lastCode("13911112222")) ? "111111" : "000000");
		click(dialog.findViewById(R.id.btn_commit));
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// A wrong code keeps the dialog open for another try.
		assertTrue(dialog.isShowing());
		code.setText(server.lastCode("13911112222"));
		click(dialog.findViewById(R.id.btn_commit));
		assertFalse(dialog.isShowing());
		// After a right code the confirm button is pressed again, and the order goes out with the
		// new contact phone.
		assertEquals("13911112222", order(id(submit(confirm))).getLinkMobile());
	}

	@Test
	public void aCartUnderTheShopsMinimumIsRefused() {
		logIn("13800000000", "abc12345");
		ShopActivity shop = shop(0, 0);
		// The start request is taken before the cart shrinks, so the order screen is opened for a
		// cart that already changed under it.
		click(shop, R.id.btn_balance);
		Intent[] next = new Intent[1];
		waitFor("the order", () -> (next[0] = nextStarted()) != null);
		// Taking one of the two items off leaves 28 in the cart, which is below the minimum that
		// the two-item cart passes in the other tests.
		plus(shop, 0, R.id.food_list_item_minus_icon);
		ConfirOrderActivity confirm = launch(ConfirOrderActivity.class, next[0]);
		waitFor("the benefits", () -> idle());
		int before = server.lastOrderId("13800000000");
		click(confirm, R.id.tv_confirmorder);
		assertEquals("不满足最低消费，请返回重新点菜", ShadowToast.getTextOfLatestToast());
		assertEquals(before, server.lastOrderId("13800000000"));
		// A refused order opens no payment screen.
		assertNull(nextStarted());
	}

	@Test
	public void alipayUnpaidShowsTheFailureAndPaidOpensTheResult() {
		logIn("13800000000", "abc12345");
		PayOnlineActivity pay = submit(settle(0, 0));
		int id = id(pay);
		click(pay, R.id.ac_online_go_pay_tv);
		// Without the paid switch the first try fails; the order stays in state 100 and no result
		// screen opens.
		waitFor("the answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(100, (int) order(id).getState());
		assertNull(nextStarted());
		PayTask.setPaidForTest(true);
		click(pay, R.id.ac_online_go_pay_tv);
		PaySuccessActivity success = screen(PaySuccessActivity.class);
		assertTrue(server.payOrder(id));
		// On success the payment screen closes and the result screen takes its place.
		assertTrue(pay.isFinishing());
		click(success, R.id.tv_order_detail);
		assertEquals(id, screen(OrderDetailActivity.class).getIntent().getExtras().getInt("orderId"));
		// The order the result screen's detail link opens is in state 104 once paid.
		assertEquals(104, (int) order(id).getState());
	}

	@Test
	public void theOrderListPaysByWechatAndTheResultGoesHome() throws Exception {
		logIn("13800000000", "abc12345");
		int id = id(submit(settle(0, 0)));
		// Both switches are set before the list's pay button is tapped, so the payment goes
		// through WeChat and succeeds.
		WXAPIFactory.setInstalledForTest(true);
		WXAPIFactory.setPaidForTest(true);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, null).setup();
		click(main.get(), R.id.rb_list);
		ListView orders = ((PullToRefreshListView) main.get().findViewById(R.id.order_list_pulltorefreshlistview)).getRefreshableView();
		// More than one child means at least one order row exists past position 0; the row at
		// position 1 is the one tapped.
		waitFor("the order list", () -> orders.getChildCount() > 1);
		click(orders.getChildAt(1).findViewById(R.id.order_list_btn_left));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof PayOnlineDialog);
		click(dialog.findViewById(R.id.pop_pay_confirm_tv));
		// The WeChat callback screen the app started is launched so it can report the payment
		// back.
		launch(WXPayEntryActivity.class, nextStartedOf(WXPayEntryActivity.class));
		// The callback closes the pay dialog, and the result screen follows.
		waitFor("the answer", () -> !dialog.isShowing());
		assertTrue(server.payOrder(id));
		PaySuccessActivity success = screen(PaySuccessActivity.class);
		assertEquals(id, success.getIntent().getIntExtra("orderId", 0));
		Heard heard = new Heard();
		// Registered before going home, so the order list event posted on the way is caught.
		EventBus.getDefault().register(heard);
		click(success, R.id.tv_gohome);
		// Going home brings back the main screen on its home tab.
		assertEquals(HomeFragment.class, takes(main, started(MainActivity.class), R.id.rb_home));
		assertTrue(success.isFinishing() && heard.orders != null);
	}

	/** what the app posts on its bus */
	public static class Heard {
		SynchroFinishEvent synced;
		OrderListEvent orders;

		/**
		 * EventBus calls these public methods by their parameter type, which is why both methods
		 * can share one name.
		 */
		@Subscribe
		public void on(SynchroFinishEvent event) {
			synced = event;
		}

		@Subscribe
		public void on(OrderListEvent event) {
			orders = event;
		}
	}
}
