/*
 * Shows the serving network: operator code and name, roaming flag, network type, and the GSM cell
 * ID and location area code. onCreateView reads the operator values and the cell location once,
 * fills the views it can, then registers a PhoneStateListener. Each service state change starts
 * six worker threads that each reread one value and send it in a Bundle to a matching Handler,
 * which writes it into its TextView. Roaming and network type appear only through that listener
 * path. The cl field is shared: onCreateView sets it for checkCellInfo, and two listener threads
 * overwrite it from their own threads.
 */
package com.dordelia.remoteapp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FragmentB extends Fragment {
    //Object declaration
    String network_operator;
    String network_operatorname;
    boolean roaming;
    CellLocation cell_location;
    /**
     * Stays null when the device reports a non-GSM cell location; code reading it then throws a
     * NullPointerException that its catch block swallows, leaving the cell views unchanged.
     */
    GsmCellLocation cl;
    int cid ;
    int lac ;


    TextView tv9;     // Network Operator
    TextView tv10;    //Network Operator name
    TextView tv11;    // Cell ID
    TextView tv12;    // Location Area Code
    TextView tv13;    // Roaming state
    /**
     * Filled only by the network type listener thread, never in onCreateView.
     */
    TextView tv17;    // Current Network Type
    TelephonyManager tm;
    PhoneStateListener listener;

    //Handler Message
    Handler handler_NetworkType = new Handler(){
        // Handlers built without a Looper argument attach to the Looper of the thread that
        // constructs the fragment, so the worker threads send here and setText runs on that
        // thread. Each reads only the Bundle key its sender puts, here "Network".
        @Override
        public void handleMessage(android.os.Message msg) { 
            Bundle b = msg.getData();

            String result = b.getString("Network"); 

            tv17.setText(result);

        } 
    };

    Handler handler_Roaming = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) { 
            Bundle b = msg.getData();

            String result = b.getString("Roaming"); 

            tv13.setText(result);

        } 
    };

    Handler handler_NetworkOperator = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) { 
            Bundle b = msg.getData();

            String result = b.getString("NetworkOperator"); 

            tv9.setText(result);

        } 
    };

    Handler handler_NetworkName = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) { 
            Bundle b = msg.getData();

            String result = b.getString("NetworkName"); 

            tv10.setText(result);

        } 
    };

    /**
     * The "hex_cid" string carries both the decimal and hex cell ID, built by the listener thread
     * in the same format checkCellInfo uses.
     */
    Handler handler_hex_cid = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) { 
            Bundle b = msg.getData();

            String result = b.getString("hex_cid"); 

            tv11.setText(result);

        } 
    };

    Handler handler_hex_lac = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) { 
            Bundle b = msg.getData();

            String result = b.getString("hex_lac"); 

            tv12.setText(result);

        } 
    };


    public FragmentB() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) { 

        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_b, container, false);
        
        tv9 = rootView.findViewById(R.id.textView9);
        tv10 = rootView.findViewById(R.id.textView10);
        tv11 = rootView.findViewById(R.id.textView11);
        tv12 = rootView.findViewById(R.id.textView12);
        tv13 = rootView.findViewById(R.id.textView13);
        tv17 = rootView.findViewById(R.id.textView17);
        
        tm = (TelephonyManager) this.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        
        // Read before checkCellInfo runs, since that method works only from the cl field set from
        // this value.
        CellLocation location = tm.getCellLocation();
        // non-GSM phones report another CellLocation type
        cl = location instanceof GsmCellLocation ? (GsmCellLocation) location : null;

        // These two values appear at once; the listener later rereads both. tv13 and tv17 are not
        // set in this method and fill in only from the listener threads.
        network_operator = tm.getNetworkOperator();

        network_operatorname = tm.getNetworkOperatorName();

        roaming = tm.isNetworkRoaming();

        tv9.setText(network_operator);
        tv10.setText(network_operatorname);

        // Must run after cl is assigned above; with cl null it leaves tv11 and tv12 empty.
        checkCellInfo();

        listenForServiceStateChanges();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // LISTEN_NONE stops further callbacks; threads already started still finish and send their
        // messages.
        tm.listen(listener, PhoneStateListener.LISTEN_NONE);
    }


    //PhoneStateListener class - notifications of changes in the telephony state of the device
    private void listenForServiceStateChanges(){
        // The ServiceState argument is not read; each callback triggers six parallel rereads with
        // no order among their view updates.
        listener = new PhoneStateListener(){
            @Override
            public void onServiceStateChanged(ServiceState serviceState){
                new Thread(){
                    @Override
                    public void run(){
                        // Worked case: NETWORK_TYPE_HSPAP maps to "HSPA+", which
                        // handler_NetworkType shows in tv17. A type with no case sends no message,
                        // so tv17 keeps its last text. The last case needs no break because
                        // nothing follows it.
                        int network_Type = tm.getNetworkType();
                        Message msg = new Message();
                        Bundle b = new Bundle(); 
                        try {
                            switch (network_Type) {
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            b.putString("Network", "1xRTT");
                            msg.setData(b); 
                            handler_NetworkType.sendMessage(msg);
                            break;
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            b.putString("Network", "CDMA");
                            msg.setData(b); 
                            handler_NetworkType.sendMessage(msg);
                            break;
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            b.putString("Network", "EDGE");
                            msg.setData(b); 
                            handler_NetworkType.sendMessage(msg);
                            break;
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            b.putString("Network", "EHRPD");
                            msg.setData(b); 
                            handler_NetworkType.sendMessage(msg);
                            break;
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            b.putString("Network", "EVDO 0");
                            msg.setData(b); 
                            handler_NetworkType.sendMessage(msg);
                            break;
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            b.putString("Network", "EVDO A");
                            msg.setData(b); 
                            handler_NetworkType.sendMessage(msg);
                            break;
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            b.putString("Network", "EVDO B");
                            msg.setData(b); 
                            handler_NetworkType.sendMessage(msg);
                            break;
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            b.putString("Network", "GPRS");
                            msg.setData(b); 
                            handler_NetworkType.sendMessage(msg);
                            break;
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            b.putString("Network", "HSDPA");
                            msg.setData(b); 
                            handler_NetworkType.sendMessage(msg);
                            break;
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            b.putString("Network", "HSPA");
                            msg.setData(b); 
                            handler_NetworkType.sendMessage(msg);
                            break;
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                            b.putString("Network", "HSPA+");
                            msg.setData(b); 
                            handler_NetworkType.sendMessage(msg);
                            break;
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            b.putString("Network", "HSUPA");
                            msg.setData(b); 
                            handler_NetworkType.sendMessage(msg);
                            break;
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                            b.putString("Network", "IDEN");
                            msg.setData(b); 
                            handler_NetworkType.sendMessage(msg);
                            break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                            b.putString("Network", "LTE");
                            msg.setData(b); 
                            handler_NetworkType.sendMessage(msg);
                            break;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            b.putString("Network", "UMTS");
                            msg.setData(b); 
                            handler_NetworkType.sendMessage(msg);
                            break;
                            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                            b.putString("Network", "Unknown");
                            msg.setData(b); 
                            handler_NetworkType.sendMessage(msg);
                            }
                        
                        } catch (Exception e ){
                            
                        }
                    }
                }.start();

                new Thread(){
                    @Override
                    public void run(){
                        
                        Message msg = new Message();
                        Bundle b = new Bundle(); 
                        try {
                            // Both branches send one message, so each run that gets past
                            // isNetworkRoaming sets tv13 to "Roaming" or "Not Roaming".
                            if(tm.isNetworkRoaming()){
                            b.putString("Roaming", "Roaming");
                            msg.setData(b); 
                            handler_Roaming.sendMessage(msg);
                        }else {
                            b.putString("Roaming", "Not Roaming");
                            msg.setData(b); 
                            handler_Roaming.sendMessage(msg);
                        }
                        
                        } catch (Exception e ){
                            
                        }
                    }
                }.start();

                new Thread(){
                    @Override
                    public void run(){
                        // The operator code goes under "NetworkOperator" to
                        // handler_NetworkOperator, which writes tv9.
                        String NetworkOperator = tm.getNetworkOperator();
                        Message msg = new Message();
                        Bundle b = new Bundle(); 
                        b.putString("NetworkOperator", NetworkOperator);
                        msg.setData(b); 
                        handler_NetworkOperator.sendMessage(msg);
                    }
                }.start();

                new Thread(){
                    @Override
                    public void run(){
                        // The operator name goes under "NetworkName" to handler_NetworkName, which
                        // writes tv10.
                        String NetworkName = tm.getNetworkOperatorName();
                        Message msg = new Message();
                        Bundle b = new Bundle(); 
                        b.putString("NetworkName", NetworkName);
                        msg.setData(b); 
                        handler_NetworkName.sendMessage(msg);
                    }
                }.start();

                new Thread(){
                    @Override
                    public void run(){
                        try {
                        // The cast throws ClassCastException when the location is not GSM, and a
                        // null location makes getCid throw NullPointerException; the catch
                        // swallows both, no message is sent, and tv11 keeps its text. Worked case:
                        // cell ID 12345 gives "(int)12345 (hex)3039"; -1 gives "(int)-1
                        // (hex)ffffffff", since toHexString prints the two's complement bits.
                        cl = (GsmCellLocation) tm.getCellLocation();
                        int _cid = cl.getCid();
                        String int_cid = Integer.toString(_cid);
                        String hex_cid = Integer.toHexString(_cid);

                        Message msg = new Message();
                        Bundle b = new Bundle(); 
                        b.putString("hex_cid", "(int)" + int_cid + " " + "(hex)"+ hex_cid );
                        msg.setData(b); 
                        handler_hex_cid.sendMessage(msg);
                        
                    }catch (Exception e ) {}
                        
                    }
                }.start();

                new Thread(){
                    @Override
                    public void run(){
                        try {
                        // This is the same pattern as the cell ID thread and also assigns the
                        // shared cl field; a LAC of 100 gives "(int)100 (hex)64".
                        cl = (GsmCellLocation) tm.getCellLocation();
                        int _lac = cl.getLac();
                        String int_lac = Integer.toString(_lac);
                        String hex_lac = Integer.toHexString(_lac);

                        Message msg = new Message();
                        Bundle b = new Bundle(); 
                        b.putString("hex_lac", "(int)" + int_lac + " " + "(hex)"+ hex_lac);
                        msg.setData(b); 
                        handler_hex_lac.sendMessage(msg);
                       
                    }catch (Exception e ) {}
                        
                    }
                }.start();

            }
        };
        // LISTEN_SERVICE_STATE asks only for onServiceStateChanged callbacks, the one method this
        // listener overrides.
        tm.listen(listener, PhoneStateListener.LISTEN_SERVICE_STATE);

    }

    /**
     * Writes the cell ID and LAC from cl on the calling thread, in the same "(int)… (hex)…" format
     * the listener threads send. If cl is null, the first getCid throws and the catch swallows it.
     * Both setText calls come after both reads, so the two views are set together or not at all.
     */
    private void checkCellInfo(){
        try{
        int _cid = cl.getCid();
        String int_cid = Integer.toString(_cid);
        String hex_cid = Integer.toHexString(_cid);
        
        
        int _lac = cl.getLac();
        String int_lac = Integer.toString(_lac);
        String hex_lac = Integer.toHexString(_lac);
        
        tv11.setText("(int)" + int_cid + " " + "(hex)"+ hex_cid );
        tv12.setText("(int)" + int_lac + " " + "(hex)"+ hex_lac);
      }catch (Exception e ) {} 
    } 
}
