package com.solririo.customer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.solririo.customer.activity.MainActivity;
import com.solririo.customer.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (mvn -B test -Pstart): starts the program as Android starts it, against the
 * stub server, follows the screens it opens to MainActivity, and for each screen prints its name
 * and visible texts and saves a picture under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartProgram extends AppTest {

	private int shots;

	@Test
	public void start() throws IOException {
		Activity screen = launch(WelcomeActivity.class, null);
		// the first run shows the guide pages once the data is synchronised; the user taps the last
		ViewPager guides = screen.findViewById(R.id.welcome_background_viewpager);
		waitFor("the guide pages", () -> guides.getAdapter().getCount() == 4);
		show(screen);
		guides.setCurrentItem(3, false);
		waitFor("the last guide page", () -> guides.getCurrentItem() == 3);
		show(screen);
		for (int i = 0; i < guides.getChildCount(); i++) {
			if (guides.getChildAt(i).hasOnClickListeners()) {
				guides.getChildAt(i).performClick();
			}
		}
		Intent[] next = new Intent[1];
		waitFor("the next screen", () -> (next[0] = nextStarted()) != null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
		ListView shops = main.findViewById(R.id.listview);
		waitFor("the nearby shops", () -> shops.getAdapter() != null && shops.getAdapter().getCount() > 0);
		show(main);
	}

	/** prints the screen's name and visible texts and saves its picture */
	private void show(Activity activity) throws IOException {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		// as Android does between a layout and the drawing (the home page pins its filter bar then)
		root.getViewTreeObserver().dispatchOnGlobalLayout();
		System.out.println("== " + activity.getClass().getSimpleName());
		for (String text : visibleTexts(root)) {
			System.out.println("   " + text);
		}
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   (picture: " + file + ")");
	}
}
