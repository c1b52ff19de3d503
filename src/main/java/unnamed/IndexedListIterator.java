/*
 * A bidirectional list iterator over indices 0 to size-1 whose subclasses supply elements through
 * get(index). position is the cursor between elements: next reads and then advances, and previous
 * steps back and then reads.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_common.zzf;
import com.google.android.gms.internal.mlkit_vision_common.zzx;

import java.util.NoSuchElementException;

public abstract class IndexedListIterator<E> extends zzx<E> {
  public final int size;
  public int position;

  public IndexedListIterator(int size, int position) {
    // position may equal size: with size 3 and position 3, hasNext is false and previous returns
    // get(2).
    zzf.zzb(position, size, "index");
    this.size = size;
    this.position = position;
  }

  @Override
  public final boolean hasNext() {
    return position < size;
  }

  @Override
  public final boolean hasPrevious() {
    return position > 0;
  }

  @Override
  public final int nextIndex() {
    return position;
  }

  @Override
  public final int previousIndex() {
    return position - 1;
  }

  @Override
  public final E next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    return get(position++);
  }

  @Override
  public final E previous() {
    if (!hasPrevious()) {
      throw new NoSuchElementException();
    }
    return get(--position);
  }

  public abstract E get(int index);
}
