/*
 * Robolectric tests of the shop page and the screens it opens: header and view record, collect,
 * share, menu and cart arithmetic, spec pickers, dish detail, menu search, coupon claim, review
 * filter and paging, shop info links and reporting. Tests open shop 1 with open(), which waits
 * until the menu list has rows. They drive it through helpers that click, tap a child by its text,
 * or wait for a menu row, then read the cart line "count 共¥price" or check the server with ask.
 * ShopCartMgr's singleton and the server's stock are shared state. newProcessKeepingTheDatabase
 * clears the singleton, and buyUp sells out a spec, to set up the cases that depend on them.
 */
package com.solririo.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solririo.customer.activity.ActivityDetailActivity;
import com.solririo.customer.activity.ClassifyShoplistActivity;
import com.solririo.customer.activity.ConfirOrderActivity;
import com.solririo.customer.activity.FoodDetailActivity;
import com.solririo.customer.activity.LoginActivity;
import com.solririo.customer.activity.PreviewPhotosActivity;
import com.solririo.customer.activity.ShopActivity;
import com.solririo.customer.activity.ShopReportActivity;
import com.solririo.customer.activity.ShopSearchActivity;
import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.api.result.CollectListResult;
import com.solririo.customer.api.result.ShopListResult;
import com.solririo.customer.event.ConfirOrderEvent;
import com.solririo.customer.http.HttpServerURI;
import com.solririo.customer.mgr.ShopCartMgr;
import com.solririo.customer.pojo.dto.MerchantShopDTO;
import com.solririo.customer.ui.dailog.SelectMapDialog;
import com.solririo.customer.ui.dailog.ShopBackDialog;
import com.solririo.customer.util.GetProgressBar;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The shop page: header, collect, share, menu and cart, dish detail, menu search, coupon, reviews, info, report. */
@Config(qualifiers = "w360dp-h1280dp")
public class ShopTest extends AppTest {

	private static Intent shopIntent(int shopId) {
		// The shop id travels as an int extra named "shopid", the same key the shops map uses to
		// open a shop.
		return new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class).putExtra("shopid", shopId);
	}

	/** opens shop 1 (seed: 清汤锅底 28, 麻辣锅底 30.4 of 38, 手切羊肉 with 小份/大份, ...) and waits for its menu */
	private static ShopActivity open(ActivityController<ShopActivity> controller) {
		// setup() takes the activity through create, start and resume, so its views exist before
		// the wait.
		ShopActivity shop = controller.setup().get();
		waitFor("the menu", () -> {
			RecyclerView foods = shop.findViewById(R.id.shop_carte_food_listview);
			// More than two laid-out rows means the server's menu has been bound. The check also
			// tolerates the list view not being found yet.
			return foods != null && foods.getChildCount() > 2;
		});
		return shop;
	}

	private static ShopActivity open() {
		return open(Robolectric.buildActivity(ShopActivity.class, shopIntent(1)));
	}

	/** a view of the menu row at this position */
	private static View food(Activity shop, int position, int id) {
		RecyclerView foods = shop.findViewById(R.id.shop_carte_food_listview);
		// A view holder exists only for a row that is laid out, so the test waits until the row at
		// this position is on screen.
		waitFor("the menu row", () -> foods.findViewHolderForAdapterPosition(position) != null);
		return foods.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
	}

	/** a screen the app started, once its window is up */
	private static <T extends Activity> T screen(Class<T> cls) {
		// The intent the app started for this class is relaunched as a real activity, and the test
		// waits until its decor view is attached to a window.
		T activity = launch(cls, started(cls));
		waitFor("the window", () -> activity.getWindow().getDecorView().isAttachedToWindow());
		return activity;
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// The always-true waitFor lets the click's follow-up work run before the caller reads the
		// screen.
		waitFor("the click", () -> true);
	}

	private static String cart(Activity activity) {
		// Joins the cart count and price views with a space. For example, one dish at 28 reads "1
		// 共¥28".
		return text(activity, R.id.tv_cart_num) + " " + text(activity, R.id.tv_cart_price);
	}

	/** taps the child of a group that shows this text */
	private static void tap(View group, String text) {
		ViewGroup views = (ViewGroup) group;
		for (int i = 0; i < views.getChildCount(); i++) {
			// Only direct children are searched. The first child whose visible texts include the
			// text is clicked, and the search stops there.
			if (visibleTexts(views.getChildAt(i)).contains(text)) {
				views.getChildAt(i).performClick();
				waitFor("the tap", () -> true);
				return;
			}
		}
		// When no child matches, the error lists every visible text in the group to show what was
		// there.
		throw new AssertionError("no " + text + " in " + visibleTexts(group));
	}

	/** a new run of the app: the cart manager is built again, from the database */
	private static void newProcessKeepingTheDatabase() throws Exception {
		// Reflection clears the private static singleton field, so the next getInstance call
		// cannot reuse the in-memory cart and must rebuild it.
		Field f = ShopCartMgr.class.getDeclaredField("sShopCartMgr");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** a new member orders all there is of a spec at shop 1 for tomorrow (first order 10 off, 满100减20): it is sold out */
	private static void buyUp(String mobile, int food, int norm, int count, double original, double actual) {
		logInNewMember(mobile);
		// The order is scheduled 86400000 ms (24 hours) after now, formatted as "yyyy-MM-dd
		// HH:mm:ss".
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 86400000L));
		BaseResult order = ask(BaseResult.class, pair("url", HttpServerURI.PLACEANORDER), pair("shopId", 1), pair("linkMan", "李雷"),
				pair("linkMobile", mobile), pair("scheduleTime", time), pair("originalPrice", original), pair("actualPrice", actual),
				pair("foodIds", food), pair("normsIds", norm), pair("foodCounts", count));
		// The order must succeed. Otherwise the sold-out state the calling test depends on would
		// not exist, and the server's message is shown.
		assertTrue(order.getMsg(), order.isOK());
	}

	@Test
	public void shopPageShowsHeaderTabsAndHeaderDialogAndRecordsTheView() {
		logIn("13800000000", "abc12345");
		ShopActivity shop = open();
		// Only texts inside the app bar are checked, so the header, the promotion, the minimum
		// order, the monthly sales, the notice and the three tab titles must all be visible there.
		List<String> texts = visibleTexts(shop.findViewById(R.id.app_bar));
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("老北京涮肉", "(王府井店)", "全场8折起", "起点￥30", "月销320单",
				"本店24小时营业，欢迎光临", "点菜", "评价", "商家")));
		ShopListResult viewed = ask(ShopListResult.class, pair("url", HttpServerURI.GET_MY_BROWSE));
		// Opening the shop while logged in must record it. The first entry of the user's browse
		// history is shop 1.
		assertEquals(1, (int) viewed.data.get(0).getId());
		click(shop, R.id.shop_backgroud_imageview);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ShopBackDialog && dialog.isShowing());
		// The dialog shows the name and branch joined with full-width brackets, unlike the
		// header's separate "(王府井店)".
		assertTrue(visibleTexts(dialog.getWindow().getDecorView()).contains("老北京涮肉（王府井店）"));
	}

	@Test
	public void collectThenUncollectFlipsTheServersRecord() {
		ShopActivity shop = open();
		// Collecting while logged out must open the login screen instead. started fails the test
		// if that screen was not started.
		click(shop, R.id.ll_collect);
		started(LoginActivity.class);
		logIn("13800000000", "abc12345");
		shop = open();
		click(shop, R.id.ll_collect);
		// page is an effectively final copy of shop for the waitFor lambdas, because shop was
		// reassigned above.
		ShopActivity page = shop;
		waitFor("collected", () -> "已收藏".equals(text(page, R.id.tv_collect)));
		// The server's collect list must go from one shop to none, so the toggle has to change the
		// server's record, not only the label.
		assertEquals(1, ask(CollectListResult.class, pair("url", HttpServerURI.GET_MY_COLLET)).getData()
				.getCurrentRegionMerchantShop().size());
		click(shop, R.id.ll_collect);
		waitFor("uncollected", () -> "收藏".equals(text(page, R.id.tv_collect)));
		assertEquals(0, ask(CollectListResult.class, pair("url", HttpServerURI.GET_MY_COLLET)).getData()
				.getCurrentRegionMerchantShop().size());
	}

	@Test
	public void shareCopiesTheLinkAndSendsItBySms() {
		ShopActivity shop = open();
		click(shop, R.id.rl_title_share);
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(share.isShowing());
		share.getContentView().findViewById(R.id.copy_to_frind).performClick();
		ClipboardManager clipboard = (ClipboardManager) shop.getSystemService(Context.CLIPBOARD_SERVICE);
		String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
		assertTrue(link, link.startsWith("https://"));
		// Copying the link must also close the popup. The popup is therefore opened again for the
		// SMS share.
		assertFalse(share.isShowing());
		click(shop, R.id.rl_title_share);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_to_sms).performClick();
		Intent sms = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS body must contain the same link that was copied to the clipboard.
		assertTrue(sms.getStringExtra("sms_body").contains(link));
	}

	@Test
	public void plusTwiceAndMinusOnceLeavesOneInTheCartAndSpecsCountApart() {
		ShopActivity shop = open();
		food(shop, 0, R.id.food_list_item_add_icon).performClick();
		food(shop, 0, R.id.food_list_item_add_icon).performClick();
		// Add, add, minus on row 0 leaves 1. At 28 each the cart reads "1 共¥28".
		food(shop, 0, R.id.food_list_item_minus_icon).performClick();
		waitFor("the cart", () -> true);
		assertEquals("1", ((TextView) food(shop, 0, R.id.food_list_item_size)).getText().toString());
		assertEquals("1 共¥28", cart(shop));
		food(shop, 2, R.id.food_list_norm).performClick();
		View norms = shop.findViewById(R.id.shop_food_norm_view);
		// Tapping the spec button on row 2 shows the spec panel in the shop page instead of
		// opening a new screen.
		assertEquals(View.VISIBLE, norms.getVisibility());
		tap(norms.findViewById(R.id.wl_container), "大份");
		// Choosing the large spec switches the panel's price to 70.4.
		assertEquals("￥70.4", text(shop, R.id.food_price_textview));
		norms.findViewById(R.id.food_pay_button).performClick();
		// The pay button puts the first portion in the cart and the add icon a second, so the
		// panel counts 2 of the large spec.
		norms.findViewById(R.id.food_list_item_add_icon).performClick();
		waitFor("the cart", () -> true);
		assertEquals("2", ((TextView) norms.findViewById(R.id.food_list_item_size)).getText().toString());
		tap(norms.findViewById(R.id.wl_container), "小份");
		// Switching to the small spec shows the pay button again, because the count is kept per
		// spec and the small one has none.
		assertEquals(View.VISIBLE, norms.findViewById(R.id.food_pay_button).getVisibility());
		// Three items: 1 × 28 + 2 × 70.4 = 168.8.
		assertEquals("3 共¥168.8", cart(shop));
	}

	@Test
	public void theSpecPickerAddsASpecInStockChosenAfterASoldOutOne() {
		// Sells out spec 4 of dish 6 at shop 1 before the page opens, so the picker meets a
		// sold-out spec.
		buyUp("13700000031", 6, 4, 10, 280, 220);
		ShopActivity shop = open();
		food(shop, 5, R.id.food_list_norm).performClick();
		View norms = shop.findViewById(R.id.shop_food_norm_view);
		tap(norms.findViewById(R.id.wl_container), "扎");
		// With the sold-out spec chosen, the pay button is disabled. Choosing the other spec must
		// enable it again.
		assertFalse(norms.findViewById(R.id.food_pay_button).isEnabled());
		tap(norms.findViewById(R.id.wl_container), "杯");
		assertTrue(norms.findViewById(R.id.food_pay_button).isEnabled());
		norms.findViewById(R.id.food_pay_button).performClick();
		waitFor("the cart", () -> true);
		// Only the in-stock spec is added, so the cart reads one item at 8.
		assertEquals("1 共¥8", cart(shop));
	}

	@Test
	public void theMenuReloadedAfterAnOrderKeepsOneTitleAboveEachType() {
		ShopActivity shop = open();
		RecyclerView foods = shop.findViewById(R.id.shop_carte_food_listview);
		// The first row's top offset is recorded so the reloaded list can be compared at the same
		// spot.
		int top = foods.getChildAt(0).getTop();
		// A confirmed-order event makes the page load its menu again.
		EventBus.getDefault().post(new ConfirOrderEvent(true));
		// The wait ends only once no progress bar is showing and row 0 is laid out again, so the
		// comparison happens after the reload.
		waitFor("the menu again", () -> !GetProgressBar.isIsProgressing() && foods.findViewHolderForAdapterPosition(0) != null);
		// The first row must sit exactly where it did before the reload, so the reload added no
		// extra row above it.
		assertEquals(top, foods.findViewHolderForAdapterPosition(0).itemView.getTop());
	}

	@Test
	public void cartListUndoClearAndTheCartAfterTheShopIsReopened() throws Exception {
		ActivityController<ShopActivity> controller = Robolectric.buildActivity(ShopActivity.class, shopIntent(1));
		ShopActivity shop = open(controller);
		food(shop, 0, R.id.food_list_item_add_icon).performClick();
		food(shop, 1, R.id.food_list_item_add_icon).performClick();
		waitFor("the cart", () -> true);
		// Rows 0 and 1 give 28 + 30.4 = 58.4 for 2 items.
		assertEquals("2 共¥58.4", cart(shop));
		click(shop, R.id.rl_cart_circle);
		// The cart list has one entry per dish added, here 2.
		assertEquals(2, ((ListView) shop.findViewById(R.id.lv_list)).getAdapter().getCount());
		click(shop, R.id.ll_cart_undo);
		// Undo removes the dish added last (30.4), leaving "1 共¥28".
		assertEquals("1 共¥28", cart(shop));
		// The controller is kept so the first activity can be fully destroyed before the cart
		// manager is reset.
		controller.pause().stop().destroy();
		newProcessKeepingTheDatabase();
		shop = open();
		// After the reset the cart still holds the dish, so it was kept outside the cleared
		// singleton, and the menu row shows its count as well.
		assertEquals("1 共¥28", cart(shop));
		assertEquals("1", ((TextView) food(shop, 0, R.id.food_list_item_size)).getText().toString());
		click(shop, R.id.ll_cart_clear);
		// Clearing needs the confirm dialog's button. Without that click the cart would stay full.
		ShadowDialog.getLatestDialog().findViewById(R.id.cnfire).performClick();
		waitFor("the cart emptied", () -> true);
		assertEquals(View.VISIBLE, shop.findViewById(R.id.ll_cart_empty).getVisibility());
		// Both the empty-cart view and the manager's count for shop 1 must show the cart as empty.
		assertEquals(0, ShopCartMgr.getInstance().getCartNum(1));
	}

	@Test
	public void settleOpensLoginWhenLoggedOutAndTheOrderWithTheShopWhenLoggedIn() {
		ShopActivity shop = open();
		food(shop, 0, R.id.food_list_item_add_icon).performClick();
		waitFor("the cart", () -> true);
		// One dish at 28 against the shop's minimum of 30 leaves 2 to go, shown on the settle
		// button.
		assertEquals("还差¥2", text(shop, R.id.btn_balance));
		food(shop, 0, R.id.food_list_item_add_icon).performClick();
		waitFor("the cart", () -> true);
		// With 2 × 28 = 56 the minimum is met. Settling while logged out must open login rather
		// than the order.
		click(shop, R.id.btn_balance);
		started(LoginActivity.class);
		logIn("13800000000", "abc12345");
		click(shop, R.id.btn_balance);
		Intent order = started(ConfirOrderActivity.class);
		// The order screen receives the whole shop as the serializable "data" extra. Its id must
		// be 1.
		assertEquals(1, (int) ((MerchantShopDTO) order.getSerializableExtra("data")).getId());
	}

	@Test
	public void dishDetailShowsItsSpecsAndAddsTheChosenOne() {
		ShopActivity shop = open();
		// Tapping the row body of row 2 opens the dish detail screen instead of the spec panel.
		food(shop, 2, R.id.ll_container).performClick();
		FoodDetailActivity detail = screen(FoodDetailActivity.class);
		waitFor("the dish", () -> "手切羊肉".equals(text(detail, R.id.food_detail_foodname_textview)));
		tap(detail.findViewById(R.id.food_detail_norm_wl), "大份");
		assertEquals("￥70.4", text(detail, R.id.food_detail_price_textview));
		click(detail, R.id.food_detail_pay_button);
		assertEquals("1", text(detail, R.id.food_list_item_size));
		assertEquals("1 共¥70.4", cart(detail));
		// The manager must count exactly one for shop 1 and the ids 3 and 2, so the chosen large
		// spec is what was stored.
		assertEquals(1, ShopCartMgr.getInstance().getCarFoodNum(1, 3, 2));
	}

	@Test
	public void dishDetailAddsASpecInStockChosenAfterTheSoldOutFirstOne() {
		// Sells out dish 3's spec 1, so the detail screen opens on a spec that is out of stock.
		buyUp("13700000032", 3, 1, 50, 2400, 1890);
		ShopActivity shop = open();
		food(shop, 2, R.id.ll_container).performClick();
		FoodDetailActivity detail = screen(FoodDetailActivity.class);
		waitFor("the dish", () -> "手切羊肉".equals(text(detail, R.id.food_detail_foodname_textview)));
		// The button starts disabled because the first spec, chosen when the screen opens, is sold
		// out.
		assertFalse(detail.findViewById(R.id.food_detail_pay_button).isEnabled());
		tap(detail.findViewById(R.id.food_detail_norm_wl), "大份");
		assertTrue(detail.findViewById(R.id.food_detail_pay_button).isEnabled());
		click(detail, R.id.food_detail_pay_button);
		assertEquals("1 共¥70.4", cart(detail));
	}

	@Test
	public void dishDetailOpenedWithoutNetworkSaysSoAndItsAddButtonAddsNothing() {
		ShopActivity shop = open();
		// Setting the active network info to null makes the app see no connection before the
		// detail screen starts.
		shadowOf((ConnectivityManager) shop.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		food(shop, 0, R.id.ll_container).performClick();
		FoodDetailActivity detail = screen(FoodDetailActivity.class);
		assertEquals(shop.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
		click(detail, R.id.food_detail_pay_button);
		// With no dish data loaded, the add button must leave shop 1's cart at zero.
		assertEquals(0, ShopCartMgr.getInstance().getCartNum(1));
	}

	@Test
	public void searchInTheMenuFindsDishesAndAddsFromTheResults() {
		ShopActivity shop = open();
		click(shop, R.id.rl_title_search);
		ShopSearchActivity search = screen(ShopSearchActivity.class);
		((EditText) search.findViewById(R.id.shop_search_edittext)).setText("锅底");
		ListView results = search.findViewById(R.id.shop_search_listview);
		// Two dishes match the search text. The second result is the discounted one at 30.4.
		waitFor("two dishes", () -> results.getChildCount() == 2);
		results.getChildAt(1).findViewById(R.id.food_list_item_add_icon).performClick();
		waitFor("the cart", () -> true);
		assertEquals("1 共¥30.4", cart(search));
		((EditText) search.findViewById(R.id.shop_search_edittext)).setText("披萨");
		// A query with no match must show this view.
		assertEquals(View.VISIBLE, search.findViewById(R.id.ll).getVisibility());
	}

	@Test
	public void claimingTheShopCouponShowsThePromotionAndASecondClaimIsRefused() {
		logIn("13800000000", "abc12345");
		ShopActivity shop = open();
		click(shop, R.id.tv_get_coupons);
		ActivityDetailActivity detail = screen(ActivityDetailActivity.class);
		// The toast is read right after the detail screen starts, so the claim must succeed on the
		// first tap.
		assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
		assertEquals("满50元可用", text(detail, R.id.textview_DiscountAmount));
		click(detail, R.id.share_tofriend);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		click(shop, R.id.tv_get_coupons);
		waitFor("the refusal", () -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
		// The second claim only shows a refusal toast and must not start another screen.
		assertEquals(null, nextStarted());
	}

	@Test
	public void theBadFilterShowsOnlyReviewsScoredZeroToOne() {
		ShopActivity shop = open();
		((ViewPager) shop.findViewById(R.id.vp_pager)).setCurrentItem(1);
		RecyclerView reviews = shop.findViewById(R.id.shop_comment_listview);
		// The adapter count includes the filter header at position 0. The 4 counted items are that
		// header plus 3 reviews.
		waitFor("the reviews", () -> reviews.getAdapter().getItemCount() == 4 && reviews.getChildCount() > 0);
		RadioButton bad = reviews.getChildAt(0).findViewById(R.id.shop_comment_bad_radiobutton);
		assertEquals("差评(1)", bad.getText().toString());
		bad.performClick();
		// After filtering, 2 items remain: the header plus the one bad review announced as
		// "差评(1)".
		waitFor("the bad reviews", () -> reviews.getAdapter().getItemCount() == 2);
		waitFor("the rows", () -> reviews.getChildCount() == 2);
		// Child 1 is the bad review itself, after the header.
		assertTrue(visibleTexts(reviews.getChildAt(1)).contains("上菜太慢"));
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPageOfReviewsOnce() {
		// Shop 2 is used because its reviews fill more than one page.
		ShopActivity shop = open(Robolectric.buildActivity(ShopActivity.class, shopIntent(2)));
		((ViewPager) shop.findViewById(R.id.vp_pager)).setCurrentItem(1);
		RecyclerView reviews = shop.findViewById(R.id.shop_comment_listview);
		// The first page gives 12 adapter items.
		waitFor("the first page", () -> reviews.getAdapter().getItemCount() == 12);
		// a fling to the end and a little back, before the next page has come
		reviews.scrollBy(0, 10000);
		// Scrolling back by one pixel after reaching the end tries to trigger the end-of-list load
		// a second time before the first load returns.
		reviews.scrollBy(0, -1);
		waitFor("the second page", () -> reviews.getAdapter().getItemCount() >= 13);
		// Twenty further always-true waits give any duplicate page load time to arrive before the
		// count is checked.
		for (int i = 0; i < 20; i++) {
			waitFor("more", () -> true);
		}
		// Exactly 13 items: the second page added once. A second load would have pushed the count
		// higher.
		assertEquals(13, reviews.getAdapter().getItemCount());
	}

	@Test
	public void shopInfoDialsOpensMapsPhotosTagsAndAsksToLogInToReport() {
		ShopActivity shop = open();
		click(shop, R.id.shop_mobile_textview);
		Intent dial = nextStarted();
		// The phone number opens the dialer with a "tel:" URI.
		assertEquals("tel:13700000001", dial.getDataString());
		click(shop, R.id.shop_addr_textview);
		assertTrue(ShadowDialog.getLatestDialog() instanceof SelectMapDialog);
		// The map dialog is dismissed so the next click reaches the shop page.
		ShadowDialog.getLatestDialog().dismiss();
		click(shop, R.id.shop_aptitude_1);
		// The licence photo opens the preview with a list of 1 image, the shop photo with 2.
		List<?> licence = (List<?>) started(PreviewPhotosActivity.class).getSerializableExtra("data");
		assertEquals(1, licence.size());
		click(shop, R.id.shop_photo_1);
		Intent photos = started(PreviewPhotosActivity.class);
		assertEquals(2, ((List<?>) photos.getSerializableExtra("data")).size());
		// The preview is actually launched with the photos intent, so the screen has to start with
		// that list.
		launch(PreviewPhotosActivity.class, photos);
		tap(shop.findViewById(R.id.shop_tags_listview), "铜锅");
		// Tapping a tag opens the classified shop list with the tag as "tagKeywords".
		assertEquals("铜锅", started(ClassifyShoplistActivity.class).getStringExtra("tagKeywords"));
		click(shop, R.id.ll_feedback);
		// Reporting while logged out must open login.
		started(LoginActivity.class);
	}

	@Test
	public void reportTheShopWithAReasonAndText() {
		logIn("13800000000", "abc12345");
		ShopActivity shop = open();
		click(shop, R.id.ll_feedback);
		ShopReportActivity report = screen(ShopReportActivity.class);
		ListView reasons = report.findViewById(R.id.shop_report_listview);
		// Chooses the reason at position 3 by clicking its row in the list.
		reasons.performItemClick(reasons.getChildAt(3), 3, 3);
		click(report, R.id.btn_ok);
		// A reason alone is not enough. Sending without details is refused with a toast, and the
		// screen stays open.
		assertEquals("请先输入投诉详情内容。", ShadowToast.getTextOfLatestToast());
		((EditText) report.findViewById(R.id.shop_report_editText)).setText("菜品照片与实物差别很大");
		click(report, R.id.btn_ok);
		// After a successful send the screen finishes, and the success toast is checked once that
		// has happened.
		waitFor("the report sent", () -> report.isFinishing());
		assertEquals("举报成功。", ShadowToast.getTextOfLatestToast());
	}
}
