package com.obroren.common.util.httptrace;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The snapshot sequences by URL. Callers synchronize.
 */
public class SnapShotSequenceMap extends HashMap {

	private final int maxSize;

	public SnapShotSequenceMap(int maxSize) {
		this.maxSize = maxSize;
	}

	/**
	 * The latest snapshot of the URL taken at exactly that date, or null.
	 */
	public SnapShot findSnapShot(String url, Date dt) {
		SnapShotSequence seq = (SnapShotSequence) get(url);
		SnapShot found = null;
		if (seq != null) {
			for (Iterator it = seq.iterator(); it.hasNext();) {
				SnapShot ss = (SnapShot) it.next();
				if (ss.getDate().equals(dt)) {
					found = ss;
				}
			}
		}
		return found;
	}

	public SnapShotSequence addSnapShot(String url, SnapShot ss) {
		SnapShotSequence seq = (SnapShotSequence) get(url);
		if (seq == null) {
			seq = new SnapShotSequence(maxSize);
			put(url, seq);
		}
		seq.add(ss);
		return seq;
	}

	/**
	 * The date of the oldest snapshot, or null when there is none.
	 */
	public Date earliestDate() {
		Date earliest = null;
		for (Iterator it = values().iterator(); it.hasNext();) {
			for (Iterator it2 = ((SnapShotSequence) it.next()).iterator(); it2.hasNext();) {
				Date d = ((SnapShot) it2.next()).getDate();
				if (earliest == null || d.before(earliest)) {
					earliest = d;
				}
			}
		}
		return earliest;
	}

	/**
	 * One HTML line a URL with the count of its snapshots.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Iterator it = entrySet().iterator(); it.hasNext();) {
			java.util.Map.Entry e = (java.util.Map.Entry) it.next();
			sb.append("<br>").append(e.getKey()).append(": ")
				.append(((SnapShotSequence) e.getValue()).size()).append(" snapshots");
		}
		return sb.toString();
	}
}
