package com.obroren.pm.ezsetup;

import static com.obroren.common.test.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Desktop;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.Socket;

import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.ezsetup.util.SerialConn;
import com.obroren.ezsetup.util.SerialSwitchUtil;
import com.obroren.stubs.SwitchConsole;

class EZSetupTest {

    SwitchConsole sw;
    Socket socket;
    EZStartWizardDlg wizard;
    /**
     * Kept so close can restore the real stdout after a test redirects it.
     */
    PrintStream stdout = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();

    void start(String firmware, boolean dhcp, boolean ag) throws Exception {
        sw = new SwitchConsole(0);
        sw.firmware = firmware;
        sw.start();
        socket = new Socket("127.0.0.1", sw.getPort());
        SerialConn sc = new SerialConn(socket.getInputStream(), socket.getOutputStream());
        assertEquals(0, SerialSwitchUtil.login(sc, "admin", "password"));
        edt(() -> {
            wizard = new EZStartWizardDlg();
            wizard.addStep(new EPWContCfgStep(new EZStartContext(wizard, sc, dhcp, ag)));
        });
        SwingUtilities.invokeLater(wizard::showDialog);
        waitFor(wizard::isShowing);
    }

    @AfterEach
    void close() throws Exception {
        System.setOut(stdout);
        System.clearProperty(EZSetupConstants.BROWSER_PROPERTY);
        // Null for the BoundedNumberDocument test, which never calls start.
        if (sw != null) {
            edt(wizard::dispose);
            socket.close();
            sw.close();
        }
    }

    String radio(String label) {
        // Returns the label in the exact HTML form the test looks up the choices by, closing tags
        // included.
        return "<html><b>" + label + "</html></b>";
    }

    @Test
    void choicesSetTheLoopbackAndExitFlags() throws Exception {
        start("v7.0.0", true, false);
        click(wizard, radio(EZSetupConstants.CONCFG_setupOtherSwitch_BtnLabel));
        assertTrue(wizard.loopbackRequested);
        assertFalse(wizard.exitRequested);
        click(wizard, radio(EZSetupConstants.CONCFG_exitEZSwitchSetup_BtnLabel));
        assertFalse(wizard.loopbackRequested);
        assertTrue(wizard.exitRequested);
        click(wizard, radio(EZSetupConstants.CONCFG_continueEZM_BtnLabel));
        assertFalse(wizard.loopbackRequested || wizard.exitRequested);
        click(wizard, radio(EZSetupConstants.CONCFG_exitEZSwitchSetup_BtnLabel));
        // Activating the step clears both flags, even while the exit choice is still selected.
        edt(() -> find(wizard, EPWContCfgStep.class, null).activated());
        assertFalse(wizard.loopbackRequested || wizard.exitRequested);
    }

    void finishWithBrowserStandIn() {
        Assumptions.assumeFalse(Desktop.isDesktopSupported()
                && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE), "the desktop browses itself");
        System.setProperty(EZSetupConstants.BROWSER_PROPERTY, "sh stubs/browser.sh");
        System.setOut(new PrintStream(printed, true));
        // Clicked through invokeLater so the test thread stays free to close the message dialog
        // that follows.
        SwingUtilities.invokeLater(() -> find(wizard, javax.swing.JButton.class, WizardDlg.S_OK).doClick());
    }

    @Test
    void finishEnablesPushesAndLaunchesTheSetupPage() throws Exception {
        start("v7.0.0", false, false);
        // With DHCP off the step offers no choice to set up another switch.
        assertNull(find(wizard, JRadioButton.class, radio(EZSetupConstants.CONCFG_setupOtherSwitch_BtnLabel)));
        finishWithBrowserStandIn();
        assertEquals(EZSetupConstants.EP_conConfigContinueMsg, closeDialog());
        waitFor(() -> !wizard.isShowing());
        // Finishing sends the enable and push commands once each, then opens the switch's ezsetup
        // page.
        assertTrue(sw.basicUserEnabled);
        assertEquals(1, sw.resourcePushes);
        assertTrue(printed.toString().contains("Browser stand-in opens http://127.0.0.1/ezsetup.html"), printed.toString());
    }

    @Test
    void okWithExitPickedLeavesTheSwitchAlone() throws Exception {
        start("v7.0.0", true, false);
        click(wizard, radio(EZSetupConstants.CONCFG_exitEZSwitchSetup_BtnLabel));
        finishWithBrowserStandIn();
        waitFor(() -> !wizard.isShowing());
        assertFalse(sw.basicUserEnabled);
        assertEquals(0, sw.resourcePushes);
        assertEquals("", printed.toString());
    }

    @Test
    void tooOldFirmwareShowsTheErrorAndStops() throws Exception {
        // Firmware v6.4.1 gets the error message, and no enable or push reaches the switch.
        start("v6.4.1", false, false);
        finishWithBrowserStandIn();
        assertEquals(EZSetupConstants.WTEZ_err_failEnableWTEZMsg, closeDialog());
        waitFor(() -> !wizard.isShowing());
        assertFalse(sw.basicUserEnabled);
        assertEquals(0, sw.resourcePushes);
        assertEquals("", printed.toString());
    }

    @Test
    void accessGatewayModeLaunchesTheManagementPage() throws Exception {
        start("v7.0.0", false, true);
        finishWithBrowserStandIn();
        assertEquals(EZSetupConstants.EP_AGModeDetected_dlgMsg, closeDialog());
        waitFor(() -> !wizard.isShowing());
        assertFalse(sw.basicUserEnabled);
        // The line feed right after the slash shows the root URL was opened, not a subpage.
        assertTrue(printed.toString().contains("Browser stand-in opens http://127.0.0.1/\n"), printed.toString());
    }

    @Test
    void boundedNumberDocumentRefusesValuesOutOfRange() throws Exception {
        JTextField field = new JTextField();
        field.setDocument(new BoundedNumberDocument(Integer.valueOf(1), Integer.valueOf(10)));
        field.replaceSelection("7");
        assertEquals("7", field.getText());
        // Appending 5 would make 75, which is above 10, so the text stays 7.
        field.replaceSelection("5");
        assertEquals("7", field.getText());
        field.setText("");
        field.replaceSelection("10");
        assertEquals("10", field.getText());
        field.setText("");
        // 0 is below the minimum of 1 and is refused, leaving the field empty.
        field.replaceSelection("0");
        assertEquals("", field.getText());
        BoundedNumberDocument tens = new BoundedNumberDocument(Integer.valueOf(10), Integer.valueOf(20));
        // A lone 1 is kept although it is below 10, so that inserting 5 after it can give 15.
        tens.insertString(0, "1", null);
        tens.insertString(1, "5", null);
        assertEquals(Integer.valueOf(15), tens.getValue());
        // Bounds of different number types are refused.
        assertThrows(IllegalArgumentException.class, () -> new BoundedNumberDocument(Integer.valueOf(1), Double.valueOf(2)));
    }
}
