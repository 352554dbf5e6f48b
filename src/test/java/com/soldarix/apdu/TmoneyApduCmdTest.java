package com.soldarix.apdu;

import static org.junit.Assert.assertFalse;

import com.soldarix.TmoneyDef;

import org.junit.Test;

import java.util.Arrays;

public class TmoneyApduCmdTest {

	/** Asking for the parameter update does not build the purse record read. */
	@Test
	public void parameterUpdateIsNotThePurseRecordRead() {
		assertFalse(Arrays.equals(TmoneyApduCmd.getApduCmd(TmoneyDef.APDU_PURSE_INFO_2), TmoneyApduCmd.getApduCmd(TmoneyDef.APDU_PARAM_UP)));
	}
}
