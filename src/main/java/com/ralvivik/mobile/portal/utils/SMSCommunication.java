package com.ralvivik.mobile.portal.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.telephony.SmsMessage;

public class SMSCommunication extends BroadcastReceiver
{
	public void onReceive(Context context, Intent intent)
	{
		//---get the SMS message passed in---
		Bundle bundle = intent.getExtras();        
		String str = "";            
		String sender = "" ;
		if (bundle != null)
		{
			//---retrieve the SMS message received---
			Object[] pdus = (Object[]) bundle.get("pdus");
			byte[] data = null;
			// User data from all parts is joined into one string. The sender kept is the one on
			// the last part.
			for (int i=0; i<pdus.length; i++){
				SmsMessage sms = SmsMessage.createFromPdu((byte[])pdus[i]);
				 
				try
				{
				       data = sms.getUserData();
				}
				catch (Exception e){}
				// Each byte of the user data is taken as one character; no further decoding is done.
				if (data != null)
					for (int index=0; index<data.length; ++index)
					{
						// The byte is sign-extended, so 0x80 to 0xFF become chars 0xFF80 to
						// 0xFFFF.
						str+= Character.toString((char)data[index]);
					}
				sender = sms.getOriginatingAddress();
			}
		}         
		Message msg = new Message();
		Bundle  b = new Bundle();
		b.putString("message" , str);
		b.putString("sender", sender);
		msg.setData(b);
	}
}
