/*
 * Builds tab buttons from "::"-separated descriptor strings into a single parent container and
 * keeps them in insertion order. Each Add configures a TButtonTab, starts it unpressed and
 * attaches the given click listener. SetCurrentBtn moves the pressed state so that at most one tab
 * is current. Init must run, directly or through the two-argument constructor, before Add, since
 * it creates the list.
 */
package com.fenlera.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenlera.view.Utils;

import java.util.ArrayList;

public class TTab {
	private Context m_context = null;
	
	private ArrayList<TButtonTab> m_arListTab = null;
	private ViewGroup m_viewGroup_parent = null;
	private TButtonTab m_tButtonTab_current = null;
	
	enum TTAB_E_INFO_IDX{
		TTAB_E_INFO_IDX_00_LABEL,
		TTAB_E_INFO_IDX_01_IDX_IMG_GENERAL,
		TTAB_E_INFO_IDX_02_IDX_IMG_PRESSED,
		TTAB_E_INFO_IDX_03_IDX_COLOR_G,
		TTAB_E_INFO_IDX_04_IDX_COLOR_P,
		TTAB_E_INFO_IDX_05_URL,
		TTAB_E_INFO_IDX_06_INNER,
		TTAB_E_INFO_IDX_07_LISTIDX,
	}
	
	public TTab() {
	}
	
	public TTab(Context context, ViewGroup viewGroup_parent) {
		Init(context, viewGroup_parent);
	}
	
	public void Init(Context context, ViewGroup viewGroup_parent) {
		m_context = context;
		m_arListTab = new ArrayList<TButtonTab>();
		m_viewGroup_parent = viewGroup_parent;
	}
	
	public void Add(String strInfo, View.OnClickListener onClickListener){
		// 공통 BUTTON LAYOUT
		// fields separated by "::"
		// 1. label
		// 2. idx img general(default)
		// 3. idx img pressed
		// 4. idx color default
		// 5. idx color pressed
		// 6. strUrl
		// 7. isInner
		// 8. list idx
		String arStrTmp[] = strInfo.split("::");

		// Buttons Base Layout
		TButtonTab tButtonTab = new TButtonTab(m_context);
		// For example "Home::3::4::1::2::/main::1::0" gives the label "Home", images 3 and 4,
		// colors 1 and 2 and list index 0; the URL and inner flag are set below.
		tButtonTab.Init(m_viewGroup_parent, 
							arStrTmp[TTAB_E_INFO_IDX.TTAB_E_INFO_IDX_00_LABEL.ordinal()],
							Utils.getParseInt(arStrTmp[TTAB_E_INFO_IDX.TTAB_E_INFO_IDX_01_IDX_IMG_GENERAL.ordinal()]),
							Utils.getParseInt(arStrTmp[TTAB_E_INFO_IDX.TTAB_E_INFO_IDX_02_IDX_IMG_PRESSED.ordinal()]),
							Utils.getParseInt(arStrTmp[TTAB_E_INFO_IDX.TTAB_E_INFO_IDX_03_IDX_COLOR_G.ordinal()]),
							Utils.getParseInt(arStrTmp[TTAB_E_INFO_IDX.TTAB_E_INFO_IDX_04_IDX_COLOR_P.ordinal()]),
							Utils.getParseInt(arStrTmp[TTAB_E_INFO_IDX.TTAB_E_INFO_IDX_07_LISTIDX.ordinal()]));
		
		tButtonTab.SetStrUrl(arStrTmp[TTAB_E_INFO_IDX.TTAB_E_INFO_IDX_05_URL.ordinal()]);
		// Inner is true only when the parsed field equals exactly 1.
		tButtonTab.SetIsInner((Utils.getParseInt(arStrTmp[TTAB_E_INFO_IDX.TTAB_E_INFO_IDX_06_INNER.ordinal()]) == 1) ? true : false);
		
		tButtonTab.SetPressed(false);
		tButtonTab.setOnClickListener(onClickListener);
		m_arListTab.add(tButtonTab);
		
	}

	public void Destroy(){
		for(int i = 0; i < m_arListTab.size(); i++){
			m_arListTab.get(i).Destroy();
		}
		// The list is null afterwards, so Add and the getters must not be used until Init runs
		// again.
		m_arListTab.clear(); m_arListTab = null;
	}

	public int GetBtnCount(){
		return m_arListTab.size();
	}

	public TButtonTab GetButtonTab(final int nIdx){
		return m_arListTab.get(nIdx);
	}
	
	public TButtonTab GetCurrentBtn(){
		return m_tButtonTab_current;
	}

	public void SetCurrentBtn(final int nIdx){
		// No range check is done here, so an index outside the list throws from ArrayList.get.
		SetCurrentBtn(m_arListTab.get(nIdx));
	}
	
	public void SetCurrentBtn(TButtonTab tButtonTab){
		// Clears the old tab's pressed state before pressing the new one.
		if(m_tButtonTab_current != null){
			m_tButtonTab_current.SetPressed(false);
		}
		m_tButtonTab_current = tButtonTab;
		m_tButtonTab_current.SetPressed(true);
	}
}
