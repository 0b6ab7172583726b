/*
 * Shows device-level telephony details: IMEI, manufacturer and phone type are read once in
 * onCreateView, and the service state is filled in by a PhoneStateListener. Each service state
 * change starts one worker thread that maps the state to a label and sends it to a Handler, which
 * writes it into tv15 on the Handler's thread. onDestroyView unregisters the listener that
 * onCreateView registered.
 */
package com.dordelia.remoteapp;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FragmentC extends Fragment {
	
	//Object declaration
	int state;
	
	String imei;
	
	TextView tv14; // IMEI
	TextView tv15;  // showing service state
	TextView tv16;  // showing phone type
	TextView tv18;  //showing manufacturer code
	
	TelephonyManager tm;
	PhoneStateListener listener;
	
	//Handler Message 
	Handler handler = new Handler(){
		// Built without a Looper argument, this Handler uses the Looper of the thread constructing
		// the fragment, so the worker thread's label is set on tv15 from there rather than from
		// the worker.
		@Override
		public void handleMessage(android.os.Message msg) { 
			Bundle b = msg.getData();

            String result = b.getString("serviceState"); 

            tv15.setText(result);

		} 
	};
	
	public FragmentC() {}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		View rootView = inflater.inflate(R.layout.fragment_c, container, false);		
		
		tv14 = rootView.findViewById(R.id.textView14);
		tv15 = rootView.findViewById(R.id.textView15);
		tv16 = rootView.findViewById(R.id.textView16);
		tv18 = rootView.findViewById(R.id.textView18);
		
		tm = (TelephonyManager) this.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		
 		 //get the IMEI (International Mobile Equipment Identity) of the device
        imei = tm.getDeviceId();
        	
        tv14.setText(imei);
       
        // trim strips surrounding whitespace so the view shows only the manufacturer text.
        tv18.setText(Build.MANUFACTURER.trim());
        checkPhoneType();
        
        listenForServiceStateChanges();
        
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		tm.listen(listener, PhoneStateListener.LISTEN_NONE);
	}
	// check the phone type (CDMA or GSM)
	private void checkPhoneType(){
		// Only GSM and CDMA get a label; PHONE_TYPE_NONE and any type without a case leave tv16
		// unchanged.
		int phone_Type = tm.getPhoneType();
        
        switch (phone_Type) {
        case TelephonyManager.PHONE_TYPE_NONE:
        	break;
        case TelephonyManager.PHONE_TYPE_GSM:
        	tv16.setText("GSM");
        	break;
        case TelephonyManager.PHONE_TYPE_CDMA:
		tv16.setText("CDMA");
	break;
           
        }
	}
		
	//PhoneStateListener class - notifications of changes in the telephony state of the device
	private void listenForServiceStateChanges(){

		
		listener = new PhoneStateListener(){
			@Override
			public void onServiceStateChanged(ServiceState serviceState){
				
				new Thread(){
					
					@Override
					public void run(){
						//check service state
				        state = serviceState.getState(); 
				          
				        Message msg = new Message();
				        Bundle b = new Bundle(); 
				        try {
				        switch (state) {
				        
				        case ServiceState.STATE_EMERGENCY_ONLY:
				        	b.putString("serviceState", "Emergency Only");
				        	msg.setData(b); 
				        	handler.sendMessage(msg); 
				        	
				        	break;
				        case ServiceState.STATE_IN_SERVICE:
				        	b.putString("serviceState", "Registered on network");
				        	msg.setData(b); 
				        	handler.sendMessage(msg); 
				        	break;
				        case ServiceState.STATE_OUT_OF_SERVICE:
				        	b.putString("serviceState", "Out of service");
				        	msg.setData(b); 
				        	handler.sendMessage(msg); 
				        	break;
				        case ServiceState.STATE_POWER_OFF:
				        	b.putString("serviceState", "Powered off");
				        	msg.setData(b); 
				        	handler.sendMessage(msg); 
				        	break;
				        }
				        
				        } catch (Exception e) {
				        	
				        }
					}
				}.start();   	      	          	
			}
		};
		// LISTEN_SERVICE_STATE asks only for onServiceStateChanged callbacks; onDestroyView
		// cancels them with LISTEN_NONE.
		tm.listen(listener, PhoneStateListener.LISTEN_SERVICE_STATE);
	
	}
}
