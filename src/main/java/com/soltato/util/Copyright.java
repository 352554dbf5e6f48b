/*
 * Builds and returns a fixed multi-line notice text by joining constant lines, so the result never
 * depends on input.
 */
package com.soltato.util;

public class Copyright
{
	  public static String notice()
	  {
		// Starts empty so each appended line, which ends in a newline, stacks in order.
		String copyright = "";
		copyright +=	"*** COPYRIGHT NOTICES ***\n";
		copyright +=	"\n";
		copyright +=	"본 암호 라이브러리의 일부 또는 전체를 (주)예제회사의 동의없이\n";
		copyright +=	"복사, 수정, 역컴파일, 다른 언어로의 변환, 사용 및 배포하는것을\n";
		copyright +=	"금지합니다.\n";
		copyright +=	"\n";
		copyright +=	"Version      : jaki 1.10b\n";
		copyright +=	"Last Update  : 2005/05/31\n";
		copyright +=	"Author       : Example Author, Sample Author\n";
		copyright +=	"Contact us   : 82-2-0000-0000\n";
		copyright +=	"\n";
		copyright +=	"Copyright (c) 2005, Examplecorp co.,ltd. All rights reserved.\n\n";

		return copyright;
	  }
}
