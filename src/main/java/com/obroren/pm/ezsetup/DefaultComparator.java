package com.obroren.pm.ezsetup;

import java.util.Comparator;

/**
 * Compares two Numbers of one class in their natural order.
 */
public class DefaultComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		return ((Comparable) o1).compareTo(o2);
	}
}
