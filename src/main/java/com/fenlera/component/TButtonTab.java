/*
 * Tab button that adds a URL and an inner flag, default true, to TButton for callers to set and
 * read. Its Init overrides only delegate to TButton.
 */
package com.fenlera.component;

import android.content.Context;
import android.view.ViewGroup;

public class TButtonTab extends TButton {
    private String m_strUrl = null;
    private boolean m_bInner = true;

    public TButtonTab(Context context){
        super(context);
    }
    public TButtonTab(){
        super();
    }
    @Override
    protected void Init() {
        super.Init();
    }
    @Override
    public void Init(ViewGroup viewParent, String strLabel, int nIdImgGeneral, int nIdImgPressed, int nIdColorG, int nIdColorP, int nIdx) {
        super.Init(viewParent, strLabel, nIdImgGeneral, nIdImgPressed, nIdColorG, nIdColorP, nIdx);
    }
    @Override
    public void Destroy(){
        super.Destroy();
        // Clears the URL after the base class has released its references.
        m_strUrl = null;
    }
    public void SetStrUrl(String strUrl){
        m_strUrl = strUrl;
    }
    public String GetStrUrl(){
        return m_strUrl;
    }
    public void SetIsInner(boolean bInner){
        m_bInner = bInner;
    }
    public boolean GetIsInner(){
        return m_bInner;
    }
}
