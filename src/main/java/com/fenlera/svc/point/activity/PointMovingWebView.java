/*
 * A WebView whose touch handler also slides the view vertically by changing its top margin. The
 * margin moves between a top value from the webview_top integer resource (or another id given to
 * SetMarginTop) and a bottom value from webview_bottom, both in dp. A drag moves the view only
 * when the gesture starts exactly at the bottom margin. Dragging up to the top pins the view there
 * and stops the drag until the finger lifts, and lifting anywhere above the bottom snaps it to the
 * top. Scroll changes are passed to an optional ScrollListner. The handler returns false except
 * while sliding from the bottom, so the content still scrolls otherwise.
 */
package com.fenlera.svc.point.activity;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.log.LogHelper;

public class PointMovingWebView extends WebView {

    public interface ScrollListner{
        public void onScrollChanged(int l, int t, int oldl, int oldt);
    }
    Resources mRes;

    private final String TAG = this.getClass().getSimpleName();//소스명
    /**
     * Holds a resource id, not a margin; -1 turns sliding off.
     */
    private int m_nIdMarginTop =-1;
    private String m_strClassName = null;

    /**
     * Raw screen Y at ACTION_DOWN; drag distance is measured from here.
     */
    private float startY;// 초기터치 포인트
    /**
     * Top margin at ACTION_DOWN, so each move computes the new margin from the start instead of
     * adding up steps.
     */
    private int lastTopMargin;// 맨마지막 마진위치

    /**
     * Cleared when the view reaches the top during a drag, so later moves in that gesture do
     * nothing; ACTION_UP sets it again.
     */
    public boolean touchDrag;

    private ScrollListner mOnScrollListener;
    public PointMovingWebView(Context context) {
        super(context);
        init(context);

    }

    public PointMovingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PointMovingWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context)
    {
        mRes = context.getResources();
        touchDrag = true;
        setOnTouchListener(onTouchListener);
        // Stores the id; the dp value is read again on every move and release.
        m_nIdMarginTop = R.integer.webview_top;
        m_strClassName  = TEtc.getInstance().GetClassName(context);
        getSettings().setJavaScriptEnabled(true);

    }

    /**
     * After this mRes is null, so dpToPixel can no longer be called on this instance.
     */
    public void Destroy()
    {
        m_strClassName = null;
        mRes = null;
        removeAllViews();
        destroy();
    }

    private OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(final View v, MotionEvent event) {
            float currentY = event.getRawY();// 현재터치 포인트
            int action_type = event.getAction();
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();

            if(action_type == MotionEvent.ACTION_DOWN){// 터치가 다운됬을 경우
                startY = currentY;// 처음 눌려졌을때 startY좌표를 갱신해준다.
                lastTopMargin = mp.topMargin;//탑마진을 업데이트
            }
            else if(MotionEvent.ACTION_MOVE == action_type)
            {
                try {
                    // Positive when the finger moved up. Pressing at 800 and moving to 700 gives
                    // diff 100, so the margin shrinks by 100 px.
                    float diff = startY - currentY;// 초기터치포인트에서 나중터치 포인트를 뺀다.
                    if (touchDrag == true && m_nIdMarginTop != -1)
                    {
                        int profileHeight = dpToPixel(mRes.getInteger(m_nIdMarginTop));
                        int webview_bottom = dpToPixel(mRes.getInteger(R.integer.webview_bottom));

                        // With last 600 px, top 150 px and diff 460, the new margin 140 is at or
                        // above the top, so the view pins at 150 and the drag ends for this
                        // gesture.
                        if ((lastTopMargin - (int) diff) <= profileHeight) {
                            mp.topMargin = profileHeight;
                            v.setLayoutParams(mp);
                            touchDrag = false;
                            return false;
                        }

                        // Sliding applies only when the gesture began exactly at the bottom
                        // margin; from any other margin the move is left to the WebView.
                        if (lastTopMargin == webview_bottom) {
                            mp.topMargin = lastTopMargin - (int) diff;
                            v.setLayoutParams(mp);
                            // Dragging down past the bottom resets mp.topMargin to the bottom
                            // value; otherwise dragging stays on.
                            if (mp.topMargin > webview_bottom)
                            {
                                mp.topMargin = webview_bottom;
                            } else {
                                touchDrag = true;
                            }
                            return true;
                        }
                    }
                }
                catch (Exception e)
                {
                    LogHelper.e("PointMovingWebView","[E]ACTION_MOVE");
                }

            }
            else if(MotionEvent.ACTION_UP == action_type)
            {
                try {
                    // Lifting anywhere above the bottom snaps the view to the top; at or below the
                    // bottom it stays where it is.
                    if ( mp.topMargin < dpToPixel(mRes.getInteger(R.integer.webview_bottom)))
                    {
                        mp.topMargin = dpToPixel(mRes.getInteger(m_nIdMarginTop));
                    }
                    v.setLayoutParams(mp);
                    // Turns dragging back on for the next gesture.
                    touchDrag = true;
                }
                catch (Exception e)
                {
                    LogHelper.e("PointMovingWebView","[E]ACTION_UP");
                }
            }
            return false;
        }
    };

    public void SetMarginTop(int nTopId)
    {
        m_nIdMarginTop = nTopId;
    }


    public int dpToPixel(int i)
    {

        // Converts dp to pixels by display density and truncates, e.g. 100 dp at density 2.0 gives
        // 200 px.
        int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i, mRes.getDisplayMetrics());

        return pixel;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        super.onScrollChanged(l, t, oldl, oldt);
        if(mOnScrollListener != null)
        {
            mOnScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Holds one listener; a new call replaces it, and null stops the forwarding.
     */
    public void setOnScrollListener(ScrollListner listner)
    {
        mOnScrollListener = listner;
    }


}
