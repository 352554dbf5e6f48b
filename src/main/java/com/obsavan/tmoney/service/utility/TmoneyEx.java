package com.obsavan.tmoney.service.utility;

import com.fenlera.usim.UsimInstance;
import com.fenlera.usim.UsimConstants;
import com.soldarix.TmoneyDef;
import com.soldarix.apdu.TmoneyApduCmd;
import com.soldarix.apdu.TmoneyApduResBalance;
import com.soldarix.apdu.TmoneyApduResInitPurchase;
import com.soldarix.apdu.TmoneyApduResPurse;
import com.soldarix.apdu.TmoneyApduResTrans;

import java.util.ArrayList;
import java.util.List;

/**
 * APDU exchanges the executers share. Records are read from number 1 (newest) on, up to
 * MAX_RECORDS, until the applet answers anything but a full record.
 */
public class TmoneyEx {

	public static final int MAX_RECORDS = 20;

	public byte[] getApduSelect() {
		return TmoneyApduCmd.getApduCmd(TmoneyDef.APDU_SELECT);
	}

	public TmoneyApduResBalance getBalance(UsimInstance usimInstance) {
		return new TmoneyApduResBalance(usimInstance.transmitAPDU(TmoneyApduCmd.getApduCmd(TmoneyDef.APDU_BALANCE)));
	}

	private byte[] readRecord(UsimInstance usimInstance, int cmdType, int recordNo) {
		return usimInstance.transmitAPDU(TmoneyApduCmd.getApduCmd(cmdType, (byte) recordNo, 0));
	}

	public byte[] getRecentTransByte(UsimInstance usimInstance) {
		return readRecord(usimInstance, TmoneyDef.APDU_TRANS_INFO, 1);
	}

	public byte[] getRecentPurseByte(UsimInstance usimInstance) {
		return readRecord(usimInstance, TmoneyDef.APDU_PURSE_INFO, 1);
	}

	public TmoneyApduResTrans getRecentTrans(UsimInstance usimInstance) {
		return new TmoneyApduResTrans(getRecentTransByte(usimInstance));
	}

	public TmoneyApduResPurse getRecentPurse(UsimInstance usimInstance) {
		return new TmoneyApduResPurse(getRecentPurseByte(usimInstance));
	}

	/** Raw transaction records (52 bytes + SW each). */
	public ArrayList<byte[]> getTransListBytes(UsimInstance usimInstance) {
		ArrayList<byte[]> list = new ArrayList<byte[]>();
		for (int i = 1; i <= MAX_RECORDS; i++) {
			byte[] rec = readRecord(usimInstance, TmoneyDef.APDU_TRANS_INFO, i);
			if (!new TmoneyApduResTrans(rec).isbResData()) break;
			list.add(rec);
		}
		return list;
	}

	public ArrayList<TmoneyApduResPurse> getPurseList(UsimInstance usimInstance) {
		ArrayList<TmoneyApduResPurse> list = new ArrayList<TmoneyApduResPurse>();
		for (int i = 1; i <= MAX_RECORDS; i++) {
			TmoneyApduResPurse purse = new TmoneyApduResPurse(readRecord(usimInstance, TmoneyDef.APDU_PURSE_INFO, i));
			if (!purse.isbResData()) break;
			list.add(purse);
		}
		return list;
	}

	/** Raw purse records (26 bytes + SW each); when even the first fails, just its 2-byte SW. */
	public List<byte[]> getPurseListOrSwCode(UsimInstance usimInstance) {
		List<byte[]> list = new ArrayList<byte[]>();
		for (int i = 1; i <= MAX_RECORDS; i++) {
			byte[] rec = readRecord(usimInstance, TmoneyDef.APDU_PURSE_INFO, i);
			if (!new TmoneyApduResPurse(rec).isbResData()) {
				if (i == 1 && rec != null && rec.length >= 2) {
					list.add(new byte[]{rec[rec.length - 2], rec[rec.length - 1]});
				}
				break;
			}
			list.add(rec);
		}
		return list;
	}

	/** The newest purchase record (tag 01), or null when there is none. */
	public TmoneyApduResPurse getRecentPurchase(UsimInstance usimInstance) {
		for (TmoneyApduResPurse purse : getPurseList(usimInstance)) {
			if ("01".equals(purse.getTag())) return purse;
		}
		return null;
	}

	/** INIT PURCHASE for 0 won (nothing is spent): the applet's signed state, or null on error. */
	public byte[] getInitPurchase0won(UsimInstance usimInstance) {
		byte[] res = usimInstance.transmitAPDU(TmoneyApduCmd.getApduCmd(TmoneyDef.APDU_INIT_PURCHASE, (byte) 0, 0));
		return new TmoneyApduResInitPurchase(res).isbResData() ? res : null;
	}

	public TmoneyApduResBalance getSeioRightBalance(UsimInstance usimInstance) {
		return new TmoneyApduResBalance(usimInstance.transmitAPDU(UsimConstants.SEIO_RIGHT_BALANCE));
	}

	public byte[] getSeioRightRecentRecordByte(UsimInstance usimInstance) {
		return usimInstance.transmitAPDU(UsimConstants.SEIO_RIGHT_RECENT_RECORD);
	}
}
