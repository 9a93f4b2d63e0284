/*
 * Drives a switch's text console over a SerialConn by writing commands and waiting for expected
 * prompt text, treating a return of 0 from send and expect as success. The getters send a show
 * command, wait for the "admin>" prompt and cut one labelled value out of the captured buffer with
 * searchStringFromBuffer, so they only succeed once a session shows that prompt, such as after
 * login as that user. login, setPasswd, setIP and the other setters walk interactive prompt
 * sequences and report the step that failed as a distinct negative code. All methods share the
 * static timeDelay as their usual wait.
 */
package com.obroren.ezsetup.util;

import com.obroren.common.util.debug.Debug;

public class SerialSwitchUtil {
	// set the communication timeout delay to 20 * 500ms.
	private static int timeDelay = 10000;

	/**
	 * Returns the text between the label and the next newline, untrimmed, or "" (never null) when
	 * the buffer is null, the label is absent or no newline follows. For example, "a\nswitchName:
	 * sw1\n" with "switchName:" gives " sw1".
	 */
	public static String searchStringFromBuffer(String buffer,
			final String search) {
		if (buffer == null) {
			return "";
		}
		// lastIndexOf takes the newest occurrence, so the latest command's output wins over older
		// output still held in the buffer.
		int beg = buffer.lastIndexOf(search);
		if (beg < 0)
			return "";
		beg = beg + search.length();
		if (beg > buffer.length())
			return "";
		// A value on the final line with no newline yet is not returned; "" comes back instead.
		int end = buffer.indexOf("\n", beg);
		if (end < 0)
			return "";

		return buffer.substring(beg, end);
	}

	/**
	 * Returns the trimmed value after "Fabric OS: ", or null after three attempts. An attempt
	 * fails on a send error, on no prompt, or on an empty value.
	 */
	public static String getFirmware(final SerialConn sc) {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
		}
		Debug.print("Serial Port: get firmware version");
		// Unlike getGateway and getIP, an empty parse result here also causes a retry.
		for (int i = 0; i < 3; i++) {
			if (sc.send("version\r") != 0) {
				continue;
			}
			
			if (sc.expect("admin>", timeDelay) == 0){
				String fmStr = searchStringFromBuffer(sc.getBuffer(), "Fabric OS: ");
				if (fmStr != null) {
					fmStr = fmStr.trim();
					if(fmStr.length() > 0) {
						return fmStr;
					}
				}
				
			}
		}
		return null;
	}

	/**
	 * Returns on the first attempt whose prompt arrives, even when the value is ""; only send or
	 * prompt failures use up the three attempts.
	 */
	public static String getGateway(final SerialConn sc) {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
		}

		for (int i = 0; i < 3; i++) {
			if (sc.send("ipaddrshow\r") != 0) {
				continue;
			}
			if (sc.expect("admin>", timeDelay) != 0) {
				continue;
			}
			String gwStr = searchStringFromBuffer(sc.getBuffer(),
					"Gateway IP Address:");
			// Falls back to a second label wording when the first one is not in the buffer. If
			// neither is present the result is "".
			if (gwStr.length() < 1) {
				gwStr = searchStringFromBuffer(sc.getBuffer(),
						"Gateway Address:");
			}
			
			if (gwStr != null) {
				gwStr = gwStr.trim();
			}
			return gwStr;
		}
		return null;
	}

	/**
	 * Same flow as getGateway with a single label; "" comes back when the label is missing and
	 * null only after three failed send or prompt attempts.
	 */
	public static String getIP(final SerialConn sc) {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
		}
		for (int i = 0; i < 3; i++) {
			Debug.print("switchCli.getIp()");
			if (sc.send("ipaddrshow\r") != 0) {
				Debug.print("switchCli.getIp(): ERROR writing to outputstream - return null");
				continue;
			}
			if (sc.expect("admin>", timeDelay) != 0) {
				Debug.print("switchCli.getIP(): ERROR- Prompt not found. Returning 'null'");
				continue;
			}
			String ipStr = searchStringFromBuffer(sc.getBuffer(),
					"Ethernet IP Address: ");
			if (ipStr != null) {
				ipStr = ipStr.trim();
			}
			return ipStr;
		}
		return null;
	}
	
	/**
	 * Takes the text after the last "static " in the ipaddrshow output and keeps its first
	 * whitespace-separated token. For example, "2001:db8::5/64 preferred" yields "2001:db8::5/64".
	 */
	public static String getIPV6(final SerialConn sc) {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
		}
		for (int i = 0; i < 3; i++) {
			Debug.print("switchCli.getIpv6()");
			if (sc.send("ipaddrshow\r") != 0) {
				Debug.print("switchCli.getIpv6(): ERROR writing to outputstream - return null");
				continue;
			}
			if (sc.expect("admin>", timeDelay) != 0) {
				Debug.print("switchCli.getIP(): ERROR- Prompt not found. Returning 'null'");
				continue;
			}
			String ipValStr = searchStringFromBuffer(sc.getBuffer(),
					"static ");
			
			Debug.print("switchCli.getIPV6(): IPv6 address from buffer: "+ipValStr);
			
			String ipStr = null;
			// A blank value leaves ipStr null, so callers get null rather than "" here.
			if(ipValStr != null && ipValStr.trim().length() > 0){
				String[] segments = ipValStr.split("\\s");
				ipStr = segments[0];
			}
			Debug.print("switchCLI.getIPV6(): IPv6 address after removing suffix: "+ipStr);
			
			return ipStr;
		}
		return null;
	}	

	/**
	 * Makes one attempt only, with no retry loop: a send or prompt failure gives null, and a
	 * missing label gives "".
	 */
	public static String getSwitchWwn(final SerialConn sc) {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
		}

		if (sc.send("switchshow\r") != 0)
			return null;

		if (sc.expect("admin>", timeDelay) != 0)
			return null;
		String wwnStr = searchStringFromBuffer(sc.getBuffer(), "switchWwn:");

		if (wwnStr != null) {
			wwnStr = wwnStr.trim();
		}
		return wwnStr;
	}

	public static String getSwitchName(final SerialConn sc) {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
		}

		if (sc.send("switchshow\r") != 0)
			return null;
		if (sc.expect("admin>", timeDelay) != 0)
			return null;
		// searchStringFromBuffer never returns null, so trim is applied directly; a missing label
		// gives "".
		return searchStringFromBuffer(sc.getBuffer(), "switchName:").trim();
	}

	public static String getSwitchType(final SerialConn sc) {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
		}

		if (sc.send("switchshow\r") != 0)
			return null;
		if (sc.expect("admin>", timeDelay) != 0)
			return null;
		return searchStringFromBuffer(sc.getBuffer(), "switchType:").trim();
	}

	/**
	 * One attempt only; null on a send or prompt failure, "" when the subnet label is missing.
	 */
	public static String getSubnet(final SerialConn sc) {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
		}

		if (sc.send("ipaddrshow\r") != 0)
			return null;
		if (sc.expect("admin>", timeDelay) != 0)
			return null;
		String snStr = searchStringFromBuffer(sc.getBuffer(),
				"Ethernet Subnetmask: ");
		if (snStr != null) {
			snStr = snStr.trim();
		}
		return snStr;
	}

	// Returns -1 if the serial port cannot be written to.
	public static int login(final SerialConn sc, final String user,
			final String pass) {
		// Codes: 0 means the user prompt appeared, -1 a write failed, -2 the prompt never
		// returned, and -3 the switch rejected the login.
		Debug.print("=======Serial Port login to switch======");
		// Up to three username sends. The first "Password:" seen gets the password and ends the
		// loop. If none is seen, the checks below still run.
		for (int ii = 0; ii < 3; ii++) {
			int ret = sc.send(user + "\r");
			Debug.print("Send login user ret=" + ret);
			if (ret != 0) {
				Debug.print("Serial Port cannot write to outputstream, return:"
						+ ret);
				return -1;
			}
			ret = sc.expect("Password:", timeDelay);
			if (ret == 0) {
				ret = sc.send(pass + "\r");
				Debug.print("Send login password ret=" + ret);
				if (ret != 0) {
					Debug
							.print("Serial Port cannot write to outputstream, return:"
									+ ret);
					return -1;
				}
				break;
			}
		}

		// "ogin incorrect" matches the message whether it begins with "L" or "l".
		if (sc.expect(user + ">", 3000) == 0) {
			Debug.print("Serial Port login successfully");
			return 0;
		} else if (sc.expect("ogin incorrect", 100) == 0) {
			Debug.print("Serial Port login unsuccessfully");
			return -3;
		} else if (sc.expect("Control-C", 200) == 0) {
			Debug
					.print("Serial Port: Switch uses default password, set as nodefault state.");
			if (user.equals("admin") && pass.equals("password")) {
				// Each pass presses Enter. When a "for admin" change request shows, both
				// new-password prompts get the unchanged password. The loop ends early only if the
				// user prompt follows a "password:" line.
				for (int tryCount = 5; tryCount > 0; tryCount--) {
					if (sc.send("\r") != 0) {
						return -1;
					}
					if (sc.expect("password:", 3000) == 0) {
						if (sc.expect(user + ">", 200) == 0) {
							break;
						} else if (sc.expect("for admin", 200) == 0) {
							if (sc.expect("password:", 3000) != 0) {
								return -2;
							}
							if (sc.send(pass + "\r") != 0) {
								return -1;
							}
							if (sc.expect("password:", 3000) != 0) {
								return -2;
							}
							if (sc.send(pass + "\r") != 0) {
								return -1;
							}
							sc.expect("successfully", 1000);
						}
					}

				}
				sc.send("\r");
				sc.expect(user + ">", 3000);
			} else {
				// For other users, Enter is pressed up to five times, waiting on any "password:"
				// line each time, until the user prompt appears.
				if (sc.expect(user + ">", 1000) != 0) {
					for (int tryCount = 5; tryCount > 0; tryCount--) {
						if (sc.send("\r") != 0) {
							return -1;
						}
						if (sc.expect(user + ">", 200) == 0) {
							break;
						}
						sc.expect("password:", 3000);
					}
				}
				if (sc.send("\r") != 0) {
					return -1;
				}
				if (sc.expect(user + ">", 2000) != 0) {
					// Have more 'password:' request
					return -2;
				}
			}
		} else {
			// None of the three texts arrived in time, so a late prompt or a success or failure
			// message is checked before the final Enter.
			Debug.print("Serial Port: switch is not in default password state");
			if (sc.expect(user + ">", 3000) == 0) {
				return 0;
			}
			if (sc.expect("Successful login", 200) == 0) {
				return 0;
			}
			if (sc.expect("Unsuccessful login", 200) == 0) {
				return -3;
			}
		}

		// Shared last check for every path that did not return: one Enter must bring back the user
		// prompt, else -2.
		if (sc.send("\r") != 0) {
			return -1;
		}
		if (sc.expect(user + ">", 2000) != 0) {
			// Have more 'password:' request
			return -2;
		}
		return 0;
	}

	/**
	 * Same codes as the three-argument login. It first leaves any open session and waits for
	 * "login:". surrenderPrompt chooses between answering the default-password change and
	 * cancelling it.
	 */
	public static int login(SerialConn sc, String user, String pass,boolean surrenderPrompt) {
		
		// A ">" seen within 200 means a shell is still open, so exit is sent to return to the
		// login prompt.
		if (sc.expect(">", 200) == 0) {
			sc.send("exit\r");
		}
		
		// Waits for "login:" up to three times, pressing Enter between waits. The result is not
		// checked, so the username is sent even if the prompt never came.
		for (int i = 0; i < 3; i++) {
			System.err.println("Expect the login prompt");
			if (sc.expect("login:", 1000) == 0) {
				break;
			}
			sc.send("\r");
		}
		Debug.print("=======Serial Port login to switch======");
		for (int ii = 0; ii < 3; ii++) {
			int ret = sc.send(user + "\r");
			Debug.print("Send login user ret=" + ret);
			if (ret != 0) {
				Debug.print("Serial Port cannot write to outputstream, return:"
						+ ret);
				return -1;
			}
			ret = sc.expect("Password:", timeDelay);
			if (ret == 0) {
				ret = sc.send(pass + "\r");
				Debug.print("Send login password ret=" + ret);
				if (ret != 0) {
					Debug
							.print("Serial Port cannot write to outputstream, return:"
									+ ret);
					return -1;
				}
				break;
			}
		}

		if (sc.expect(user + ">", 3000) == 0) {
			Debug.print("Serial Port login successfully");
			return 0;
		} else if (sc.expect("ogin incorrect", 100) == 0) {
			Debug.print("Serial Port login unsuccessfully");
			return -3;
		} else if (sc.expect("Control", 3000) == 0) {
			
			if (user.equals("admin") && pass.equals("password")) {
				Debug.print("Serial Port: Switch has the default password for admin");
				// When surrenderPrompt is false, Ctrl-C (0x03) is sent instead of answering the
				// password change. The loops repeat until the user prompt shows;
				// without it after five carriage returns, -2 is returned.
				if (surrenderPrompt) {
					Debug.print("Serial Port: Surrender the password change prompt by changing the password with same default.");
					for (int tryCount = 5; tryCount > 0; tryCount--) {
						if (sc.send("\r") != 0) {
							return -1;
						}
						if (sc.expect("password:", 3000) == 0) {
							if (sc.expect(user + ">", 200) == 0) {
								break;
							} else if (sc.expect("for admin", 200) == 0) {
								if (sc.expect("password:", 3000) != 0) {
									return -2;
								}
								if (sc.send(pass + "\r") != 0) {
									return -1;
								}
								if (sc.expect("password:", 3000) != 0) {
									return -2;
								}
								if (sc.send(pass + "\r") != 0) {
									return -1;
								}
								sc.expect("successfully", 1000);
							}
						}

					}
					sc.send("\r");
					sc.expect(user + ">", 3000);
				} else {
					//Otherwise send control-c to interrupt password change
					Debug.print("Serial Port: send control-c to interrupt password change");
					sc.send((byte)0x03);
					
					// Keeps sending the interrupt byte while each 1000 wait still finds the prompt
					// text again.
					while(sc.expect("Control-C", 1000) == 0) {
						//The prompt may repeat; keep sending the control-c (0x03) byte
						sc.send((byte)0x03);
					}
					
					for (int tryCount = 5; sc.expect(user + ">", 1000) != 0; tryCount--) {
						if (tryCount == 0) {
							return -2;
						}
						if (sc.send("\r") != 0) {
							return -1;
						}
					}
				}
			} else {
				if (sc.expect(user + ">", 1000) != 0) {
					for (int tryCount = 5; tryCount > 0; tryCount--) {
						if (sc.send("\r") != 0) {
							return -1;
						}
						if (sc.expect(user + ">", 200) == 0) {
							break;
						}
						sc.expect("password:", 3000);
					}
				}
				if (sc.send("\r") != 0) {
					return -1;
				}
				if (sc.expect(user + ">", 2000) != 0) {
					// Have more 'password:' request
					return -2;
				}
			}
		} else {
			Debug.print("Serial Port: switch is not in default password state");
			if (sc.expect(user + ">", 3000) == 0) {
				return 0;
			}
			if (sc.expect("Successful login", 200) == 0) {
				return 0;
			}
			if (sc.expect("Unsuccessful login", 200) == 0) {
				return -3;
			}
		}

		if (sc.send("\r") != 0) {
			return -1;
		}
		if (sc.expect(user + ">", 2000) != 0) {
			// Have more 'password:' request
			return -2;
		}
		return 0;
	}

	/**
	 * Each missing prompt has its own code: -2 old password (or the final ">"), -3 new, -4
	 * re-type, -5 no success message. -1 means a write failed.
	 */
	public static int setPasswd(SerialConn sc, String oldPass, String newPass) {
		Debug.print("Serial Port: setPasswd");
		if (sc.send("passwd\r") != 0) {
			return -1;
		}
		if (sc.expect("Enter old password:", timeDelay) != 0) {
			return -2;
		}

		if (sc.send(oldPass + "\r") != 0) {
			return -1;
		}
		if (sc.expect("Enter new password:", timeDelay) != 0) {
			return -3;
		}
		if (sc.send(newPass + "\r") != 0) {
			return -1;
		}
		if (sc.expect("Re-type new password:", timeDelay) != 0) {
			return -4;
		}
		if (sc.send(newPass + "\r") != 0) {
			return -1;
		}
		if (sc.expect("successfully", timeDelay) != 0) {
			return -5;
		}
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
		}
		if (sc.send("\r") != 0) {
			return -1;
		}
		if (sc.expect(">", timeDelay) != 0) {
			return -2;
		}
		return 0;

	}

	public static int setIP(SerialConn sc, String ip, String netmask,
			String gw) {
		// Set before the one-argument expect calls below, which pass no timeout of their own.
		sc.setTimeout(SerialSwitchUtil.timeDelay);
		boolean expectFCIPPrompts = false;
		String version = getFirmware(sc);
		Debug.print("FOS version on switch is " + version);
		try {
			if (version != null) {
				// Reads the single characters around the first '.'. "v6.1.0" gives major 6 and
				// minor 1, below 6.2, so the two Fibre Channel prompts are expected. A non-digit
				// there throws NumberFormatException, which leaves the flag false.
				int indexMajor = version.indexOf('.') - 1;
				int indexMinor = version.indexOf('.') + 1;
				int majorVersion = Integer.valueOf(Character.toString(version
						.charAt(indexMajor)));
				int minorVersion = Integer.valueOf(Character.toString(version
						.charAt(indexMinor)));
				if (majorVersion < 6 || (majorVersion == 6 && minorVersion < 2)) {
					expectFCIPPrompts = true;
				}
				Debug.print("Will " + (expectFCIPPrompts ? "" : "not ")
						+ "expect prompt for Fibre channel IP and net mask.");
			}

		} catch (NumberFormatException nfe) {
			// Ignore
		}

		if (sc.send("ipaddrset\r") != 0)
			return -1;
		if (sc.expect("Ethernet IP Address") != 0) {
			return -2;
		}
		if (sc.send(ip + "\r") != 0)
			return -1;
		// When a prompt is missing, Enter is pressed once for each prompt that may remain (five
		// here, then four and three below), 300 ms apart (500 * 3 / 5). The method then waits for
		// ">" and returns that step's code.
		if (sc.expect("Ethernet Subnetmask") != 0) {
			for (int ii = 0; ii < 5; ii++) {
				sc.send("\r");
				try {
					Thread.sleep(500 * 3 / 5);
				} catch (InterruptedException e) {
				}
			}
			sc.expect(">");
			return -3;
		}

		if (sc.send(netmask + "\r") != 0)
			return -1;
		if (expectFCIPPrompts) {
			if (sc.expect("Fibre Channel IP Address") != 0) {
				for (int ii = 0; ii < 4; ii++) {
					sc.send("\r");
					try {
						Thread.sleep(500 * 3 / 5);
					} catch (InterruptedException e) {
					}
				}
				sc.expect(">");
				return -4;
			}

			// An empty answer is sent for the Fibre Channel address and, below, its mask.
			if (sc.send("\r") != 0)
				return -1;
			if (sc.expect("Fibre Channel Subnetmask") != 0) {
				for (int ii = 0; ii < 3; ii++) {
					sc.send("\r");
					try {
						Thread.sleep(500 * 3 / 5);
					} catch (InterruptedException e) {
					}
				}
				sc.expect(">");
				return -5;
			}

			if (sc.send("\r") != 0) {
				return -1;
			}
		}

		if (sc.expect("Gateway IP Address") != 0) {
			sc.send("\r");
			try {
				Thread.sleep(500 * 3 / 5);
			} catch (InterruptedException e) {
			}
			sc.send("\r");
			sc.expect(">");
			return -6;
		}
		if (sc.send(gw + "\r") != 0) {
			return -1;
		}
		// A DHCP question means the new address was taken interactively. It is answered "Off", the
		// console must show ">" within 5000, and 102 is returned; a failed answer gives -8.
		if ((sc.expect("DHCP") == 0)) {
			String offDHCP = "Off";

			if (sc.send(offDHCP + "\r") != 0) {
				Debug.print("Send Off DHCP failure");
				return -8;
			}

			if (sc.expect("IP address is being changed...Done.") == 0) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
			}

			if (sc.send("\r") != 0) {
				Debug.print("Switch is not reachable");
				return -1;
			}
			if (sc.expect(">", 5000) != 0) {
				Debug.print("Switch is not reachable");
				return -1;
			}
			Debug.print("Switch has IP address change.");
			return 102;
		}

		// Commit done. Check whether entered the network setup menu.
		// Check the latest buffer.
		// Get the index of keyword
		String resultStr = sc.getBuffer();
		int result_index = resultStr
				.indexOf("Committing configuration...Done.");
		if (result_index != -1) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}

			if (sc.send("\r") != 0) {
				Debug.print("Switch is not reachable");
				return -1;
			}
			if (sc.expect(">", 5000) != 0) {
				Debug.print("Switch is not reachable");
				return -1;
			}
			Debug.print("Switch has IP changed without rebooting");
			return 101;
		}

		// indexOf finds any ">" still in the buffer, including those from earlier prompts.
		result_index = sc.getBuffer().indexOf(">");
		if (result_index != -1) {
			// means run-time doesn't accept it.
			sc.send("\r");
			Debug.print("Switch is not rebooting, and has no IP change.");
			return 100;
		}

		// Is rebooting
		sc.send("\r");
		sc.send("\r");
		sc.send("\r");
		return -7;
	}
	
	

	/**
	 * Returns 101 when "Done" arrives within 5000 ms, -2 when it does not, and -1 on a write
	 * failure.
	 */
	public static int setIPV6(SerialConn sc, String ipv6Addr) {
		sc.setTimeout(5000);
		
		if (sc.send("ipaddrset -ipv6 --add " + ipv6Addr + "\r") != 0)
			return -1;
		if (sc.expect("Done", 5000) != 0) {
			return -2;
		}
		
		return 101;
	}

	public static int setSwitchName(SerialConn sc, String swname) {
		// The name is sent inside double quotes so it travels as one argument.
		if (sc.send("switchname \"" + swname + "\"\r") != 0) {
			return -1;
		}
		// "no change" is awaited only after "Done" times out, so a failing call can wait two full
		// timeDelay periods before -2.
		if (sc.expect("Done", SerialSwitchUtil.timeDelay) != 0
				&& sc.expect("no change", SerialSwitchUtil.timeDelay) != 0) {
			return -2;
		}
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
		}
		if (sc.send("\r") != 0) {
			return -1;
		}
		if (sc.expect(">", SerialSwitchUtil.timeDelay) != 0) {
			return -2;
		}
		return 0;
	}

	/**
	 * Success is the return of the "login:" prompt, which is also where the four-argument login
	 * starts from.
	 */
	public static int logout(SerialConn sc) {
		if (sc.send("exit\r") != 0)
			return -1;
		if (sc.expect("login:", SerialSwitchUtil.timeDelay) != 0) {
			return -2;
		}
		return 0;
	}

	/**
	 * Test the captured Serial Port connection as valid one or not.. Condition:
	 * Serial port should be in Idle state (no other Ezsetup thread should use
	 * this serial port for any communication)
	 * 
	 * @param sc
	 *            captured serial connection
	 * @return true/false
	 */
	public static boolean isConnectionGood(SerialConn sc) {
		// Only checks that an Enter can be written. No reply is awaited, so a silent switch still
		// counts as good.
		boolean goodConnection = true;
		// Sending one empty line
		if (sc.send("\r") != 0) {
			goodConnection = false;
		}

		return goodConnection;

	}
}
