/*
 * Exposes ImmutableTable's value and cell-set factories as protected abstract hooks for
 * subclasses.
 */
package com.google.common.collect;

public abstract class ExtensibleImmutableTable
  extends ImmutableTable
{
  @Override
  protected abstract ImmutableCollection createValues();
  
  @Override
  protected abstract ImmutableSet createCellSet();
}
