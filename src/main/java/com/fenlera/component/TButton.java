/*
 * Text view used as a selectable tab button. Init configures its layout, label, colours and
 * background from resource ids and can add it to a parent, and SetPressed later swaps between the
 * general and pressed resources saved there. Init must run before SetWeight or SetPressed, because
 * it creates the layout params and stores the ids they read. Destroy drops the context, so
 * SetPressed cannot be called after it.
 */
package com.fenlera.component;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.fenlera.R;

public class TButton extends AppCompatTextView {
    /////////////////////////////////////////////////////////////////////////////
    // MEMBERS
    /////////////////////////////////////////////////////////////////////////////
    private Context m_context = null;
    private ViewGroup m_viewParent = null;
    private LinearLayout.LayoutParams m_layoutParams = null;
    /**
     * These resource ids are saved by Init and stay -1 until then.
     */
    private int m_nIdImgGeneral = -1;
    private int m_nIdImgPressed = -1;
    private int m_nIdColorGeneral = -1;
    private int m_nIdColorPressed = -1;
    /**
     * Caller-assigned index, stored only so GetListIdx can return it.
     */
    private int m_nListIdx = 0;

    /////////////////////////////////////////////////////////////////////////////
    // < < CONSTRUCTOR / DESTRUCTOR > >
    /////////////////////////////////////////////////////////////////////////////
    public TButton(Context context){
        super(context);
        m_context = context;
    }
    public TButton(){
        super(null);
    }

    /////////////////////////////////////////////////////////////////////////////
    // < < PRIVATE / PROTECTED / PUBLIC METHODS > >
    /////////////////////////////////////////////////////////////////////////////
    protected void Init(){
        Init(null, null, -1, -1, -1, -1, -1);
    }
    public void Init(ViewGroup viewParent, String strLabel, int nIdImgGeneral, int nIdImgPressed, int nIdColorG, int nIdColorP, int nIdx){
        // Wrap width with weight 1 lets sibling tabs in a horizontal LinearLayout share the free
        // width equally, while the height fills the parent.
        m_layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        SetWeight(1);
        // The size is read from an integer resource and applied in dp, so it scales with screen
        // density.
        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, m_context.getResources().getInteger(R.integer.tbutton_text_size));
        this.setText(strLabel==null ? "" : strLabel);
        m_nIdImgGeneral = nIdImgGeneral;
        m_nIdImgPressed = nIdImgPressed;
        this.setBackgroundResource(nIdImgGeneral);
        m_nIdColorGeneral = nIdColorG;
        m_nIdColorPressed = nIdColorP;
        this.setTextColor(ContextCompat.getColor(m_context, nIdColorG));
        m_nListIdx = nIdx;
        this.setSingleLine(true);
        this.setGravity(Gravity.CENTER);
        this.setVisibility(VISIBLE);
        // With no parent the view is only configured, and the caller must add it to a layout
        // itself.
        if (viewParent!=null){
            m_viewParent = viewParent;
            viewParent.addView(this);
        }
    }
    public void SetWeight(float fWeight){
        // Reuses the params object created in Init and reassigns it, so the view requests a new
        // layout with the changed weight.
        m_layoutParams.weight = fWeight;
        this.setLayoutParams(m_layoutParams);
    }
    public int GetListIdx(){
        return m_nListIdx;
    }
    public void Destroy(){
        m_layoutParams = null;
        m_viewParent = null;
        m_context = null;
    }
    public void SetPressed(boolean isPressed){
        if (isPressed){
            this.setTextColor(ContextCompat.getColor(m_context, m_nIdColorPressed));
            this.setBackgroundResource(m_nIdImgPressed);
            // Wraps the current text in bold tags through fromHtml and places the tab cursor
            // drawable below the label.
            this.setText(TEtc.getInstance().fromHtml("<b>"+this.getText().toString()+"</b>"));
            this.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, R.drawable.tab_cursor);

        }else{
            this.setTextColor(ContextCompat.getColor(m_context, m_nIdColorGeneral));
            this.setBackgroundResource(m_nIdImgGeneral);
            // toString drops the bold styling, so reparsing the plain text restores normal weight,
            // and the bottom drawable is removed.
            this.setText(TEtc.getInstance().fromHtml(this.getText().toString()));
            this.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
        }
    }

}
