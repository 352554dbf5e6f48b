package com.fenlera.constants;

public interface IntroConstants 
{
	// ----- 값 전달을 위한 상수-----//
	int INTRO_REFRESH							= 1;//혼자 사용하는 값임...

	/**
	 * 1–3 here coincide numerically with INTRO_PROGRESS values 1–3, so the two groups cannot share
	 * one variable.
	 */
	int INTRO_ALLDONE							= 2;
	
	int INTRO_FAILURE							= 3;
	
	// 인트로 진행 상태
	int INTRO_PROGRESS_NONE						= 0;		// 초기 상태
	int INTRO_PROGRESS_NORMAL					= 1;		// 정상 상태 
	
	
	// ----- INTRO CheckOrder ---------------------------------------------
	// - Description	: 인트로에서 체크 시에 순서를 주기 위해 사용
	// - Parameter		: 없음
	// - return			: 없음
	enum CheckOrder
	{
		/**
		 * Declaration order is the check order, and ordinal() follows it. Renaming a constant
		 * leaves its method name string unchanged.
		 */
		CHECK_USIM("CheckUsim")
		,CHECK_TELECOM("CheckTelecom")
		,CHECK_AIRPLANE("CheckAirplane")
		,CHECK_NETWORK("CheckNetwork")
		,SEIO_INSTALL("SeioInstall")
		,ALL_DONE_INTRO("AllDoneIntro")
 
		;

		private String methodName; 

		CheckOrder(String _strTmp) 
		{
			methodName = _strTmp;
		}

		public String getMethodName()
		{
			return methodName; 
		}
	}
	
	
	// ----- INTRO PROGRESS ---------------------------------------------
	int INTRO_PROGRESS_NEED_ENABLE		= 2;
	int INTRO_PROGRESS_NEED_OTA			= 3;
	int INTRO_PROGRESS_NEED_REFUND		= 4;

}
