/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.alnevio.single.util;

class Placeholder {
}
