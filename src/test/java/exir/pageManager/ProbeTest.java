package exir.pageManager;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
	@Test
	public void probe() throws Exception {
		ExirMenuPage menu = ModuleWalk.openModule();
		System.out.println("MENU " + ModuleWalk.texts(menu));
		int[] ids = {101,102,103,104,105,106,107,108,122,109,110,111,112};
		String only = System.getProperty("probe.ids");
		for (int id : ids) {
			try {
				Activity a = ModuleWalk.choose(menu, id);
				System.out.println("PAGE " + id + " " + a.getClass().getSimpleName() + " " + ModuleWalk.texts(a));
			} catch (Throwable t) {
				System.out.println("FAIL " + id + " " + t);
				StackTraceElement[] st = t.getStackTrace();
				for (int i = 0; i < Math.min(12, st.length); i++) System.out.println("    at " + st[i]);
				Throwable c = t.getCause();
				if (c != null) { System.out.println("  cause " + c); for (int i = 0; i < Math.min(12, c.getStackTrace().length); i++) System.out.println("    at " + c.getStackTrace()[i]); }
			}
		}
	}
}
