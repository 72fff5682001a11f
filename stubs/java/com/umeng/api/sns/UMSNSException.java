/*
 * Stand-in for the Umeng social share SDK's exception type (see UMSnsService).
 */
package com.umeng.api.sns;

public class UMSNSException extends Exception {
	private static final long serialVersionUID = 1L;
}
