/*
 * Builds tab buttons from "::"-separated descriptor strings and spreads them over two row
 * containers, showing each row once it gets a tab. Each Add configures a TButtonTab, starts it
 * unpressed and appends it to m_arListTab, whose order gives the indices used by GetButtonTab and
 * SetCurrentBtn. At most one tab is current, and SetCurrentBtn moves the pressed state to it. Only
 * the three-argument constructor creates the list and stores the rows, so Add needs that
 * constructor.
 */
package com.fenlera.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.fenlera.view.Utils;

import java.util.ArrayList;

public class TScrollView {
	private Context m_context = null;
	private ArrayList<TButtonTab> m_arListTab = null;
	private HorizontalScrollView m_horizontalScrollView = null;
	/**
	 * Row containers: index 0 takes the first four tabs and index 1 all later ones, so the array
	 * needs two entries once a fifth tab is added.
	 */
	private ViewGroup [] m_viewGroup_parent = null;
	private TButtonTab m_tButtonTab_current = null;
	
	/**
	 * Positions of the fields inside a descriptor, used directly as array indices after splitting;
	 * a descriptor with fewer than eight fields throws ArrayIndexOutOfBoundsException.
	 */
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
	
	public TScrollView() {
	}
	
	public TScrollView(Context context, ViewGroup viewGroup_parent) {
		Init(context, viewGroup_parent);
	}

	public TScrollView(Context context, HorizontalScrollView viewGroup_parent, ViewGroup [] viewGroup_p) {
		Init(context, viewGroup_parent, viewGroup_p);
	}
	
	private void Init(Context context, ViewGroup viewGroup_parent) {
	}
	
	private void Init(Context context, HorizontalScrollView viewGroup_parent, ViewGroup [] viewGroup_p) {
		m_context = context;
		m_arListTab = new ArrayList<TButtonTab>();
		m_horizontalScrollView = viewGroup_parent;
		m_viewGroup_parent = viewGroup_p;
	}
	
	public void Add(String strInfo, View.OnClickListener onClickListener){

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
		
		TButtonTab tButtonTab = new TButtonTab(m_context);

		// the first four tabs go into the first row, the rest into the second
		ViewGroup viewGroup = null;
		// The size is read before the new tab is appended, so tabs 0 to 3 land in row 0; the fifth
		// Add sees size 4 and goes to row 1.
		if(m_arListTab.size() <= 3){
			viewGroup = m_viewGroup_parent[0];
		}
		else{
			viewGroup = m_viewGroup_parent[1];
		}
			
		viewGroup.setVisibility(View.VISIBLE);
		tButtonTab.Init(	viewGroup, 
							arStrTmp[TTAB_E_INFO_IDX.TTAB_E_INFO_IDX_00_LABEL.ordinal()],
							Utils.getParseInt(arStrTmp[TTAB_E_INFO_IDX.TTAB_E_INFO_IDX_01_IDX_IMG_GENERAL.ordinal()]),
							Utils.getParseInt(arStrTmp[TTAB_E_INFO_IDX.TTAB_E_INFO_IDX_02_IDX_IMG_PRESSED.ordinal()]),
							Utils.getParseInt(arStrTmp[TTAB_E_INFO_IDX.TTAB_E_INFO_IDX_03_IDX_COLOR_G.ordinal()]),
							Utils.getParseInt(arStrTmp[TTAB_E_INFO_IDX.TTAB_E_INFO_IDX_04_IDX_COLOR_P.ordinal()]),
							Utils.getParseInt(arStrTmp[TTAB_E_INFO_IDX.TTAB_E_INFO_IDX_07_LISTIDX.ordinal()]));
		
		tButtonTab.SetStrUrl(arStrTmp[TTAB_E_INFO_IDX.TTAB_E_INFO_IDX_05_URL.ordinal()]);
		// Only a parsed value of exactly 1 marks the tab as inner; any other number gives false.
		tButtonTab.SetIsInner((Utils.getParseInt(arStrTmp[TTAB_E_INFO_IDX.TTAB_E_INFO_IDX_06_INNER.ordinal()]) == 1) ? true : false);
		
		tButtonTab.SetPressed(false);
		tButtonTab.setOnClickListener(onClickListener);
		m_arListTab.add(tButtonTab);
		
	}

	public void Destroy(){
		for(int i = 0; i < m_arListTab.size(); i++){
			m_arListTab.get(i).Destroy();
		}
		// The list is null afterwards, so Add and the list-reading methods must not be called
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

	public ViewGroup [] GetViewGroup(){
		return m_viewGroup_parent;
	}
	
	public void SetCurrentBtn(final int nIdx){
		// Indices at or beyond the tab count are ignored and the current tab stays unchanged.
		if(m_arListTab.size() > nIdx){
			SetCurrentBtn(m_arListTab.get(nIdx));
		}
	}
	
	public void SetCurrentBtn(TButtonTab tButtonTab){
		// Unpresses the previous tab first so that only one tab shows as pressed.
		if(m_tButtonTab_current != null){
			m_tButtonTab_current.SetPressed(false);
		}
		m_tButtonTab_current = tButtonTab;
		m_tButtonTab_current.SetPressed(true);
	}
}
