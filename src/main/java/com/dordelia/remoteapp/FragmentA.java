/*
 * Shows SIM card details in a fragment. onCreateView reads each value once from TelephonyManager,
 * writes it into one of eight TextViews, then registers a PhoneStateListener. On each service
 * state change the listener starts six short worker threads. Each thread rereads one value, puts
 * it in a Bundle under its own key and sends it to a matching Handler, whose handleMessage writes
 * it into one view. The SIM state view is filled only through this path, so it stays empty until
 * the first callback. onDestroyView relies on onCreateView having set the tm and listener fields
 * it uses to unregister.
 */
package com.dordelia.remoteapp;

import android.content.Context;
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

public class FragmentA extends Fragment {
    
//Object declaration
String sim_operatorname;
String sim_country;
String sim_operator;
/**
 * Holds the subscriber ID read in onCreateView; the listener's IMSI thread rereads it into a local
 * variable and does not update this field.
 */
String currentIMSI;
String storedIMSI;
String imsi;
String msisdn;
String iccid;
String voicemail_number;
int state;
/**
 * Written by the SIM state worker thread, not the UI thread, and read only inside that thread's
 * switch.
 */
int sim_State;

/**
 * Bound in onCreateView before the listener is registered, so every handler below finds its view
 * set when a message arrives.
 */
TextView tv1;  //Sim Serial Number
TextView tv2;  //Sim Subscriber ID
TextView tv3;  //Sim Phone Number
TextView tv4;  //Sim Country
TextView tv5;  //Sim State
TextView tv6;  //SIM Operator
TextView tv7;  //Sim Operator Name
TextView tv8;  //Voicemail Number

TelephonyManager tm;
PhoneStateListener listener;

//Handler Message
    Handler handler_iccid = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) { 
            Bundle b = msg.getData();

            String result = b.getString("ICCID"); 

            tv1.setText(result);

        } 
    };

    /**
     * Each Handler here is built with no Looper argument, so it attaches to the Looper of the
     * thread constructing the fragment; worker threads send to it so that setText runs there
     * instead of on the worker.
     */
    Handler handler_simState = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) { 
            Bundle b = msg.getData();

            // The key "Sim" must match the key the SIM state thread puts, or getString returns
            // null.
            String result = b.getString("Sim"); 

            tv5.setText(result);

        } 
    };

    Handler handler_imsi = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) { 
            Bundle b = msg.getData();

            String result = b.getString("IMSI"); 

            tv2.setText(result);

        } 
    };

    Handler handler_phoneNo = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) { 
            Bundle b = msg.getData();

            String result = b.getString("Number"); 

            tv3.setText(result);

        } 
    };

    Handler handler_country = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) { 
            Bundle b = msg.getData();

            String result = b.getString("Country"); 

            tv4.setText(result);

        } 
    };

    Handler handler_operator = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) { 
            Bundle b = msg.getData();

            String result = b.getString("Operator"); 

            tv6.setText(result);

        } 
    };

    Handler handler_operatorName = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) { 
            Bundle b = msg.getData();

            String result = b.getString("OperatorName"); 

            tv7.setText(result);

        } 
    };

    Handler handler_VoicemailNo = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) { 
            Bundle b = msg.getData();

            String result = b.getString("VoicemailNo"); 

            tv8.setText(result);

        } 
    };
    
    public FragmentA() {
        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) { 
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_a, container, false);
        
        tv1 = rootView.findViewById(R.id.textView1);
        tv2 = rootView.findViewById(R.id.textView2);
        tv3 = rootView.findViewById(R.id.textView3);
        tv4 = rootView.findViewById(R.id.textView4);
        tv5 = rootView.findViewById(R.id.textView5);
        tv6 = rootView.findViewById(R.id.textView6);
        tv7 = rootView.findViewById(R.id.textView7);
        tv8 = rootView.findViewById(R.id.textView8);


  
      //TELEPHONYMANAGER CLASS
          tm = (TelephonyManager) this.getActivity().getSystemService(Context.TELEPHONY_SERVICE);

          // These reads run once on the calling thread. tv1 and tv3 keep these first values,
          // because the listener threads reread only the SIM state, IMSI, country, operator,
          // operator name and voicemail number.
          iccid = tm.getSimSerialNumber();

          currentIMSI = tm.getSubscriberId(); 

          msisdn = tm.getLine1Number();

          sim_operator = tm.getSimOperator();

          sim_country = tm.getSimCountryIso();

          sim_operatorname = tm.getSimOperatorName();

          voicemail_number = tm.getVoiceMailNumber();
          
          // tv5 is not set here; it gets its text only from the listener's SIM state thread.
          tv1.setText(iccid);
          tv2.setText(currentIMSI);
          tv3.setText(msisdn);
          tv4.setText(sim_country);
          tv6.setText(sim_operator);
          tv7.setText(sim_operatorname);
          tv8.setText(voicemail_number);

    // Registered after the first read so that later service state changes update the same views.
    // onDestroyView unregisters it, so each view has one listener.
    listenForServiceStateChanges();     
          
          
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // LISTEN_NONE stops further callbacks, so no new worker threads start for a destroyed
        // view; threads already started still run to the end and send their messages.
        tm.listen(listener, PhoneStateListener.LISTEN_NONE);
    }
    
    //PhoneStateListener object - notifications of changes in the telephony state of the device
    private void listenForServiceStateChanges(){
        
        // The ServiceState argument is not read; each callback only triggers a reread. Its six
        // threads run with no ordering between them, so the views update in whatever order their
        // messages reach the handlers.
        listener = new PhoneStateListener(){
            @Override
            public void onServiceStateChanged(ServiceState serviceState){
                new Thread(){
                    @Override
                    public void run(){
                        // Worked case: SIM_STATE_READY puts "SIM is ready." under "Sim", and
                        // handler_simState shows it in tv5. A state with no case here sends no
                        // message, so tv5 keeps its previous text.
                        sim_State = tm.getSimState();
                        Message msg = new Message();
                        Bundle b = new Bundle(); 
                        try {
                            switch (sim_State) {
                            case TelephonyManager.SIM_STATE_ABSENT:
                            b.putString("Sim", "SIM is absent.");
                            msg.setData(b); 
                            handler_simState.sendMessage(msg);
                            break;
                            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                            b.putString("Sim", "SIM PUK is required");
                            msg.setData(b); 
                            handler_simState.sendMessage(msg);
                            break;
                            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                            b.putString("Sim", "SIM is network locked.");
                            msg.setData(b); 
                            handler_simState.sendMessage(msg);
                            break;
                            case TelephonyManager.SIM_STATE_READY:
                            b.putString("Sim", "SIM is ready.");
                            msg.setData(b); 
                            handler_simState.sendMessage(msg);
                            break;
                            case TelephonyManager.SIM_STATE_UNKNOWN:
                            b.putString("Sim", "SIM is unknown.");
                            msg.setData(b); 
                            handler_simState.sendMessage(msg);
                            break;
                            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                            b.putString("Sim", "SIM PIN is required.");
                            msg.setData(b); 
                            handler_simState.sendMessage(msg);
                            break;
                            
                            }
                        
                        } catch (Exception e ){
                            
                        }
                    }
                }.start();
                
  
                
                new Thread(){
                    @Override
                    public void run(){
                        // This and the next four threads follow one pattern: reread one value, put
                        // it under the key their handler reads (here "IMSI", which handler_imsi
                        // writes into tv2), and send it. Unlike the SIM state thread they have no
                        // try block.
                        String IMSI = tm.getSubscriberId();
                        Message msg = new Message();
                        Bundle b = new Bundle(); 
                        b.putString("IMSI", IMSI);
                        msg.setData(b); 
                        handler_imsi.sendMessage(msg);
                    }
                }.start();

                new Thread(){
                    @Override
                    public void run(){
                        // Country ISO code goes under "Country" to handler_country, which writes
                        // tv4.
                        String Country = tm.getSimCountryIso();
                        Message msg = new Message();
                        Bundle b = new Bundle(); 
                        b.putString("Country", Country);
                        msg.setData(b); 
                        handler_country.sendMessage(msg);
                    }
                }.start();

                new Thread(){
                    @Override
                    public void run(){
                        String Operator = tm.getSimOperator();
                        Message msg = new Message();
                        Bundle b = new Bundle(); 
                        b.putString("Operator", Operator);
                        msg.setData(b); 
                        handler_operator.sendMessage(msg);
                    }
                }.start();

                new Thread(){
                    @Override
                    public void run(){
                        String OperatorName = tm.getSimOperatorName();
                        Message msg = new Message();
                        Bundle b = new Bundle(); 
                        b.putString("OperatorName", OperatorName);
                        msg.setData(b); 
                        handler_operatorName.sendMessage(msg);
                    }
                }.start();

                new Thread(){
                    @Override
                    public void run(){
                        // Bundle keys are case-sensitive, so "VoicemailNo" must match
                        // handler_VoicemailNo exactly for tv8 to get the number.
                        String VoicemailNo = tm.getVoiceMailNumber();
                        Message msg = new Message();
                        Bundle b = new Bundle(); 
                        b.putString("VoicemailNo", VoicemailNo);
                        msg.setData(b); 
                        handler_VoicemailNo.sendMessage(msg);
                    }
                }.start();
            }
        };
        // LISTEN_SERVICE_STATE asks only for onServiceStateChanged callbacks, the one method this
        // listener overrides.
        tm.listen(listener, PhoneStateListener.LISTEN_SERVICE_STATE);
    
    }
    
}
