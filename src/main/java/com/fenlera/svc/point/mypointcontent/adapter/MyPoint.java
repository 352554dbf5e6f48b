/*
 * Serializable holder for one row of a point history list, keeping every value, including the
 * amount and the first-page flag, as a string. MyPointAdapter fills one instance per response row
 * through the no-argument constructor and setters, and reads it back in getView.
 */
package com.fenlera.svc.point.mypointcontent.adapter;

import java.io.Serializable;

public class MyPoint implements Serializable {
   
	private static final long serialVersionUID = 1L;

	private String date;		/** 일자 */
	
	private String saveOrUse;	/** 적립(사용) */
	
	private String detail_point;	/** 포인트 */
	
	/**
	 * Shown by the adapter as the first detail line under the label.
	 */
	private String detail_first;
	
	/**
	 * Shown as a second detail line only when non-empty; the six-argument constructor leaves it
	 * null, which the adapter also treats as hidden.
	 */
	private String detail_second;
	
	/**
	 * The adapter neither sets nor reads this value.
	 */
	private String total_point;
	
	private String isFirstPage;	/** 첫페이지 여부 */
	
	public MyPoint() {
		
	}
	
	/**
	 * Sets every field except detail_second.
	 */
	public MyPoint(String date, String saveOrUse, String detail_point, String detail_first, String total_point, String isFirstPage) {
		this.date = date;
		this.saveOrUse = saveOrUse;
		this.detail_point = detail_point;
		this.detail_first = detail_first;
		this.total_point = total_point;
		this.isFirstPage = isFirstPage;
		
	}

	public String getDate() {
		return date;
	}

	public String getDetail_first() {
		return detail_first;
	}

	public String getDetail_point() {
		return detail_point;
	}

	public String getDetail_second() {
		return detail_second;
	}

	public String getIsFirstPage() {
		return isFirstPage;
	}

	public String getSaveOrUse() {
		return saveOrUse;
	}
	
	public String getTotal_point() {
		return total_point;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDetail_first(String detail_first) {
		this.detail_first = detail_first;
	}

	public void setDetail_point(String detail_point) {
		this.detail_point = detail_point;
	}

	public void setDetail_second(String detail_second) {
		this.detail_second = detail_second;
	}

	public void setIsFirstPage(String isFirstPage) {
		this.isFirstPage = isFirstPage;
	}

	public void setSaveOrUse(String saveOrUse) {
		this.saveOrUse = saveOrUse;
	}    
	
	public void setTotal_point(String total_point) {
		this.total_point = total_point;
	}

}
