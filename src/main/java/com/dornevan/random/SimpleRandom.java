/*
 * Produces a repeatable stream of unsigned 32-bit values from two 32-bit halves of state, each
 * updated by its own multiply-with-carry step.
 */
package com.dornevan.random;

/**
 * A small deterministic pseudo-random generator (Marsaglia's multiply-with-carry) seeded with two
 * values, so the same seeds always give the same sequence. Not for cryptographic use.
 */
public class SimpleRandom {

	private static final long MASK_32 = 0xFFFFFFFFL;

	private long w;
	private long z;

	/**
	 * Only the low 32 bits of each seed are used.
	 */
	public SimpleRandom(long seed1, long seed2) {
		this.w = seed1 & MASK_32;
		this.z = seed2 & MASK_32;
	}

	/**
	 * The next value of the sequence, an unsigned 32-bit number (0 to 2^32 - 1).
	 */
	public long next() {
		// Example: with both seeds 1, the first call gives z = 36969 and w = 18000, and returns
		// 36969 * 65536 + 18000 = 2422818384.
		z = (36969 * (z & 0xFFFF) + (z >>> 16)) & MASK_32;
		w = (18000 * (w & 0xFFFF) + (w >>> 16)) & MASK_32;
		return ((z << 16) + w) & MASK_32;
	}
}
