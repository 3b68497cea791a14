package com.ixmerix.wordzen.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.TextureRegion;

/** A particle, and it's mode of travel. */
final class Particle
{
   /** The frame that draws to the screen. */
   public TextureRegion frame;
   
   /** The source rectangle location in the texture. */
   public int srcX, srcY;
   
   /** Current velocity. */
   public float velocityX,velocityY,angularVelocity;
   
   /** Current position. */
   public float x,y;
   
   /** Current rotation. */
   public float rotation;
   
   /** Color and fading alpha. */
   public final Color tint;
   
   /** The emitter. */
   final ParticleEmitter emitter;

   /** Create with a full white tint. */
   Particle(ParticleEmitter emitter) { this.emitter=emitter; this.tint=new Color(1,1,1,1); }
}
