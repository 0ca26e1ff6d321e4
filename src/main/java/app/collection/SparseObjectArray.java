/*
 * Both fields are public and set directly, as StateViewModelTest does; values begins with ten
 * slots.
 */
package app.collection;

// Map from int keys to objects kept in arrays (androidx SparseArrayCompat): the entry count and
// the value slots.
public final class SparseObjectArray {
    public int size;
    public Object[] values = new Object[10];
}
