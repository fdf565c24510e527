/*
 * A progress dialog with no title bar, built from the progress_hud layout. The static show fills
 * in the message and spinner mode, sets whether it can be cancelled and its listener, then shows
 * it and returns it for the caller to dismiss.
 */
package com.lanvitro.selfiecamera.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvitro.selfiecamera.R;

/**
 * A small dialog with a spinner and a message, shown while work runs.
 */
public class ProgressHUD extends Dialog {

	public ProgressHUD(Context context) {
		super(context);
		// Android only accepts requestWindowFeature before the content is set, so this must stay
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.progress_hud);
	}

	public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		ProgressHUD hud = new ProgressHUD(context);
		((TextView) hud.findViewById(R.id.message)).setText(message);
		((ProgressBar) hud.findViewById(R.id.spinner)).setIndeterminate(indeterminate);
		hud.setCancelable(cancelable);
		hud.setOnCancelListener(cancelListener);
		hud.show();
		return hud;
	}
}
