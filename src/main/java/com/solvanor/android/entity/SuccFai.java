/*
 * Holds a single boolean result flag, which is false until it is set.
 */
package com.solvanor.android.entity;

public class SuccFai {
	private boolean succ_fai;

	public boolean isSucc_fai() {
		return succ_fai;
	}

	public void setSucc_fai(boolean succ_fai) {
		this.succ_fai = succ_fai;
	}
}
