/*
 * Pairs BitmapFactory decode options with a cancel-or-allow state that starts as ALLOW; toString
 * prints the state as a word followed by the options.
 */
package com.alnevio.single.util;

import android.graphics.BitmapFactory;

class DecodeParams{
	
	public DecodeState state = DecodeState.ALLOW; 
	
	public BitmapFactory.Options decodeOptions;
	
	@Override
	public String toString(){
		return "thread state = " + (state == DecodeState.CANCEL ? "Cancel" : state == DecodeState.ALLOW ? "Allow" : "?")
				+ ", options = " + decodeOptions;
	}
}
