package com.obroren.common.util.httptrace;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * The snapshots of one URL, oldest first, at most maxSize of them: adding one more drops the
 * oldest.
 */
public class SnapShotSequence {

	private final LinkedList shots = new LinkedList();
	private final int maxSize;

	public SnapShotSequence(int maxSize) {
		this.maxSize = maxSize;
	}

	public void add(SnapShot ss) {
		shots.add(ss);
		while (shots.size() > maxSize) {
			shots.removeFirst();
		}
	}

	public int size() {
		return shots.size();
	}

	public Iterator iterator() {
		return shots.iterator();
	}
}
