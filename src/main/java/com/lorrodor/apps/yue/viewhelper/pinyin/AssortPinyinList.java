/*
 * Keeps one HashList in which each group key is paired by position with a list of names. A name
 * added without a key goes into the group given by firstLetterOf, which maps an ASCII letter to
 * its upper case and other characters to a letter by their GB2312 position. Groups keep the order
 * in which they were first seen until sortKeys reorders them.
 */
package com.lorrodor.apps.yue.viewhelper.pinyin;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Groups names under the upper-case first letter of their pinyin ("#" for anything else).
 * The four getters are the callers' names for the one grouped list.
 */
public class AssortPinyinList {

	/** Hot entries, kept as the first group. */
	static final String HOT_KEY = "热";

	/** Ordered groups: a key and its values. */
	public static class HashList {
		/**
		 * keys and values are parallel, with keys.get(i) labelling values.get(i), so every change
		 * must touch both lists.
		 */
		private final ArrayList<String> keys = new ArrayList<String>();
		private final ArrayList<List<String>> values = new ArrayList<List<String>>();

		public void add(String value) {
			add(firstLetterOf(value), value);
		}

		public void add(String key, String value) {
			// A new key starts a new group at the end.
			int index = keys.indexOf(key);
			if (index < 0) {
				keys.add(key);
				values.add(new ArrayList<String>());
				index = keys.size() - 1;
			}
			values.get(index).add(value);
		}

		public void addHot(String value) {
			// Inserts the hot group in front only when the first key is not already the hot key.
			if (!HOT_KEY.equals(keys.isEmpty() ? null : keys.get(0))) {
				keys.add(0, HOT_KEY);
				values.add(0, new ArrayList<String>());
			}
			values.get(0).add(value);
		}

		/** Orders the groups by key. */
		public void sortKeys(final Comparator<String> comparator) {
			// Sorts positions instead of keys so that each key's list moves with it. The sort is
			// stable, so equal keys keep their order.
			ArrayList<Integer> order = new ArrayList<Integer>();
			for (int i = 0; i < keys.size(); i++) order.add(i);
			final ArrayList<String> oldKeys = new ArrayList<String>(keys);
			Collections.sort(order, new Comparator<Integer>() {
				@Override
				public int compare(Integer a, Integer b) {
					return comparator.compare(oldKeys.get(a), oldKeys.get(b));
				}
			});
			ArrayList<List<String>> oldValues = new ArrayList<List<String>>(values);
			for (int i = 0; i < order.size(); i++) {
				keys.set(i, oldKeys.get(order.get(i)));
				values.set(i, oldValues.get(order.get(i)));
			}
		}

		/**
		 * Sorts once, now; the comparator is not kept for later adds.
		 */
		public void setComparator(Comparator<String> comparator) {
			sortKeys(comparator);
		}

		public int size() {
			return keys.size();
		}

		public int indexOfKey(String key) {
			return keys.indexOf(key);
		}

		public List<String> getValueList(int group) {
			return values.get(group);
		}

		public List<String> getGroup(int group) {
			return values.get(group);
		}

		public String getValue(int group, int child) {
			return values.get(group).get(child);
		}

		public String getValueIndex(int group, int child) {
			return getValue(group, child);
		}

		public String getChild(int group, int child) {
			return getValue(group, child);
		}
	}

	/**
	 * Every getter below returns this same instance.
	 */
	private final HashList list = new HashList();

	public HashList getAssortList() {
		return list;
	}

	public HashList getHashList() {
		return list;
	}

	public HashList getGroupList() {
		return list;
	}

	public HashList getGroupedList() {
		return list;
	}

	public HashList getKeyList() {
		return list;
	}

	public String getFirstLetter(String name) {
		return firstLetterOf(name);
	}

	// GB2312 area-position codes where each pinyin initial begins (level-1 characters are
	// ordered by pinyin); the last entry ends the table.
	private static final int[] BOUNDS = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
			3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

	static String firstLetterOf(String name) {
		if (name == null || name.length() == 0) return "#";
		char c = name.charAt(0);
		if (c < 128) {
			char upper = Character.toUpperCase(c);
			return upper >= 'A' && upper <= 'Z' ? String.valueOf(upper) : "#";
		}
		try {
			// Anything that does not encode to exactly two bytes falls through to '#'.
			byte[] bytes = String.valueOf(c).getBytes("GB2312");
			if (bytes.length == 2) {
				// Each byte minus 160 gives area and position. Example: bytes 176 and 161 give 16
				// * 100 + 1 = 1601, which falls in the first range, so the result is "A".
				int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
				for (int i = 0; i < LETTERS.length(); i++) {
					// BOUNDS holds one more entry than LETTERS, so BOUNDS[i + 1] stays in range; a
					// code outside every range gives '#'.
					if (code >= BOUNDS[i] && code < BOUNDS[i + 1]) return String.valueOf(LETTERS.charAt(i));
				}
			}
		} catch (UnsupportedEncodingException e) {
			// After the exception the method still returns '#'.
			e.printStackTrace();
		}
		return "#";
	}
}
