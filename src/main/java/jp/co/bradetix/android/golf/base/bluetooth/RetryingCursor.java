/*
 * Cycles through its items for up to maxCycles full passes until markResult(true). After that,
 * hasNext keeps the same item and allows up to maxRetries failures in a row. addAll replaces the
 * items and resets all counters.
 */
package jp.co.bradetix.android.golf.base.bluetooth;

import java.util.ArrayList;
import java.util.List;

/**
 * アクセスを試す。
 * 一度でも成功すると緩和後リトライ.
 *
 */
public class RetryingCursor<T> implements ResultCollector<T> {
	
	public RetryingCursor(int retry, int retryOnError) {
		this.maxCycles = retry;
		this.maxRetries = retryOnError;
		reset();
	}

	private final List<T> items = new ArrayList<T>();
	private final int maxCycles;
	private final int maxRetries;
	private int index;
	private int cycleCount;
	
	/**
	 * Whether to say get yes once or not
	 */
	private boolean succeeded;	// 一度成功
	private int successRetries;	// 成功後の失敗回数

	@Override
	public T next() {
		if (index < 0) {
			return null;
		} else {
			return items.get(index);
		}
	}

	@Override
	public void clear() {
		reset();
		items.clear();
	}

	@Override
	public void addAll(Iterable<T> newItems) {
		clear();
		for (T item : newItems) {
			items.add(item);
		}
	}

	@Override
	public void markResult(boolean success) {
		if (success) {
			succeeded = true;
			successRetries = 0;
		} else if (succeeded) {
			successRetries++;
		}
	}
	
	@Override
	public boolean hasNext() {
		boolean result = false;
		
		if (items.isEmpty()) {
			result = false;
		} else if (succeeded) {
			result = (successRetries < maxRetries);
		} else if (index < items.size() - 1) {
			index++;
			result = (cycleCount < maxCycles);
		} else {
			index = 0;
			cycleCount++;
			result = (cycleCount < maxCycles);
		}
		return result;
	}
	
	@Override
	public void reset() {
		succeeded = false;
		index = -1;
		cycleCount = 0;
		successRetries = 0;
	}
}
