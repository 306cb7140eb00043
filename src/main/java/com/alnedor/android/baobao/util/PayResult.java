/*
 * Holds one payment result map and, once parseResult has run, exposes its resultStatus and memo
 * entries; both getters return null before that or when the map was null.
 */
package com.alnedor.android.baobao.util;

import java.util.Map;

/**
 * 支付宝支付结果（payV2 返回的 resultStatus、result、memo）
 */
public class PayResult {
	private Map<String, String> rawResult;
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(Map<String, String> rawResult) {
		this.rawResult = rawResult;
	}

	public void parseResult() {
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
		memo = rawResult.get("memo");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResultMemo() {
		return memo;
	}
}
