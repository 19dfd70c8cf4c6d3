package com.gardero.utils360;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Creates, updates and closes cancelable progress dialogs and catches their failures, so callers
 * get null rather than an exception. A caller may pass that null back to setText or dismiss, which
 * then do nothing.
 */
public class ProgressUtil {
	public static ProgressDialog show(Context c, String title, String message){
		ProgressDialog pd = null;
		try {
			pd = new ProgressDialog(c);
			pd.setTitle(title);
			pd.setMessage(message);
			pd.setCancelable(true);
			pd.show();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while building or showing the dialog yields null, even if the dialog
			// object was already created.
			pd = null;
		}
		
		return pd;
	}
	
	public static ProgressDialog show(Context c, int title_id, int message_id){
		ProgressDialog pd = null;
		try {
			pd = new ProgressDialog(c);
			pd.setTitle(title_id);
			// The title id goes straight to setTitle, but the message id is first resolved to text
			// through the context.
			pd.setMessage(c.getText(message_id));
			pd.setCancelable(true);
			pd.show();
		} catch (Exception e) {
			e.printStackTrace();
			pd = null;
		}
		
		return pd;
	}
	
	public static ProgressDialog show(Context c, int title_id, int message_id, DialogInterface.OnCancelListener l){
		ProgressDialog pd = null;
		try {
			pd = new ProgressDialog(c);
			pd.setTitle(title_id);
			pd.setMessage(c.getText(message_id));
			pd.setCancelable(true);
			pd.setOnCancelListener(l);
			pd.show();
		} catch (Exception e) {
			e.printStackTrace();
			pd = null;
		}
		
		return pd;
	}
	
	public static void setText(ProgressDialog pd, String title, String message){
		if(pd != null){
			// A null title or message leaves the current text unchanged, so either one can be
			// updated alone.
			if(title != null){
				pd.setTitle(title);
			}
			
			if(message != null){
				pd.setMessage(message);
			}
		}
	}
	
	public static void setText(ProgressDialog pd, String title, String message, DialogInterface.OnCancelListener l){
		if(pd != null){
			if(l != null){
				pd.setOnCancelListener(l);
			}
			
			if(title != null){
				pd.setTitle(title);
			}
			
			if(message != null){
				pd.setMessage(message);
			}
		}
	}
	
	public static void dismiss(ProgressDialog pd){
		// Dismisses only a dialog that is still showing and has a window; otherwise the call is
		// skipped.
		if(pd != null && pd.isShowing() && pd.getWindow() != null){
			try {
				pd.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
