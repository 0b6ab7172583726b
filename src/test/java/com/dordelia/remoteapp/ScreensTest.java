/*
 * Tests each screen in turn: the values shown at open, the refresh after a service state change,
 * the empty fields for an absent SIM or a non-GSM cell, and the earlier text that stays when a SIM
 * state or network type is not listed. Every test follows the same order. It fills the radio
 * shadow, calls setup(), changes the state through changeServiceState, then reads TextViews. The
 * last test checks that a state change after destroy writes nothing to views captured earlier.
 */
package com.dordelia.remoteapp;

import static com.dordelia.remoteapp.MainActivityTest.radio;
import static com.dordelia.remoteapp.MainActivityTest.setRadio;
import static com.dordelia.remoteapp.MainActivityTest.settle;
import static com.dordelia.remoteapp.MainActivityTest.showPage;
import static com.dordelia.remoteapp.MainActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * The SIM, network and device screens, reached through MainActivity's pager: what they show at
 * open and after a service state change.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * JUnit makes a new instance for each test, so each test gets an uncreated activity of its
     * own.
     */
    private final ActivityController<MainActivity> controller =
            Robolectric.buildActivity(MainActivity.class);
    private final MainActivity activity = controller.get();
    /**
     * The shadow comes from the not-yet-created activity, so tests can set radio values before
     * setup() opens the screens.
     */
    private final ShadowTelephonyManager radio = radio(activity);

    /**
     * Swaps in a ServiceState with the given state, then settles, so that any threads and messages
     * the screens start have finished before the asserts.
     */
    private void changeServiceState(int state) throws InterruptedException {
        ServiceState serviceState = new ServiceState();
        serviceState.setState(state);
        radio.setServiceState(serviceState);
        settle();
    }

    @Test
    public void simScreenShowsTheSimAndRefreshesOnServiceStateChange() throws Exception {
        setRadio(radio, 1, 12345, 4660);
        controller.setup();
        assertEquals("8944000000000000001", text(activity, R.id.textView1));
        assertEquals("234150000000001", text(activity, R.id.textView2));
        assertEquals("+44770090001", text(activity, R.id.textView3));
        assertEquals("country1", text(activity, R.id.textView4));
        assertEquals("23411", text(activity, R.id.textView6));
        assertEquals("Sim operator 1", text(activity, R.id.textView7));
        assertEquals("+44770090011", text(activity, R.id.textView8));

        // Calling with n = 2 changes every value, so each assert below can tell refreshed text
        // from what was shown at open.
        setRadio(radio, 2, 12345, 4660);
        radio.setSimState(TelephonyManager.SIM_STATE_READY);
        changeServiceState(ServiceState.STATE_IN_SERVICE);
        // This text is checked only after the change and was not checked at open.
        assertEquals("SIM is ready.", text(activity, R.id.textView5));
        assertEquals("234150000000002", text(activity, R.id.textView2));
        assertEquals("country2", text(activity, R.id.textView4));
        assertEquals("23412", text(activity, R.id.textView6));
        assertEquals("Sim operator 2", text(activity, R.id.textView7));
        assertEquals("+44770090012", text(activity, R.id.textView8));
    }

    @Test
    public void networkScreenShowsTheCellAndRefreshesOnServiceStateChange() throws Exception {
        setRadio(radio, 1, 12345, 4660);
        controller.setup();
        assertEquals("23421", text(activity, R.id.textView9));
        assertEquals("Network 1", text(activity, R.id.textView10));
        // 12345 is 0x3039 and 4660 is 0x1234, and the expected text gives the decimal then the
        // lowercase hex value.
        assertEquals("(int)12345 (hex)3039", text(activity, R.id.textView11));
        assertEquals("(int)4660 (hex)1234", text(activity, R.id.textView12));

        // 54321 is 0xd431 and 43981 is 0xabcd, the values expected after the refresh.
        setRadio(radio, 2, 54321, 43981);
        radio.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        radio.setIsNetworkRoaming(true);
        changeServiceState(ServiceState.STATE_IN_SERVICE);
        assertEquals("23422", text(activity, R.id.textView9));
        assertEquals("Network 2", text(activity, R.id.textView10));
        assertEquals("(int)54321 (hex)d431", text(activity, R.id.textView11));
        assertEquals("(int)43981 (hex)abcd", text(activity, R.id.textView12));
        assertEquals("Roaming", text(activity, R.id.textView13));
        assertEquals("LTE", text(activity, R.id.textView17));
    }

    @Test
    public void deviceScreenShowsThePhoneAndItsServiceState() throws Exception {
        setRadio(radio, 1, 12345, 4660);
        // Sets the manufacturer value in Build, which the device screen is expected to show.
        ShadowBuild.setManufacturer("Acme");
        controller.setup();
        showPage(activity, 2);
        assertEquals("356938035643801", text(activity, R.id.textView14));
        assertEquals("Acme", text(activity, R.id.textView18));
        assertEquals("GSM", text(activity, R.id.textView16));

        // The service state text is checked only after this change, because the open-time asserts
        // do not cover it.
        changeServiceState(ServiceState.STATE_IN_SERVICE);
        assertEquals("Registered on network", text(activity, R.id.textView15));
    }

    @Test
    public void missingSimLeavesTheSimFieldsEmpty() throws Exception {
        // There is no setRadio here, so the SIM fields keep the shadow's defaults, and the test
        // expects each of them to read as an empty string.
        radio.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        controller.setup();
        changeServiceState(ServiceState.STATE_OUT_OF_SERVICE);
        assertEquals("SIM is absent.", text(activity, R.id.textView5));
        for (int id : new int[] {R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4,
                R.id.textView6, R.id.textView7, R.id.textView8}) {
            assertEquals("", text(activity, id));
        }
    }

    @Test
    public void nonGsmCellAndNoPhoneTypeLeaveTheirFieldsEmpty() throws Exception {
        setRadio(radio, 1, 12345, 4660);
        // These override the GSM cell and GSM phone type that setRadio just set.
        radio.setCellLocation(new CdmaCellLocation());
        radio.setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        controller.setup();
        changeServiceState(ServiceState.STATE_IN_SERVICE);
        assertEquals("", text(activity, R.id.textView11));
        assertEquals("", text(activity, R.id.textView12));
        showPage(activity, 2);
        // The device page is opened after the change, so this reads the value at the time the page
        // is shown.
        assertEquals("", text(activity, R.id.textView16));
    }

    @Test
    public void unlistedSimStateAndNetworkTypeKeepTheEarlierText() throws Exception {
        setRadio(radio, 1, 12345, 4660);
        controller.setup();
        // The first change gives the SIM state and network type fields known text, which the
        // second change must leave as they are.
        radio.setSimState(TelephonyManager.SIM_STATE_READY);
        radio.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        changeServiceState(ServiceState.STATE_IN_SERVICE);

        // CARD_IO_ERROR and NR are expected to have no text mapping, so the asserts expect the
        // READY and LTE text to stay.
        radio.setSimState(TelephonyManager.SIM_STATE_CARD_IO_ERROR);
        radio.setNetworkType(TelephonyManager.NETWORK_TYPE_NR);
        changeServiceState(ServiceState.STATE_IN_SERVICE);
        assertEquals("SIM is ready.", text(activity, R.id.textView5));
        assertEquals("LTE", text(activity, R.id.textView17));
    }

    @Test
    public void screensStopListeningOnceTheirViewsAreGone() throws Exception {
        setRadio(radio, 1, 12345, 4660);
        radio.setSimState(TelephonyManager.SIM_STATE_READY);
        controller.setup();
        // The views are captured while they exist, since after destroy they can no longer be
        // looked up through the activity.
        TextView simState = activity.findViewById(R.id.textView5);
        TextView roaming = activity.findViewById(R.id.textView13);
        showPage(activity, 2);
        TextView serviceState = activity.findViewById(R.id.textView15);
        // Runs the activity through pause, stop and destroy, so the screens' views are gone before
        // the service state change.
        controller.pause().stop().destroy();

        changeServiceState(ServiceState.STATE_IN_SERVICE);
        // Empty text means no update reached these views, even though the SIM state was READY
        // before setup.
        assertEquals("", simState.getText().toString());
        assertEquals("", roaming.getText().toString());
        assertEquals("", serviceState.getText().toString());
    }
}
