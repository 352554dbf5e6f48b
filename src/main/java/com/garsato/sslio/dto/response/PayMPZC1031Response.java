/*
 * Reply for the 1031 call. Its body reports five values, all kept as strings, so callers must
 * parse them before doing arithmetic.
 */
package com.garsato.sslio.dto.response;

public class PayMPZC1031Response extends PayCommonResponse {
    public dataInfo resbody;
    public class dataInfo {
        public String useMlgBal;
        public String ptuMlg;
        public String expiSchdMlg;
        public String expiMlg;
        public String mlgBal;
    }
}
