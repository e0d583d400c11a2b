/*
 * Drives the customer app's order screens under Robolectric against a test server, with a new
 * member for each test. The helpers build the state first: logInNewMember picks a fresh mobile,
 * placeOrder commits an order through OrderApi and waits for the reply, and paidOrder and the
 * server's consumeOrder move that order on. ordersTab, detail and next then open the screens,
 * which the tests read back through visibleTexts and tap. Calls have to go in a user's order (log
 * in, place orders, then open a screen), because placeOrder uses the mobile that logInNewMember
 * sets and prices the member's first call lower. After each click, dialogs, toasts and started
 * intents are checked through Robolectric shadows.
 */
package com.solririo.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solririo.customer.activity.CommentActivity;
import com.solririo.customer.activity.LoginActivity;
import com.solririo.customer.activity.MainActivity;
import com.solririo.customer.activity.OrderComplaintActivity;
import com.solririo.customer.activity.OrderDetailActivity;
import com.solririo.customer.activity.RefundActivity;
import com.solririo.customer.activity.ShopActivity;
import com.solririo.customer.activity.ShopReportActivity;
import com.solririo.customer.activity.StatementDetailActivity;
import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.api.result.OrderCommitResult;
import com.solririo.customer.api.result.UserInfoResult;
import com.solririo.customer.api.service.OrderApi;
import com.solririo.customer.datamanage.Synchro;
import com.solririo.customer.db.DBplayer;
import com.solririo.customer.event.OrderListEvent;
import com.solririo.customer.http.HttpServerURI;
import com.solririo.customer.mgr.ShopCartMgr;
import com.solririo.customer.mgr.UserMgr;
import com.solririo.customer.pojo.SysSettings;
import com.solririo.customer.pojo.dto.OrdersDTO;
import com.solririo.customer.ui.dailog.HintDialog;
import com.solririo.customer.ui.dailog.PhoneDalog;
import com.solririo.customer.ui.dailog.ShareFriendsDalog;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Orders and after-sales: the list, the detail, cancel, delete, reorder, call, comment, refund and its progress, complaint, share. */
@Config(qualifiers = "w360dp-h1280dp")
public class OrdersTest extends AppTest {

	/**
	 * Static, so every test in one run gets a different number: the first call gives 13700000001
	 * and the second 13700000002. The four digits stay distinct up to 9999.
	 */
	private static int members;
	/**
	 * Set by logInNewMember and sent as the order's contact phone, so placeOrder must come after a
	 * login.
	 */
	private String mobile;
	/**
	 * Counts the orders this test has placed. JUnit builds a new instance for each test, so the
	 * count starts at zero with each new member.
	 */
	private int placed;

	/** a new member for each test, logged in by an SMS code */
	private void logInNewMember() {
		mobile = "1370000" + String.format("%04d", ++members);
		logInNewMember(mobile);
	}

	/** orders two 清汤锅底 at shop 1 for tomorrow (56; the member's first order 10 less) and returns its id */
	private int placeOrder() {
		OrderCommitResult[] answer = new OrderCommitResult[1];
		// Now plus 86400000 ms, one day, formatted to the minute, so the reservation time is
		// always in the future.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 86400000L));
		// The first amount is always 56. The second is 46 only when placed++ returns 0, on the
		// member's first order, and 56 after that, which matches the ten off that the doc comment
		// gives.
		OrderApi.commitOrder(RuntimeEnvironment.getApplication(), "1", "李雷", mobile, time, "", "", 56, placed++ == 0 ? 46 : 56,
				"1", "-1", "2", "", 2, (result, flag) -> answer[0] = result);
		// The callback writes into a one-element array because a lambda can only capture
		// effectively final locals; waitFor polls until the reply has landed.
		waitFor("the order", () -> answer[0] != null);
		// The server's msg becomes the failure text, so a refused order says why.
		assertTrue(answer[0].msg, answer[0].isOK());
		return answer[0].getData().getId();
	}

	/**
	 * Pays through the test server's hook, and asserts that the server accepted it.
	 */
	private int paidOrder() {
		int id = placeOrder();
		assertTrue(server.payOrder(id));
		return id;
	}

	/** the Orders tab of a new main screen, once its rows are there */
	private static ListView ordersTab(int rows) {
		// Each call launches a fresh main screen, so a second call reloads the list from the
		// server instead of reusing the first list.
		MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		click(main.findViewById(R.id.rb_list));
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.order_list_pulltorefreshlistview)).getRefreshableView();
		// The adapter counts one more item than there are orders, so 3 orders wait for a count of
		// 4. The child check waits for the rows to be laid out: rows=3 needs at least 4 children,
		// but rows=10 needs only more than 5, because the screen shows only part of a long list.
		waitFor(rows + " rows", () -> list.getAdapter().getCount() == rows + 1 && list.getChildCount() > Math.min(rows, 5));
		return list;
	}

	private static List<String> row(ListView list, int position) {
		// getChildAt indexes only the visible children, so the adapter position is shifted by the
		// first visible one. Orders start at position 1, because position 0 is the extra item.
		return visibleTexts(list.getChildAt(position - list.getFirstVisiblePosition()));
	}

	private static void tap(ListView list, int position, int button) {
		click(list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(button));
	}

	private static OrderDetailActivity detail(int id) {
		OrderDetailActivity detail = launch(OrderDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", id));
		// The order code fetched from the server is the marker that the detail has loaded its
		// data.
		String code = order(id).getCode();
		waitFor("the order", () -> texts(detail).contains("订单号 : " + code));
		return detail;
	}

	private static List<String> texts(Activity activity) {
		return visibleTexts(activity.getWindow().getDecorView());
	}

	/** the next screen the app started, which must be of that class, launched */
	private static <T extends Activity> T next(Class<T> cls) {
		Intent[] intent = new Intent[1];
		// The assignment inside the condition keeps the last intent polled, and polling goes on
		// until one names cls. Robolectric only records started intents, so launch actually
		// creates the screen.
		waitFor(cls.getSimpleName(), () -> (intent[0] = nextStarted()) != null && cls.getName().equals(intent[0].getComponent().getClassName()));
		return launch(cls, intent[0]);
	}

	private static Dialog dialog(Class<?> kind) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Fails unless the latest dialog is of the given kind and still showing.
		assertTrue(kind.isInstance(dialog) && dialog.isShowing());
		return dialog;
	}

	private static void toastSays(String text) {
		// Polls, because the toast may follow an asynchronous server reply.
		waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void eachRowShowsTheButtonsOfItsStateAndAPaidOrderOffersNoDelete() {
		logInNewMember();
		placeOrder();
		// Places three orders: the unpaid first one (46), a paid one, and one paid then consumed.
		// The list shows the newest first, so the consumed order is row 1, the paid one row 2 and
		// the unpaid one row 3.
		int paid = paidOrder(), consumed = paidOrder();
		assertTrue(server.consumeOrder(consumed));
		ListView list = ordersTab(3);
		// The 560 points pair with the 56 order. The detail test shows 460 for the 46 one.
		assertTrue(row(list, 1).containsAll(Arrays.asList("已完成", "删除", "¥ 56", "再来一单", "评价得560积分")));
		assertTrue(row(list, 2).containsAll(Arrays.asList("待消费", "退款", "联系商家", "查看券码")));
		assertFalse(row(list, 2).contains("删除"));
		assertTrue(row(list, 3).containsAll(Arrays.asList("未支付", "删除", "¥ 46", "支付", "联系商家", "取消订单")));
		// Besides the list hiding the button, the server itself refuses to delete a paid order.
		assertEquals("该订单不能删除", ask(BaseResult.class, pair("url", HttpServerURI.DELETEORDER), pair("orderId", paid)).msg);
		tap(list, 2, R.id.order_list_btn_right);
		// On a paid row the right button opens that order, and the started intent carries its id.
		assertEquals(paid, nextStarted().getIntExtra("orderId", 0));
	}

	@Test
	public void theListPagesUpEmptiesOnLogoutAndReloadsOnLogin() {
		logInNewMember();
		for (int i = 0; i < 11; i++) {
			placeOrder();
		}
		ListView list = ordersTab(10);
		// The cast holds only because the inner list sits two levels under the
		// PullToRefreshListView.
		PullToRefreshListView pull = (PullToRefreshListView) list.getParent().getParent();
		// Position 10 is the last of the ten first-page rows. Pulling from the end there asks for
		// page two, which takes the count from 11 to 12; item 11, the oldest, is the first order
		// at 46.
		list.setSelection(10);
		waitFor("the end of the list", () -> list.getLastVisiblePosition() == 10);
		pull.performPull(PullToRefreshBase.Mode.PULL_FROM_END);
		waitFor("the second page", () -> list.getAdapter().getCount() == 12);
		assertEquals(46, ((OrdersDTO) list.getAdapter().getItem(11)).getActualPrice(), 0.001);
		// A logout empties the open list down to its single extra item.
		UserMgr.getInstance().logout();
		waitFor("the empty list", () -> list.getAdapter().getCount() == 1);
		MainActivity main = (MainActivity) list.getContext();
		// Leaving the orders tab and coming back while logged out must start the login screen.
		click(main.findViewById(R.id.rb_home));
		click(main.findViewById(R.id.rb_list));
		LoginActivity login = next(LoginActivity.class);
		waitFor("the login page", () -> login.findViewById(R.id.phone_login_button) != null);
		((EditText) login.findViewById(R.id.phone_login_username_edittext)).setText(mobile);
		// Keeps the last code, so the wait can tell a newly sent code from the old one.
		String before = server.lastCode(mobile);
		click(login.findViewById(R.id.phone_login_code_button));
		waitFor("a new code", () -> !before.equals(server.lastCode(mobile)));
		((EditText) login.findViewById(R.id.phone_login__code_edittext)).setText(server.lastCode(mobile));
		click(login.findViewById(R.id.phone_login_button));
		// After the login the open list reloads its first page by itself: 10 rows, a count of 11.
		waitFor("the first page again", () -> list.getAdapter().getCount() == 11);
	}

	@Test
	public void aPageThatFailedOfflineIsAskedAgainByTheNextPullUp() {
		logInNewMember();
		for (int i = 0; i < 11; i++) {
			placeOrder();
		}
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network info the app sees itself offline; the saved info is restored
		// after the failed pull.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		click(main.findViewById(R.id.rb_list));
		PullToRefreshListView pull = main.findViewById(R.id.order_list_pulltorefreshlistview);
		// The main screen was launched offline, so the list is empty and the pull from the end
		// fails; the wait ends when refreshing stops.
		pull.performPull(PullToRefreshBase.Mode.PULL_FROM_END);
		waitFor("the failed page", () -> !pull.isRefreshing());
		shadowOf(cm).setActiveNetworkInfo(network);
		pull.performPull(PullToRefreshBase.Mode.PULL_FROM_END);
		ListView list = pull.getRefreshableView();
		// A count of 2 means one row, and its 46 price marks the first order, which sits alone on
		// page two. So the second pull asked again for the page that had failed, not for page one.
		waitFor("the second page", () -> list.getAdapter().getCount() == 2);
		assertEquals(46, ((OrdersDTO) list.getAdapter().getItem(1)).getActualPrice(), 0.001);
	}

	@Test
	public void aTokenTheServerNoLongerKnowsLogsOutAndOpensTheLogin() {
		logInNewMember();
		placeOrder();
		// The logout happens only on the server, through ask, so the app keeps a token that the
		// server now rejects.
		assertTrue(ask(BaseResult.class, pair("url", HttpServerURI.LOGOUT)).isOK());
		MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		click(main.findViewById(R.id.rb_list));
		// Opening the orders tab with that token must log out locally, show 请登录, start the login
		// screen and leave the list empty.
		next(LoginActivity.class);
		assertFalse(UserMgr.getInstance().isLogin());
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.order_list_pulltorefreshlistview)).getRefreshableView();
		assertEquals(1, list.getAdapter().getCount());
	}

	/**
	 * Native graphics mode makes Robolectric draw real bitmap pixels, which qrText needs to decode
	 * the QR image.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theDetailShowsTheOrderAndTheQrOfItsCodeAndReloadsWithoutRepeatingRows() {
		logInNewMember();
		int id = paidOrder();
		ListView list = ordersTab(1);
		list.performItemClick(list.getChildAt(1), 1, 0);
		OrderDetailActivity detail = next(OrderDetailActivity.class);
		String code = order(id).getConsumeCode();
		// The detail groups the consume code in fours. The regex adds a space after each four
		// digits that another digit follows, so 123456789012 shows as 1234 5678 9012.
		waitFor("the detail", () -> texts(detail).contains(code.replaceAll("(\\d{4})(?=\\d)", "$1 ")));
		assertTrue(texts(detail).containsAll(Arrays.asList("老北京涮肉（王府井店）", "等待消费", "请在预约用餐时间前到店消费", "清汤锅底", "x2", "￥28",
				"新用户首单立减10元", "-¥10", "¥56", "¥10", "¥46", "联系人:李雷", "联系电话:" + mobile, "支付方式:支付宝支付", "用餐人数:2人",
				"申请退款", "联系卖家")));
		ImageView qr = detail.findViewById(R.id.iv_qrcode);
		// qrText returns null until a decodable bitmap is set, so waitFor keeps polling.
		waitFor("the QR image of the code", () -> code.equals(qrText(qr)));
		assertTrue(server.consumeOrder(id));
		// The posted event makes the open detail reload. The child counts of 1 then show that the
		// food and activity rows were replaced, not appended.
		EventBus.getDefault().post(new OrderListEvent(true));
		waitFor("the consumed order", () -> texts(detail).contains("已消费"));
		assertEquals(1, ((ViewGroup) detail.findViewById(R.id.ll_food_list)).getChildCount());
		assertEquals(1, ((ViewGroup) detail.findViewById(R.id.ll_order_activity)).getChildCount());
		assertTrue(texts(detail).containsAll(Arrays.asList("完成点评即可获得460积分", "评价")));
	}

	/** what the QR code in the image says, or null while it shows none */
	private static String qrText(ImageView view) {
		// Any drawable other than a bitmap means no QR image has been set yet.
		if (!(view.getDrawable() instanceof BitmapDrawable)) {
			return null;
		}
		Bitmap image = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int[] pixels = new int[image.getWidth() * image.getHeight()];
		// Copies the pixels row by row with a stride equal to the width, the flat layout that
		// RGBLuminanceSource reads.
		image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
		} catch (Exception e) {
			// Any decode failure, such as an image not drawn yet, gives null so the caller keeps
			// waiting.
			return null;
		}
	}

	@Test
	public void anUnpaidOrderIsCancelledFromTheListAndFromTheDetail() {
		logInNewMember();
		// fromList is placed later, so it is row 1 and fromDetail is row 2.
		int fromDetail = placeOrder(), fromList = placeOrder();
		ListView list = ordersTab(2);
		tap(list, 1, R.id.order_list_btn_right);
		click(dialog(HintDialog.class).findViewById(R.id.cnfire));
		toastSays("订单取消成功");
		waitFor("the cancelled row", () -> row(list, 1).contains("已取消"));
		assertTrue(row(list, 1).containsAll(Arrays.asList("删除", "再来一单")));
		// Checks the state the server holds after the cancel; the detail path must leave the same
		// 106.
		assertEquals(106, (int) order(fromList).getState());
		OrderDetailActivity detail = detail(fromDetail);
		click(detail.findViewById(R.id.btn_right));
		click(dialog(HintDialog.class).findViewById(R.id.cnfire));
		// A cancel from the detail closes that screen. The list, still open, must then mark row 2
		// with no action from the user.
		waitFor("the detail closed", () -> detail.isFinishing());
		assertEquals(106, (int) order(fromDetail).getState());
		waitFor("the list told", () -> row(list, 2).contains("已取消"));
	}

	@Test
	public void aCancelledOrderIsDeletedFromTheList() {
		logInNewMember();
		int kept = placeOrder(), deleted = placeOrder();
		// Cancelled through the API first, because only a cancelled row offers delete here. It is
		// the newer order, so it is row 1.
		assertTrue(ask(BaseResult.class, pair("url", HttpServerURI.CONCELORDER), pair("orderId", deleted)).isOK());
		ListView list = ordersTab(2);
		tap(list, 1, R.id.order_list_del);
		click(dialog(HintDialog.class).findViewById(R.id.cnfire));
		toastSays("订单删除成功");
		// A count of 2 is the kept row plus the extra item.
		waitFor("the row gone", () -> list.getAdapter().getCount() == 2);
		assertEquals(kept, ((OrdersDTO) list.getAdapter().getItem(1)).getId().intValue());
		// A new main screen reloads from the server, which shows the delete was made there and not
		// just in the adapter.
		ListView again = ordersTab(1);
		assertEquals(kept, ((OrdersDTO) again.getAdapter().getItem(1)).getId().intValue());
	}

	@Test
	public void reorderPutsTheOldFoodsInTheCartAndOpensTheShop() {
		logInNewMember();
		int id = paidOrder();
		assertTrue(server.consumeOrder(id));
		ListView list = ordersTab(1);
		// On a consumed row the left button reorders: it fills the cart for shop 1 with the two
		// items and starts the shop screen.
		tap(list, 1, R.id.order_list_btn_left);
		Intent shop = nextStarted();
		assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals(1, shop.getIntExtra("shopid", 0));
		assertEquals(2, ShopCartMgr.getInstance().getCartNum(1));
	}

	@Test
	public void aDetailTheServerRefusesAsksToReloadInsteadOfOpeningTheShopOrReordering() {
		logInNewMember();
		// The server knows no order 999999. Both the shop and the reorder buttons must only toast,
		// and no screen may start.
		OrderDetailActivity detail = launch(OrderDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", 999999));
		toastSays("订单不存在");
		for (int button : new int[] { R.id.ll_shop, R.id.btn_one_again }) {
			ShadowToast.reset();
			click(detail.findViewById(button));
			assertEquals("订单信息有误，请重新加载。", ShadowToast.getTextOfLatestToast());
		}
		assertNull(nextStarted());
	}

	@Test
	public void theShopIsCalledFromItsNumbersOrTheSupportLine() {
		logInNewMember();
		int id = placeOrder();
		OrderDetailActivity detail = detail(id);
		// Creating a Synchro starts the settings sync. The wait until support_tel is in the local
		// database comes before the dialog opens, since the dialog lists that line.
		new Synchro(detail);
		waitFor("the settings", () -> new DBplayer<>(detail, SysSettings.class).querySysSetting("support_tel") != null);
		click(detail.findViewById(R.id.include_title_right_rl));
		Dialog phones = dialog(PhoneDalog.class);
		assertEquals(Arrays.asList("商家电话：13700000001", "商家座机：010-65000001", "客服热线：400-800-1234", "取消"),
				visibleTexts(phones.getWindow().getDecorView()));
		// Child 1 of phones_layout is the landline row, so the dial intent must carry its number.
		View line = ((ViewGroup) phones.findViewById(R.id.phones_layout)).getChildAt(1);
		click(line);
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-65000001", dial.getDataString());
	}

	@Test
	public void aCommentOfAConsumedOrderEarnsPointsAndShowsInTheShopsReviews() {
		logInNewMember();
		int id = paidOrder();
		assertTrue(server.consumeOrder(id));
		// The points are read before commenting, so the exact rise of 460 for the 46 order can be
		// checked.
		int points = ask(UserInfoResult.class, pair("url", HttpServerURI.GET_USER_INFO)).getData().getMember().getPoints();
		ListView list = ordersTab(1);
		tap(list, 1, R.id.order_list_btn_right);
		CommentActivity comment = next(CommentActivity.class);
		assertTrue(texts(comment).contains("评论后获得460积分"));
		((RatingBar) comment.findViewById(R.id.comment_overall_ratingbar)).setRating(4);
		((EditText) comment.findViewById(R.id.comment_edittext)).setText("锅底很香");
		click(comment.findViewById(R.id.comment_button));
		toastSays("评价成功。");
		assertTrue(comment.isFinishing());
		// The row loses its points prompt once it has been commented.
		waitFor("the commented row", () -> !row(list, 1).contains("评价得460积分"));
		assertEquals(112, (int) order(id).getState());
		assertEquals(points + 460, ask(UserInfoResult.class, pair("url", HttpServerURI.GET_USER_INFO)).getData().getMember().getPoints().intValue());
		ShopActivity shop = launch(ShopActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class).putExtra("shopid", 1));
		((ViewPager) shop.findViewById(R.id.vp_pager)).setCurrentItem(1);
		waitFor("the review", () -> shop.findViewById(R.id.shop_comment_listview) != null
				&& visibleTexts(shop.findViewById(R.id.shop_comment_listview)).contains("锅底很香"));
	}

	@Test
	public void aCommentOfAnUnconsumedOrderIsRefusedWithTheServersWord() {
		logInNewMember();
		OrdersDTO order = order(paidOrder());
		// Launched directly with the order as an extra, for a paid order that has not been
		// consumed. The server refuses, the screen stays open and the state stays at 104.
		CommentActivity comment = launch(CommentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("order", order));
		((RatingBar) comment.findViewById(R.id.comment_overall_ratingbar)).setRating(5);
		((EditText) comment.findViewById(R.id.comment_edittext)).setText("好吃");
		click(comment.findViewById(R.id.comment_button));
		toastSays("该订单暂不能评价");
		assertFalse(comment.isFinishing());
		assertEquals(104, (int) order(order.getId()).getState());
	}

	@Test
	public void aRefundWithItsReasonsShowsItsStepsInTheProgress() {
		logInNewMember();
		int id = paidOrder();
		ListView list = ordersTab(1);
		tap(list, 1, R.id.order_list_btn_left);
		RefundActivity refund = next(RefundActivity.class);
		assertTrue(texts(refund).containsAll(Arrays.asList("退款内容：老北京涮肉（王府井店）", "46元")));
		ListView reasons = refund.findViewById(R.id.refund_listview);
		waitFor("the reasons", () -> reasons.getChildCount() == 5);
		// Picks the fourth of the five reasons.
		reasons.performItemClick(reasons.getChildAt(3), 3, 0);
		// another screen with a list of reasons opens meanwhile; the refund keeps its own choice
		launch(ShopReportActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShopReportActivity.class).putExtra("shopId", 1));
		((EditText) refund.findViewById(R.id.refund_edittext)).setText("临时有事");
		click(refund.findViewById(R.id.refund_button));
		waitFor("the refund sent", () -> refund.isFinishing());
		assertEquals(111, (int) order(id).getState());
		waitFor("the refunding row", () -> row(list, 1).containsAll(Arrays.asList("退款中", "退款进度", "再来一单")));
		tap(list, 1, R.id.order_list_btn_left);
		StatementDetailActivity progress = next(StatementDetailActivity.class);
		waitFor("the steps", () -> texts(progress).contains("退款处理中"));
		// The progress joins the chosen reason to the typed text with a full-width colon. This
		// shows that the report screen opened in between did not change the refund's choice.
		assertTrue(texts(progress).containsAll(Arrays.asList("¥46.0", "退款中", "支付宝账户", "退款申请已提交", "下错单了计划有变，不想要了：临时有事",
				"退款将原路退回支付宝账户")));
	}

	@Test
	public void aComplaintIsSentForAPaidOrderAndRefusedForAnUnpaidOne() {
		logInNewMember();
		int unpaid = placeOrder(), paid = paidOrder();
		click(detail(unpaid).findViewById(R.id.ll_complaints));
		assertEquals("订单未支付，不能投诉", ShadowToast.getTextOfLatestToast());
		// An unpaid order only toasts; no complaint screen starts.
		assertNull(nextStarted());
		click(detail(paid).findViewById(R.id.ll_complaints));
		OrderComplaintActivity complaint = next(OrderComplaintActivity.class);
		assertTrue(texts(complaint).contains("订单编号：" + order(paid).getCode()));
		ListView types = complaint.findViewById(R.id.order_complaint_listview);
		waitFor("the kinds", () -> types.getChildCount() == 6);
		// Picks the second of the six kinds.
		types.performItemClick(types.getChildAt(1), 1, 0);
		((EditText) complaint.findViewById(R.id.order_complaint_edittext)).setText("菜是凉的");
		click(complaint.findViewById(R.id.order_complaint_button));
		toastSays("投诉成功。");
		assertTrue(complaint.isFinishing());
	}

	@Test
	public void theConsumeCodeIsSharedByWechatOrSms() throws Exception {
		logInNewMember();
		int id = paidOrder();
		OrderDetailActivity detail = detail(id);
		String code = ((TextView) detail.findViewById(R.id.tv_consume_code)).getText().toString().trim();
		click(detail.findViewById(R.id.btn_friends));
		click(dialog(ShareFriendsDalog.class).findViewById(R.id.take_picture));
		// The WeChat factory reports itself not installed until told otherwise, so the first share
		// only toasts.
		assertEquals(detail.getString(R.string.err_wx_installed), ShadowToast.getTextOfLatestToast());
		WXAPIFactory.setInstalledForTest(true);
		click(detail.findViewById(R.id.btn_friends));
		click(dialog(ShareFriendsDalog.class).findViewById(R.id.take_picture));
		SendMessageToWX.Req shared = WXAPIFactory.takeSharedForTest();
		String url = shared.message.mediaObject.webpageUrl;
		// The host is compared on the part before '#', because the share route lives in the URL
		// fragment.
		assertEquals(new URI(HttpServerURI.BASEURL).getHost(), new URI(url.substring(0, url.indexOf('#'))).getHost());
		// The link must end with the code shown in the detail, trimmed of its padding.
		assertTrue(url, url.startsWith(HttpServerURI.BASEURL + "/webapp/index.html#!/share") && url.endsWith("codecontent=" + code));
		click(detail.findViewById(R.id.btn_friends));
		click(dialog(ShareFriendsDalog.class).findViewById(R.id.local_picture));
		Intent sms = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS option starts a SENDTO intent whose body is the bare code.
		assertEquals(code, sms.getStringExtra("sms_body"));
	}
}
