/*
 * Declares an empty public class with no fields or methods.
 */
package com.zz.sdk.util;

public class PayMo9Util {

}
