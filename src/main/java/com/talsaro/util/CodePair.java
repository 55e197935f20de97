package com.talsaro.util;

/**
 * Pairs a symbolic code with its numeric code; ordered by the symbolic code.
 */
final class CodePair implements Comparable {
	
	private String symbolicCode;
	private int numericCode;
	
	public CodePair(String symbolicCode, int numericCode) {
		this.symbolicCode = symbolicCode;
		this.numericCode = numericCode;
	}
	
	public String getSymbolicCode() {
		return this.symbolicCode;
	}
	
	public int getNumericCode() {
		return this.numericCode;
	}
	
	public int compareTo(Object o) {
		CodePair cp = (CodePair)o;
		// Ordering uses only the symbolic code; two pairs with equal symbolic codes compare as
		// zero whatever their numeric codes.
		return this.symbolicCode.compareTo(cp.symbolicCode);
	}
}
