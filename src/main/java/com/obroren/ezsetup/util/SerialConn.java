package com.obroren.ezsetup.util;

import com.obroren.common.util.debug.Debug;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The console of a switch over a pair of streams, used in the expect style: send a line, then
 * wait for text. A failed expect consumes nothing; a found one consumes the text through the
 * match. Sending starts a new exchange: text that came before it and was not expected is dropped,
 * and getBuffer holds what came since. Every call returns 0 for success.
 */
public class SerialConn {

	private final OutputStream out;
	private final StringBuffer pending = new StringBuffer();
	private final StringBuffer sinceSend = new StringBuffer();
	private int timeout = 10000;

	public SerialConn(final InputStream in, OutputStream out) {
		this.out = out;
		Thread reader = new Thread("serial console reader") {
			public void run() {
				byte[] buf = new byte[1024];
				try {
					for (int n; (n = in.read(buf)) > 0;) {
						String text = new String(buf, 0, n, "ISO-8859-1");
						synchronized (pending) {
							pending.append(text);
							sinceSend.append(text);
							pending.notifyAll();
						}
					}
				} catch (IOException e) {
					Debug.print("Serial console closed: " + e.getMessage());
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
	}

	public int send(String s) {
		synchronized (pending) {
			pending.setLength(0);
			sinceSend.setLength(0);
		}
		try {
			out.write(s.getBytes("ISO-8859-1"));
			out.flush();
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	public int send(byte b) {
		return send(String.valueOf((char) (b & 0xff)));
	}

	/**
	 * Waits up to timeoutMs for the text.
	 */
	public int expect(String text, int timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		synchronized (pending) {
			while (true) {
				int index = pending.indexOf(text);
				if (index >= 0) {
					pending.delete(0, index + text.length());
					return 0;
				}
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					return -1;
				}
				try {
					pending.wait(left);
				} catch (InterruptedException e) {
					return -1;
				}
			}
		}
	}

	/**
	 * Waits for the text as long as setTimeout says.
	 */
	public int expect(String text) {
		return expect(text, timeout);
	}

	public void setTimeout(int ms) {
		timeout = ms;
	}

	/**
	 * The text received since the last send.
	 */
	public String getBuffer() {
		synchronized (pending) {
			return sinceSend.toString();
		}
	}
}
