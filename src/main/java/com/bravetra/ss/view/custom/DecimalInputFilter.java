/*
 * Checks each edit of a text field against a maximum value and a limit on digits after the decimal
 * point. Android calls filter for every edit. Returning null keeps the edit as typed. Returning
 * dest's replaced range keeps the old text in place, so the edit is refused.
 */
package com.bravetra.ss.view.custom;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.bravetra.ss.view.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 限制最大数值和小数点后位数的InputFilter
 */
public class DecimalInputFilter implements InputFilter {
	/**	最大数值*/
	public int maxValue = 10000;
	/**	小数点后几位*/
	public int decimalDigits = 2;
	/**
	 * Matches a source made only of digits, including an empty one.
	 */
	Pattern pattern;
	private Context context;
	private boolean showToast;

	public DecimalInputFilter(Context context , int maxValue, int decimalDigits, boolean showToast) {
		this.context = context;
		this.maxValue = maxValue;
		this.decimalDigits = decimalDigits;
		this.showToast = showToast;
		pattern = Pattern.compile("[0-9]*");
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		CharSequence newCharSequence = null;
		String destText = dest.toString();
		// 验证删除等按键
		System.out.println(destText);
		// This is a deletion. If the point is at index 1 and the deleted range starts at 0, "0"
		// goes in its place, so deleting "5" from "5.25" leaves "0.25".
		if ("".equals(source.toString())) {
			if(destText.indexOf(".") == 1 && dstart == 0){
				newCharSequence =  "0";
			}
			return newCharSequence;
		}
		Matcher matcher = pattern.matcher(source);

		if (destText.contains(".")) {
			if (!matcher.matches()) {
				return newCharSequence;
			}
		} else {
			if (!matcher.matches() && !source.equals(".")) {
				return newCharSequence;
			}
		}
		if (!source.toString().equals("")) {
			// The value is the text after the edit, at the cursor. "9999" plus "9" is 99999, which
			// is over 10000 and rejected.
			String value = destText.substring(0, dstart) + source.toString() + destText.substring(dend);
			// A result that begins with the point is refused by returning the replaced range.
			if (value.startsWith(".")) {
				return dest.subSequence(dstart, dend);
			}
			double num = Double.parseDouble(value);
			// The whole new value is compared, so 10000 passes with the default maximum and
			// 10000.5 is refused.
			if (num > maxValue) {
				if(showToast){
					ToastUtils.showToast(context,"最大数值不能大于"+maxValue);
				}
				return dest.subSequence(dstart, dend);
			}
		}
		if (destText.contains(".")) {
			// dend minus the point's index counts the digits after the point up to the edit. In
			// "3.14" with the cursor at the end, 4 minus 1 is 3, which is over 2, so a third
			// decimal is refused. An edit before the point gives a negative count and passes.
			if (dend - destText.indexOf(".") > decimalDigits) {
				return dest.subSequence(dstart, dend);
			}
		} else {
			newCharSequence = source.toString();

			return newCharSequence;
		}
		return source.toString();
	}
}
