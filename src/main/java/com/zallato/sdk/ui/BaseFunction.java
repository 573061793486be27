/*
 * Helper for a loading spinner and exit-confirmation dialogs. showProgressDialog creates one
 * ProgressDialog on its first call and reuses it afterwards, so show and hide act on the same
 * dialog. hideProgressDialog cancels and dismisses that dialog if one exists. The two
 * showAlertDialog variants build the same exit prompt and differ only in which button listeners
 * the caller supplies.
 */
package com.zallato.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;

public class BaseFunction {
	public BaseFunction	baseFunction;

	private ProgressDialog loadingDialog = null;
	
	
	/**显示ProgressDialog
	 * @param parent
	 * @param msg
	 */
	@SuppressWarnings("deprecation")
	public void showProgressDialog(Activity parent, String msg) {  
	    if (null != parent) {  
	        try {  
	            // Walks up to the outermost parent activity so the dialog is created on the
	            // top-level window. For an activity with no parent, getParent() is null and parent
	            // stays as it was passed.
	            while (null != parent.getParent()) {  
	                parent = parent.getParent();  
	            }  
	  
	            // The dialog stays bound to the activity passed on the first call. Later calls
	            // reuse it even if they pass a different parent.
	            if(loadingDialog == null) loadingDialog = new ProgressDialog(parent);
	            loadingDialog.setIndeterminate(true);  
	            loadingDialog.setCancelable(true);  
	            loadingDialog.setMessage(msg);  
	            loadingDialog.setOnCancelListener(new OnCancelListener() {  
	  
	                @Override  
	                public void onCancel(DialogInterface dialog) {    
	                }  
	            });
	            
	            // Any exception from building or showing the dialog is swallowed by the catch
	            // below, so callers never see it.
	            loadingDialog.show();  
	        } catch (Exception ex) {  

	        }  
	    }  
	} 
	
	/**隐藏ProgressDialog
	 * @param parent
	 */
	public void hideProgressDialog(Activity parent){
		// Calling this before any show does nothing, because a null dialog is skipped. The parent
		// argument is not read.
		try {
	            if (loadingDialog != null)  
	            {  
	            	loadingDialog.cancel();    
	            	loadingDialog.dismiss();  
	            } 
	    } catch (Exception ex) {    }  	
	} 

	/**
	 * 显示退出问候
	 * */
	public void showAlertDialog(Activity activity, OnClickListener cancelOnClickListener, OnClickListener neutralOnClickListener){
		// Both listeners come from the caller. The positive "play a bit more" button and the
		// neutral "exit" button each run the listener they are given.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("退出确认");
		builder.setMessage("主公，现在还早，要不要再玩一会？");
		builder.setCancelable(true);

		builder.setPositiveButton("好吧，再玩一会",
				cancelOnClickListener);

		builder.setNeutralButton("不要，我要退出", neutralOnClickListener);
		builder.show(); 

	}
	
	/**
	 * 显示退出问候
	 * @param activity
	 * @param onClickListener
	 */
	public void showAlertDialog(Activity activity, OnClickListener onClickListener){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("退出确认");
		builder.setMessage("主公，现在还早，要不要再玩一会？");
		builder.setCancelable(true);

		// This listener does nothing, so the positive button only closes the dialog. Only the
		// neutral button runs the caller's code.
		builder.setPositiveButton("好吧，再玩一会",
				new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) { 
					}
				});

		builder.setNeutralButton("不要，我要退出", onClickListener);
		builder.show(); 

	}
	

}
