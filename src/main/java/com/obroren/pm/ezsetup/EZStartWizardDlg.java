package com.obroren.pm.ezsetup;

import com.obroren.common.gui.wizard.LayoutHelper;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.ezsetup.util.SerialConn;
import com.obroren.ezsetup.util.SerialSwitchUtil;

import java.net.Socket;
import java.util.Arrays;
import java.util.List;

import javax.swing.border.Border;

/**
 * The switch setup wizard. Its main connects to a switch console, logs in and shows the setup
 * steps; the last step decides whether the wizard runs again for another switch.
 */
public class EZStartWizardDlg extends WizardDlg {

	boolean loopbackRequested = false;
	boolean exitRequested = false;

	public EZStartWizardDlg() {
		super(null, "Switch Setup");
	}

	public static Border getDefaultBorder() {
		return LayoutHelper.createDefaultBorder();
	}

	/**
	 * Refreshes the buttons after the current step changed its final flag.
	 */
	public void updateButtonsOnFinalStep() {
		updateButtons();
	}

	public void setLoopbackRequested(boolean loopbackRequested) {
		this.loopbackRequested = loopbackRequested;
	}

	public void setExitRequested(boolean exitRequested) {
		this.exitRequested = exitRequested;
	}

	/**
	 * The steps drive the switch while they validate, so OK waits for them before the wizard
	 * closes.
	 */
	protected boolean isOnOKAsync() {
		return true;
	}

	protected boolean onOKAsync() throws ValidationError {
		if (!loopbackRequested && !exitRequested) {
			validateSteps();
		}
		return true;
	}

	/**
	 * Cancel ends the program: the wizard runs again only after OK with another switch chosen.
	 */
	protected void onCancel() {
		exitRequested = true;
		super.onCancel();
	}

	/**
	 * Arguments: host:port of the switch console, user, password, and --dhcp when the switch took
	 * its address from DHCP, --ag when it runs in Access Gateway mode.
	 */
	public static void main(String[] args) {
		if (args.length < 3) {
			System.err.println("usage: EZStartWizardDlg host:port user password [--dhcp] [--ag]");
			System.exit(2);
		}
		List<String> options = Arrays.asList(args);
		String host = args[0].substring(0, args[0].lastIndexOf(':'));
		int port = Integer.parseInt(args[0].substring(args[0].lastIndexOf(':') + 1));
		boolean again;
		try {
			do {
				Socket socket = new Socket(host, port);
				SerialConn console = new SerialConn(socket.getInputStream(), socket.getOutputStream());
				int result = SerialSwitchUtil.login(console, args[1], args[2]);
				if (result != 0) {
					System.err.println("Login to the switch failed (" + result + ")");
					socket.close();
					System.exit(1);
				}
				EZStartWizardDlg wizard = new EZStartWizardDlg();
				EZStartContext context = new EZStartContext(wizard, console, options.contains("--dhcp"),
						options.contains("--ag"));
				wizard.addStep(new EPWContCfgStep(context));
				wizard.showDialog();
				again = wizard.loopbackRequested && !wizard.exitRequested;
				SerialSwitchUtil.logout(console);
				socket.close();
			} while (again);
		} catch (java.io.IOException e) {
			System.err.println("No switch console at " + args[0] + ": " + e.getMessage());
			System.exit(1);
		}
		System.exit(0);
	}
}
