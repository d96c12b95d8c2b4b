/*
 * Sorts strings first by the string AssortPinyinList.firstLetterOf returns for each, and only when
 * those tie, by the Collator for Locale.CHINA.
 */
package com.lorrodor.apps.yue.viewhelper.pinyin;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/** Orders strings the Chinese way: by pinyin, Latin letters alongside. */
public class LanguageComparator_CN implements Comparator<String> {

	private final Collator collator = Collator.getInstance(Locale.CHINA);

	@Override
	public int compare(String lhs, String rhs) {
		String a = AssortPinyinList.firstLetterOf(lhs);
		String b = AssortPinyinList.firstLetterOf(rhs);
		int byLetter = a.compareTo(b);
		return byLetter != 0 ? byLetter : collator.compare(lhs, rhs);
	}
}
