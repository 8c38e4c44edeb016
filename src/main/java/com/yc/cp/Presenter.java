/*
 * An empty interface that declares no methods for implementers to provide.
 */
package com.yc.cp;

interface Presenter {
}
