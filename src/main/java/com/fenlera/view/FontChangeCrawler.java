/*
 * Loads three typefaces and applies them to TextViews, falling back to the default normal face for
 * any that fails to load. The ViewGroup overload walks the view tree depth-first and picks
 * typeface2 or typeface3 for each view from regex checks on its text. The TextView overload
 * applies the first typeface to a single view.
 */
package com.fenlera.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlera.R;

import java.util.regex.Pattern;

public class FontChangeCrawler
{

	private Typeface typeface;
	private Typeface typeface2;
	private Typeface typeface3;

	private String assetsFontFileName;

	public FontChangeCrawler(Context context, AssetManager assets)
	{
		// The first typeface's path is the font folder string resource followed by the file name
		// resource.
		assetsFontFileName = context.getResources().getString(R.string.font_Location);
		assetsFontFileName = assetsFontFileName + context.getResources().getString(R.string.font_kor_v11);	
		try
		{
			typeface = Typeface.createFromAsset(assets, assetsFontFileName);
		}
		catch(Exception e)
		{
			typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
		}
		
		try
		{
			typeface2 = Typeface.createFromAsset(assets, "fonts/Roboto-Light.ttf");
		}
		catch(Exception e)
		{
			typeface2 = Typeface.defaultFromStyle(Typeface.NORMAL);
		}
		
		try
		{
			typeface3 = Typeface.createFromAsset(assets,"fonts/NotoSansKR-DemiLight.otf");
		}
		catch(Exception e)
		{
			typeface3 = Typeface.defaultFromStyle(Typeface.NORMAL);
		}

	}

	public String getAssetsFontFileName()
	{
		return this.assetsFontFileName;
	}

	public boolean isAlphabet(String s)
	{
		// Only ASCII spaces are removed before matching. With *, empty text matches here, while
		// isSpecial's + rejects it.
		return Pattern.matches("^[a-zA-Z]*$", s.replaceAll("\\ ", ""));
	}

	public boolean isHangle(String s)
	{
		return Pattern.matches("^[ㄱ-ㅎ가-힣]*$", s.replaceAll("\\ ", ""));
	}

	public boolean isNumber(String s)
	{
		return Pattern.matches("^[0-9]*$", s.replaceAll("\\ ", ""));
	}

	/*
	허용되는 특수 문자열 인지 확인한다.
	정규식 사용
	return
		true : 허용되는 특수문자열
		false : 에러 특수문자열 
	*/
	public boolean isSpecial(String s)
	{
		return Pattern.matches("^[a-zA-Z0-9!@#$%^&*()_+\\-=\\[\\]{};':\"\\\\|,.<>\\/?~`]+$", s.replaceAll("\\ ", ""));
	}
	
	public void replaceFonts(ViewGroup vg)
	{
		if(vg == null) return;
		for (int i = 0; i < vg.getChildCount(); i++)
		{
			View child = vg.getChildAt(i);
			if (child instanceof ViewGroup)
			{
				replaceFonts((ViewGroup) child);
			}
			else if (child instanceof TextView)
			{
				// TextViewCustom views are skipped by this pass.
				if(child instanceof TextViewCustom) continue;
				TextView textView = (TextView) child;
				String strText = textView.getText().toString();
				Typeface defaultFace = textView.getTypeface();
				// Empty text, Hangul-only text, and any text with a character outside the allowed
				// ASCII set get typeface3. For example, "안녕" and "café" get typeface3, while
				// "Hello 123" gets typeface2.
				if(isHangle(strText) || !this.isSpecial(strText))
				{
					// The old typeface's style, such as bold, is carried over. With no old
					// typeface, the new one is set plainly.
					if (defaultFace != null)
						 textView.setTypeface(typeface3, defaultFace.getStyle());
					 else
						 textView.setTypeface(typeface3);
						// This runs whether or not defaultFace is null, and only this branch turns
						// off font padding.
						textView.setIncludeFontPadding(false);
				}
				else
				{
					if (defaultFace != null)
						 textView.setTypeface(typeface2, defaultFace.getStyle());
					 else
						 textView.setTypeface(typeface2);
				}
			}
		}		
	}
	
	public void replaceFonts(TextView child)
	{
		// Unlike the ViewGroup pass, this does not carry over the style.
		child.setTypeface(typeface);
		child.setIncludeFontPadding(false);
	}
}
