/*
 * Declares, with no code of its own, the operations on a store of snapshots kept per URL;
 * SnapShotSequenceMap has methods of the same shape as findSnapShot, addSnapShot with a String
 * URL, and earliestDate.
 */
package com.obroren.common.util.httptrace;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.text.ParseException;
import java.util.Date;

/**
 * A collection of captured HTTP pages, kept per URL.
 */
public interface SnapShotCollectionInterface {

	int size();

	SnapShot findSnapShot(String url, Date dt);

	SnapShotSequence addSnapShot(String url, SnapShot ss);

	SnapShot addSnapShot(URL url, char[] data);

	SnapShot addSnapShot(URL url, int status);

	Date earliestDate();

	String formatDate(Date dt);

	Date parseDate(String st) throws ParseException;

	void clear();

	void generateDump(PrintWriter pw);

	void writeSnapShot(SnapShot ss) throws IOException;

	void genProperties() throws IOException;

	int countSnapShot();

	void setHeaderText(String hdr);

	void resetCounter();

	String allocFile();
}
