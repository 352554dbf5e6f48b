/*
 * Backs a ListView of point history rows inside MyPointContentActivity, appending one page of rows
 * per server response and drawing each row. SetOnReceivedPointResult and
 * setOnReceivedTMileageListResult each turn a response into MyPoint rows, append them to
 * detailStatement, advance m_nPage and redraw the list, and getView then formats each row.
 * SetOnScrollStateChanged asks the activity for another page once the last row is on screen, while
 * the button wired in the constructor empties the list and resets paging to page 1. The page
 * counter, m_nSize and m_bFirstTouch are shared between these paths.
 */
package com.fenlera.svc.point.mypointcontent.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.soldarix.io.dto.Result2MDTO;
import com.soldarix.io.dto.Result2MRowDTO;
import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.dto.PointResult;
import com.fenlera.dto.PointResultData;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MemberData;
import com.fenlera.svc.point.mypointcontent.activity.MyPointContentActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 상세이용내역 adapter
 *
 */
public class MyPointAdapter extends BaseAdapter {
    
    private final String TAG = "MyPointAdapter";

    /** 기본 context */
    private Context mContext;
    
    /** 레이아웃 뷰 인플레이션을 위한 인스턴스 */
    private LayoutInflater inflater;

    /** 상세이용내역 리스트 */
    private List<MyPoint> detailStatement;
    
    /** 더보기 버튼 */
    private TextView m_btn;
    
    /** 더보기 버튼 클릭리스너 */ 
    private View.OnClickListener m_clickListenerBtn;
    
    /** 처음터치 */
    private boolean m_bFirstTouch;
    
    /** total page size **/
    private int m_nSize;    
    
    /** 조회하려는 page num */
    private int m_nPage;
    
    /** 오리지널 날짜 */
    Date original_date;
    
    /** 타이틀 여부 */
    private boolean m_bTitle;
    
    /** 오리지널 날짜 형식 */
    SimpleDateFormat original_format = new SimpleDateFormat("yyyyMMdd");
    
    /** 새로운 날짜 형식 */
    SimpleDateFormat new_format = new SimpleDateFormat("yyyy.MM.dd");
          
    
    /** Activity */
    private Activity m_activity;
    
    /**
     * These are static, so they are shared by every adapter instance. temp holds the last date
     * bound in getView.
     */
    private static String temp = null;
    
    /**
     * Set by getView to the first 11 characters of a date longer than 11 characters.
     */
    private static String temp2 = null;
    
    /**
     * MyPointAdapter 생성자
     * @param activity
     * @param v
     * @param nBtnId
     */
    public MyPointAdapter(final Activity activity, View v, int nBtnId) {
        super();
        
        // The listener built below only reads m_activity when clicked, by which time the
        // constructor has assigned it.
        m_activity = null;
        m_btn = null;
        
        m_bFirstTouch = false;
        
        /** total size **/
        m_nSize = 0;    
        
        /** init page **/
        m_nPage = 1;    
        
        /** init title **/
        m_bTitle = false;
        
        // A click restarts paging: page back to 1, all rows dropped, warning image shown, adapter
        // reattached and redrawn, button drawn as selected.
        m_clickListenerBtn = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( m_activity instanceof MyPointContentActivity) {
                    MyPointContentActivity myPointContentActivity = (MyPointContentActivity) m_activity;
                    
                    SetPage(1);
                    detailStatement.clear();
                    myPointContentActivity.SetWarningImgVisible(View.VISIBLE);
                    myPointContentActivity.SetPointAdapter(MyPointAdapter.this);
                    myPointContentActivity.GetListView().setAdapter(MyPointAdapter.this);
                    MyPointAdapter.this.notifyDataSetChanged();
                    SetBtn(true);
                    
                    if (MyPointAdapter.this.getCount() > 0) {
                        myPointContentActivity.SetWarningImgVisible(View.GONE);
                    } 
                }
            }
        };
        
        m_activity = activity;
        // The application context, not the activity, is kept for resources, inflation and fonts.
        mContext = m_activity.getApplicationContext();
        
        detailStatement = new ArrayList<>();
        
        inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // Must come last, because SetBtnInit reads mContext and attaches m_clickListenerBtn, both
        // set above.
        SetBtnInit(v, nBtnId);
    }
    
    /**
     * 더보기 버튼 초기화
     * @param v
     */
    private void SetBtnInit(final View v, final int nBtnId) {
        // The button id is looked up inside v, so v must contain a TextView with id nBtnId.
        m_btn = (TextView) v.findViewById(nBtnId);
        m_btn.setTypeface(Typeface.createFromAsset(mContext.getAssets(), AppManager.getInstance(mContext).getFont().getAssetsFontFileName()));
        m_btn.setOnClickListener(m_clickListenerBtn);
        // The button starts in the unselected look.
        SetBtn(false);
    }    
    
    /**
     * 리스트 반환
     * @return 상세이용내역 리스트
     */
    public List<MyPoint> GetListMyPoint() {
        // Returns the adapter's own list, so rows added through it appear after
        // notifyDataSetChanged.
        return detailStatement;
    }
    
    /**
     * 페이지 반환
     * @return 페이지
     */
    public int GetPage() {
        // The next page to request: starts at 1, reset to 1 by the button, and raised by 1 after
        // each non-empty response.
        return m_nPage;
    }    
    
    /**
     * 사이즈 반환
     * @return 사이즈
     */
    public int GetSize() {
        // Holds the count from the most recent response, not a running total.
        return m_nSize;
    } 
    
    /**
     * 버튼 설정
     * @param bValue
     */
    public void SetBtn(final boolean bValue) {        
        m_btn.setSelected(bValue);            
        m_btn.setBackgroundResource(bValue ? R.drawable.common_tab_pre:R.drawable.common_tab_nor);         
        m_btn.setTextColor(ContextCompat.getColor(mContext, bValue ? R.color.common_tab_text_01_pre:R.color.common_tab_text_01_nor));
        // Selected text is wrapped in bold tags and reparsed as HTML; unselected text is reparsed
        // from its plain string, so a bold span set earlier is dropped.
        m_btn.setText(TEtc.getInstance().fromHtml(bValue ? "<b>" + m_btn.getText() + "</b>":m_btn.getText().toString()));
    }

    /**
     * 상세이용내역 결과 받아서 처리
     * @param pointResult 상세
     */
    public void SetOnReceivedPointResult(final PointResult pointResult) {
        // Nothing happens unless the host is MyPointContentActivity; every method that talks to
        // the activity has this guard.
        if (m_activity instanceof MyPointContentActivity) {
            MyPointContentActivity myPointContentActivity = (MyPointContentActivity) m_activity;
           
            ListView listView = myPointContentActivity.GetListView();
            
            // Stored before the loop so SetOnScrollStateChanged can compare the shown row count
            // with it.
            m_nSize = pointResult.getResultListCount();    // total size
                         
            if (pointResult.getResultListCount() != 0) {
                // The count only picks the branch; the loop itself runs over the actual size of
                // the result list.
                for (int i = 0; i < pointResult.getResultList().size(); i++) {
                    
                    MyPoint point = new MyPoint();
                   
                    PointResultData Data = pointResult.getResultList().get(i);
                    
                    point.setDate(Data.getAcmtUseDate());
                    
                    point.setDetail_point(Data.getAcmtUseAmount());
    
                    point.setDetail_first(Data.getDvsName());
                    
                    // An empty second detail makes getView hide that line for the row.
                    point.setDetail_second("");
                    
                    point.setSaveOrUse(Data.getGnbName());
                 
                    // Rows that arrive while the counter is still 1 are flagged as first-page
                    // rows.
                    point.setIsFirstPage(m_nPage == 1 ? "TRUE":"FALSE ");
                    
                    addList(point, i);
                    
                }
                
                // Only a non-empty response advances the page, so an empty one leaves the next
                // request on the same page.
                m_nPage++;
                
                myPointContentActivity.SetWarningImgVisible(View.GONE);
                
                notifyDataSetChanged();
                
                myPointContentActivity.SetProgressDismiss();
                
            } else {
                if (pointResult.getResultListCount() == 0) {              
                    // The warning image and adapter reattachment happen only if no response has
                    // come yet; an empty later page keeps the shown rows and only dismisses the
                    // progress indicator.
                    if (false == m_bFirstTouch) {
                        myPointContentActivity.SetWarningImgVisible(View.VISIBLE);
                        listView.setAdapter(this);
                        notifyDataSetChanged();
                    }
                    
                    myPointContentActivity.SetProgressDismiss();
                    
                }
            }
            // Set after every response, empty or not.
            m_bFirstTouch = true;
        }
    }

    /**
     * 화면 scroll 설정
     */
    public void SetOnScrollStateChanged() {
        if (m_activity instanceof MyPointContentActivity) {
            MyPointContentActivity myPointContentActivity = (MyPointContentActivity) m_activity;
            ListView listView = myPointContentActivity.GetListView();
            
            // Goes on only while the last visible position is at most getCount() + 1; with 20
            // rows, positions up to 21 qualify.
            if (listView.getLastVisiblePosition() <= getCount() + 1) {
                View lastItemChild = listView.getChildAt(listView.getChildCount() - 1);
                int paddingGap = 15;
                // The last child's bottom must be within 15 pixels of the list height; with a
                // height of 800, a bottom of 812 passes and 816 does not.
                if (lastItemChild.getBottom() <= listView.getHeight() + paddingGap) { // 리스트뷰의 패딩만큼 더해준다.
                    // For TMileage joiners, loading continues only while the last response carried
                    // exactly a full page of rows. For everyone else, it continues until the shown
                    // row count reaches m_nSize.
                    if (MemberData.getInstance(mContext).isTMileageJoiner() == true) {
                        if (m_nSize == MyPointContentActivity.TMILEAGE_PAGE_SIZE) {
                            myPointContentActivity.ShowPage();
                        }
                    } else if (getCount() < m_nSize) {
                        // With 20 rows shown and m_nSize 35, another page is requested; once 35
                        // rows are shown, loading stops.
                        myPointContentActivity.ShowPage();
                    }
                }
            }
        }      
    }

    /**
     * 페이지 설정
     * @param nPage
     */
    public void SetPage(final int nPage) {
        m_nPage = nPage;
    } 
    
    /**
     * 사이즈 설정
     * @param nPage
     */
    public void SetSize(final int nPage) {
        // Assigns nPage to m_nPage, the same field SetPage sets; m_nSize is not changed.
        m_nPage = nPage;
    }

    /**
     * 상세이용내역 리스트에 추가
     * @param detailedStatementOfPoint
     */
    public void addList(final MyPoint detailedStatementOfPoint, int nLevel) {
        // Appends at the end without notifying, so callers call notifyDataSetChanged once after a
        // batch.
        detailStatement.add(detailedStatementOfPoint);
    }    
    
    @Override
    public int getCount() {
        return detailStatement.size();
    }

    @Override
    public Object getItem(final int position) {
        return detailStatement.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so ids change when the list is cleared.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {    
    	TextView textView;

        // Only a freshly inflated row gets the font; a recycled row already has it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_point_content_item, parent, false);
            AppManager.getInstance(mContext).setFont((ViewGroup)convertView);
        }
 
       textView = (TextView)convertView.findViewById(R.id.detial_date);
        
        temp = detailStatement.get(position).getDate();
        
        if (detailStatement.get(position).getDate() != null && detailStatement.get(position).getDate().length() > 0) {
        	// A 19-character value shaped like yyyy-MM-dd HH:mm:ss is cut to its first 11
        	// characters and shown with dashes turned to dots; shorter values keep their full
        	// length.
        	if (temp.length() > 11) {
        		temp2 = temp.substring(0, 11);        
        		textView.setText(temp2.replace("-", "."));
        	} else {
        		textView.setText(temp.replace("-", "."));
        	}
        } else {
        	textView.setText("");
        }     
        textView = (TextView)convertView.findViewById(R.id.save_or_use);
        textView.setText(detailStatement.get(position).getSaveOrUse());
        
        textView = (TextView)convertView.findViewById(R.id.detail_point);
        // The amount is passed through MoneyHelper.getPointStrAndDot before display.
        textView.setText(MoneyHelper.getPointStrAndDot(detailStatement.get(position).getDetail_point()));
        
        String saveOrUse;
        TextView detial_point;
        TextView print_p;
        
        detial_point = (TextView)convertView.findViewById(R.id.detail_point);
	    print_p = (TextView)convertView.findViewById(R.id.print_p);
	
	    saveOrUse = detailStatement.get(position).getSaveOrUse();
	
	    // Rows whose label equals the my_pointcontent_use string get one colour for the amount and
	    // print_p views, and every other label the other; both branches set it because recycled
	    // views keep the last row's colour.
	    if (mContext.getString(R.string.my_pointcontent_use).equals(saveOrUse)) {
	        detial_point.setTextColor(Color.parseColor("#f85f2d"));     
	        print_p.setTextColor(Color.parseColor("#f85f2d"));
	    } else {
	        detial_point.setTextColor(Color.parseColor("#287fca"));      
	        print_p.setTextColor(Color.parseColor("#287fca"));
	    }
        
        textView = (TextView)convertView.findViewById(R.id.detial_first);
        textView.setText(detailStatement.get(position).getDetail_first());
        
        textView = (TextView)convertView.findViewById(R.id.detial_second);
        String strDetailSecond = detailStatement.get(position).getDetail_second();
        
        // Null and empty both hide the line; visibility is set both ways because a recycled view
        // keeps its last state.
        if (strDetailSecond == null || "".equals(strDetailSecond)) {
        	textView.setText("");
        	textView.setVisibility(View.GONE);
        } else {
        	textView.setText(detailStatement.get(position).getDetail_second());
        	textView.setVisibility(View.VISIBLE);
        }
              
        return convertView;
    }
    
    /**
     * 타이틀 여부 설정 
     * @param bTitle
     */
    public void setIsTitle(boolean bTitle) {
        m_bTitle = bTitle;        
    }

	public void setOnReceivedTMileageListResult(Result2MDTO result2MDTO) {
        if (m_activity instanceof MyPointContentActivity) {
            MyPointContentActivity myPointContentActivity = (MyPointContentActivity) m_activity;
            
            // Compared against TMILEAGE_PAGE_SIZE in SetOnScrollStateChanged for TMileage joiners.
            m_nSize = result2MDTO.getTcnt();
            
            if (result2MDTO.getTcnt() != 0) {
                // Runs Tcnt times and indexes the row list by i.
                for (int i = 0; i < result2MDTO.getTcnt(); i++) {
                    MyPoint Point = new MyPoint();
                    
                    ArrayList<Result2MRowDTO> rowDtoList = result2MDTO.getResult2MRowDTO();
                    Result2MRowDTO rowDto = rowDtoList.get(i);
                    String strMileage = rowDto.getMilage();
					// Stops at the first row with a null or empty mileage, so no later row in this
					// response is added.
					if(strMileage == null || "".equals(strMileage)) {break;}
                    
                    String date = "";
                    try {
                        // Dates arrive as yyyyMMdd and are shown as yyyy.MM.dd; an unparsable date
                        // is logged and shown empty instead of dropping the row.
                        original_date = original_format.parse(rowDto.getDt());
                        date = new_format.format(original_date);
                    } catch (ParseException e) {
                    	LogHelper.e("MyPointTobeExtinctAdapter", LogHelper.printStackTraceToString(e));
                    	date = "";
                    }
                    Point.setDate(date);                    
                    Point.setDetail_point(strMileage);
                    Point.setDetail_first(rowDto.getInfo());
                    Point.setDetail_second("");
                    
                    // Code "0001" gives 적립, and any code other than "0001" or "0002" gives 소멸;
                    // getView later compares these labels with my_pointcontent_use to pick a
                    // colour.
                    if ("0001".equals(rowDto.getGubun())) {
                    	Point.setSaveOrUse("적립");
                    } else if ("0002".equals(rowDto.getGubun())) {
                    	// A mileage that starts with a minus sign, such as "-500", is labelled 취소
                    	// and any other mileage 사용.
                    	if(strMileage.indexOf("-") == 0) {
                    		Point.setSaveOrUse("취소");
                    	} else {
                    		Point.setSaveOrUse("사용");
                    	}
                    } else {
                    	Point.setSaveOrUse("소멸");
                    }
                    
                    Point.setIsFirstPage(m_nPage == 1 ? "TRUE":"FALSE ");
                    
                    addList(Point, i);
                }
                m_nPage++;
                
                myPointContentActivity.SetWarningImgVisible(View.GONE);
                
                notifyDataSetChanged();
                
                myPointContentActivity.SetProgressDismiss();
                
            } else {
                if (result2MDTO.getTcnt() == 0) {
                    // Unlike SetOnReceivedPointResult, this path does not reattach the adapter to
                    // the list before redrawing.
                    if (false == m_bFirstTouch) {
                        myPointContentActivity.SetWarningImgVisible(View.VISIBLE);
                        notifyDataSetChanged();
                    }
                    
                    myPointContentActivity.SetProgressDismiss();
                    
                }
            }
            m_bFirstTouch = true;
        }		
	}	
}
