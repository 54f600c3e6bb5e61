/*
 * Pairs an index letter with the list of FundCitys entries filed under it. Both are stored exactly
 * as set, and the setter keeps the caller's list reference. The list stays null until
 * setLetterList is called.
 */
package com.bravetra.ss.view.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 同一字母城市列表
 * 
 */
public class FundLetterCitys implements Serializable {
	private String letter;
	private ArrayList<FundCitys> letterList;
	public ArrayList<FundCitys> getLetterList() {
		return letterList;
	}
	public void setLetterList(ArrayList<FundCitys> letterList) {
		this.letterList = letterList;
	}
	public String getLetter() {
		return letter;
	}
	public void setLetter(String letter) {
		this.letter = letter;
	}

	
}
