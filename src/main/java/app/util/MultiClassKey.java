/*
 * Mutable key made of two or three classes for use in hash-based lookups. equals and hashCode use
 * all three fields. third may be null, but first and second must be set before either method is
 * called. The no-arg constructor and setters allow filling a key after it is created, but changing
 * a key that is already in a map changes its hash.
 */
package app.util;

import com.bumptech.glide.util.Util;

public class MultiClassKey {
  private Class<?> first;
  private Class<?> second;
  private Class<?> third;

  public MultiClassKey() { }

  public MultiClassKey(Class<?> first, Class<?> second) {
    setTypes(first, second);
  }

  public MultiClassKey(Class<?> first, Class<?> second, Class<?> third) {
    setAllTypes(first, second, third);
  }

  public void setTypes(Class<?> first, Class<?> second) {
    setAllTypes(first, second, null);
  }

  public void setAllTypes(Class<?> first, Class<?> second, Class<?> third) {
    this.first = first;
    this.second = second;
    this.third = third;
  }

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    MultiClassKey that = (MultiClassKey) o;

    if (!first.equals(that.first)) return false;
    if (!second.equals(that.second)) return false;
    if (!Util.bothNullOrEqual(third, that.third)) return false;

    return true;
  }

  @Override public int hashCode() {
    int result = first.hashCode();
    result = 31 * result + second.hashCode();
    // A null third hashes as 0. Two- and three-class keys are equal only when third is null on
    // both, or equal on both.
    result = 31 * result + (third != null ? third.hashCode() : 0);
    return result;
  }

  @Override public String toString() {
    return "MultiClassKey{" + "first=" + first + ", second=" + second + '}';
  }
}
