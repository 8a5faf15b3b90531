/*
 * Returns a software algorithm object for an integer code, choosing by the shared static
 * CryptographicFactory.coreType. The code ranges are 101–103 for asymmetric, 201–202 for symmetric
 * and 301–304 for digest. Any core type or code that no branch handles yields null, so callers
 * must null-check. None of the three methods reads the Context parameter.
 */
package com.renlelio.SecureCredential.algorithm;

import android.content.Context;

import com.renlelio.SecureCredential.CoreComponent.CryptographicFactory;
import com.renlelio.SecureCredential.algorithm.impl.soft.SoftAES;
import com.renlelio.SecureCredential.algorithm.impl.soft.SoftMD5;
import com.renlelio.SecureCredential.algorithm.impl.soft.SoftRSA;
import com.renlelio.SecureCredential.algorithm.impl.soft.SoftRSA2048;
import com.renlelio.SecureCredential.algorithm.impl.soft.SoftSHA1;
import com.renlelio.SecureCredential.algorithm.impl.soft.SoftSHA256;
import com.renlelio.SecureCredential.algorithm.impl.soft.SoftSM2;
import com.renlelio.SecureCredential.algorithm.impl.soft.SoftSM3;
import com.renlelio.SecureCredential.algorithm.impl.soft.SoftSM4;

public class AlgorithmFactory {

	public static AsymmAlgorithm getAsymmAlgorithm(int algoType, Context context) {
		// 软算法核心
		if (CryptographicFactory.coreType == 1) {
			// Only core type 1 builds asymmetric objects; any other code drops out of the switch
			// to the null return.
			switch (algoType) {
			case 101:
				return new SoftRSA();
			case 102:
				return new SoftRSA2048();
			case 103:
				return new SoftSM2();
			}
		}
		return null;
	}

	public static SymmAlgorithm getSymmAlgorithm(int algoType, Context context) {
		// 软算法核心
		if (CryptographicFactory.coreType == 1) {
			if (algoType == 201)
				return new SoftAES();
			if (algoType == 202)
				return new SoftSM4();

		}
		return null;
	}

	public static DigestAlgorithm getDigestAlgorithm(int algoType, Context context) {
		if (CryptographicFactory.coreType == 1) {
			switch (algoType) {
			case 301:
				return new SoftSM3();
			case 302:
				return new SoftSHA1();
			case 303:
				return new SoftSHA256();
			case 304:
				return new SoftMD5();
			}
		} else if (CryptographicFactory.coreType == 2) {
			switch (algoType) {
			case 301:
			case 302:
			case 303:
				return new SoftSHA256();

			case 304:
				return new SoftMD5();
			}
		}
		return null;
	}
}
