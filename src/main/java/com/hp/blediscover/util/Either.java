/*
 * Interface for a value with left and right sides, each with a presence test and a getter.
 */
package com.hp.blediscover.util;

public interface Either<A, B> {
  boolean isLeft();
  boolean isRight();
  A getLeft();
  B getRight();
}
