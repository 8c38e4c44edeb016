/*
 * Declares no methods, so implementing it adds no callbacks.
 */
package com.alnevio.correspondence.interfaces;

public interface OnInviteMessageListener {
}
