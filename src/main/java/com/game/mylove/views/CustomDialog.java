/*
 * A plain Dialog subclass that adds only the Context constructor.
 */
package com.game.mylove.views;

import android.app.Dialog;
import android.content.Context;

public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}
}
