package exir.pageManager;

import android.app.Activity;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DbgTest {
	@Test
	public void dbg() {
		Activity form = ModuleWalk.open(107);
		System.out.println("DBG toasts before " + ShadowToast.shownToastCount());
		System.out.println("DBG n=" + ShadowToast.shownToastCount() + " latest " + (ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText()));
		SpinnerField k = null;
		java.util.ArrayDeque<android.view.View> q = new java.util.ArrayDeque<>();
		q.add(form.getWindow().getDecorView());
		while (!q.isEmpty()) { android.view.View v = q.poll(); if (v instanceof SpinnerField) System.out.println("DBG sp [" + ((SpinnerField) v).getCaption() + "] " + v.getTag()); if (v instanceof SpinnerField && "نوع:".equals(((SpinnerField) v).getCaption())) k = (SpinnerField) v; if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) q.add(((android.view.ViewGroup) v).getChildAt(i)); }
		System.out.println("DBG kind pos=" + k.getSelectedItemPosition() + " id=" + k.getSelectedItemId() + " count=" + k.getCount() + " id2=" + k.getAdapter().getItemId(2));
		k.setSelection(2);
		for (int i = 0; i < 10; i++) ModuleWalk.idle();
		System.out.println("DBG kind pos=" + k.getSelectedItemPosition() + " id=" + k.getSelectedItemId());
		System.out.println("DBG n=" + ShadowToast.shownToastCount() + " latest " + (ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText()));
	}
}
