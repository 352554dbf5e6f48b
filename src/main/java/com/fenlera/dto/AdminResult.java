/*
 * A plain serializable bean for one admin-server reply, holding status and msg text, date, command
 * and count plus either a single item or a list. getList and getResultList return the same
 * itemList reference, and setList replaces it. Fields keep Java's null and zero defaults until
 * set.
 */
package com.fenlera.dto;

import java.util.ArrayList;

/**
 * Admin server reply: status, message and the items in itemList (read through getList and getResultList).
 */
public class AdminResult implements java.io.Serializable {
	private String status;
	private String msg;
	private String date;
	private String command;
	private int count;
	private AdminResultData item;

	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getMsg() { return msg; }
	public void setMsg(String msg) { this.msg = msg; }
	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }
	public String getCommand() { return command; }
	public void setCommand(String command) { this.command = command; }
	public int getCount() { return count; }
	public void setCount(int count) { this.count = count; }
	public AdminResultData getItem() { return item; }
	public void setItem(AdminResultData item) { this.item = item; }
	/**
	 * Declared after the accessors but still an ordinary field, null unless it is set.
	 */
	private ArrayList<AdminResultData> itemList;

	public ArrayList<AdminResultData> getList() { return itemList; }
	public ArrayList<AdminResultData> getResultList() { return itemList; }
	public void setList(ArrayList<AdminResultData> itemList) { this.itemList = itemList; }
}
