/*
 * The two states a decode can be in: cancelled or allowed to proceed.
 */
package com.alnevio.single.util;

enum DecodeState {

	CANCEL, ALLOW;

}
