/*
 * Base field set for OTA messages; every field starts with a default, so a new object can be sent
 * after setting only the fields that differ.
 */
package com.fenlera.ota.dto;

import com.fenlera.ota.constants.OTAConstants;

/**
 * Common part of every OTA message body: request serial, message kind and serial, SP, result code,
 * retry/replacement flag, TL processing code and result message.
 */
public class OTAData {
    private String ISSU_REQ_SNO = "";
    /**
     * MSG_DVS_CD starts as "1" and MSG_SNO as 1; other values must be set through their setters.
     */
    private String MSG_DVS_CD = "1";
    /**
     * Service and SP ids are read from OTAConstants when the object is built and can be overridden
     * per message through their setters.
     */
    private String TLCN_SERV_ID = OTAConstants.TLCN_SERV_ID;
    private int MSG_SNO = 1;
    private String SP_ID = OTAConstants.SP_ID;
    /**
     * Result fields start empty rather than null, so a getter returns null only if a setter stored
     * null.
     */
    private String RST_CD = "";
    private String RTRM_YN = "";
    private String TL_PRRS_CD = "";
    private String RST_MSG = "";

    public String getISSU_REQ_SNO() { return ISSU_REQ_SNO; }
    public void setISSU_REQ_SNO(String v) { ISSU_REQ_SNO = v; }
    public String getMSG_DVS_CD() { return MSG_DVS_CD; }
    public void setMSG_DVS_CD(String v) { MSG_DVS_CD = v; }
    public String getTLCN_SERV_ID() { return TLCN_SERV_ID; }
    public void setTLCN_SERV_ID(String v) { TLCN_SERV_ID = v; }
    public int getMSG_SNO() { return MSG_SNO; }
    public void setMSG_SNO(int v) { MSG_SNO = v; }
    public String getSP_ID() { return SP_ID; }
    public void setSP_ID(String v) { SP_ID = v; }
    public String getRST_CD() { return RST_CD; }
    public void setRST_CD(String v) { RST_CD = v; }
    public String getRTRM_YN() { return RTRM_YN; }
    public void setRTRM_YN(String v) { RTRM_YN = v; }
    public String getTL_PRRS_CD() { return TL_PRRS_CD; }
    public void setTL_PRRS_CD(String v) { TL_PRRS_CD = v; }
    public String getRST_MSG() { return RST_MSG; }
    public void setRST_MSG(String v) { RST_MSG = v; }
}
