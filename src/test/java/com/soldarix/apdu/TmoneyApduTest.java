package com.soldarix.apdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.soldarix.TmoneyDef;

import org.junit.Before;
import org.junit.Test;

import device.usim.UsimApplet;

/** APDUs built by TmoneyApduCmd, answered by the USIM applet stand-in, read by TmoneyApduRes*. */
public class TmoneyApduTest {

	private final UsimApplet applet = UsimApplet.get();

	@Before
	public void setUp() {
		applet.reset(10000);
	}

	@Test
	public void selectGivesCardNumberAndUserCode() {
		TmoneyApduResSelect select = new TmoneyApduResSelect(applet.process(TmoneyApduCmd.getApduCmd(TmoneyDef.APDU_SELECT)));
		assertTrue(select.isbResData());
		assertEquals("1010123456789012", select.getIDep());
		assertEquals("01", select.getUSERCODE());
		assertEquals("20200101", select.getDISS());
		assertTrue(select.isRealIDcenter());
		assertTrue(select.isTmoneyCARDtype());
	}

	@Test
	public void loadRaisesBalanceAndWritesPurseRecord() {
		TmoneyApduResInitLoad init = new TmoneyApduResInitLoad(applet.process(TmoneyApduCmd.getApduCmd(TmoneyDef.APDU_INIT_LOAD, (byte) 0, 5000)));
		assertEquals(10000, init.getBalance());
		TmoneyApduResLoad load = new TmoneyApduResLoad(applet.process(new byte[]{(byte) 0x90, 0x42, 0, 0, 4, 0, 0, 0, 0, 4}));
		assertTrue(load.isbResData());
		assertEquals(15000, load.getBalance());
		assertEquals(15000, new TmoneyApduResBalance(applet.process(TmoneyApduCmd.getApduCmd(TmoneyDef.APDU_BALANCE))).getBalance());
		TmoneyApduResPurse purse = new TmoneyApduResPurse(applet.process(TmoneyApduCmd.getApduCmd(TmoneyDef.APDU_PURSE_INFO, (byte) 1, 0)));
		assertEquals("02", purse.getTag());
		assertEquals(5000, purse.getUseAmt());
		assertEquals(15000, purse.getBalance());
	}

	@Test
	public void missingRecordAndAbsentAppletGiveStatusWordsOnly() {
		TmoneyApduResPurse none = new TmoneyApduResPurse(applet.process(TmoneyApduCmd.getApduCmd(TmoneyDef.APDU_PURSE_INFO, (byte) 1, 0)));
		assertFalse(none.isbResData());
		assertEquals("6A83", none.getSW());
		applet.setPresent(false);
		TmoneyApduResSelect select = new TmoneyApduResSelect(applet.process(TmoneyApduCmd.getApduCmd(TmoneyDef.APDU_SELECT)));
		assertFalse(select.isbResData());
		assertEquals("6A82", select.getSW());
	}
}
