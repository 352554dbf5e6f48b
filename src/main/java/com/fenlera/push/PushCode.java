/*
 * Defines the push notification codes the app knows and, for each one, four on/off flags plus a
 * description text. A raw code string from a push message is mapped to a constant with getValue,
 * which falls back to NONE. Each constant's flags are stored in an array indexed by
 * PUSH_CODE_STATUS ordinals. isShowCheck compares them against a caller's status array to decide
 * whether a push of that code may be shown.
 */
package com.fenlera.push;

import android.text.TextUtils;

public class PushCode {
    /**
     * Each constant gives a two-character code, then the mktPush, push, tpoPush and attend flags
     * in PUSH_CODE_STATUS order, then a description.
     */
    public enum PUSH_CODE
    {
        NONE             ("00", true , true , false, false, "NONE"),
        PUSH02           ("02", true , true , false, false, "\ub9c8\ucf00\ud305"),
        PUSH03           ("03", true , true , false, false, "\uad11\uace0"),
        PUSH04           ("04", true , true , false, true , "\ucd9c\uc11d\uccb4\ud06c \uc720\ub3c4"),
        PUSH44           ("44", false, false, false, false, "\uc0c1\ud0dc\uc870\ud68c\uc694\uccad, \ub77c\uc774\ube0c\uccb4\ud06c \uc2e4\ud589(\uc54c\ub9bc\ub9e4\ub2c8\uc800 \uc7ac\ub4f1\ub85d)_\ub178\ud2f0\uc548\ubcf4\uc784"),
        PUSH45           ("45", false, false, false, false, "\uc0c1\ud0dc\uc870\ud68c\uc694\uccad, \ub77c\uc774\ube0c\uccb4\ud06c \uc2e4\ud589(\uc54c\ub9bc\ub9e4\ub2c8\uc800 \uc7ac\ub4f1\ub85d)_\ub178\ud2f0\ubcf4\uc784"),
        PUSH51           ("51", false, false, true , false, "\uacf5\uc9c0\uc0ac\ud56d, TPO \uad11\uace0\uc2dc\uac04 \uc678"),
        PUSH56           ("56", true , true , true,  false, "\uad11\uace0(MKTP), TPO \uad11\uace0\uc2dc\uac04 \ub0b4"),
        PUSH70           ("70", false, false, false, false, "\uac04\ud3b8\uc124\uc815 \ud478\uc26c"),
        PUSH71           ("71", false, false, false, false, "\uac04\ud3b8\uc124\uc815 \uc120\ubb3c\ud558\uae30");

        private String mCode;
        private String mStrDescription;
        /**
         * Sized by PUSH_CODE_STATUS so each status ordinal indexes one flag; adding a status also
         * needs a matching constructor argument.
         */
        private boolean[] mStatus = new boolean[PUSH_CODE_STATUS.values().length];
        PUSH_CODE(String code, boolean mktPush, boolean push, boolean tpoPush, boolean attend, String strDescription) {
            this.mCode = code;
            this.mStatus[PUSH_CODE_STATUS.PUSH_CODE_00_STATUS_MKT.ordinal()] = mktPush;
            this.mStatus[PUSH_CODE_STATUS.PUSH_CODE_01_STATUS_PUSH.ordinal()] = push;
            this.mStatus[PUSH_CODE_STATUS.PUSH_CODE_02_STATUS_TPO.ordinal()] = tpoPush;
            this.mStatus[PUSH_CODE_STATUS.PUSH_CODE_03_STATUS_ATTEND.ordinal()] = attend;
            this.mStrDescription = strDescription;
        }

        /**
         * Looks up the push code with the given code value.
         * @param PushCode code value
         * @return the matching push code, or NONE if there is none
         */
        public static PUSH_CODE getValue(String PushCode)
        {
            // Unknown codes and null both fall back to NONE, since TextUtils.equals with null
            // matches no code; for example "56" gives PUSH56 and "99" gives NONE.
            PUSH_CODE retPushCode = NONE;
            // Codes are all distinct, so the first match is the only one.
            for (int idx = 0; idx < PUSH_CODE.values().length; idx++) {
                PUSH_CODE pushCode = PUSH_CODE.values()[idx];
                if (TextUtils.equals(PushCode, pushCode.getCode())) {
                    retPushCode = pushCode;
                    break;
                }
            }
            return retPushCode;
        }

        public String getCode() {
            return this.mCode;
        }

        public String getDescription() {
            return this.mStrDescription;
        }

        /**
         * Reads one flag by status ordinal; for example PUSH04 with PUSH_CODE_03_STATUS_ATTEND
         * returns true.
         */
        public boolean getIsValue(PUSH_CODE_STATUS enumType) {
            return this.mStatus[enumType.ordinal()];
        }

        // Shown only if every status this code requires is also set in the given status array
        public boolean isShowCheck(boolean[] status) {
            boolean ret = false;
            // status must be no longer than the four statuses or mStatus is indexed past its end;
            // a shorter array checks only the leading flags.
            for (int idx = 0; idx < status.length; idx++) {
                // A flag this code leaves false never blocks, but a flag it sets must also be true
                // in status. For example PUSH04 has {true,true,false,true}: status
                // {true,true,true,false} fails at index 3 and returns false, while
                // {true,true,false,true} returns true.
                if (this.mStatus[idx] && this.mStatus[idx] != status[idx]) {
                    return ret;
                }
            }
            ret = true;
            return ret;
        }
    }

    /**
     * Ordinal order sets the index into each code's flag array, so reordering changes which
     * constructor argument each status reads.
     */
    public enum PUSH_CODE_STATUS {
        PUSH_CODE_00_STATUS_MKT,
        PUSH_CODE_01_STATUS_PUSH,
        PUSH_CODE_02_STATUS_TPO,
        PUSH_CODE_03_STATUS_ATTEND,
    }
}
