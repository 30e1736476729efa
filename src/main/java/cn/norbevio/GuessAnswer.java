/*
 * Builds an answer as a list of one-character strings. appendLetters splits text into single
 * characters and adds them in order, and toString joins them back, returning "" before any append.
 */
package cn.norbevio;

import java.util.ArrayList;
import java.util.List;

public final class GuessAnswer {
	final GuessWordActivity owner;
	public String text;
	public List letters;
	public GuessAnswer(GuessWordActivity activity) {
		owner = activity;
	}

	public final void appendLetters(String text)
	{
		if(letters==null)
		{
			// The list is created on the first append, so the letters from successive calls
			// accumulate.
			letters= new ArrayList();
		}
		int len=text.length();
		for(int i=0;i<len;i++)
		{
			letters.add(String.valueOf(text.charAt(i)));
		}
	}
	@Override
	public final String toString() {
		String str="";
		if(letters!=null)
		{
			for(String s : (List<String>)letters)
			{
				str+=s;
			}
		}
		return str;
	}
}
