/*
 * Static checks on user-entered strings: phone numbers, emails, IDs, passwords, nicknames and
 * digit strings, each tested against a regular expression and sometimes a length rule. Two methods
 * read a six-digit year-month-day prefix plus a following digit to get an age or to check a
 * 13-digit number's date. No state is shared between calls, and null input to most methods throws
 * rather than returning false.
 */
package com.soldarix.utils.helper;

import java.util.Calendar;
import java.util.regex.Pattern;

public final class TypeHelper {
	/**
	 * Holds the simple class name in brackets, "[TypeHelper]".
	 */
	private static final String ClassName = "["+TypeHelper.class.getSimpleName()+"]";
	
	public static boolean checkCPNum(String phonenum) {
		// Hyphens are stripped first, so "010-1234-5678" becomes "01012345678": a 0, then
		// 10/11/16-19, then 3 or 4 digits, then 4 digits.
		if (phonenum.replaceAll("-", "").matches("^0(?:10|11|16|17|18|19)(?:\\d{3}|\\d{4})\\d{4}$") == true) {
			return true;
		} else {
			return false;
		}
	}

	public static int getAge ( String ssn ) {
		Calendar today = Calendar.getInstance();
		Calendar birthDate = Calendar.getInstance();
		int age = 0;
		
		// The digit at index 6 picks the century: 3, 4, 7 or 8 gives "20", anything else "19".
		String ssnValid = ssn.substring(6,7);		
		String genderDigit;
		
		if (ssnValid.equals("3")||ssnValid.equals("4")||ssnValid.equals("7")||ssnValid.equals("8")){
			genderDigit = "20";
		} else {
			genderDigit = "19";
		}
		
		// Calendar months are zero-based, hence the -1. With "050315" and a century digit of 3,
		// the date is 2005-03-15.
		birthDate.set(Integer.parseInt(genderDigit+ssn.substring(0, 2)), Integer.parseInt(ssn.substring(2, 4))-1, Integer.parseInt(ssn.substring(4, 6)));

		age = today.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);

		// If the birthday has not yet come this year, decrement age one year
		if ( (birthDate.get(Calendar.MONTH) > today.get(Calendar.MONTH ))
			|| (birthDate.get(Calendar.MONTH) == today.get(Calendar.MONTH ) 
			&& birthDate.get(Calendar.DATE) > today.get(Calendar.DATE))) { 
		  // Continuing the example, on 2024-03-10 the year difference is 19, and the 15th is still
		  // ahead in March, so the age is 18.
		  age--; 
		} 

		return age;
	}
	
	public static boolean isValidCreditLimit(String preMonth) {
		// Matches strings like "12/25": a leading 0 or 1, one more digit, a slash, two digits.
		String patternValidExp = "[01]\\d{1}/\\d{2}";
		Pattern pattern = Pattern.compile( patternValidExp );
		boolean valid = pattern.matcher( preMonth ).matches();
		
		return valid;
	}
	
	public static boolean isValidCreditLimitNumber(String preMonth) {
		String patternValidExp = "[01]\\d{1}\\d{2}";
		Pattern pattern = Pattern.compile( patternValidExp );
		boolean valid = pattern.matcher( preMonth ).matches();
		
		return valid;
	}
	
	public static boolean isValidEmail(String email) {
		String patternValidExp = ".+@.+\\.[a-z]+";
		Pattern pattern = Pattern.compile( patternValidExp );
		return pattern.matcher( email ).matches();
	}
	
	public static boolean isValidNick(String nick) {
		String patternValidKor = "[a-zA-Z]+";
		Pattern pattern = Pattern.compile( patternValidKor );
		boolean valid = pattern.matcher( nick ).matches();
		
		if(valid){
			// Letters-only nicknames must be 4 to 10 characters, and any other nickname 2 to 6.
			return ((nick.length()>3)&&(nick.length()<11));	
		}else{
			return ((nick.length()>1)&&(nick.length()<7));
		}
		
	}

	public static boolean isValidNumber(String preNumber) {
		String patternValidExp = "[0-9]+";
		Pattern pattern = Pattern.compile( patternValidExp );
		return pattern.matcher( preNumber ).matches();
	}
	
	public static boolean isValidPhoneNum(String phoneNum) {
		String patternValidExp = "[0-9]+";
		Pattern pattern = Pattern.compile( patternValidExp );
		boolean valid = pattern.matcher( phoneNum ).matches();
		
		boolean valid_validLength = (phoneNum.length() ==10) || (phoneNum.length() ==11);
		// The length test runs first, so substring is never called on an empty string.
		boolean valid_validNum = valid_validLength && phoneNum.substring(0, 1).equals("0");
		
		return valid&&valid_validLength&&valid_validNum;
	}
	
	public static boolean isValidPreEmail(String preEmail) {
		String patternValidExp = "[a-zA-Z_0-9]+";
		Pattern pattern = Pattern.compile( patternValidExp );
		return pattern.matcher( preEmail ).matches();
	}
	
	public static boolean isValidRegistFullNumber(String preRegist) {
		boolean valid = false;
		String patternValidExp = "\\d{6}\\d{7}";
		Pattern pattern = Pattern.compile( patternValidExp );
		valid = pattern.matcher( preRegist ).matches();
		
		if(valid){
			Calendar today = Calendar.getInstance();
	        Calendar birthDate = Calendar.getInstance();
	        // The century comes from the current year's first two digits, so in 2024 "991231"
	        // gives 2099-12-31.
	        birthDate.set(Integer.parseInt(String.valueOf(Integer.parseInt(String.valueOf(today.get(Calendar.YEAR)).substring(0, 2)))
        			+preRegist.substring(0, 2)), Integer.parseInt(preRegist.substring(2, 4))-1, Integer.parseInt(preRegist.substring(4, 6)));
	        
	        // time set
	        today.set(Calendar.HOUR_OF_DAY, 0);
			today.set(Calendar.MINUTE,0);
			today.set(Calendar.SECOND,0);
			today.set(Calendar.MILLISECOND,0);
			
			birthDate.set(Calendar.HOUR_OF_DAY, 0);
			birthDate.set(Calendar.MINUTE,0);
			birthDate.set(Calendar.SECOND,0);
			birthDate.set(Calendar.MILLISECOND,0);

	        if (birthDate.after(today)) {
	        	// A date still in the future goes back one century: 2099-12-31 becomes 1999-12-31.
	        	birthDate.add(Calendar.YEAR, -100);
	        }
	        
	        // Calendar is lenient, so a month such as 13 rolls over instead of failing; the
	        // eight-digit string rebuilt from the input is checked here instead.
	        valid = DateTimeHelper.isDateValidate(String.valueOf(birthDate.get(Calendar.YEAR)).substring(0, 2)+preRegist.substring(0, 6));
		}
		
		return valid;
	}
	
	public static boolean isValidRegistSecondNumber(String preRegist) {
		String patternValidExp = "\\d{7}";
		Pattern pattern = Pattern.compile( patternValidExp );
		boolean valid = pattern.matcher( preRegist ).matches();

		return valid;
	}
	
	public static boolean isValidUserID(String userID) {
		String patternValidExp = "[a-zA-Z_0-9]+";
		Pattern pattern = Pattern.compile( patternValidExp );
		return pattern.matcher( userID ).matches();
	}
	
	public static boolean isValidUserPWD(String userPWD) {
		String patternValidExp = "[a-zA-Z_0-9]+";
		Pattern pattern = Pattern.compile( patternValidExp );
		boolean valid = pattern.matcher( userPWD ).matches();
		
		patternValidExp = "[a-zA-Z]+";
		pattern = Pattern.compile( patternValidExp );
		// The password must be word characters only but neither all letters nor all digits:
		// "abc123" passes, "abc" and "123" fail.
		valid = valid&&(!pattern.matcher( userPWD ).matches());
		
		patternValidExp = "[0-9]+";
		pattern = Pattern.compile( patternValidExp );
		valid = valid&&(!pattern.matcher( userPWD ).matches());
		
		return valid;
	}
	
	public static int safeParseInt(String str) {
		// Null, empty, non-numeric or out-of-range input all give 0.
		if( str == null || str.equals("") ) return 0;
		int intVal = 0;
		try {
			intVal = Integer.parseInt(str);
		} catch (NumberFormatException e) {
			//str is not a number.
		}
		
		return intVal;
	}
}
