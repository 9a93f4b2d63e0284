/*
 * Carries what the setup steps share and turns their actions into console exchanges and browser
 * launches. Commands go out over the switch console and count as done only when their fixed
 * confirmation text comes back. Page launches take the switch's address from SerialSwitchUtil,
 * fill it into a page pattern and open the result. Every failure surfaces as EPWException carrying
 * a message from the UI bundle.
 */
package com.obroren.pm.ezsetup;

import com.obroren.common.util.debug.Debug;
import com.obroren.ezsetup.util.SerialConn;
import com.obroren.ezsetup.util.SerialSwitchUtil;

import java.awt.Desktop;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the setup steps share: the wizard, the console of the switch being set up and how the
 * setup was started.
 */
public class EZStartContext implements EZSetupConstants {

	private final EZStartWizardDlg wizard;
	private final SerialConn console;
	private final boolean dhcpConnection;
	private final boolean agMode;

	public EZStartContext(EZStartWizardDlg wizard, SerialConn console, boolean dhcpConnection, boolean agMode) {
		this.wizard = wizard;
		this.console = console;
		this.dhcpConnection = dhcpConnection;
		this.agMode = agMode;
	}

	public EZStartWizardDlg getWizard() {
		return wizard;
	}

	public boolean isDHCPConnection() {
		return dhcpConnection;
	}

	public boolean getSwitchAGModeEnabled() {
		return agMode;
	}

	/**
	 * The firmware's major version, as in "v7.0.0", is at least WTEZ_MIN_FIRMWARE_MAJOR.
	 */
	public boolean supportWTEZ() {
		String firmware = SerialSwitchUtil.getFirmware(console);
		Debug.print("EZSetup", "Firmware " + firmware);
		if (firmware == null) {
			return false;
		}
		// Strips leading non-digits and keeps the part before the first dot. For example, "v7.0.0"
		// gives "7", and 7 >= 7 makes the result true, while "v6.4" gives 6 and false. A string
		// with no digits leaves "", whose parse throws and yields false.
		String digits = firmware.replaceFirst("^\\D*", "");
		int dot = digits.indexOf('.');
		try {
			return Integer.parseInt(dot < 0 ? digits : digits.substring(0, dot)) >= WTEZ_MIN_FIRMWARE_MAJOR;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public void enableBasicUserToSwitch() throws EPWException {
		command(ENABLE_USER_CMD, ENABLE_USER_DONE, WTEZ_err_failEnableWTEZMsg);
	}

	public void pushResource() throws EPWException {
		command(PUSH_RESOURCE_CMD, PUSH_RESOURCE_DONE, WTEZ_err_failPushResourceMsg);
	}

	private void command(String command, String done, String failure) throws EPWException {
		// The carriage return ends the line on the console. Because send clears the buffered input
		// first, expect only matches a confirmation printed after this command, within the timeout
		// set on the console.
		if (console.send(command + "\r") != 0 || console.expect(done) != 0) {
			throw new EPWException(failure);
		}
	}

	public void launchEZSetupInApplet() throws EPWException {
		browse(EZSETUP_PAGE);
	}

	public void launchWebToolsInApplet() throws EPWException {
		browse(WEBTOOLS_PAGE);
	}

	/**
	 * Opens the switch page in the system browser, or through the command the BROWSER_PROPERTY
	 * system property names where the desktop cannot browse. The command's output is printed.
	 */
	private void browse(String page) throws EPWException {
		String ip = SerialSwitchUtil.getIP(console);
		if (ip == null || ip.length() == 0) {
			throw new EPWException(WTEZ_err_failLaunchMsg);
		}
		String url = String.format(page, ip);
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(url));
				return;
			}
			String browser = System.getProperty(BROWSER_PROPERTY);
			if (browser == null || browser.trim().length() == 0) {
				throw new EPWException(WTEZ_err_failLaunchMsg);
			}
			// The property is split on whitespace so it may carry options, and the URL becomes the
			// last argument.
			List<String> cmd = new ArrayList<String>(Arrays.asList(browser.trim().split("\\s+")));
			cmd.add(url);
			// Standard error is merged into standard output so one read loop drains both before
			// waitFor is reached.
			Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
			InputStream in = process.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			for (int b; (b = in.read()) != -1;) {
				text.write(b);
			}
			System.out.print(text.toString());
			if (process.waitFor() != 0) {
				throw new EPWException(WTEZ_err_failLaunchMsg);
			}
		} catch (EPWException e) {
			throw e;
		} catch (Exception e) {
			Debug.printTrace(e);
			throw new EPWException(WTEZ_err_failLaunchMsg);
		}
	}
}
