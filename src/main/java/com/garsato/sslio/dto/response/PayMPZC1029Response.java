package com.garsato.sslio.dto.response;

import android.text.TextUtils;

import com.garsato.constants.PayConstants;

import java.util.List;

public class PayMPZC1029Response extends PayCommonResponse {
    public dataInfo resbody;

    /**
     * Returns a new, empty dataInfo on every call, never resbody. A non-static inner class can
     * only be created through an outer instance.
     */
    public dataInfo getDataInfo()
    {
        return new dataInfo();
    }

    /**
     * Returns a new, empty entry, unrelated to any list in resbody.
     */
    public loopLstInfo getLstInfo()
    {
        return new loopLstInfo();
    }

    public class dataInfo {
        public String mlgCmrt;
        public String mlgLmt;
        public String subYn;
        public List<loopLstInfo> loopLst;   //신용 카드
        public List<loopLstInfo> loopLst1;  //계좌
        public List<loopLstInfo> loopLst2;  //휴대폰

        public String budamZeroYn;  //예산0원 송금 여부. Y: 지원함, N: 지원안함
        public String budamZeroMonLmt;    //한도금액
        public String budamZero_adptYn_over_account;  //타행간 예산 0원 송금 지원여부
        /**
         * These per-charge-type flags are private. They are read and written only through
         * loopLstInfo's getBudamZero_adptYn and setBudamZero_adptYn.
         */
        private String budamZero_adptYn_paymoney_card;  //페이머니 수신 신용 예산 0원 송금 지원여부
        private String budamZero_adptYn_paymoney_account;  //페이머니 수신 계좌 예산 0원 송금 지원여부
        private String budamZero_adptYn_paymoney_cellPhone;  //페이머니 수신 휴대폰 예산 0원 송금 지원여부

        //수수료 미적용 처리
        public String cmmFree_adptYn_over_account; //타행간 수수료 미적용 지원여부
        /**
         * These are private and read only through loopLstInfo.getIsCmmFree_adptYn. No setter
         * writes them.
         */
        private String cmmFree_adptYn_paymoney_account; //페이머니 수신 계좌 수수료 미적용 지원여부
        private String cmmFree_adptYn_paymoney_card; //페이머니 수신 신용 수수료 미적용 지원여부
        private String cmmFree_adptYn_paymoney_cellPhone; //페이머니 수신 휴대폰 수수료 미적용 지원여부

        /**
         * Starts as null, and nothing in this class fills it.
         */
        public List<loopLstInfo> loopLstTotal = null;
    }

    public class loopLstInfo {
        public String bnkCd;    //은행 코드
        public String acntNo;   //계좌번호 / 카드번호
        private String virtCardNo;
        public String vanCardNo;
        public String crcmCd;  //신용카드사 코드
        public String acntNm;  //예금주명 / 카드사명
        private String crcmNm;  //예금주명 / 카드사명
        private String bnkNm;   //예금주명 / 카드사명
        public String ooaNm;
        public String openBankYn;
        public String openBnkAmt;
        public String imgUrl;
        public String svrDvsCd;
        public String subYn;
        //계좌 조회 에서만 내려옴
        private String acntSno;
        public String maskAcntNo;
        //일반, 개인계좌용 주계좌 Y/N
        private String prmrAcntYn;
        //신용카드 주계좌 Y/N
        private String prmrCardYn;

        //수수료
        public String cmmAmt;
        //한도금액
        public String mlgLmt;
        //서비스 구분 코드
        public String cmrt;
        //휴대폰 신용 체크 구분 코드
        public String crdtChecDvsCd;

        public String fxrtFamtDvsCd;

        //이체 요청 시 차수 선택한 항목에 대한것만..
        private dataInfo mDataInfo;
        private PayConstants.ECHARGE_DIV mChargeDiv;
        /**
         * Links this entry to its dataInfo and charge type. The getters and setter below branch on
         * mChargeDiv and dereference mDataInfo, so call this first with a non-null dataInfo.
         */
        public void setDataInfo(dataInfo dataInfo, PayConstants.ECHARGE_DIV chargeDiv)
        {
            mDataInfo = dataInfo;
            mChargeDiv = chargeDiv;
        }
        public dataInfo getDataInfo()
        {
            return mDataInfo;
        }

        public String getCarNumber() {
            // CARD returns virtCardNo. Any other type returns acntSno, including null when
            // setDataInfo was never called.
            if(mChargeDiv == PayConstants.ECHARGE_DIV.CARD) {
                return virtCardNo;
            }
            else
                return acntSno;
        }
        
        public PayConstants.ECHARGE_DIV getChargeDiv()
        {
            return mChargeDiv;
        }

        //충전 구분별 예산 0원 송금 지원 여부
        public boolean getBudamZero_adptYn() {
            // Only an exact "Y" counts, so null, "y" or "N" give false. A type other than the
            // three, or null, returns false without touching mDataInfo.
            if(mChargeDiv == PayConstants.ECHARGE_DIV.ACCOUNT)
                return TextUtils.equals(mDataInfo.budamZero_adptYn_paymoney_account, "Y") ?true : false;
            else if(mChargeDiv == PayConstants.ECHARGE_DIV.CARD)
                return TextUtils.equals(mDataInfo.budamZero_adptYn_paymoney_card, "Y") ?true : false;
            else if(mChargeDiv == PayConstants.ECHARGE_DIV.HANDPHONE)
                return TextUtils.equals(mDataInfo.budamZero_adptYn_paymoney_cellPhone, "Y") ?true : false;
            else
                return false;
        }

       /**
        * Writes yn into the flag for the current charge type. Any other type, or null, leaves
        * dataInfo unchanged.
        */
       public void setBudamZero_adptYn(String yn) {
            if(mChargeDiv == PayConstants.ECHARGE_DIV.ACCOUNT)
                mDataInfo.budamZero_adptYn_paymoney_account = yn;
            else if(mChargeDiv == PayConstants.ECHARGE_DIV.CARD)
                mDataInfo.budamZero_adptYn_paymoney_card = yn;
            else if(mChargeDiv == PayConstants.ECHARGE_DIV.HANDPHONE)
                mDataInfo.budamZero_adptYn_paymoney_cellPhone = yn;
        }

       /**
        * Same rule as getBudamZero_adptYn, but reading the fee-free flags.
        */
       public boolean getIsCmmFree_adptYn() {
            if(mChargeDiv == PayConstants.ECHARGE_DIV.ACCOUNT)
                return TextUtils.equals(mDataInfo.cmmFree_adptYn_paymoney_account, "Y") ?true : false;
            else if(mChargeDiv == PayConstants.ECHARGE_DIV.CARD)
                return TextUtils.equals(mDataInfo.cmmFree_adptYn_paymoney_card, "Y") ?true : false;
            else if(mChargeDiv == PayConstants.ECHARGE_DIV.HANDPHONE)
                return TextUtils.equals(mDataInfo.cmmFree_adptYn_paymoney_cellPhone, "Y") ?true : false;
            else
                return false;
        }

       /**
        * CARD gives the card company name crcmNm. Every other type, including null, gives the bank
        * name bnkNm.
        */
       public String getStrAccountName()
       {
           if(mChargeDiv == PayConstants.ECHARGE_DIV.CARD) {
               return crcmNm;
           }
           else {
               return bnkNm;
           }
       }
        /**
         * True if either primary flag is exactly "Y", so one check serves both card and account
         * entries.
         */
        public boolean getIsPrimary() {
            return (TextUtils.equals(prmrCardYn, "Y") || TextUtils.equals(prmrAcntYn, "Y"));
        }
    }

}
