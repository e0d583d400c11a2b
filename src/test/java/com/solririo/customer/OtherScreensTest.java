/*
 * Robolectric tests that start the app's secondary screens from intents and check what each one
 * shows, starts or returns: two shop maps, a location picker, the about page, the date picker and
 * the invite page. Each test opens its screen with the inherited launch helper. Most then wait
 * with waitFor until asynchronous work such as a server reply, map markers or a generated image
 * has arrived, before they click views and read the next started intent, the latest dialog or the
 * activity result. The shops-map test also asks the server for the same shop list through
 * shopsAround, so the markers it expects come from the data the screen draws.
 */
package com.solririo.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.solririo.customer.activity.AboutUsActivity;
import com.solririo.customer.activity.BaiduMapActivity;
import com.solririo.customer.activity.GaoDeMapActivity;
import com.solririo.customer.activity.GaoDeMapShopsActivity;
import com.solririo.customer.activity.SelectDateActivity;
import com.solririo.customer.activity.SelectGDMyLocationActivity;
import com.solririo.customer.activity.ShareInviteActivity;
import com.solririo.customer.activity.ShopActivity;
import com.solririo.customer.api.result.HomeShopListResult;
import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.http.HttpServerURI;
import com.solririo.customer.http.HttpTask;
import com.solririo.customer.mgr.LocationManager;
import com.solririo.customer.pojo.ShopFilterData;
import com.solririo.customer.pojo.dto.MerchantShopDTO;
import com.solririo.customer.ui.dailog.SelectMapDialog;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The map screens, the about page, the date page and the invite page, each started by its intent. */
public class OtherScreensTest extends AppTest {

	/**
	 * Builds the intent shared by both shop-map tests: a fixed shop position, name and address.
	 * The map tests later find the same latitude and address on screen.
	 */
	private static Intent shopPlace(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("lat", 39.92).putExtra("lon", 116.41)
				.putExtra("shopName", "老北京涮肉").putExtra("shopAddress", "王府井大街1号");
	}

	/** the shops the server lists around a place (first page, the default filter) */
	private static List<MerchantShopDTO> shopsAround(double lat, double lng) {
		// A one-slot array serves as a mutable holder the callback lambda can write to, since a
		// captured local variable must be effectively final.
		HomeShopListResult[] answer = new HomeShopListResult[1];
		HttpTask<HomeShopListResult> task = new HttpTask<>(RuntimeEnvironment.getApplication(), HomeShopListResult.class);
		// The callback stores whatever result arrives. The following waitFor treats a non-null
		// slot as "the reply came", so a reply that never arrives ends in waitFor's failure rather
		// than a null here.
		task.setCallback((result, flag) -> answer[0] = result, 0);
		// The request names its endpoint through a "url" pair beside the query pairs. Coordinates
		// are turned into strings by concatenating them with an empty string.
		task.execute(new BasicNameValuePair("url", HttpServerURI.LIST), new BasicNameValuePair("lat", "" + lat),
				new BasicNameValuePair("lng", "" + lng), new BasicNameValuePair("limit", "1"),
				new BasicNameValuePair("size", "10"));
		waitFor("the shop list", () -> answer[0] != null);
		// Only the shop list inside the reply's data is returned. The caller counts it and matches
		// its coordinates against markers.
		return answer[0].data.result;
	}

	@Test
	public void shopsMapMarksTheShopsTheServerListsAndTheCardOpensTheShop() {
		// the app located the device at its start
		BasicApplication.myLatitude = 39.915;
		BasicApplication.myLongitude = 116.404;
		// ShopFilterData is passed freshly constructed, so the screen uses its default filter, the
		// same default shopsAround asks for.
		GaoDeMapShopsActivity screen = launch(GaoDeMapShopsActivity.class,
				new Intent().putExtra("shopFilterData", new ShopFilterData()));
		AMap map = ((MapView) screen.findViewById(R.id.mapview)).getMap();
		// At least one marker, the user's own, must be on the map before the camera is moved.
		// Otherwise the later count could not tell the user's marker from the shop markers.
		waitFor("the user's marker", () -> map.getMapScreenMarkers().size() >= 1);
		// the user drags the map 2 km north: the shops around the new centre are asked for
		map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(39.935, 116.404), 14, 0, 0)));
		List<MerchantShopDTO> shops = shopsAround(39.935, 116.404);
		// The expected count is one user marker plus one per shop. For example, 10 listed shops
		// give 11 markers.
		waitFor("a marker per shop", () -> map.getMapScreenMarkers().size() == 1 + shops.size());
		// the user taps their own marker, which has no title
		screen.onMarkerClick(map.getMapScreenMarkers().get(0));
		// Index 1 is the first shop marker, because index 0 holds the user's marker. The shop
		// behind it is found by exact equality of latitude and longitude with the server's list.
		Marker marker = map.getMapScreenMarkers().get(1);
		MerchantShopDTO shop = shops.stream().filter(s -> s.getLat() == marker.getPosition().latitude
				&& s.getLng() == marker.getPosition().longitude).findFirst().get();

		screen.onMarkerClick(marker);
		String name = ((TextView) screen.findViewById(R.id.title_tv)).getText().toString();
		// startsWith is used because the title view may show more than the merchant name.
		assertTrue(name, name.startsWith(shop.getMerchantName()));
		screen.findViewById(R.id.goto_shop).performClick();
		Intent next = nextStarted();
		assertEquals(ShopActivity.class.getName(), next.getComponent().getClassName());
		// The shop id from the server list must reach ShopActivity as the int extra "shopid". The
		// default of 0 would make the assertion fail if the extra were missing.
		assertEquals((int) shop.getId(), next.getIntExtra("shopid", 0));
	}

	@Test
	public void gaoDeMapMarksTheShopAndTheUserAndOffersTheMapApps() {
		GaoDeMapActivity screen = launch(GaoDeMapActivity.class, shopPlace(GaoDeMapActivity.class));
		AMap map = ((MapView) screen.findViewById(R.id.bmapView)).getMap();
		// Exactly two markers are expected: the shop from the intent and the user.
		waitFor("the shop's and the user's markers", () -> map.getMapScreenMarkers().size() == 2);
		// Marker order is checked as shop first (39.92 from shopPlace), then user (39.915), with a
		// tolerance of 1e-9 degrees.
		assertEquals(39.92, map.getMapScreenMarkers().get(0).getPosition().latitude, 1e-9);
		assertEquals(39.915, map.getMapScreenMarkers().get(1).getPosition().latitude, 1e-9);
		assertTrue(visibleTexts(screen.getWindow().getDecorView()).contains("王府井大街1号"));
		screen.findViewById(R.id.iv_selectmap).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof SelectMapDialog);
	}

	@Test
	public void baiduMapShowsTheShopAndOffersTheMapApps() {
		// Registers a fake installed package with the shadow package manager, so that the map-app
		// dialog has an installed app to list.
		PackageInfo gaoDe = new PackageInfo();
		gaoDe.packageName = "com.autonavi.minimap";
		gaoDe.applicationInfo = new ApplicationInfo();
		gaoDe.applicationInfo.packageName = gaoDe.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gaoDe);
		BaiduMapActivity screen = launch(BaiduMapActivity.class, shopPlace(BaiduMapActivity.class));
		List<String> texts = visibleTexts(screen.getWindow().getDecorView());
		// Both the shop name and the address from the intent must appear. The full text list is
		// the failure message.
		assertTrue(texts.toString(), texts.contains("老北京涮肉") && texts.contains("王府井大街1号"));
		screen.findViewById(R.id.iv_selectmap).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof SelectMapDialog && dialog.isShowing());
		// The cancel button must close the dialog. The dialog is then opened a second time to test
		// the app list on a fresh instance.
		dialog.findViewById(R.id.cancle).performClick();
		assertTrue(!dialog.isShowing());
		screen.findViewById(R.id.iv_selectmap).performClick();
		ViewGroup apps = ShadowDialog.getLatestDialog().findViewById(R.id.phones_layout);
		// The last child of the app list is expected to be the app installed above, shown by its
		// display name.
		TextView installed = (TextView) apps.getChildAt(apps.getChildCount() - 1);
		assertEquals("高德地图", installed.getText().toString());
		installed.performClick();
		// Clicking the installed app must start an activity whose data URI uses the scheme and
		// path checked here. The URI's query part is not checked.
		assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().startsWith("androidamap://viewMap?"));
	}

	@Test
	public void pickingATipReturnsThatPlace() {
		SelectGDMyLocationActivity screen = launch(SelectGDMyLocationActivity.class, null);
		ListView near = screen.findViewById(R.id.lv_near);
		// The nearby-places list must be filled before text is typed, so the search tips are not
		// confused with the initial nearby results.
		waitFor("the places near the user", () -> near.getAdapter().getCount() > 0);
		((EditText) screen.findViewById(R.id.title_EditText)).setText("东方");
		ListView tips = screen.findViewById(R.id.lv_search_address);
		waitFor("the tips", () -> tips.isShown() && tips.getAdapter().getCount() > 0);
		// Clicks the item at position 1 with no view. The result is then read from the finishing
		// activity.
		tips.performItemClick(null, 1, 1);

		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// The picked place comes back as a serializable LocationManager.LocationInfo under
		// "currLocInfo" in the result intent.
		LocationManager.LocationInfo place = (LocationManager.LocationInfo) shadowOf(screen).getResultIntent()
				.getSerializableExtra("currLocInfo");
		assertTrue(place.address, place.address.startsWith("东方"));
		// The 0.01-degree tolerance only requires the tip to lie near the user's latitude, not at
		// it.
		assertEquals(39.915, place.latitude, 0.01);
	}

	@Test
	public void aboutUsShowsTheServersText() {
		AboutUsActivity screen = launch(AboutUsActivity.class, null);
		TextView text = screen.findViewById(R.id.activity_aboutus_textview);
		// The about text view starts empty and fills only when the server's text arrives, so a
		// non-empty text marks the reply.
		waitFor("the about text", () -> text.getText().length() > 0);
		assertTrue(text.getText().toString(), text.getText().toString().contains("客服电话"));
	}

	@Test
	public void selectDateClosesOnBack() {
		// The screen is given a long extra "l" of 0 so it can start. Only closing is tested.
		SelectDateActivity screen = launch(SelectDateActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SelectDateActivity.class).putExtra("l", 0L));
		screen.findViewById(R.id.title_turn_imageview).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void inviteShowsTheCodeAndAQrImageOfIt() throws Exception {
		ShareInviteActivity screen = launch(ShareInviteActivity.class, null);
		ImageView qr = screen.findViewById(R.id.iv_qzing);
		// The image view is first checked for a BitmapDrawable, because the generated QR image
		// replaces whatever drawable the view had before.
		waitFor("the QR image", () -> qr.getDrawable() instanceof BitmapDrawable);
		assertEquals("邀请码：+123456", ((TextView) screen.findViewById(R.id.invite)).getText().toString());
		Bitmap image = ((BitmapDrawable) qr.getDrawable()).getBitmap();
		// Copies the bitmap's pixels row by row (the stride equals the width) into one ARGB int
		// array, the form RGBLuminanceSource takes.
		int[] pixels = new int[image.getWidth() * image.getHeight()];
		image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		BinaryBitmap bits = new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)));
		// The QR content is compared with a different string from the visible label, so both the
		// label and the encoded text are pinned.
		assertEquals("我的邀请码123456", new QRCodeReader().decode(bits).getText());
	}
}
