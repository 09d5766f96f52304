/*
 * Picks registration replies out of incoming SMS and stores the credentials they carry. onReceive
 * joins the bodies of all message parts from senderNumber. If any text was collected, it stops the
 * broadcast and passes that text to handleResult. handleResult tells any waiting membership
 * screens that the reply arrived, parses it, and shows a toast. Depending on launchFirstPage, it
 * then either opens FirstPage or just closes the membership screens. The static fields are shared
 * state read when an SMS arrives, and senderNumber must be non-null for the matching to work.
 */
package com.ralvivik.mobile.portal.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.widget.Toast;

import com.garrinix.DefaultApp;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.membership.Membership;
import com.ralvivik.mobile.portal.membership.Membership2;
import com.ralvivik.mobile.portal.pages.FirstPage;

import sama.framework.app.Portlet;
import sama.framework.text2.StringUtils;

public class SmsReceiver  extends BroadcastReceiver{

	public static String senderNumber;
	public static boolean launchFirstPage;
	/**
	 * Membership screens waiting for the reply; after a successful registration both are finished
	 * and set to null.
	 */
	public static Membership membership;
	public static Membership2 membership2;
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	//---get the SMS message passed in---
    	String msg_from;
    	String msgBody = "";
  	 
    	Bundle bundle = intent.getExtras();        
    	SmsMessage[] msgs = null;
      
    	if (bundle != null){
    		//---retrieve the SMS message received---
    		Object[] pdus = (Object[]) bundle.get("pdus");
    		msgs = new SmsMessage[pdus.length];         
    		for (int idx=0; idx < msgs.length; idx++)
    		{
    			msgs[idx] = SmsMessage.createFromPdu((byte[])pdus[idx]);                
    			msg_from = msgs[idx].getOriginatingAddress();
    			// Accepts the sender with or without the 98 or +98 prefix, or any address that
    			// contains senderNumber.
    			if((msg_from.compareTo("98" + senderNumber) == 0)
    					|| (msg_from.compareTo("+98" + senderNumber) == 0)
    					|| (msg_from.compareTo(senderNumber) == 0)
    					|| (msg_from.contains(senderNumber)))
    			{
    				// Bodies of matching parts are appended in PDU order, so a multipart reply is
    				// rebuilt as one string.
    				msgBody += msgs[idx].getMessageBody().toString();
    			}
    		}
	       
    		if(msgBody.length() > 0)
    		{
    			// Ends an ordered broadcast here, so lower-priority receivers never get this
    			// message.
    			this.abortBroadcast();
    			handleResult( msgBody );
    		}
    	}
    }

    private void openFirstPage() {
    	if(!FirstPage.isOpen)
    	{
    		// The waiting membership portlet serves as the launching context, and membership is
    		// preferred when both are set.
    		Portlet StartPortlet = (membership != null) ? membership : membership2;
    		Intent intent = new Intent(StartPortlet, FirstPage.class);
    		DefaultApp.getCurrentActivity().startActivity(intent);
    	}
    	// Runs even when FirstPage is already open, so the membership screens close in either
    	// case.
    	clearMembership();
	}
    
    private void clearMembership()
    {
	    if(membership != null)
	    {
	    	membership.finish(); 
	    }
	    if(membership2 != null)
	    {
	    	membership2.finish(); 
	    }
	    membership = null;
	    membership2 = null;
    }
    
    public void handleResult(String message) {
    	if(membership != null)
    	{
    		membership.onResultReceived();
    	}
    	if(membership2 != null)
    	{
    		membership2.onResultReceived();
    	}
		//  message format: <tokenKey>,<phoneNumber>
    	if(message == null || message.length() == 0)
    	{
    		Toast.makeText(DefaultApp.getCurrentActivity(), "\u0639\u0645\u0644\u064a\u0627\u062a \u0639\u0636\u0648\u064a\u062a \u0627\u0646\u062c\u0627\u0645 \u0646\u0634\u062f \u0644\u0637\u0641\u0627 \u0628\u0639\u062f\u0627 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u064a\u064a\u062f.", Toast.LENGTH_LONG).show();
    	}
    	String[] list = StringUtils.split(message, ",");
    	// For example, "abc,09121234567" splits into a token and a phone number; fewer than two
    	// parts counts as a failure.
    	if(list.length > 1 && parseRegistration(list))
    	{
    		Toast.makeText(DefaultApp.getCurrentActivity(), "\u0639\u0645\u0644\u064a\u0627\u062a \u0639\u0636\u0648\u064a\u062a \u0628\u0627 \u0645\u0648\u0641\u0642\u064a\u062a \u0627\u0646\u062c\u0627\u0645 \u06af\u0631\u062f\u064a\u062f.", Toast.LENGTH_LONG).show();
    		if(launchFirstPage)
    		{
    			openFirstPage();
    		}
    		else
    			clearMembership();
    	}
		else
		{ 
		    Toast.makeText(DefaultApp.getCurrentActivity(), "\u0639\u0645\u0644\u064a\u0627\u062a \u0639\u0636\u0648\u064a\u062a \u0627\u0646\u062c\u0627\u0645 \u0646\u0634\u062f \u0644\u0637\u0641\u0627 \u0628\u0639\u062f\u0627 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u064a\u064a\u062f.", Toast.LENGTH_LONG).show();
		}
	}

	public boolean parseRegistration(String[] list) 
	{
		AppConfig appConfig = AppConfig.getInstance();
    	
		String phone = list[1];
		// Only an 11-character number starting with 09, such as 09121234567, is accepted. Anything
		// else leaves the config untouched and returns false.
		if(phone.length() == 11 && phone.startsWith("09"))
		{
			appConfig.tokenKey = list[0];
			appConfig.testPhone = phone;
			appConfig.testAccount = true;
			// The token, the phone number and the test-account flag are saved together.
			appConfig.saveConfig(appConfig);
		}
		else
		{
			return false;
		}
    	
		return true;
	}
 }
