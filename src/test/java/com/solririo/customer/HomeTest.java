/*
 * Tests the home tab of the main screen under Robolectric: home brings the app through a start
 * that is not its first up to a first page of ten nearby shops, and each test then works the list,
 * the filter bar, categories, banner, notices, the place picker, search and scan. The filter bar
 * is driven through choose, which opens a panel and taps rows found by find and tap, a depth-first
 * search for the list row that shows a text. Paging and refreshing come from drag, which sends a
 * simulated finger stroke. Results are read back through shops and ids, built from the list's
 * adapter items.
 */
package com.solririo.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solririo.customer.activity.ClassifyShoplistActivity;
import com.solririo.customer.activity.MainActivity;
import com.solririo.customer.activity.SearchActivity;
import com.solririo.customer.activity.SelectMyLoctionActivity;
import com.solririo.customer.activity.ShopActivity;
import com.solririo.customer.activity.WebViewActivity;
import com.solririo.customer.activity.WelcomeActivity;
import com.solririo.customer.pojo.dto.MerchantShopDTO;
import com.solririo.customer.ui.JDAdverView;
import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home tab: nearby shops, filters, categories, banner and notices, the place, search and scan. */
public class HomeTest extends AppTest {

	/** a start that is not the first run, as StartTest does it, up to the home tab with its first page of shops */
	private MainActivity home() {
		// Committed before the welcome screen starts so it reads false and goes straight on to the
		// main screen.
		RuntimeEnvironment.getApplication().getSharedPreferences("isInstall", 0).edit().putBoolean("isInstall", false).commit();
		launch(WelcomeActivity.class, null);
		Intent[] next = new Intent[1];
		waitFor("MainActivity started", () -> (next[0] = nextStarted()) != null);
		MainActivity main = launch(MainActivity.class, next[0]);
		ListView list = main.findViewById(R.id.listview);
		// A first page holds ten shops, and the tests count from there.
		waitFor("the first page", () -> list.getAdapter().getCount() == 10);
		return main;
	}

	/** launches the next activity the app started, which must be of that class */
	/** taps the row that shows the text in a list under the view */
	private static void tap(View within, String text) {
		// Out parameters: find fills the row and the list holding it, since a lambda cannot assign
		// the locals it captures.
		View[] row = new View[1];
		ListView[] list = new ListView[1];
		waitFor("a row " + text, () -> find(within, text, row, list));
		// Rows with their own click listener are clicked directly; any other row goes through the
		// list's item click at its position.
		if (row[0].hasOnClickListeners()) {
			row[0].performClick();
		} else {
			int position = list[0].getPositionForView(row[0]);
			list[0].performItemClick(row[0], position, list[0].getItemIdAtPosition(position));
		}
	}

	/**
	 * Depth-first search for the first row that shows the text; a ListView is searched whatever
	 * its visibility, but other groups only when shown, so hidden panels are not entered.
	 */
	private static boolean find(View view, String text, View[] row, ListView[] list) {
		if (view instanceof ListView) {
			for (int i = 0; i < ((ListView) view).getChildCount(); i++) {
				if (visibleTexts(((ListView) view).getChildAt(i)).contains(text)) {
					row[0] = ((ListView) view).getChildAt(i);
					list[0] = (ListView) view;
					return true;
				}
			}
		} else if (view instanceof ViewGroup && view.isShown()) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (find(((ViewGroup) view).getChildAt(i), text, row, list)) {
					return true;
				}
			}
		}
		return false;
	}

	/** opens a panel of the filter bar and taps its rows */
	private static void choose(Activity screen, int tab, String... rows) {
		// With no rows given this only opens the panel.
		screen.findViewById(tab).performClick();
		View window = screen.findViewById(R.id.ll_window);
		// Rows are tapped only once the panel is shown.
		waitFor("the panel", window::isShown);
		for (String row : rows) {
			tap(window, row);
		}
	}

	/** the shops a list shows */
	private static List<MerchantShopDTO> shops(ListView list) {
		List<MerchantShopDTO> shops = new ArrayList<>();
		// The count covers every position of the list, and positions whose item is null are
		// skipped.
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) != null) {
				shops.add((MerchantShopDTO) list.getItemAtPosition(i));
			}
		}
		return shops;
	}

	private static List<Integer> ids(ListView list) {
		List<Integer> ids = new ArrayList<>();
		shops(list).forEach(s -> ids.add(s.getId()));
		return ids;
	}

	/** a finger drawn over the view from one height to another */
	private static void drag(View view, float from, float to) {
		// All events share one down time, as one stroke needs.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		// Ten moves, 10 ms apart, each a tenth of the way: from 450 to 50 they go through 410, 370
		// and so on down to 50.
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 10, 0));
		}
		// The finger lifts at 120 ms, where the last move ended.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, to, 0));
	}

	@Test
	public void theNearbyShopsPageUpAndRefreshDownAndARowOpensItsShop() {
		MainActivity main = home();
		ListView list = main.findViewById(R.id.listview);
		View page = main.findViewById(R.id.pullToRefresh), noMore = main.findViewById(R.id.tv_more);
		waitFor("the second page", () -> {
			// A drag upward asks for the next page; it repeats until the eleventh shop has
			// arrived.
			drag(page, 450, 50);
			return list.getAdapter().getCount() == 11;
		});
		// Another drag finds no more pages and shows the end line, and the count stays at eleven.
		waitFor("no more pages", () -> {
			drag(page, 450, 50);
			return noMore.isShown();
		});
		assertEquals(11, list.getAdapter().getCount());
		waitFor("the first page again", () -> {
			// A downward pull refreshes the list back to its first page of ten.
			drag(page, 50, 450);
			return list.getAdapter().getCount() == 10;
		});
		// a pull while a refresh waits for its answer leaves that refresh be
		drag(page, 50, 450);
		TextView header = main.findViewById(R.id.refresh_text);
		assertEquals("正在加载...", header.getText().toString());
		long t = SystemClock.uptimeMillis();
		// A second pull sent while the refresh is still loading, to show that it leaves the
		// header's loading text unchanged.
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 450, 0));
		assertEquals("正在加载...", header.getText().toString());
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 450, 0));
		// The pending refresh still ends with its first page of ten.
		waitFor("the answer", () -> idle() && list.getAdapter().getCount() == 10);
		// The shop id is read from the adapter, so the started shop screen can be matched to the
		// tapped row.
		MerchantShopDTO third = (MerchantShopDTO) list.getItemAtPosition(2);
		list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
		Intent shop = nextStarted();
		assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals((int) third.getId(), shop.getIntExtra("shopid", 0));
	}

	@Test
	public void theServerAppliesTheSortTheConditionsAndTheDistanceChosen() {
		MainActivity main = home();
		ListView list = main.findViewById(R.id.listview);
		choose(main, R.id.rb_3, "距离最近");
		waitFor("the nearest first", () -> {
			List<MerchantShopDTO> shops = shops(list);
			// The distances must not decrease anywhere, and the page must be full.
			for (int i = 1; i < shops.size(); i++) {
				if (shops.get(i - 1).getDistance() > shops.get(i).getDistance()) {
					return false;
				}
			}
			return shops.size() == 10;
		});
		// Two rows of the condition panel, then its OK button, apply the filter; the server
		// returns shops 1 and 3.
		choose(main, R.id.rb_4, "优惠商家", "满就减");
		main.findViewById(R.id.ok).performClick();
		waitFor("the shops with a 满减 offer", () -> ids(list).equals(List.of(1, 3)));
		choose(main, R.id.rb_2, "1千米");
		// Filters stack: the distance limit applies on top of the 满减 condition and leaves shop 1.
		waitFor("those within 1 km", () -> ids(list).equals(List.of(1)));
		// The tab labels show the choices made.
		assertEquals(List.of("距离最近", "1千米"), List.of(text(main, R.id.rb_3), text(main, R.id.rb_2)));
	}

	@Test
	public void aDistancePickedBeforeTheSortedShopsCameShowsOnlyItsOwnShops() {
		MainActivity main = home();
		ListView list = main.findViewById(R.id.listview);
		View[] row = new View[1];
		choose(main, R.id.rb_2);
		// The 1千米 row is found and kept without being tapped while the distance panel is open.
		waitFor("a row 1千米", () -> find(main.findViewById(R.id.ll_window), "1千米", row, new ListView[1]));
		choose(main, R.id.rb_3, "距离最近");
		// The distance panel is opened again after the sort has been chosen, and the row kept from
		// before is tapped.
		main.findViewById(R.id.rb_2).performClick();
		row[0].performClick();
		// The list ends with only the shops of the distance pick, in the order the server gives:
		// 6, 1, 8.
		waitFor("only those within 1 km", () -> ids(list).equals(List.of(6, 1, 8)));
	}

	@Test
	public void anEmptyPageShowsTheEmptyViewAndStopsPaging() {
		MainActivity main = home();
		ListView list = main.findViewById(R.id.listview);
		GridView grid = main.findViewById(R.id.gv_classify);
		waitFor("the categories", () -> grid.getChildCount() >= 4);
		// Choosing the 西餐 category leaves only shop 3.
		choose(main, R.id.rb_1, "西餐");
		waitFor("the western restaurant", () -> ids(list).equals(List.of(3)));
		choose(main, R.id.rb_2, "东城区", "王府井");
		// Adding an area with no such shop empties the list, and the empty view shows.
		waitFor("the empty view", () -> list.getEmptyView().isShown());
		assertEquals(0, list.getAdapter().getCount());
		View noMore = main.findViewById(R.id.tv_more);
		// Paging up an empty list still ends at the end line and loads nothing.
		waitFor("no more pages", () -> {
			drag(main.findViewById(R.id.pullToRefresh), 450, 50);
			return noMore.isShown();
		});
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void aCategoryOpensItsShopsWithTheSameFilterBar() {
		MainActivity main = home();
		GridView grid = main.findViewById(R.id.gv_classify);
		waitFor("the categories", () -> grid.getChildCount() >= 4);
		// Category position 3 opens its own shop list screen.
		grid.performItemClick(grid.getChildAt(3), 3, grid.getItemIdAtPosition(3));
		ClassifyShoplistActivity category = launch(ClassifyShoplistActivity.class, started(ClassifyShoplistActivity.class));
		ListView list = ((PullToRefreshListView) category.findViewById(R.id.classify_pulltorefreshlistview)).getRefreshableView();
		// All four shops found are of the chosen category.
		waitFor("its shops", () -> shops(list).size() == 4);
		for (MerchantShopDTO shop : shops(list)) {
			assertEquals("快餐小吃", shop.getShopType().getTypeName());
		}
		assertEquals("快餐小吃", text(category, R.id.rb_1));
		// The category screen has the same filter bar, and the area filter narrows the list to
		// three shops at 金融街.
		choose(category, R.id.rb_2, "西城区", "金融街");
		waitFor("those at 金融街", () -> ids(list).size() == 3 && shops(list).stream().allMatch(s -> "金融街".equals(s.getCircleName())));
	}

	@Test
	public void bannerPagesAndNoticesOpenTheirWebPageOrShop() {
		MainActivity main = home();
		ViewPager banner = main.findViewById(R.id.homebanner);
		waitFor("the adverts", () -> banner.getAdapter().getCount() == 4);
		List<Intent> opened = new ArrayList<>();
		// Only the pages the pager holds as children are clicked; the checks that follow need just
		// one shop advert and the about-us page among them.
		for (int i = 0; i < banner.getChildCount(); i++) {
			banner.getChildAt(i).performClick();
			opened.add(nextStarted());
		}
		assertTrue(opened.stream().anyMatch(it -> it.getIntExtra("shopid", 0) == 5));
		// get throws when no page carried that title.
		Intent about = opened.stream().filter(it -> "关于我们".equals(it.getStringExtra("title"))).findFirst().get();
		WebViewActivity web = launch(WebViewActivity.class, about);
		assertEquals("https://wap.dining-service.example/public/about_us.html",
				shadowOf((WebView) web.findViewById(R.id.wv)).getLastLoadedUrl());

		JDAdverView notices = main.findViewById(R.id.jdadver);
		// Only the first notice is checked for its text; the second is used just for its shop
		// link.
		assertEquals(List.of("平台上线啦，新用户首单立减"), visibleTexts(notices.getChildAt(0)));
		notices.getChildAt(0).performClick();
		Intent page = nextStarted();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("https://wap.dining-service.example/public/service_center.html", page.getStringExtra("url"));
		notices.getChildAt(1).performClick();
		assertEquals(1, nextStarted().getIntExtra("shopid", 0));
	}

	@Test
	public void aPlacePickedFromTheTypedSearchReloadsHomeAroundIt() {
		MainActivity main = home();
		ListView list = main.findViewById(R.id.listview);
		double before = shops(list).get(0).getDistance();
		main.findViewById(R.id.ll_location).performClick();
		// The request is kept so the result can be matched back to it below.
		Intent asked = shadowOf(main).peekNextStartedActivityForResult().intent;
		ActivityController<SelectMyLoctionActivity> shown = Robolectric.buildActivity(SelectMyLoctionActivity.class,
				started(SelectMyLoctionActivity.class)).setup();
		SelectMyLoctionActivity picker = shown.get();
		ListView near = picker.findViewById(R.id.lv_near);
		waitFor("the places nearby", () -> visibleTexts(near).equals(List.of("王府井百货", "东方广场")));
		// The lifecycle round trip checks that typed search still works after the screen comes
		// back.
		shown.pause().stop().restart().start().resume(); // the user leaves the screen and comes back
		((EditText) picker.findViewById(R.id.title_EditText)).setText("西单");
		tap(picker.findViewById(R.id.lv_search_address), "西单(东城区7)");
		assertTrue(picker.isFinishing());
		// The picker closes with result code 20, which is handed back to the main screen by hand.
		assertEquals(20, shadowOf(picker).getResultCode());
		shadowOf(main).receiveResult(asked, 20, null);
		assertEquals("西单(东城区7)", text(main, R.id.title_textview));
		// The first shop's distance changes once the list reloads around the new place.
		waitFor("the shops around the place", () -> shops(list).get(0).getDistance() != before);
	}

	@Test
	public void theAdvertPageCollapsesItsAreaWhenItsScriptReportsNoHeight() throws Exception {
		MainActivity main = home();
		WebView advert = main.findViewById(R.id.home_ad_wv);
		View area = main.findViewById(R.id.ll_webview);
		assertTrue(area.isShown());
		// The advert page is loaded when the home tab comes up, and its area starts shown.
		assertEquals("https://wap.dining-service.example/webapp/index.html", shadowOf(advert).getLastLoadedUrl());
		// The script calls getHeight on the page's bridge object with "0"; the call returns
		// nothing.
		assertNull(callFromScript(advert, "obj", "getHeight", "0"));
		// The change is not made on the script's thread; it waits for the main thread.
		assertTrue("the script's thread leaves the view alone", area.getLayoutParams().height != 0);
		waitFor("the area collapsed", () -> area.getLayoutParams().height == 0);
	}

	@Test
	public void scanIconOpensTheScanner() {
		MainActivity main = home();
		main.findViewById(R.id.iv_search_qr).performClick();
		assertEquals(CaptureActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	private static SearchActivity openSearch(MainActivity main) {
		// The search screen is taken from the app's start request, and the hot words must load
		// before it is used.
		main.findViewById(R.id.title_right_imageview).performClick();
		SearchActivity search = launch(SearchActivity.class, started(SearchActivity.class));
		ViewGroup hot = search.findViewById(R.id.search_tag_listview);
		waitFor("the hot words", () -> hot.getChildCount() > 0);
		return search;
	}

	@Test
	public void aSuggestionCountsTheShopsItFindsAndAResultOpensTheShop() {
		MainActivity main = home();
		SearchActivity search = openSearch(main);
		// Three hot words are shown in the order the server sends them.
		assertEquals(List.of("火锅", "烤鸭", "甜品"), visibleTexts(search.findViewById(R.id.search_tag_listview)));
		((EditText) search.findViewById(R.id.title_edittext)).setText("麻辣");
		ListView list = ((PullToRefreshListView) search.findViewById(R.id.ac_search_merchant_or_shop_listview)).getRefreshableView();
		waitFor("the suggestions", () -> list.getChildCount() > 2);
		// The suggestion row shows the typed word with the number of shops it finds.
		assertTrue(visibleTexts(list).containsAll(List.of("麻辣", "得到3个结果")));
		tap(list, "麻辣");
		waitFor("the shops found", () -> list.getItemAtPosition(1) instanceof MerchantShopDTO);
		// Tapping the suggestion turns the list into its three shops.
		assertEquals(3, shops(list).size());
		tap(list, "川味小馆");
		// 川味小馆 is shop 6.
		assertEquals(6, nextStarted().getIntExtra("shopid", 0));
		search.finish();
		search = openSearch(main);
		// The searched word is shown in this view when the search screen opens again.
		assertTrue(visibleTexts(search.findViewById(R.id.search_tag_listview)).contains("麻辣"));

		// each search pages up from its own second page
		PullToRefreshListView results = search.findViewById(R.id.ac_search_merchant_or_shop_listview);
		ListView found = results.getRefreshableView();
		((EditText) search.findViewById(R.id.title_edittext)).setText("店");
		for (int i = 0; i < 2; i++) {
			// Each tap of the search button starts a new search from its first page.
			click(search.findViewById(R.id.ac_search_tv));
			waitFor("the first page", () -> shops(found).size() == 10);
			waitFor("the second page", () -> {
				drag(results, 400, 20);
				return shops(found).size() == 11;
			});
			// the fling of the last drag runs out before the next search
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		}
	}

	@Test
	public void historySurvivesTheScreenAndTheConfirmClearsIt() {
		MainActivity main = home();
		SearchActivity search = openSearch(main);
		ViewGroup hot = search.findViewById(R.id.search_tag_listview);
		// Child 1 of the hot words is 烤鸭, which then becomes the only history entry.
		hot.getChildAt(1).performClick();
		search.finish();
		search = openSearch(main);
		assertEquals(List.of("烤鸭"), visibleTexts(search.findViewById(R.id.history_gv)));
		search.findViewById(R.id.search_ll_clear).performClick();
		// Clearing takes the confirm dialog's button; afterwards the history block is hidden.
		ShadowDialog.getLatestDialog().findViewById(R.id.cnfire).performClick();
		assertFalse(search.findViewById(R.id.history_ll).isShown());
		search.finish();
		// The cleared history stays empty on a new search screen.
		assertFalse(openSearch(main).findViewById(R.id.history_ll).isShown());
	}
}
