package com.ixmerix.wordzen.game;

import com.badlogic.gdx.utils.Pool;

/** Creates search nodes for the pool. */
final class SearchNodeFactory implements Pool.PoolObjectFactory
{
   /** Originator. */
   final MatchFinder finder;
   
   /** Provide a factory. */
   SearchNodeFactory(MatchFinder finder) { this.finder=finder; }
   
   /** Create a node for the originator. */
   @Override
   public final Object createObject() { return new SearchNode(this.finder); }
}
