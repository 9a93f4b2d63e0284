package com.obroren.common.util.httptrace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

/**
 * One captured HTTP page: its URL, when it was taken, the HTTP status and the file that holds its
 * contents.
 */
public class SnapShot {

	/** file name of a snapshot that holds only a status */
	public static final String NO_FILE = "none";

	private static final String CHARSET = "UTF-8";

	private final String url;
	private final Date date;
	private final int status;
	private final String file;
	private char[] contents;

	/**
	 * A page taken now, with status 200.
	 */
	public SnapShot(URL url, String file, char[] data) {
		this.url = url == null ? "" : url.toString();
		this.date = new Date();
		this.status = HttpURLConnection.HTTP_OK;
		this.file = file;
		this.contents = data;
	}

	/**
	 * A status taken now, with no contents.
	 */
	public SnapShot(URL url, int status) {
		this.url = url == null ? "" : url.toString();
		this.date = new Date();
		this.status = status;
		this.file = NO_FILE;
		this.contents = new char[0];
	}

	/**
	 * A snapshot read back from the index; its contents are read from the file when asked for.
	 */
	public SnapShot(String url, String date, int status, String file) throws ParseException {
		this.url = url;
		this.date = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG).parse(date);
		this.status = status;
		this.file = file;
	}

	public String getURL() {
		return url;
	}

	public Date getDate() {
		return date;
	}

	public int getStatus() {
		return status;
	}

	public String getFile() {
		return file;
	}

	public synchronized char[] getContents() throws IOException {
		if (contents == null) {
			if (status != HttpURLConnection.HTTP_OK || NO_FILE.equals(file)) {
				contents = new char[0];
			} else {
				StringBuilder text = new StringBuilder();
				Reader in = new InputStreamReader(new FileInputStream(file), CHARSET);
				try {
					char[] buf = new char[4096];
					for (int n; (n = in.read(buf)) > 0;) {
						text.append(buf, 0, n);
					}
				} finally {
					in.close();
				}
				contents = text.toString().toCharArray();
			}
		}
		return contents;
	}

	/**
	 * Writes the contents to the snapshot's file; a status-only snapshot has none to write.
	 */
	public void writeContents() throws IOException {
		if (NO_FILE.equals(file)) {
			return;
		}
		char[] data = getContents();
		Writer out = new OutputStreamWriter(new FileOutputStream(new File(file)), CHARSET);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	/**
	 * The header line of a dumped snapshot.
	 */
	public String toString() {
		return "SnapShot of " + url + " at " + DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG).format(date)
				+ ", status " + status + ", file " + file;
	}
}
