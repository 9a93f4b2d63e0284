package com.obroren.pm.ezsetup;

import com.obroren.common.ui.ResourceManager;

/**
 * Text of the switch setup wizard, read from the UI bundle, and the switch commands and limits
 * the setup relies on.
 */
public interface EZSetupConstants {

	String CONCFG_stepTitle = ResourceManager.getString("EZSetup.CONCFG_stepTitle");
	String CONCFG_stepName = ResourceManager.getString("EZSetup.CONCFG_stepName");
	String CONCFG_stepMsg = ResourceManager.getString("EZSetup.CONCFG_stepMsg");
	String CONCFG_continueEZM_BtnLabel = ResourceManager.getString("EZSetup.CONCFG_continueEZM_BtnLabel");
	String CONCFG_continueEZM_BtnMsg = ResourceManager.getString("EZSetup.CONCFG_continueEZM_BtnMsg");
	String CONCFG_setupSwitch_timeReqMsg = ResourceManager.getString("EZSetup.CONCFG_setupSwitch_timeReqMsg");
	String CONCFG_setupOtherSwitch_BtnLabel = ResourceManager.getString("EZSetup.CONCFG_setupOtherSwitch_BtnLabel");
	String CONCFG_setupOtherSwitch_BtnMsg = ResourceManager.getString("EZSetup.CONCFG_setupOtherSwitch_BtnMsg");
	String CONCFG_exitEZSwitchSetup_BtnLabel = ResourceManager.getString("EZSetup.CONCFG_exitEZSwitchSetup_BtnLabel");
	String CONCFG_exitEZSwitchSetup_BtnMsg = ResourceManager.getString("EZSetup.CONCFG_exitEZSwitchSetup_BtnMsg");
	String EP_AGModeDetected_dlgMsg = ResourceManager.getString("EZSetup.EP_AGModeDetected_dlgMsg");
	String EP_AGModeDetected_dlgTitle = ResourceManager.getString("EZSetup.EP_AGModeDetected_dlgTitle");
	String WTEZ_err_failEnableWTEZMsg = ResourceManager.getString("EZSetup.WTEZ_err_failEnableWTEZMsg");
	String WTEZ_err_failPushResourceMsg = ResourceManager.getString("EZSetup.WTEZ_err_failPushResourceMsg");
	String WTEZ_err_failLaunchMsg = ResourceManager.getString("EZSetup.WTEZ_err_failLaunchMsg");
	String EP_conConfigContinueMsg = ResourceManager.getString("EZSetup.EP_conConfigContinueMsg");
	String EP_ConConfigTitle = ResourceManager.getString("EZSetup.EP_ConConfigTitle");

	// The lowest firmware major version whose setup pages can be opened.
	int WTEZ_MIN_FIRMWARE_MAJOR = 7;

	// Console commands of the setup, and the confirmation each one prints.
	String ENABLE_USER_CMD = "ezuser --enable";
	String ENABLE_USER_DONE = "Basic user enabled";
	String PUSH_RESOURCE_CMD = "ezresource --push";
	String PUSH_RESOURCE_DONE = "Resources pushed";

	// The switch's management pages; %s is the switch's address.
	String EZSETUP_PAGE = "http://%s/ezsetup.html";
	String WEBTOOLS_PAGE = "http://%s/";

	// The system property naming a browser command, used where the desktop cannot browse.
	String BROWSER_PROPERTY = "ezsetup.browser";
}
