/*
 * Holds three image paths, for the top, middle and bottom, that come back in an attendance inquiry
 * reply.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Unlike the other reply classes in this package, it does not implement Serializable.
 */
public class AttendImgData
{
	public String getBtmImgPath()
	{
		return btmImgPath;
	}

	public String getMdlImgPath()
	{
		return mdlImgPath;
	}

	public String getTopImgPath()
	{
		return topImgPath;
	}

	public void setBtmImgPath(String btmImgPath)
	{
		this.btmImgPath = btmImgPath;
	}

	public void setMdlImgPath(String mdlImgPath)
	{
		this.mdlImgPath = mdlImgPath;
	}

	public void setTopImgPath(String topImgPath)
	{
		this.topImgPath = topImgPath;
	}

	/**
	 * Paths are stored exactly as received; nothing joins them to a base address or checks them.
	 */
	@SerializedName("top_img_path")
	private String topImgPath;

	@SerializedName("mdl_img_path")
	private String mdlImgPath;

	@SerializedName("btm_img_path")
	private String btmImgPath;
}
