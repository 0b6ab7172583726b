/*
 * Supplies the shared helpers for driving the app under Robolectric and runs one start-up test.
 * setRadio fills the TelephonyManager shadow with GSM values that vary by n, and settle runs
 * main-looper work, waits for the app's own threads, then runs the work those threads posted.
 * showPage and text switch pages and read a TextView. The radio must be set on controller.get()
 * before setup(), so the screens read these values when they open.
 */
package com.dordelia.remoteapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * Starts the app as the launcher does, with the radio set through Robolectric's TelephonyManager
 * shadow. The helpers here are shared with ScreensTest.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Setters on the returned shadow change what the activity's TelephonyManager reports.
     */
    static ShadowTelephonyManager radio(Activity activity) {
        return shadowOf(activity.getSystemService(TelephonyManager.class));
    }

    /** A GSM phone with a SIM; n makes each value differ from the same call with another n. */
    static void setRadio(ShadowTelephonyManager radio, int n, int cid, int lac) {
        // With n = 1 the serial becomes "8944000000000000001" and the device id "356938035643801",
        // which are the strings the tests expect.
        radio.setSimSerialNumber("894400000000000000" + n);
        radio.setSubscriberId("23415000000000" + n);
        radio.setLine1Number("+4477009000" + n);
        radio.setSimCountryIso("country" + n);
        radio.setSimOperator("2341" + n);
        radio.setSimOperatorName("Sim operator " + n);
        radio.setVoiceMailNumber("+4477009001" + n);
        radio.setNetworkOperator("2342" + n);
        radio.setNetworkOperatorName("Network " + n);
        radio.setDeviceId("35693803564380" + n);
        radio.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        GsmCellLocation cell = new GsmCellLocation();
        // The argument order is lac then cid, so setRadio(radio, 1, 12345, 4660) gives cell id
        // 12345 and area code 4660.
        cell.setLacAndCid(lac, cid);
        radio.setCellLocation(cell);
    }

    /** Waits for the threads that the screens start, then delivers their messages. */
    static void settle() throws InterruptedException {
        // The first idle runs queued main-thread work, which may be what starts the screens'
        // threads.
        shadowOf(Looper.getMainLooper()).idle();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only threads whose class is declared in the app's package match, so plain Thread
            // instances are not joined. join has no timeout, so a thread that never ends stalls
            // the test.
            if (thread.getClass().getName().startsWith("com.dordelia.remoteapp.")) {
                thread.join();
            }
        }
        // The second idle delivers the messages that the joined threads posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void showPage(Activity activity, int page) throws InterruptedException {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(page, false);
        settle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsTheThreeScreens() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // The radio goes on the activity from controller.get() before setup(), because setup runs
        // the creation that first reads these values.
        setRadio(radio(controller.get()), 1, 12345, 4660);
        MainActivity activity = controller.setup().get();

        // Only the adapter's count is checked here, not which fragments it returns.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("8944000000000000001", text(activity, R.id.textView1));
        assertEquals("23421", text(activity, R.id.textView9));
        showPage(activity, 2);
        assertEquals("356938035643801", text(activity, R.id.textView14));
    }
}
