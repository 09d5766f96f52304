package exir.command;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.pages.SplashPage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import exir.pageManager.ExirMenuPage;

@RunWith(RobolectricTestRunner.class)
public class CmdProbeTest {
	@Test
	public void probe() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashPage.class).setup().get();
		FirstPage first = (FirstPage) follow(splash);
		first.openCategory(2);
		Activity m = follow(first);
		System.out.println("MENU " + m.getClass() + " " + texts(m));
		ExirMenuPage menu = (ExirMenuPage) m;
		for (int id = 13; id <= 18; id++) {
			try {
				menu.onItemClick(null, null, id, 0);
				Activity a = follow(menu);
				System.out.println("PAGE " + id + " " + a.getClass().getSimpleName() + " " + texts(a));
			} catch (Throwable t) {
				System.out.println("FAIL " + id + " " + t);
				t.printStackTrace(System.out);
			}
		}
	}

	static Activity follow(Activity from) throws Exception {
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			next = shadowOf(from).getNextStartedActivity();
			if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null) Thread.sleep(50);
		}
		if (next == null) throw new AssertionError("no page started");
		Activity page = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		return page;
	}

	static List<String> texts(Activity page) {
		List<String> texts = new ArrayList<>();
		collect(page.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
	}
}
