package com.ixmerix.wordzen.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.SpriteBatch;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureRegion;
import com.badlogic.gdx.utils.MathUtils;
import com.ixmerix.wordzen.GameSettings;

import java.util.ArrayList;

/** Breaks tile frames into falling particle pieces. */
public final class ParticleEmitter
{
   /** Active particles being modeled. */
   private ArrayList particles = new ArrayList();
   
   /** All the frames that are available. */
   private TextureRegion [] frames = new TextureRegion[14];
   
   /** Location to start at. */
   private float originX, originY;

   /**
    * Cache the frames and set the origin.
    * @param texture The texture holding the frames.
    * @param x The x offset added to every emitted particle.
    * @param y The y offset added to every emitted particle.
    */
   public ParticleEmitter(Texture texture, final float x, final float y)
   {
      // cache the frames
      frames[0]=new TextureRegion (texture, 0, 256, 64, 64);
      frames[1]=new TextureRegion (texture, 64, 256, 64, 64);
      frames[2]=new TextureRegion (texture, 128, 256, 64, 64);
      frames[3]=new TextureRegion (texture, 192, 256, 64, 64);
      frames[4]=new TextureRegion (texture, 256, 256, 64, 64);
      
      frames[5]=new TextureRegion (texture, 192, 192, 64, 64);
      frames[6]=new TextureRegion (texture, 256, 192, 64, 64);
      frames[7]=new TextureRegion (texture, 320, 192, 64, 64);
      frames[8]=new TextureRegion (texture, 384, 192, 64, 64);
      frames[9]=new TextureRegion (texture, 448, 192, 64, 64);
      
      frames[10]=new TextureRegion (texture, 384, 256, 64, 64);
      frames[11]=new TextureRegion (texture, 448, 256, 64, 64);
      frames[12]=new TextureRegion (texture, 320, 256, 64, 64);
      // Frames 12 and 13 use the same region.
      frames[13]=new TextureRegion (texture, 320, 256, 64, 64);
      
      // The origin is added to every emitted particle's position.
      originX=x;
      originY=y;
   }

   /**
    * Emits 16 particle pieces of a frame, reusing faded particles where possible.
    * @param x The x location for the effect.
    * @param y The y location for the effect.
    * @param frameIndex The index of the frame to break up.
    */
   public final void emit(float x, float y, int frameIndex)
   {
      int n,c,i,l;
      Particle p=null;
      
      for (l=0; l<16; l++)
      {
         // go over the list and look for one to recycle
         for (n=0, c=particles.size(); n<c && (p=(Particle)particles.get(n)).tint.a>0; n++);
         
         // if not found, make a new one
         if (n==c) particles.add (p=new Particle(this));
         
         // Piece l reads the 16 by 16 cell at column l % 4, row l / 4, so piece 6 reads offset
         // (32, 16) in the frame.
         p.frame=frames[frameIndex];
         // the 16x16 piece of the frame
         i=l % 4; p.srcX=i*16+p.frame.x;
         i=l / 4; p.srcY=i*16+p.frame.y;
         
         // starting position
         i=l % 4; p.x=originX+x+(i * 16);
         // Start positions use the same four columns, rows counted from the top: piece 6 starts
         // 32 right of the effect location and 32 up.
         i=3-(l / 4); p.y=originY+y+(i * 16);
         
         p.rotation=0;
         p.velocityX=MathUtils.random(-100f, 100f);
         // Particles start rising at 15 to 25 percent of fall gravity and are pulled down at half
         // gravity in render.
         p.velocityY=MathUtils.random(GameSettings.blockFallGravity * 0.15f, GameSettings.blockFallGravity * 0.25f);
         p.angularVelocity=MathUtils.random(-360f, 360f);
         
         // get it nice and full glow at 100%
         p.tint.set(1, 1, 1, 1);
      }
   }
   
   /**
    * Render each frame of a particle.
    * @param batch The batch to draw to.
    */
   public final void render (SpriteBatch batch)
   {
      final float delta=Gdx.graphics.getDeltaTime();
      Particle p;
      
      for (int i=0, c=particles.size(); i<c; i++)
      {
         p=(Particle)particles.get(i);
         
         // skip faded particles
         if (p.tint.a <= 0) continue;

         // increment for motion
         p.velocityY -= GameSettings.blockFallGravity * 0.5f * delta;
         p.x += p.velocityX * delta;
         p.y += p.velocityY * delta;
         p.rotation += p.angularVelocity * delta;
         
         // fade out
         p.tint.a -= 0.5f * delta;
         
         // Alpha drops 0.5 per second, so a particle is reusable after about 2 seconds; rotated
         // pieces pivot about their center (8, 8).
         if (p.rotation==0) batch.draw(p.frame.texture, p.x, p.y, 16, 16, p.srcX, p.srcY, 16, 16, p.tint, false, false);
         else batch.draw(p.frame.texture, p.x, p.y, 8, 8, 16, 16, 1, 1, p.rotation, p.srcX, p.srcY, 16, 16, p.tint, false, false);
      }
   }

}
