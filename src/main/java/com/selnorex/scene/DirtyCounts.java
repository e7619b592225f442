/*
 * Two counters, one per RefreshKind code; total sums both, and subtract removes at most the
 * current count, so it stops at zero.
 */
package com.selnorex.scene;

final class DirtyCounts {
	private int[] counts = { 0, 0 };

	final int total() {
		return (counts[0] + counts[1]);
	}

	final int get(RefreshKind key) {
		return counts[key.code];
	}

	final void add(RefreshKind key, int cnt) {
		counts[key.code] += cnt;
	}

	final void subtract(RefreshKind key, int cnt) {
		counts[key.code] -= Math.min(cnt, counts[key.code]);
	}
}
