package com.obroren.common.util.httptrace;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;

public abstract class SnapShotCollection
						implements SnapShotCollectionInterface {


	/** prefix of allocated file names */
	public static final String FILE_PREFIX = "data";

	/** number used for the next allocated file name */
	private int counter = 0;

	/** header written to the properties output */
	private String headerText="";

	/** URL -> snapshot sequence mapping */
	private SnapShotSequenceMap map=null;

	/** format of the snapshot dates */
	private static DateFormat df = DateFormat.getDateTimeInstance(
										DateFormat.LONG,
										DateFormat.LONG);

	public synchronized void resetCounter() {
		counter = 0;
	}

	public synchronized String allocFile() {
		// Names run data0, data1 and so on. After resetCounter they start again from data0, so
		// names can repeat.
		String fn= FILE_PREFIX+ counter;
		counter++;
		return fn;
	}

	/**
	 * Construct a new snapshot collection using a maximum
	 * of maxSize snapshots per url.
	 *
	 * @param maxSize maximum size of list of snapshots per URL
	 *
	 */
	protected SnapShotCollection(int maxSize) {
		map= new SnapShotSequenceMap(maxSize);
	}

	public synchronized int size() {
		return map.size();
	}

	public synchronized SnapShot findSnapShot(String url, Date dt) {
		return map.findSnapShot(url, dt);
	}


	public synchronized SnapShotSequence addSnapShot(String url, SnapShot ss) {
		return map.addSnapShot(url, ss);
	}


	/**
	 * Add a snapshot with the given contents for the URL.
	 * @param url
	 */
	public synchronized SnapShot addSnapShot(URL url, char[] data) {
		SnapShot ss= new SnapShot(url, allocFile(), data);
		// The sequence is keyed by url.toString().
		addSnapShot(url.toString(), ss);
		return ss;
	}


	/**
	 * Add a snapshot holding only a status for the URL.
	 * @param url
	 */
	public synchronized SnapShot addSnapShot(URL url, int status) {
		SnapShot ss= new SnapShot(url, status);
		addSnapShot(url.toString(), ss);
		return ss;
	}

	public synchronized Date earliestDate() {
		return map.earliestDate();
	}

	public synchronized String formatDate(Date dt) {
		return df.format(dt);
	}

	public synchronized Date parseDate(String st) throws ParseException {
		return df.parse(st);
	}

	public synchronized void clear() {
		map.clear();
	}

	public void generateDump(PrintWriter pw) {
		pw.println("map="+map+"<br>");
	}

	protected abstract OutputStream openPropertyStream() throws IOException;


	protected abstract  void closePropertyStream(OutputStream out) throws IOException;

	public abstract void writeSnapShot(SnapShot ss) throws IOException;

	/**
	 * Write every snapshot and a properties index of them.
	 * @throws IOException
	 */
	public void genProperties()
		throws IOException
	{

		OutputStream out=openPropertyStream();
		// genProperties is not synchronized, unlike the other accessors.
		Iterator it=map.values().iterator();
		Properties props= new Properties();
		int count=0;

		while (it.hasNext()) {
			Iterator it2= ((SnapShotSequence)it.next()).iterator();
			while (it2.hasNext()) {
				SnapShot ss = (SnapShot)it2.next();
				// Keys are numbered across all URLs. Each value has the form
				// "date;url;status;file", the format readProps parses.
				String key="snapshot"+count;
				count++;
				String val= df.format(ss.getDate())+
					";"+ss.getURL()+
					";"+ss.getStatus()+
					";"+ss.getFile();
				props.put(key, val);
				// Each snapshot's contents are written as it is indexed; the index itself is
				// stored only after the loop.
				writeSnapShot(ss);
			}
		}
		props.store(out, headerText);
		closePropertyStream(out);
	}

	/**
	 * This counts individual snapshots across all sequences.
	 */
	public synchronized int countSnapShot() {
		Iterator it = map.values().iterator();
		int count=0;
		while (it.hasNext()) {
			Iterator it2 = ((SnapShotSequence) it.next()).iterator();
			while (it2.hasNext()) {
				it2.next();
				count++;
			}
		}
		return count;

	}

	public synchronized void setHeaderText(String hdr) {
		headerText = hdr;
	}


}
