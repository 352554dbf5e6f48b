package com.garsato.sslio.dto.response;

public class PayMPZC3202Response extends PayCommonResponse {
	
	public resbodyInfo	resbody;
	
	/**
	 * Test the Yn flags against 'N'. The Cnt fields are text too, so parse them before any numeric
	 * check.
	 */
	public class resbodyInfo {
		public String zpayYn; // zpay 보유 유무 코드 - 'N' 또는 그외 
		public String chkCrdYn; // chkCrd 보유 유무 코드 - 'N' 또는 그외 
		public String acntYn; // acntY 보유 유무 코드 - 'N' 또는 그외 
		public String crdCrdYn; // crd 보유 유무 코드 - 'N' 또는 그외 
		public String phoneYn; // phone 보유 유무 코드 - 'N' 또는 그외 
		public String overpayYn; // overpay 보유 유무 코드 - 'N' 또는 그외 
		public String zpayInYn; // zpayIn 보유 유무 코드 - 'N' 또는 그외
		public String overpayInYn; // overpayIn 보유 유무 코드 - 'N' 또는 그외
		
		public String zpayWalletInCnt; // zpayWalletIn 보유 유무 코드 
		public String chkCrdWalletInCnt; // chkCrdWalletIn 보유 유무 코드 
		public String acntWalletInCnt; // acntWalletIn 보유 유무 코드 
		public String phoneWalletInCnt; // phoneWalletIn 보유 유무 코드
		public String overWalletInCnt; // overWalletIn 보유 유무 코드
		
	}
	
}
