/*
 * Builds a vertical list or a two-per-row card grid of tappable image banners inside a given
 * FrameLayout, using banner data fetched through AdminInterface and DisplayManager. Init stores
 * the geometry, creates both helpers and registers itself as the result listener, then requests
 * the list for most display sources. When a result arrives, onReceivedTotalResult flattens the
 * nested result lists into m_totalList, creates one BannerList wrapper per entry, starts the image
 * loads and reports to the optional OnNativeListListener. Position i in m_totalList and banner
 * index i in m_arList refer to the same banner, and clicks and view counts both rely on this.
 */
package com.fenlera.manager;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.content.instance.AdminInterface;
import com.fenlera.dto.AdminResultData;
import com.fenlera.dto.TotalBannerRequest;
import com.fenlera.dto.TotalBannerResult;
import com.fenlera.log.LogHelper;
import com.fenlera.view.ImageViewLoader;

import java.util.ArrayList;
import java.util.List;

public class NativeListManager implements View.OnClickListener, AdminInterface.OnAdminTotalInterfaceListener {

    private final String TAG = "NativeListManager";

    private Activity m_activity = null;
    private Context m_context = null;
    private DisplayManager m_displayManager = null;
    private DisplayManager.EDISPLAY_FROM m_eDisplayFrom = DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_00_NONE;
    private AdminInterface m_adminInterface = null;

    /**
     * Raw list of BannerList wrappers, created in m_totalList order; null until the first build
     * and again after DeleteList.
     */
    private List m_arList = null;
    private FrameLayout m_frameLayout = null;

    private int m_nWidth = 0;
    private int m_nHeight = 0;
    private int m_nGap = 0;
    private int m_nBottom = 0;
    /**
     * Flattened banner data; an entry's position is the banner index used by onClick and
     * viewCountCheck.
     */
    private final ArrayList<AdminResultData> m_totalList = new ArrayList<>();
    /**
     * Chooses the two-column card layout when true and the single-column list when false.
     */
    private boolean mIsCard = false;

    /**
     * Any existing wrappers are released before new ones are built, so m_arList never mixes two
     * builds.
     */
    private void CreateTotalList(){
        DeleteList();

        if(mIsCard == false) createTotalList_list();
        else createTotalList_card();
    }

    /**
     * Each wrapper's onDestroy runs before it is removed, and the list is then set to null, so the
     * getters fall back to 0, null or false. Views already added to m_frameLayout stay where they
     * are.
     */
    private void DeleteList(){
        if(m_arList != null) {
            while(m_arList.size() > 0){
                BannerList list = (BannerList)m_arList.get(0);
                list.onDestroy();

                m_arList.remove(0);
            }

            m_arList.clear();
            m_arList = null;
        }
    }

    /**
     * The listener is registered on AdminInterface before any request is sent. For the main event
     * list and main life banner sources, no request is made here, and the caller must call
     * RequestTotalList.
     */
    private void Init(Activity _activity, DisplayManager.EDISPLAY_FROM _eDisplayFrom, FrameLayout _frameLayout, int _nWidth, int _nHeight, int _nGap, int _nBottom, String strBnrKndNo, boolean isCard) {
        m_activity = _activity;
        // The application context is kept for dp conversion and the admin helpers, while views are
        // built with the Activity.
        m_context = m_activity.getApplicationContext();
        m_eDisplayFrom = _eDisplayFrom;
        m_frameLayout = _frameLayout;

        m_nWidth = _nWidth;
        m_nHeight = _nHeight;
        m_nGap = _nGap;
        m_nBottom = _nBottom;
        mIsCard = isCard;

        m_adminInterface = new AdminInterface(m_context);
        m_displayManager = new DisplayManager(m_activity.getApplicationContext(), m_eDisplayFrom, m_adminInterface);

        m_adminInterface.setOnAdminTotalInterfaceListener(this);

        if(m_eDisplayFrom != DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_27_MAIN_EVENT_LIST && m_eDisplayFrom != DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_29_MAIN_LIFE_BANNER)
            RequestTotalList(strBnrKndNo);
    }

    /**
     * Must run after CreateTotalList; an entry with no wrapper of the same index is skipped.
     */
    private void SetDisplayTotalImage(){
        for(int i = 0; i < m_totalList.size(); i++){
            AdminResultData data = m_totalList.get(i);
            BannerList bannerList = getBannerListGetAt(i);
            if(bannerList != null){
                bannerList.DisplayImage(data.getImgPath());
            }
        }
    }

    private void createTotalList_card(){
        m_arList = new ArrayList();

        for(int i = 0; i < m_totalList.size(); i++) {
            RelativeLayout relativeLayout = new RelativeLayout(m_activity);
            // These params are replaced by the ones passed to addView below.
            FrameLayout.LayoutParams paramsRelativeLayout  = new FrameLayout.LayoutParams(m_nWidth, m_nHeight, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            relativeLayout.setLayoutParams(paramsRelativeLayout);

            ImageView imageView = new ImageView(m_activity);
            FrameLayout.LayoutParams paramsImageView  = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(paramsImageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            relativeLayout.addView(imageView);

            // two cards per row, placed left/right of the horizontal center
            int nLeft = TEtc.getInstance().dpToPixel(m_context, 15.0f);
            // Row is i / 2, so for i = 3 the top is one row down, at m_nHeight + m_nGap.
            int nTop = (i / 2) * (m_nHeight + m_nGap);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(m_nWidth, m_nHeight, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            // Under CENTER_HORIZONTAL gravity the left margin shifts the card from the centre. For
            // example, with nLeft = 30 and width = 300, even cards get -165 and odd cards get
            // +165, which leaves a 30 px gap between the two cards.
            params.setMargins(((nLeft + m_nWidth) * (i % 2)) - ((m_nWidth / 2) + nLeft / 2), nTop, 0, 0);

            // Only the last card gets the extra bottom margin, converted from m_nBottom dp to
            // pixels.
            if (i == m_totalList.size() - 1 && m_nBottom > 0) {
                params.setMargins(((nLeft + m_nWidth) * (i % 2)) - ((m_nWidth / 2) + nLeft / 2), nTop, 0, TEtc.getInstance().dpToPixel(m_context, m_nBottom));
            }

            m_frameLayout.addView(relativeLayout, params);

            BannerList bannerList = new BannerList();
            // The wrapper tags the image view with i and routes its clicks to this manager's
            // onClick.
            bannerList.set(i, relativeLayout, imageView, this, true);
            m_arList.add(bannerList);
        }
    }

    private void createTotalList_list() {
        m_arList = new ArrayList();

        int nTop = 0;
        for(int i = 0; i < m_totalList.size(); i++){
            RelativeLayout relativeLayout = new RelativeLayout(m_activity);
            FrameLayout.LayoutParams paramsRelativeLayout  = new FrameLayout.LayoutParams(m_nWidth, m_nHeight, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            // This per-index margin is replaced by the params passed to addView below.
            paramsRelativeLayout.setMargins(0, i * m_nGap, 0, 0);
            relativeLayout.setLayoutParams(paramsRelativeLayout);

            ImageView imageView = new ImageView(m_activity);
            FrameLayout.LayoutParams paramsImageView  = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(paramsImageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            relativeLayout.addView(imageView);

            // Tops accumulate as 0, h+g, 2(h+g) and so on, because the first item adds nothing.
            nTop +=  (i == 0) ? 0 : m_nHeight + m_nGap;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(m_nWidth, m_nHeight, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            params.setMargins(0, nTop, 0, 0);

            // As in the card layout, only the final item gets the bottom margin from m_nBottom.
            if(i == m_totalList.size() - 1 && m_nBottom > 0){
                params.setMargins(0, nTop, 0, TEtc.getInstance().dpToPixel(m_context, m_nBottom));
            }

            m_frameLayout.addView(relativeLayout, params);

            BannerList bannerList = new BannerList();
            bannerList.set(i, relativeLayout, imageView, this, true);
            m_arList.add(bannerList);
        }
    }

    /**
     * Matches on the index stored in each wrapper, not on list position, and returns null when
     * there is no list or no match.
     */
    private BannerList getBannerListGetAt(int _nIdx){
        if(m_arList != null){

            for(int i = 0; i < m_arList.size(); i++){
                BannerList list = (BannerList)m_arList.get(i);
                if(list.getBannerIdx() == _nIdx){
                    return list;
                }
            }
        }
        return null;

    }

    /**
     * Click tags are the banner indices stored by BannerList.set, so the tag is compared with
     * getBannerIdx.
     */
    private BannerList getBannerListGetAtTag(int _nTag){
        if(m_arList != null){

            for(int i = 0; i < m_arList.size(); i++){
                BannerList list = (BannerList)m_arList.get(i);
                if(list.getBannerIdx() == _nTag){
                    return list;
                }
            }
        }
        return null;

    }

    /**
     * Releases only the wrappers; the views added to m_frameLayout are not removed here.
     */
    public void Destroy(){
        DeleteList();
    }

    /**
     * The listener is stored before delegating, because the delegate may issue the request whose
     * result calls it.
     */
    public void Init(Activity _activity, DisplayManager.EDISPLAY_FROM _eDisplayFrom, FrameLayout _frameLayout, int _nWidth, int _nHeight, int _nGap, int _nBottom, OnNativeListListener _onNativeListListener, String strBnrKndNo, boolean isCard) {
        m_onNativeListListener = _onNativeListListener;

        Init(_activity, _eDisplayFrom, _frameLayout, _nWidth, _nHeight, _nGap, _nBottom, strBnrKndNo, isCard);
    }

    /**
     * Does nothing before Init, because m_displayManager is still null then.
     */
    public void RequestTotalList(String strBnrKndNo){

        if(m_displayManager != null){
            m_displayManager.RequestTotalList(strBnrKndNo);
        }
    }

    /**
     * Clearing the flags makes the next viewCountCheck() report every banner again.
     */
    public void clearViewCountCheck(){
        if(m_arList == null || m_arList.size() == 0) return;

        for(int i = 0; i < m_arList.size(); i++){
            BannerList list = (BannerList)m_arList.get(i);
            if(list.getIsView() == true) list.setIsView(false);
        }
    }

    /**
     * Reads by list position and returns false when there is no list or the index is past the end.
     */
    public boolean getBannerIsView(int _nIdx){
        if(m_arList != null && _nIdx < m_arList.size()){
            BannerList list = (BannerList)m_arList.get(_nIdx);
            return list.getIsView();
        }

        return false;
    }

    public int getBannerListCount(){
        if(m_arList != null){
            return m_arList.size();
        }
        return 0;
    }

    /**
     * Returns null when there is no list or the index is past the end.
     */
    public RelativeLayout getBannerRelativeLayout(int _nIdx){
        if(m_arList != null && _nIdx < m_arList.size()){
            BannerList list = (BannerList)m_arList.get(_nIdx);
            return list.getRelativeLayout();
        }

        return null;
    }

    @Override
    public void onClick(View v) {
        // Assumes the clicked view carries the Integer tag set by BannerList.set.
        int nTag = (Integer)v.getTag();
        BannerList bannerList = getBannerListGetAtTag(nTag);
        if(bannerList != null){
            int nBannerIdx = bannerList.getBannerIdx();
            if(nBannerIdx != -1){
                // The banner index doubles as the position in m_totalList.
                AdminResultData data = m_totalList.get(nBannerIdx);
                m_displayManager.Click(m_activity, data, null);
            }
        }
    }

    @Override
    public void onReceivedTotalError(int _errorCode, String _message) {
        // The frame stays visible on error only for the event-main source. The listener, if set,
        // still receives false and the message.
        if(m_eDisplayFrom != DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_11_EVENT_MAIN)
            m_frameLayout.setVisibility(View.GONE);

        if (m_onNativeListListener != null)
            m_onNativeListListener.OnNativeListResult(false, _message);

        LogHelper.e(TAG, "m_eDisplayFrom:" + m_eDisplayFrom + " onReceivedAdminError:" + _message);
    }


    @Override
    public void onReceivedTotalResult(TotalBannerResult _tBannerResult) {
        // A null or empty result hides the frame and returns without calling the listener.
        if(_tBannerResult == null || _tBannerResult.getItemList() == null || _tBannerResult.getItemList().size() <= 0)
        {
            m_frameLayout.setVisibility(View.GONE);
            return;
        }

        ArrayList<AdminResultData> itemList = _tBannerResult.getItemList();
        // Groups are flattened in order; for example, groups holding 2 and 3 results give 5
        // entries.
        if(itemList.size() > 0){
            for(int i = 0; i < itemList.size(); i++){
                ArrayList<AdminResultData> resultList = itemList.get(i).getResultList();
                for(int j=0; j < resultList.size(); j++){
                    m_totalList.add(resultList.get(j));
                }
            }
        }

        if(m_totalList.size() > 0){
            m_frameLayout.setVisibility(View.VISIBLE);

            // When the frame already holds one child per entry, the method returns without
            // rebuilding or notifying the listener.
            if(m_frameLayout.getChildCount() == m_totalList.size()){
                return;
            }
            else if(m_frameLayout.getChildCount() > 0){
                // rebuild the list from scratch when stale views are present
                m_frameLayout.removeAllViews();
                m_totalList.clear();

                itemList = _tBannerResult.getItemList();
                ArrayList<String> blthSnoArrayList = new ArrayList<>();
                if(itemList.size() > 0){
                    for(int i = 0; i < itemList.size(); i++){
                        ArrayList<AdminResultData> resultList = itemList.get(i).getResultList();
                        for(int j=0; j < resultList.size(); j++){
                            m_totalList.add(resultList.get(j));
                        }
                    }
                }
            }

            // Wrappers must exist before SetDisplayTotalImage can pair them with image paths.
            CreateTotalList();
            SetDisplayTotalImage();

            if (m_onNativeListListener != null){
                // Reports success only when entries remain after the rebuild; otherwise it hides
                // the frame and reports "list empty".
                if(m_totalList.size() > 0){
                    m_onNativeListListener.OnNativeListResult(true, "");
                }
                else {
                    m_frameLayout.setVisibility(View.GONE);
                    m_onNativeListListener.OnNativeListResult(false, "list empty");
                }
            }
        }
        else {
            m_frameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the fixed type code "A0053" once for each banner not yet flagged as viewed, so
     * repeated calls skip banners already counted.
     */
    public void viewCountCheck() {
        if(m_arList == null || m_arList.size() == 0) return;

        for(int i = 0; i < m_arList.size(); i++){
            BannerList list = (BannerList)m_arList.get(i);
            if(list.getIsView() == false){
                viewCountCheck("A0053", i);
            }
        }
    }

    /**
     * The wrapper is flagged even when m_totalList has no matching entry. A request is sent only
     * when an entry exists at that index.
     */
    public void viewCountCheck(String type, int index) {
        if(m_arList == null) return;

        LogHelper.d(TAG, "///// m_arList.size : " + m_arList.size());
        if(index < m_arList.size()){
            BannerList list = (BannerList)m_arList.get(index);
            list.setIsView(true);
        }

        if(m_totalList != null && index < m_totalList.size()){
            TotalBannerRequest request = new TotalBannerRequest();
            // The request identifies the banner by its kind management number and serial taken
            // from the same entry.
            request.setBnrKndMngNo(m_totalList.get(index).getBnrKndMngNo());
            request.setBlthSno(m_totalList.get(index).getBlthSno());

            m_displayManager.ViewCountCheck(request, type);
        }
    }

    /**
     * Holds one banner's container, image view, lazily created image loader and viewed flag;
     * m_nBannerIdx stays -1 until set is called.
     */
    class BannerList {

        private int                         m_nBannerIdx            = -1;
        private RelativeLayout              m_relativeLayout        = null;
        private ImageView                   m_imgView               = null;
        private int                         m_nResIdImgView         = -1;
        private ImageViewLoader             m_imgViewLoader         = null;
        private boolean                     m_bScroll               = true;
        private boolean                     m_isView               = false;


        /**
         * Binds the banner to views looked up inside the given view.
         */
        public void set(View _view, int _nBannerIdx, int _nIdRelativeLayout, int _nIdImgView, View.OnClickListener _l, boolean _bScroll, boolean _bTADS){
            m_nBannerIdx = _nBannerIdx;
            // An id of -1 leaves that view unset; unlike the other overload, no tag is placed on
            // the image view.
            if(_nIdRelativeLayout != -1)
                m_relativeLayout    = (RelativeLayout)_view.findViewById(_nIdRelativeLayout);

            m_nResIdImgView = _nIdImgView;
            if(_nIdImgView != -1)
                m_imgView           = (ImageView)_view.findViewById(_nIdImgView);

            if(m_imgView != null)
                m_imgView.setOnClickListener(_l);

            m_bScroll = _bScroll;

        }

        /**
         * Binds the banner to views created in code.
         */
        public void set(int _nBannerIdx, RelativeLayout _relativeLayout, ImageView _imgView, View.OnClickListener _l, boolean _bScroll){
            m_nBannerIdx = _nBannerIdx;
            m_relativeLayout    = _relativeLayout;
            m_imgView           = _imgView;

            if(m_imgView != null)
                m_imgView.setOnClickListener(_l);


            // This tag is what onClick reads to find the banner again.
            m_imgView.setTag(_nBannerIdx);

            m_bScroll = _bScroll;

        }

        /**
         * Does nothing when the container is null, for example after onDestroy. A loader is
         * created on first use and reused, and the bg_loading drawable is shown while the image
         * loads.
         */
        public void DisplayImage(String _path){
            if(m_relativeLayout != null) {
                if (m_imgViewLoader == null)
                    m_imgViewLoader = new ImageViewLoader(m_activity.getApplicationContext());

                m_imgViewLoader.DisplayImage(_path, m_imgView, 1, R.drawable.bg_loading);
                // The container is made visible once the load has been requested.
                m_relativeLayout.setVisibility(View.VISIBLE);
            }
        }

        public int getBannerIdx(){
            return m_nBannerIdx;
        }

        public RelativeLayout getRelativeLayout(){
            return m_relativeLayout;
        }
        public ImageView getImageView(){
            return m_imgView;
        }

        public boolean getIsView(){
            return m_isView;
        }

        public void setIsView(boolean _b){
            m_isView = _b;

        }
        /**
         * Drops the view and loader references, so later DisplayImage calls do nothing.
         */
        public void onDestroy(){
            m_imgViewLoader = null;
            m_imgView = null;
            m_relativeLayout = null;
        }

    }

    /**
     * Optional; each callback checks it for null before use.
     */
    private OnNativeListListener m_onNativeListListener = null;

    /**
     * Receives true with an empty message on success, or false with the error message or "list
     * empty".
     */
    public interface OnNativeListListener {
        void OnNativeListResult(boolean _bResult, String _message);
    }
}
