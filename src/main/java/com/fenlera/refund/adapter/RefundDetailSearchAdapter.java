/*
 * Shows refund-processing rows as a list. Server rows are appended through addList and kept in one
 * lazily created list, which getCount, getItem, getView and getList all read. Each row shows the
 * request month/day, bank name plus account number, amount in won, and a status. The status is
 * either the deposit month/day for completed refunds or a label looked up from the status code.
 * The status text is red for failures, blue for completed refunds with a deposit date, and gray
 * otherwise.
 */
package com.fenlera.refund.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * 환불 처리 내역 대한 정보를 리스트로 제공
 */
public class RefundDetailSearchAdapter extends android.widget.BaseAdapter {

    /**
     * Holds the application context taken in the constructor, not the caller's context, so rows
     * never keep a reference to an activity.
     */
    private android.content.Context mContext = null;
    /**
     * Stays null until the first addList, and every reader treats null as an empty list.
     */
    private java.util.ArrayList<com.fenlera.kscc.sslio.dto.response.ResultTRDR0017RowDTO> mResultList = null;


    /**
     * 생성자
     *
     * @param context 컨텍스트
     */
    public RefundDetailSearchAdapter(android.content.Context context) {
        this.mContext = context.getApplicationContext();
    }


    /**
     * 서버 통신한 환불 처리 내역을 추가
     *
     * @param list Detail 결과 리스트
     */
    public void addList(java.util.List<com.fenlera.kscc.sslio.dto.response.ResultTRDR0017RowDTO> list) {
        // Each call appends to the rows already shown, so callers must call removeAll first to
        // replace the content; a null argument makes addAll throw NullPointerException.
        if (mResultList == null) {
            mResultList = new java.util.ArrayList<>();
        }
        mResultList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (mResultList == null) ? 0 : mResultList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null while nothing has been added; otherwise an out-of-range position throws
        // from ArrayList.get.
        return (mResultList == null) ? null : mResultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Hands out the adapter's own list object, which is null before the first addList, so changing
     * it changes what the adapter shows.
     */
    public java.util.ArrayList<com.fenlera.kscc.sslio.dto.response.ResultTRDR0017RowDTO>getList(){
        return mResultList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        android.view.LayoutInflater layoutInflater = (android.view.LayoutInflater) mContext.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(com.fenlera.R.layout.refund_detail_search_adapter, parent, false);

        // If the position is past the data, the freshly inflated row is returned empty.
        if (getCount() > position) {
            com.fenlera.manager.AppManager.getInstance(mContext).setFont((android.view.ViewGroup) view);

            android.widget.TextView tvDate = (android.widget.TextView) view.findViewById(com.fenlera.R.id.id_tv_date);
            android.widget.TextView tvBank = (android.widget.TextView) view.findViewById(com.fenlera.R.id.id_tv_bank);
            android.widget.TextView tvRefundAmount = (android.widget.TextView) view.findViewById(com.fenlera.R.id.id_tv_amount);
            android.widget.TextView tvStatus = (android.widget.TextView) view.findViewById(com.fenlera.R.id.id_tv_status);
            com.fenlera.kscc.sslio.dto.response.ResultTRDR0017RowDTO resultTRDR0017RowDTO = mResultList.get(position);

            /** 환불금 청구목록 월/일 표시(요청일 기반) */
            String reqDate = resultTRDR0017RowDTO.getRyReqDt();
            if (!android.text.TextUtils.isEmpty(reqDate)) {
                // Expects a date string of at least eight characters; characters 5–6 and 7–8
                // become "MM/DD" (for "XXXX0315", the result is "03/15"), and a shorter value
                // throws StringIndexOutOfBoundsException.
                tvDate.setText(reqDate.substring(4, 6) + "/" + reqDate.substring(6, 8));
            } else {
                tvDate.setText("");
            }

            /** 은행명 + 계좌 번호 정보 출력 */
            tvBank.setText(resultTRDR0017RowDTO.getBnkNm() + resultTRDR0017RowDTO.getAcntNo());
            tvRefundAmount.setText(com.soldarix.utils.helper.MoneyHelper.getKor(resultTRDR0017RowDTO.getCusRyAmt()) + "원");
            String refundDate = resultTRDR0017RowDTO.getAcntDpstDt();
            // Only a COMPLETE status with a non-empty deposit date shows the deposit month/day;
            // any other case shows the label from getStatusCode.
            if (!android.text.TextUtils.isEmpty(refundDate) && android.text.TextUtils.equals(resultTRDR0017RowDTO.getRcvStaCd(), com.fenlera.kscc.sslio.constants.CodeConstants.REFUND_DETAIL_CD.COMPLETE.getCode())) {
                tvStatus.setText(refundDate.substring(4, 6) + "/" + refundDate.substring(6, 8));
            } else {
                tvStatus.setText(getStatusCode(resultTRDR0017RowDTO.getRcvStaCd()));
            }

            // The blue case uses the same test as the date choice above, so a blue row always
            // shows a date.
            if (android.text.TextUtils.equals(resultTRDR0017RowDTO.getRcvStaCd(), com.fenlera.kscc.sslio.constants.CodeConstants.REFUND_DETAIL_CD.FAIL.getCode())) {
                /** 환불처리 실패 건은 글자색 붉은색 */
                tvStatus.setTextColor(Color.parseColor("#FF0000"));
            } else if (!android.text.TextUtils.isEmpty(refundDate) && android.text.TextUtils.equals(resultTRDR0017RowDTO.getRcvStaCd(), com.fenlera.kscc.sslio.constants.CodeConstants.REFUND_DETAIL_CD.COMPLETE.getCode())) {
                /* 그외는 환불날 때 파란색 처리 */
                tvStatus.setTextColor(Color.parseColor("#287fca"));
            } else {
                tvStatus.setTextColor(Color.parseColor("#666666"));
            }
        }

        return view;
    }


    /**
     * 환불신청 객체 자료 삭제
     */
    public void removeAll() {
        // Empties the list but keeps the object, so a list obtained through getList also ends up
        // empty.
        if (mResultList != null) {
            while (mResultList.size() > 0) {
                mResultList.remove(0);
            }
            mResultList.clear();
        }
        notifyDataSetChanged();
    }


    /**
     * Treats the code as an index into REFUND_DETAIL_CD.values(); for example, "2" picks the third
     * constant. A null, non-numeric or out-of-range code throws inside the try and leaves NONE.
     */
    private String getStatusCode(String statusCode) {
        com.fenlera.kscc.sslio.constants.CodeConstants.REFUND_DETAIL_CD code = com.fenlera.kscc.sslio.constants.CodeConstants.REFUND_DETAIL_CD.NONE;

        try {
            int typeCode = Integer.parseInt(statusCode);
            if (!android.text.TextUtils.isEmpty(statusCode)) {
                code = com.fenlera.kscc.sslio.constants.CodeConstants.REFUND_DETAIL_CD.values()[typeCode];
            }
        } catch (Exception e) {
        }

        return code.getStatus();
    }

}
