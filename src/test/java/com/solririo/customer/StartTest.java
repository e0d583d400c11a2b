package com.solririo.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.solririo.customer.activity.MainActivity;
import com.solririo.customer.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

	@Test
	public void startLeadsToHomeWithNearbyShops() {
		RuntimeEnvironment.getApplication().getSharedPreferences("isInstall", 0).edit().putBoolean("isInstall", false).commit();
		launch(WelcomeActivity.class, null);
		Intent[] next = new Intent[1];
		waitFor("MainActivity started", () -> (next[0] = nextStarted()) != null);
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
		ListView list = main.findViewById(R.id.listview);
		waitFor("shops listed", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		System.out.println(visibleTexts(main.getWindow().getDecorView()));
	}
}
