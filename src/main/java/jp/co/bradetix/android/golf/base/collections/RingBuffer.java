/*
 * Keeps a fixed-capacity queue in a circular array: head marks the oldest element and size the
 * count, so logical element i sits at (head + i) % capacity. offer never refuses a value; when the
 * buffer is full it first polls the oldest, so the newest capacity values survive. poll is the
 * only method that moves head, while removeAt closes gaps by shifting later elements one slot
 * toward the head, and the iterator's remove relies on it.
 */
package jp.co.bradetix.android.golf.base.collections;

import java.util.AbstractQueue;
import java.util.Iterator;

/**
 * 円環調のデータ構造.
 *
 */
public class RingBuffer<T> extends AbstractQueue<T> {

	private final T[] elements;
    private final int capacity;
    
    /** 先頭のインデックス */
	private int head;

    /** 格納されている要素数 */
    private int size;
    
    @SuppressWarnings("unchecked")
	public RingBuffer(int capacity) {
        this.capacity = capacity;
        this.elements = (T[]) new Object[capacity];
    }

	/** 次に追加するデータの書き込みインデックス */
    private int nextWriteIndex() {
    	// Example: capacity 4, head 3, size 2 gives write index (3 + 2) % 4 = 1, wrapping past the
    	// end of the array.
    	return (head + size) % capacity;
    }

    private T elementAtOr(int index, T t) {
    	if ((0 <= index) && (size > index)) {
    		// index is logical, counted from head; out-of-range values return the fallback instead
    		// of reading a stale slot.
    		index = (head + index) % capacity;
            return elements[index];
        } else {
        	return t;
        }
    }

    private boolean isFull() {
    	return capacity <= size;
    }

    /** 最大サイズを取得する */
	public int capacity() {
        return capacity;
    }

    @Override
    public Iterator<T> iterator() {
        return new Iterator<T>() {

        	/** イテレータ内で現在のインデックス */
            private int i = 0;

            @Override
            public boolean hasNext() {
                return i<size;
            }

            @Override
            public T next() {
            	if (hasNext()) {
                    int index = (head + i) % capacity;
                    i++;
                    return elements[index];
                } else {
                	// Returns null rather than throwing when the iteration is exhausted.
                	return null;
                }
            }

            @Override
            public void remove() {
            	if (i <= 0) {
            		// 逆戻りはできない
            		return;
            	}
           		// Steps i back to the element just returned, so after removal the next call to
           		// next yields the element that shifted into its place.
           		RingBuffer.this.removeAt(--i);
            }
        };
    }

    /**
     * 指定インデックスの要素を削除する.
     * @param index 削除位置
     */
	public void removeAt(int index) {
    	if ((0 <= index) && (size > index)) {
	        if (index == 0) {
	        	// 先頭ならキューとして取り出し
	        	poll();
	        } else {
	        	// N番目以降ならバッファを1要素づつシフト
	            while (index < size) {
                    // Copies logical slot index+1 into slot index up to the end; on the last pass
                    // elementAtOr gets index equal to size and returns null, clearing the old tail
                    // slot before size drops. Example: head 2, capacity 4, size 3, removeAt(1):
                    // slot 3 takes slot 0's value, then slot 0 becomes null.
                    int targetIndex = (head + index) % capacity; 
	        		++index;
	            	T origin = elementAtOr(index, null);
	                elements[targetIndex] = origin;
	            }
	        	--size;
	        }
    	}
    }

    @Override
    public boolean offer(T t) {
    	// Example: capacity 3 holding a, b, c, offer(d) drops a and returns true, leaving b, c, d.
    	if (isFull()) {
    		// 満杯なら先頭要素を削除
    		poll();
    	}
    	
    	elements[nextWriteIndex()] = t;
        ++size;
        return true;
    }

    @Override
    public T peek() {
        if (size == 0) {
        	// 空
        	return null;
        }
        // 先頭要素(ただし取り出さない)
        return elements[head];
    }

    @Override
    public T poll() {
        if (size == 0) {
        	// 空
        	return null;
        }

        // ここ以外のところで先頭インデックスを更新しない
        final T t = elements[head];
        // Clears the slot so the buffer keeps no reference to the returned value, then head
        // advances with wrap-around.
        elements[head] = null;
        head = (head + 1) % capacity;
        --size;
        return t;
    }

    @Override
    public int size() {
        return size;
    }
}
