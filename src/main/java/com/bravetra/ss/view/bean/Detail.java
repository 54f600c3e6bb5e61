/*
 * Carries contribution settings for social insurance and the housing fund. It holds the lower and
 * upper bounds of each contribution base, plus personal and employer rates for pension, medical,
 * unemployment and the fund. It also holds employer-only rates for work injury and maternity.
 * Every value is a String kept exactly as set, so no parsing, range check or comparison between
 * lower and upper bounds happens here.
 */
package com.bravetra.ss.view.bean;

public class Detail {
	/**
	 * Maternity and work injury have only an employer rate; no personal rate field exists for
	 * either.
	 */
	private String birthCompanyProportion;
	private String fundBaseLower;
	private String fundBaseUpper;
	private String fundCompanyProportion;
	private String fundPersonProportion;
	private String injuryCompanyProportion;
	/**
	 * Insurance bases and fund bases are separate bound pairs, so the two schemes can carry
	 * different ranges.
	 */
	private String insuranceBaseLower;
	private String insuranceBaseUpper;
	private String medicalCompanyProportion;
	private String medicalPersonProportion;
	private String pensionCompanyProportion;
	private String pensionPersonProportion;
	private String unemploymentCompanyProportion;
	private String unemploymentPersonProportion;

	/**
	 * 社保基数下限
	 */
	public void setInsuranceBaseLower(String insuranceBaseLower) {
		this.insuranceBaseLower = insuranceBaseLower;
	}

	public String getInsuranceBaseLower() {
		return insuranceBaseLower;
	}

	/**
	 * 社保基数上限
	 */
	public void setInsuranceBaseUpper(String insuranceBaseUpper) {
		this.insuranceBaseUpper = insuranceBaseUpper;
	}

	public String getInsuranceBaseUpper() {
		return insuranceBaseUpper;
	}

	/**
	 * 公积金基数下限
	 */
	public void setFundBaseLower(String fundBaseLower) {
		this.fundBaseLower = fundBaseLower;
	}

	public String getFundBaseLower() {
		return fundBaseLower;
	}

	/**
	 * 公积金基数上限
	 */
	public void setFundBaseUpper(String fundBaseUpper) {
		this.fundBaseUpper = fundBaseUpper;
	}

	public String getFundBaseUpper() {
		return fundBaseUpper;
	}

	/**
	 * 养老个人比例
	 */
	public void setPensionPersonProportion(String pensionPersonProportion) {
		this.pensionPersonProportion = pensionPersonProportion;
	}

	public String getPensionPersonProportion() {
		return pensionPersonProportion;
	}

	/**
	 * 养老单位比例
	 */
	public void setPensionCompanyProportion(String pensionCompanyProportion) {
		this.pensionCompanyProportion = pensionCompanyProportion;
	}

	public String getPensionCompanyProportion() {
		return pensionCompanyProportion;
	}

	/**
	 * 医疗个人比例
	 */
	public void setMedicalPersonProportion(String medicalPersonProportion) {
		this.medicalPersonProportion = medicalPersonProportion;
	}

	public String getMedicalPersonProportion() {
		return medicalPersonProportion;
	}

	/**
	 * 医疗单位比例
	 */
	public void setMedicalCompanyProportion(String medicalCompanyProportion) {
		this.medicalCompanyProportion = medicalCompanyProportion;
	}

	public String getMedicalCompanyProportion() {
		return medicalCompanyProportion;
	}

	/**
	 * 失业个人比例
	 */
	public void setUnemploymentPersonProportion(
			String unemploymentPersonProportion) {
		this.unemploymentPersonProportion = unemploymentPersonProportion;
	}

	public String getUnemploymentPersonProportion() {
		return unemploymentPersonProportion;
	}

	/**
	 * 失业单位比例
	 */
	public void setUnemploymentCompanyProportion(
			String unemploymentCompanyProportion) {
		this.unemploymentCompanyProportion = unemploymentCompanyProportion;
	}

	public String getUnemploymentCompanyProportion() {
		return unemploymentCompanyProportion;
	}

	/**
	 * 工伤单位比例
	 */
	public void setInjuryCompanyProportion(String injuryCompanyProportion) {
		this.injuryCompanyProportion = injuryCompanyProportion;
	}

	public String getInjuryCompanyProportion() {
		return injuryCompanyProportion;
	}

	/**
	 * 生育单位比例
	 */
	public void setBirthCompanyProportion(String birthCompanyProportion) {
		this.birthCompanyProportion = birthCompanyProportion;
	}

	public String getBirthCompanyProportion() {
		return birthCompanyProportion;
	}
	/**
	 * 公积金 个人比例
	 * @param fundPersonProportion
	 */
	public void setFundPersonProportion(String fundPersonProportion) {
		this.fundPersonProportion = fundPersonProportion;
	}

	public String getFundPersonProportion() {
		return fundPersonProportion;
	}
	/**
	 * 公积金 单位比例
	 * @param fundCompanyProportion
	 */
	public void setFundCompanyProportion(String fundCompanyProportion) {
		this.fundCompanyProportion = fundCompanyProportion;
	}

	public String getFundCompanyProportion() {
		return fundCompanyProportion;
	}
}
