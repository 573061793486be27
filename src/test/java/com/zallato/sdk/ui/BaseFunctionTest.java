/*
 * Robolectric test of BaseFunction's exit confirmation dialogs, shown with two listeners and with
 * one. Each dialog's title and button labels are checked and one button is clicked. The listener
 * calls are recorded by name and button id, so the final list shows which listener ran for each
 * click.
 */
package com.zallato.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseFunctionTest {

	/**
	 * Filled in click order; each entry is a listener name followed by the which value, e.g.
	 * "stay-1" for BUTTON_POSITIVE.
	 */
	private final List<String> clicks = new ArrayList<>();

	private DialogInterface.OnClickListener record(final String name) {
		return (dialog, which) -> clicks.add(name + which);
	}

	private AlertDialog latest() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出确认", shadowOf(dialog).getTitle().toString());
		assertEquals("好吧，再玩一会", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("不要，我要退出", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		return dialog;
	}

	private void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// AlertDialog delivers button clicks through a main-thread Handler, so the looper is idled
		// to let the listener run before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void exitDialogsCallTheirListeners() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		BaseFunction baseFunction = new BaseFunction();

		baseFunction.showAlertDialog(game, record("stay"), record("exit"));
		click(latest(), AlertDialog.BUTTON_POSITIVE);
		baseFunction.showAlertDialog(game, record("stay"), record("exit"));
		click(latest(), AlertDialog.BUTTON_NEUTRAL);
		baseFunction.showAlertDialog(game, record("exit"));
		click(latest(), AlertDialog.BUTTON_POSITIVE);
		baseFunction.showAlertDialog(game, record("exit"));
		click(latest(), AlertDialog.BUTTON_NEUTRAL);

		// Four clicks give three entries: in the one-listener form the positive button records
		// nothing, and only neutral reaches that listener.
		assertEquals(List.of("stay" + AlertDialog.BUTTON_POSITIVE, "exit" + AlertDialog.BUTTON_NEUTRAL,
				"exit" + AlertDialog.BUTTON_NEUTRAL), clicks);
	}
}
