package com.hp.blediscover.util;

/**
 * The B side of an Either; getLeft returns null.
 */
public class Right<A, B> implements Either<A, B> {
  private final B mValue;

  public Right(B value) { mValue = value; }

  @Override
  public boolean isLeft() { return false; }

  @Override
  public boolean isRight() { return true; }

  @Override
  public A getLeft() { return null; }

  @Override
  public B getRight() { return mValue; }
}
