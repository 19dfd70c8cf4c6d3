/*
 * Checks ProgressUtil's show, setText and dismiss on a real dialog. setText replaces only the
 * parts that aren't null, and both dismiss and setText accept a null dialog without throwing.
 */
package com.gardero.utils360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.gardero.runningman_1000.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressUtilTest {

	@Test
	public void showsChangesAndDismissesTheDialog() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ProgressDialog pd = ProgressUtil.show(activity, "title", "first");
		assertTrue(pd.isShowing());

		// A null title leaves "title" in place, so only the message changes.
		ProgressUtil.setText(pd, null, "second");
		assertEquals("title", shadowOf(pd).getTitle());
		assertEquals("second", shadowOf(pd).getMessage());
		DialogInterface.OnCancelListener l = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		};
		// The four-argument form also installs the cancel listener on the dialog.
		ProgressUtil.setText(pd, "other", null, l);
		assertEquals("other", shadowOf(pd).getTitle());
		assertEquals("second", shadowOf(pd).getMessage());
		assertSame(l, shadowOf(pd).getOnCancelListener());

		ProgressUtil.dismiss(pd);
		assertFalse(pd.isShowing());
		ProgressUtil.dismiss(null);
		ProgressUtil.setText(null, "title", "message");

		// The resource-id form resolves the strings and makes a cancelable dialog.
		pd = ProgressUtil.show(activity, R.string.user_info_title, R.string.user_info_loading);
		assertEquals(activity.getText(R.string.user_info_loading), shadowOf(pd).getMessage());
		assertTrue(pd.isShowing() && shadowOf(pd).isCancelable());
	}
}
