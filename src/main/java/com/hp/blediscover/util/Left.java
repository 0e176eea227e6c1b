package com.hp.blediscover.util;

/**
 * The A side of an Either; getRight returns null.
 */
public class Left<A, B> implements Either<A, B> {
  private final A mValue;

  public Left(A value) { mValue = value; }

  @Override
  public boolean isLeft() { return true; }

  @Override
  public boolean isRight() { return false; }

  @Override
  public A getLeft() { return mValue; }

  @Override
  public B getRight() { return null; }
}
