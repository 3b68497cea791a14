/*
 * Runs a 7×7 board of 64-pixel cells filled with pooled LetterTile actors that the player chains
 * into words, scores, clears and refills from above. Touch input flows from startSelection through
 * extendSelection to submitSelection. A matched word is scored by computeScore through the
 * CellCallback, removed and refilled by refillColumns, while single taps on special kinds clear a
 * colour, a column, a row or a 3×3 area. In BONUS mode rebuildBoard lays a shuffled word in row 3,
 * the player rearranges it through the drag pad callbacks pressed, dragged and released, and
 * finished tests the row once a drop settles. Removed tiles wait in discarded or chain until
 * faded, then recycleTiles returns them to the pool, and draw renders the selection strip and
 * resolves obstacle hits reported by landed.
 */
package com.ixmerix.wordzen.game;

import com.badlogic.gdx.graphics.BitmapFont;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.SpriteBatch;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.utils.MathUtils;
import com.badlogic.gdx.utils.Pool;

import com.ixmerix.actions.FallListener;
import com.ixmerix.actions.MoveToAction;
import com.ixmerix.actions.MoveToListener;
import com.ixmerix.actors.DragPad;
import com.ixmerix.actors.Label;
import com.ixmerix.actors.PadListener;
import com.ixmerix.wordzen.GameAssets;
import com.ixmerix.wordzen.GameSettings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Stack;

/**
 * Serves as its own tile factory for the pool and as the listener for tile landings, finished
 * moves and the bonus drag pad.
 */
public final class LetterBoard implements Pool.PoolObjectFactory, FallListener, MoveToListener, PadListener
{
	private GameAssets assets; // fonts and sounds
	protected CellCallback listener; // game listener (for score events)
	
	private Texture texture; // texture atlas
	private TextureRegion tileRegion; // letter tile region
	private TextureRegion frameRegion; // frame region
	private boolean soundOff; // disable sound flag
	
	private Random random; // PRNG
	private int[] letterThresholds; // cumulative letter frequency thresholds
	/**
	 * Must equal the span of letterThresholds, since pickLetter draws from zero up to this value.
	 */
	int letterWeightTotal; // total letter weight
	
	private Group gridGroup; // grid layer
	private Pool tilePool; // letter object pool
	private int letterCounter; // counter for tile actor names
	
	private MatchFinder matchFinder; // same-colour group finder
	/**
	 * Stack of touched tiles in order; a tile can appear more than once when the finger returns to
	 * it, while chain holds each tile once.
	 */
	private Stack selected; // selected tiles
	private ArrayList chain; // tiles in the current chain
	private ArrayList drawList; // draw list
	private ArrayList discarded; // discarded tiles
	/**
	 * Indexed [column][row] with row 0 at the bottom: outside the bonus row a tile at cell (c, r)
	 * rests at x 64c, y 64r, and a removed tile leaves null until refillColumns fills the cell.
	 */
	private LetterTile[][] tiles; // letter grid
	TileKind mode = TileKind.NORMAL; // game mode
	private int[][] swapOrder; // neighbor swap order
	private float[][] scaleTable; // neighbor scale table
	
	private AnimatedEffects sparkEffects; // spark effect
	private ParticleEmitter scorePopups; // score popups
	
	private Label praiseLabel;
	
	private int wordId; // matched word id, 0 for none
	
	// input data
	private boolean dragging; // selection in progress
	float dragOffsetX; // drag offset (x)
	float dragOffsetY; // drag offset (y)
	
	// tile colors
	private Color validColor; // hilite colour for words
	private Color invalidColor; // hilite colour for rejects
	
	public final Group getGridGroup() {
		return gridGroup;
	}
	
	/**
	 * Builds the full board at once: every cell gets a pooled tile with a random letter and colour
	 * 0–4, starting 448 pixels above its cell. The board starts disabled, so no selection begins
	 * until setEnabled(true).
	 */
	public LetterBoard(CellCallback listener, Group clientGroup, GameAssets resources) {
		random = new Random();
		matchFinder = new MatchFinder();
		selected = new Stack();
		chain = new ArrayList();
		drawList = new ArrayList();
		discarded = new ArrayList();
		validColor = new Color(0.4F, 1.0F, 0.4F, 1.0F);
		invalidColor = new Color(1.0F, 0.4F, 0.4F, 1.0F);
		
		// store listener
		this.listener = listener;
		
		this.texture = resources.spritesTexture;
		this.tileRegion = new TextureRegion(texture, 0, 320, 320, 192);
		this.frameRegion = new TextureRegion(texture, 0, 0, 512, 256);
		
		// assign letter thresholds
		if (GameSettings.gameMode == 0)
			letterThresholds = GameSettings.wordWeights;
		else
			letterThresholds = GameSettings.letterWeights;
		
		// Chosen by the same gameMode test as the thresholds, so pickLetter's range matches the
		// table it scans.
		this.letterWeightTotal = (GameSettings.gameMode == 0) ? GameSettings.wordWeightTotal : GameSettings.letterWeightTotal;
		
		// create grid group
		gridGroup = new Group("_letterGrid");
		// Seven 64-pixel cells each way makes 448, which is also the height tiles fall from when
		// entering.
		gridGroup.width = 64 * 7;
		gridGroup.height = 64 * 7;
		gridGroup.x = 16;
		gridGroup.y = 223;
		clientGroup.addActor(gridGroup);
		
		// letter tile pool
		tilePool = new Pool(this, 98);
		
		// create letter grid
		tiles = new LetterTile[7][7];
		
		// create initial tiles
		for (int col = 0; col < 7; col++) {
			for (int row = 0; row < 7; row++) {
				// Serpentine entry order: even rows count columns left to right and odd rows use 7
				// - col, so row 0 col 3 waits 0.12 s and row 1 col 0 waits 0.56 s, each on top of
				// the 1 s base.
				float delay = 0.04f * (row * 7 + ((row % 2 == 0) ? col : 7 - col));
				
				LetterTile e = (LetterTile) tilePool.newObject();
				tiles[col][row] = e;
				
				// set initial tile position (steady state)
				e.x = 64 * col;
				e.y = 64 * row;
				
				// draw animation start
				e.y += 448.0f;
				e.targetY = e.y;
				
				// tile animated slide (entering the screen)
				e.slideTo(64 * row, 1.0f + delay, null);
				
				// set initial tile properties
				e.setLetter( pickLetter() );
				e.setTileIndex( MathUtils.random(4) );
				
				// add to letter grid
				gridGroup.addActor(e);
				
			}
		}
		
		// Indexed by neighbour offset plus one on each axis: the centre maps to 0, so
		// raiseNeighbors puts it in the last actor slot and it draws on top; corners take 1–4 and
		// edges 5–8.
		swapOrder = new int[3][3];
		swapOrder[0][0] = 1; swapOrder[1][0] = 5; swapOrder[2][0] = 2;
		swapOrder[0][1] = 6; swapOrder[1][1] = 0; swapOrder[2][1] = 7;
		swapOrder[0][2] = 3; swapOrder[1][2] = 8; swapOrder[2][2] = 4;
		
		// scale 'offset' matrix
		scaleTable = new float[3][3];
		// Matching raise scales: 1.4 for the touched tile, 1.3 for edge neighbours and 1.2 for
		// corners.
		scaleTable[0][0] = 1.2f; scaleTable[1][0] = 1.3f; scaleTable[2][0] = 1.2f;
		scaleTable[0][1] = 1.3f; scaleTable[1][1] = 1.4f; scaleTable[2][1] = 1.3f;
		scaleTable[0][2] = 1.2f; scaleTable[1][2] = 1.3f; scaleTable[2][2] = 1.2f;
		
		// spark effect
		sparkEffects = new AnimatedEffects(clientGroup, gridGroup.x - 32.0f, gridGroup.y - 32.0f);
		
		// score popups
		scorePopups = new ParticleEmitter(texture, gridGroup.x, gridGroup.y);
		
		this.assets = resources;

		praiseLabel = new Label("_scorePraise", assets.largeFont, Color.WHITE);
		praiseLabel.alignment = BitmapFont.HAlignment.CENTER;
		praiseLabel.x = gridGroup.x + gridGroup.width * 0.5f;
		praiseLabel.y = gridGroup.y + 0.0f;
		praiseLabel.width = 0.0f;
		praiseLabel.syncEachFrame = true;
		// Starts invisible; setMode and submitSelection make it opaque, float it upward and fade
		// it out.
		praiseLabel.color.a = 0.0f;
		clientGroup.addActor(praiseLabel);
		
		// bonus dragger
		bonusDragger = new DragPad("_bonusDragger");
		// The board receives this pad's press, drag and release events, which drive the bonus row.
		bonusDragger.listener = this;
		gridGroup.addActor(bonusDragger);
		
		// Read only here, so a mute change applies to boards built afterward.
		this.soundOff = GameSettings.localSettings.isMuted();
		
	}

	/**
	 * Clears the clamped 3×3 block around e, e included, skipping moving tiles. A kind-14 tile
	 * caught in the block sets off the same blast around itself; each cell is nulled before that
	 * recursion, so no tile is taken twice and the chain ends. Each call scores tileClearScore per
	 * colour tile it removed and plays the explosion sound, so chained blasts score and sound once
	 * per blast.
	 */
	private void explodeAround(LetterTile e) {

		// Cell from position: x 200 gives column 3, since 200 / 64 = 3.125 truncates.
		int col = (int)(e.x / 64);
		int row = (int)(e.y / 64);
		
		int minc = col - 1;
		int minr = row - 1;
		// maxc and maxr are exclusive bounds, so clamping them to 7 keeps the loops in the array;
		// a tile in column 0 covers columns 0 and 1.
		int maxc = col + 2;
		int maxr = row + 2;
		
		if (minc < 0) minc = 0;
		if (minr < 0) minr = 0;
		if (maxc > 7) maxc = 7;
		if (maxr > 7) maxr = 7;
		
		int matched = 0;
		
		for (int c = minc; c < maxc; c++) {
			for (int r = minr; r < maxr; r++) {
				LetterTile f = tiles[c][r];
				
				if (f != null) {
					if (!f.isMoving()) {
						int kind = f.getTileIndex();
						
						f.setEnabled(false);
						discarded.add(f);
						tiles[c][r] = null;
						
						sparkEffects.spawnLarge(f.x, f.y);
						
						// A kind-14 tile gets sparks but no popup.
						if (kind < 14)
							scorePopups.emit(f.x, f.y, kind);
						
						if (kind < 5)
							matched++;
						
						else if (kind == 14)
							explodeAround(f);
						
					}
				}
			}
		}
		
		listener.addScore(GameSettings.tileClearScore * matched, 0);
		
		if (!soundOff)
			assets.explosionSound.play();

	}
	
	/**
	 * Clears only the grid cell and disables the tile; the caller decides whether the tile goes to
	 * discarded or stays in chain for recycleTiles. The cell is read from the tile's position, so
	 * the tile must be resting on its cell.
	 */
	private void removeTile(LetterTile e) {
		
		int col = (int)(e.x / 64);
		int row = (int)(e.y / 64);
		
		tiles[col][row] = null;
		e.setEnabled(false);
		
	}
	
	/**
	 * Weighted draw: r is uniform in [0, letterWeightTotal) and the first cumulative threshold
	 * above r gives the letter index, so with thresholds 8, 10, … a draw of 9 yields 1. A draw not
	 * below any of the 26 thresholds yields 26.
	 */
	private int pickLetter() {
		
		int r = random.nextInt(letterWeightTotal);
		
		for (int i = 0; i < 26; i++) {
			if (r < letterThresholds[i]) return i;
		}
		
		return 26;
		
	}
	
	/**
	 * Returns faded-out discarded tiles to the pool and drops them from the list. Chain tiles are
	 * released only after a scored word; otherwise they are still on the board and the chain is
	 * just forgotten.
	 */
	private void recycleTiles() {
		
		int c = discarded.size();
		int u = 0;
		
		while (u < c) {
			LetterTile e = (LetterTile) discarded.get(u);
			if (e.isFadedOut()) {
				tilePool.free(e);
				// The u-- cancels the u++ below and c-- shrinks the bound, so the element shifted
				// into slot u is checked next.
				discarded.remove(u--);
				c--;
			}
			u++;
		}
		
		// Scored chain tiles were only taken off the grid by removeTile, not queued, so here they
		// are freed or queued until their fade ends. This runs at the start of each selection and
		// each rebuild.
		if (wordId != 0) {
			int d = chain.size();
			u = 0;
			
			while (u < d) {
				LetterTile e = (LetterTile) chain.get(u);
				
				if (e.isFadedOut())
					tilePool.free(e);
				else
					discarded.add(e);
				
				u++;
			}
		}
		
		chain.clear();
		selected.clear();
		
	}
	
	/**
	 * Compacts each column downward and tops it up with new tiles. Walking rows bottom-up, gap
	 * counts empty cells seen so far, and each tile above a gap slides down by gap rows. The top
	 * gap cells then get new tiles placed gap rows above their cell. Each move adds blockFallDelay
	 * to the column's delay, and each slide names the tile beneath it as top. Example: with rows 2
	 * and 4 empty, rows 3, 5 and 6 move to 2, 3 and 4, and new tiles for rows 5 and 6 start at y
	 * 448 and 512.
	 */
	private void refillColumns() {
		
		// for each column
		for (int c = 0; c < 7; c++) {
			
			LetterTile top = null;
			
			float delay = GameSettings.blockFallDelay;
			
			// start from bottom row
			int gap = 0;
			for (int r = 0; r < 7; r++) {
				LetterTile e = tiles[c][r];
				
				if (e == null) {
					// nothing to do (empty space)
					gap++;
					
				} else if (gap > 0) { // non-empty cell and gap exists
					int m = r - gap; // target row
					
					delay += GameSettings.blockFallDelay;
					e.slideTo(64 * m, delay, top);
					
					// update board
					tiles[c][m] = e;
					tiles[c][r] = null;
					
				}
				
				if (e != null)
					top = e;
				
			}
			
			for (int r = 7 - gap; r < 7; r++) {
				LetterTile newTile = (LetterTile) tilePool.newObject();
				tiles[c][r] = newTile;
				
				// set initial position
				newTile.x = 64 * c;
				newTile.y = 64 * (r + gap);
				newTile.targetY = newTile.y;
				delay += GameSettings.blockFallDelay;
				newTile.slideTo(64 * r, delay, top);
				
				// A kind from 5 to 13 is drawn and 13 becomes 14, so kinds 5–12 and 14 can spawn
				// but 13 never does; 13 only arises in draw when a kind-12 tile is hit.
				if (MathUtils.random() <= GameSettings.customBlockAppearChance) {
					int newKind = MathUtils.random(5, 13);
					
					if (newKind == 13)
						newKind = 14;
					
					newTile.setTileIndex(newKind);
				} else {
					newTile.setLetter( pickLetter() );
					newTile.setTileIndex( MathUtils.random(4) );
				}
				
				// Tiles were disabled when they left the grid, so a reused one must be enabled
				// again.
				newTile.setEnabled(true);
				
				// add to group
				if (newTile.parent == null)
					gridGroup.addActor(newTile);
				
				top = newTile;
			}
		}
	}
	
	/**
	 * Scores the current word: each colour tile in selected earns its letter value times the
	 * number of chain tiles sharing its colour. In a chain of two colour-1 tiles and one colour-2
	 * tile, each colour-1 letter counts twice and the other once. In NORMAL mode each colour tile
	 * also adds adjacentFloodScore per tile of the group size fadeGroup returns for its cell and
	 * colour, with visited marks cleared once before the loop, not per letter. Longer words add
	 * bonusWordSizeScore per letter beyond four, so six letters add two.
	 */
	private int computeScore() {
		
		int score = 0;
		int size = selected.size();
		
		matchFinder.clearVisited();
		
		// count chain tiles per colour
		int d = 0;
		
		int[] colorCounts = { 0, 0, 0, 0, 0 };
		
		while (d < chain.size()) {
			LetterTile e = (LetterTile) chain.get(d);
			int kind = e.getTileIndex();
			
			if (kind < 5)
				colorCounts[kind]++;
			
			d++;
		}
		
		d = 0;
		
		while (d < size) {
			LetterTile e = (LetterTile) selected.get(d);
			int kind = e.getTileIndex();
			
			// letter tiles only
			if (kind < 5) {
				
				int count = colorCounts[kind];
				
				int letterScore = GameSettings.getLetterScore( e.getLetter() ) * count;
				score += letterScore;
				
				if (mode == TileKind.NORMAL) {
					int groupSize = matchFinder.fadeGroup(tiles, (int)(e.x / 64), (int)(e.y / 64), kind, chain);
					score += groupSize * GameSettings.adjacentFloodScore;
				}
			}
			
			d++;
		}
		
		if (size > 4)
			score += GameSettings.bonusWordSizeScore * (size - 4);
			
		listener.addScore(score, wordId);
		
		return score;
	}
	
	private HashSet struckObstacles = new HashSet();
	
	private boolean pendingEffect = false;
	
	/**
	 * Called when a falling tile stops. A landing with atBottom onto a surface marks that surface
	 * as struck only if it is an obstacle of kind 12 or 13, and only when the fall distance yDelta
	 * and the distance below the board top (448 - y) both reach obstacleBreakFallGap. Every
	 * landing sets pendingEffect, so draw plays the drop sound and resolves hits on its next call.
	 */
	@Override
	public void landed(Actor actor, Actor surface, float yDelta, boolean atBottom) {
		if (atBottom == true) {
			if (surface != null) {
				float limit = 448.0f - actor.y;
				if (limit >= GameSettings.obstacleBreakFallGap) {
					if (yDelta >= GameSettings.obstacleBreakFallGap) {
						LetterTile e = (LetterTile) surface;
						int kind = e.getTileIndex();
						
						if ((kind == 12) || (kind == 13))
							struckObstacles.add(e);
						
					}
				}
			}
		}
		
		pendingEffect = true;
	}
	
	/**
	 * Begins a touch, but is ignored while a drag is active or the board is disabled. Recycling
	 * first releases tiles left from the previous word, whose chain is held until now. In BONUS
	 * mode the touch goes to the drag pad at the touched point instead of starting a chain.
	 */
	public void startSelection(LetterTile tile, float offx, float offy) {
		// for touch-enable tile
		if (!dragging && enabled) {
			recycleTiles();
			dragging = true;
			
			selected.push(tile);
			
			if (!soundOff)
				assets.selectTileSound.play();
			
			tile.setSuppressed(true);
			
			if (mode == TileKind.BONUS)
				bonusDragger.press(tile.x + offx, tile.y + offy, 0);
			else {
				// mark with first point
				chain.add(tile);
				
				// raise neighboring tiles
				raiseNeighbors(tile);
				
				// Gives the grid group focus on its parent; submitSelection and setEnabled clear
				// it again.
				gridGroup.parent.focus(gridGroup);
			}
		}
	}
	
	/**
	 * Draws the selection as a strip of tiles at most 40 pixels wide, centred below the grid. Five
	 * tiles stay at 40 and start at x 16 + (448 - 200) / 2 = 140, while fourteen shrink to 448 /
	 * 14 = 32 and start at 16. With no selection the float division gives infinity, the cap turns
	 * it into 40, and nothing is drawn.
	 */
	public final void draw(SpriteBatch g) {
		
		int c = selected.size();
		float tileWidth = gridGroup.width / c;
		if (tileWidth > 40)
			tileWidth = 40;
		
		float xpos = gridGroup.x + (gridGroup.width - c * tileWidth) * 0.5f;
		float ypos = gridGroup.y - 0.6f * tileWidth;
		
		Color tint;
		
		if (dragging)
			tint = Color.WHITE;
		else if (wordId != 0)
			tint = validColor;
		else
			tint = invalidColor;
		
		for (int d = 0; d < c; d++) {
			LetterTile e = (LetterTile) selected.get(d);
			e.drawTinted(g, xpos, ypos, tileWidth, tint);
			xpos += tileWidth;
		}
		
		sparkEffects.releaseAll();
		
		// score popups
		scorePopups.render(g);
		
		// A first hit turns kind 12 into 13, and a second hit removes a 13 and scores
		// obstacleDestroyedScore. Handled and removed tiles leave struckObstacles; a tile still
		// moving stays for the next landing.
		if (pendingEffect) {
			
			if (!soundOff)
				assets.tileDropSound.play();

			pendingEffect = false;

			int score = 0;
			int count = struckObstacles.size();
			int handled = 0;

			for (Iterator i = struckObstacles.iterator(); i.hasNext();) {
				LetterTile e = (LetterTile)i.next();

				if (e.isEnabled() && !e.isMoving()) {
					// valid tile

					if (e.getTileIndex() == 12) {
						e.setTileIndex( 13 );
					} else {
						removeTile(e);
						discarded.add(e);

						scorePopups.emit(e.x, e.y, 12);

						// add score
						score += GameSettings.obstacleDestroyedScore;
					}

					handled++;
				}

				if (!e.isEnabled() || !e.isMoving())
					i.remove();
			}

			if (handled == count) {
				struckObstacles.clear();
			}

			// A broken obstacle leaves a hole, so the board refills and the score for all breaks
			// in this pass is sent once.
			if (score > 0) {
				refillColumns();

				if (!soundOff)
					assets.obstacleBreakSound.play();

				// send score
				listener.addScore(score, 0);
			}

		}
	}

	/**
	 * Drag pad for the bonus row, started by startSelection and reporting back through pressed,
	 * dragged and released.
	 */
	private DragPad bonusDragger;

	/**
	 * Runs when the released tile's move ends. With no drag active it reads row 3 from startColumn
	 * up to endColumn. A match adds those tiles to selected and chain, scores them, empties both
	 * lists and rebuilds the board with a new bonus word. A miss leaves the row as it is for
	 * another drag.
	 */
	@Override
	public void finished(Actor actor) {
		if (!dragging) {
			int c = startColumn;
			
			String word = "";
			
			while (c < endColumn) {
				LetterTile e = tiles[c][3];
				word += e.getLetter();
				c++;
			}
			
			wordId = GameSettings.wordSource.matchWord(word);
			
			if (wordId != 0) {
				
				// add to chain/selection
				c = startColumn;
				
				while (c < endColumn) {
					LetterTile e = tiles[c][3];
					selected.add(e);
					chain.add(e);
					c++;
				}
				
				computeScore();
				
				selected.clear();
				chain.clear();
				
				rebuildBoard();
				
			}
			
		}
	}
	
	/**
	 * Horizontal shift of the bonus row: 32 for a six-letter word so it centres on the grid,
	 * otherwise 0.
	 */
	private float rowOffsetX;
	/**
	 * Column of the empty row-3 cell left by the dragged tile.
	 */
	private int dragIndex;

	/**
	 * Moves the grabbed tile with the finger and slides the row to make room. When the nearest
	 * slot holds a tile, every tile between the hole at dragIndex and that slot shifts one slot
	 * toward the hole in 0.1 s, and the hole moves to the slot. Example: with the hole at 2 and
	 * the finger over 4, the tile at 3 moves to 2, the tile at 4 moves to 3, and 4 becomes the
	 * hole. An empty slot, such as one outside the word, leaves the row unchanged.
	 */
	@Override
	public void dragged(float x, float y) {
		
		LetterTile top = (LetterTile) selected.peek();
		
		// handle dragging
		top.x = dragOffsetX + x;
		top.y = dragOffsetY + y;
		
		// Finds the nearest column, removing rowOffsetX; the + 0.5 rounds.
		int column = (int)((top.x - rowOffsetX) / 64.0f + 0.5f);
		
		// min/max check
		if ((column >= 0) && (column <= 6)) {
			if (tiles[column][3] != null) {
				// shift left or right
				
				int shift = dragIndex - column;
				
				if (shift < 0) {
					
					for (int i = dragIndex; i < column; i++) {
						LetterTile d = tiles[i + 1][3];
						d.clearActions();
						d.action(MoveToAction.obtain(rowOffsetX + 64.0f * i, 64 * 3, 0.1f));
						tiles[i][3] = d;
					}
				} else {
					for (int i = dragIndex; i > column; i--) {
						LetterTile d = tiles[i - 1][3];
						d.clearActions();
						d.action(MoveToAction.obtain(rowOffsetX + 64.0f * i, 64 * 3, 0.1f));
						tiles[i][3] = d;
					}
				}
				
				tiles[column][3] = null;
				dragIndex = column;
			}
		}
		
	}

	/**
	 * Drops the grabbed tile into the hole at dragIndex and animates it there. The move carries
	 * this board as listener, so finished checks the word when it lands, and clearing dragging
	 * here is what lets finished read the row.
	 */
	@Override
	public void released() {

		LetterTile top = (LetterTile) selected.peek();
		int column = dragIndex;

		tiles[column][3] = top;

		top.action(MoveToAction.obtainWithListener(rowOffsetX + 64.0f * column, 64 * 3, 0.1f, this));
		top.setSuppressed(false);
		selected.clear();

		dragging = false;

	}

	/**
	 * Keeps the grab point under the finger. The tile's row-3 cell becomes the hole. With
	 * rowOffsetX 32, column k sits at 64k + 32, which still floors to k.
	 */
	@Override
	public void pressed(float x, float y) {

		// stop animation
		LetterTile top = (LetterTile) selected.peek();
		top.clearActions();

		// store positional difference
		dragOffsetX = top.x - x;
		dragOffsetY = top.y - y;

		int column = (int)(top.x / 64);
		dragIndex = column;
		tiles[column][3] = null;

	}

	/**
	 * While a drag is active, redraws the selected tiles offset to the grid origin, each tile once
	 * even when selected holds it several times. drawList is filled newest first from the stack
	 * top, then walked backward, so the latest touch draws last and ends on top.
	 */
	public final void drawDragged(SpriteBatch g) {
		
		if (dragging) {
			
			int u = selected.size();
			
			drawList.clear();
			
			while (--u >= 0) {
				LetterTile e = (LetterTile) selected.get(u);
				
				if (!drawList.contains(e))
					drawList.add(e);
				
			}
			
			u = drawList.size();
			
			float xp = gridGroup.x;
			float yp = gridGroup.y;
			
			while (--u >= 0) {
				LetterTile e = (LetterTile) drawList.get(u);
				e.drawAt(g, xp, yp);
			}
			
		}
	}

	/**
	 * Adds a tile during a drag, up to 21 entries, when both it and the last tile are colour tiles
	 * (kinds 0–4). The touch must fall within 32 pixels of the tile's origin point (32² = 1024),
	 * and the tile must lie within one cell of the last, diagonals included. A diagonal step gives
	 * 64² + 64² = 8192, just under 8193, while a two-cell step of 128² = 16384 is refused. The
	 * method returns true in every case.
	 */
	public final boolean extendSelection(LetterTile tile, float x, float y) {
		if (dragging && !selected.empty() && selected.size() != 21) {
			LetterTile top = (LetterTile) selected.peek();
			
			if (top != tile && top.getTileIndex() <= 4 && tile.getTileIndex() <= 4) {
				float dx = top.x - tile.x;
				float dy = top.y - tile.y;
				float px = x - tile.originX;
				float py = y - tile.originY;
				
				// touch near the tile centre, tile next to the previous one
				if (px * px + py * py < 1024.0f && dx * dx + dy * dy < 8193.0f) {
					resetNeighbors(top);
					raiseNeighbors(tile);
					
					selected.push(tile);
					
					if (!chain.contains(tile))
						chain.add(tile);
					
					tile.setSuppressed(true);
					
					if (!soundOff)
						assets.selectTileSound.play();
				}
			}
		}
		
		return true;
	}

	/**
	 * A special tile (kind above 4) only scales itself to 1.4. A colour tile scales itself and
	 * each resting colour neighbour in the clamped 3×3 block by scaleTable, and moves each to
	 * actor slot lastIndex - swapOrder. The centre thus takes the last slot and draws over its
	 * neighbours. The slots are distinct, so a later swap never displaces an earlier placement.
	 */
	private void raiseNeighbors(LetterTile f) {
		
		if (f.getTileIndex() > 4) {
			float scale = scaleTable[1][1];
			f.action(ScaleTo.$(scale, scale, 0.1f));
		} else { // scale only non-bonus tiles
			
			// get letter offset in array
			int col = (int)(f.x / 64);
			int row = (int)(f.y / 64);
			
			List actors = gridGroup.getActors();
			int lastIndex = actors.size() - 1;
			
			int minc = col - 1;
			int minr = row - 1;
			int maxc = col + 2;
			int maxr = row + 2;
			
			if (minc < 0)
				minc = 0;
			
			if (minr < 0)
				minr = 0;
			
			if (maxc > 7)
				maxc = 7;
			
			if (maxr > 7)
				maxr = 7;
			
			for (int i = minc; i < maxc; i++)
				for (int r = minr; r < maxr; r++) {
					// neighbor in matrix
					LetterTile g = tiles[i][r];
					
					if (g != null)
						if (!g.isMoving())
							if (g.getTileIndex() <= 4) {
								
								// compute offset (for matrices 3x3, relative to the unclamped corner)
								int order = swapOrder[i - col + 1][r - row + 1];
								
								int target = lastIndex - order;
								int current = actors.indexOf(g);
								
								gridGroup.swapActor(target, current);
								
								float scale = scaleTable[i - col + 1][r - row + 1];
								
								g.action(ScaleTo.$(scale, scale, 0.1f));
							}
					
				}
		}
	}
	
	/**
	 * In-place Fisher–Yates shuffle: slot i swaps with a random slot from i to the end, both
	 * bounds inclusive in MathUtils.random(int, int).
	 */
	private static void shuffle( char[] text ) {
		int len = text.length;
		
		for (int i = 0; i < len; i++) {
			int x = MathUtils.random(i, len - 1);
			char kl = text[i];
			text[i] = text[x];
			text[x] = kl;
		}
	}
	
	/**
	 * Undoes raiseNeighbors over the same block by scaling back to 1; the raised actor order
	 * stays, and moving tiles are skipped.
	 */
	private void resetNeighbors(LetterTile f) {
		
		if (f.getTileIndex() > 4) {
			f.action(ScaleTo.$(1, 1, 0.1f));
		} else { // scale only non-bonus tiles
			
			// get letter offset in array
			int col = (int)(f.x / 64);
			int row = (int)(f.y / 64);
			
			int minc = col - 1;
			int minr = row - 1;
			int maxc = col + 2;
			int maxr = row + 2;
			
			if (minc < 0)
				minc = 0;
			
			if (minr < 0)
				minr = 0;
			
			if (maxc > 7)
				maxc = 7;
			
			if (maxr > 7)
				maxr = 7;
			
			for (int i = minc; i < maxc; i++)
				for (int r = minr; r < maxr; r++) {
					// neighbor in matrix
					LetterTile g = tiles[i][r];
					if (g != null) {
						if (!g.isMoving())
							if (g.getTileIndex() <= 4) {
								g.action(ScaleTo.$(1, 1, 0.1f));
							}
					}
				}
		}
	}
	
	/**
	 * Half-open column range of the bonus word in row 3, set by rebuildBoard and read by finished.
	 */
	private int startColumn;
	private int endColumn;
	
	public final void stopEffects() {
		sparkEffects.disposeTexture();
	}
	
	/**
	 * Off until setEnabled(true); startSelection ignores touches while it is false.
	 */
	private boolean enabled = false;
	
	/**
	 * Disabling mid-drag aborts the selection: focus is cleared, chain tiles are unsuppressed,
	 * wordId goes back to 0 and both lists are emptied.
	 */
	public final void setEnabled(boolean enable) {
		enabled = enable;
		
		if (!enable) {
			if (dragging) {
				// reset focus, force touch release
				gridGroup.focus(null);
				
				// stop selection drag
				dragging = false;
				
				// restore current chain
				int c = chain.size();
				for (int i = 0; i < c; i++) {
					LetterTile e = (LetterTile) chain.get(i);
					e.setSuppressed(false);
				}
				
				wordId = 0;
				
				chain.clear();
				selected.clear();
			}
		}
	}
	
	/**
	 * Switching to BONUS disables the tiles of the chain still held and shows the praise label
	 * rising 192 pixels over 1.5 s, fading for 0.5 s after a 1 s delay. Either mode then rebuilds
	 * the whole board.
	 */
	public final void setMode(TileKind newmode) {

		mode = newmode;

		if (mode == TileKind.BONUS) {
			// disable chained tiles
			int c = chain.size();
			for (int i = 0; i < c; i++) {
				LetterTile e = (LetterTile) chain.get(i);
				e.setEnabled(false);
			}

			// set initial conditions
			praiseLabel.color.a = 1.0f;
			praiseLabel.x = gridGroup.x + gridGroup.width * 0.5f;
			praiseLabel.y = gridGroup.y + 128.0f;

			// move up the screen
			praiseLabel.clearActions();
			praiseLabel.action(MoveBy.$(0.0f, 192.0f, 1.5f));

			// apply fadeout
			praiseLabel.action(Delay.$(FadeOut.$(0.5f), 1.0f));

			praiseLabel.setText("BONUS ROUND!");

		}

		rebuildBoard();

	}

	/**
	 * Moves every tile from the grid to discarded with a small spark, then refills for the current
	 * mode; any other mode leaves the board empty.
	 */
	public final void rebuildBoard() {
		
		// recycle current items
		recycleTiles();
		
		int columns = 7;
		int rows = 7;
		
		// for each board column
		for (int c = 0; c < columns; c++) {
			// for each board row
			for (int r = 0; r < rows; r++) {
				LetterTile e = tiles[c][r];
				
				if (e != null) {
					tiles[c][r] = null;
					
					e.clearActions();
					e.setEnabled(false);
					
					discarded.add(e);
					
					sparkEffects.spawnSmall(e.x, e.y);
				}
			}
		}
		
		// batch reset
		switch (mode) {
		case NORMAL: {
			// C - columns
			for (int c = 0; c < 7; c++) {
				// R - rows
				for (int r = 0; r < 7; r++) {
					
					// Same serpentine timing as the constructor, since rows - c equals 7 - c here,
					// but without its 1 s base delay.
					float delay = 0.04f * (r * 7 + ((r % 2 == 0) ? c : rows - c));
					
					LetterTile e = (LetterTile) tilePool.newObject();
					tiles[c][r] = e;
					
					// set initial tile position (steady state)
					e.x = 64 * c;
					e.y = 64 * r;
					
					// draw animation start
					e.y += 448.0f;
					e.targetY = e.y;
					
					// tile animated slide (entering the screen)
					e.slideTo(64 * r, delay, null);
					
					// set initial tile properties
					e.setLetter( pickLetter() );
					e.setTileIndex( MathUtils.random(4) );
					e.setEnabled(true);
					
					// add to letter grid
					if (e.parent == null)
						gridGroup.addActor(e);
					
				}
			}
		};
		break;
		
		case BONUS: {
			
			// Word length is random from 5 to gameMode + 5 inclusive.
			String word = GameSettings.wordSource.randomWord( MathUtils.random(5, GameSettings.gameMode + 5) );
			char[] letters = word.toCharArray();
			
			shuffle(letters);
			
			// reshuffle while the letters still spell a word
			while (true) {
				int match = GameSettings.wordSource.matchWord(String.valueOf(letters));
				
				if (match != 0) {
					shuffle(letters);
				} else
					break;
			}
			
			int wordLength = word.length();
			
			// center the word in the row
			startColumn = (columns - wordLength) / 2;
			endColumn = startColumn + wordLength;
			
			if (wordLength == 6) {
				rowOffsetX = 32.0f;
			} else
				rowOffsetX = 0.0f;
			
			for (int i = 0; i < wordLength; i++) {
				LetterTile e = (LetterTile) tilePool.newObject();
				// rows - 4 is row 3, the row that dragged, released and finished work on.
				tiles[startColumn + i][rows - 4] = e;
				
				// set initial tile position (steady state)
				e.x = rowOffsetX + 64 * (startColumn + i);
				e.y = 448.0f;
				
				// draw animation start
				e.targetY = e.y;
				
				// tile animated slide (entering the screen)
				e.slideTo(64 * (rows - 4), i * 0.04f, null);
				
				// set initial tile properties
				e.setLetter(letters[i] - 97);
				e.setTileIndex( MathUtils.random(4) );
				e.setEnabled(true);
				
				// add to letter grid
				if (e.parent == null)
					gridGroup.addActor(e);
			}
			
		};
		break;
		
		default:
			break;
		}
		
		if (!soundOff)
			assets.tileRemoveSound.play();

	}

	/**
	 * Pool factory: names tiles _letter0, _letter1 and so on from letterCounter, and hands each
	 * tile this board.
	 */
	@Override
	public Object createObject() {
		return new LetterTile("_letter" + Integer.toString(letterCounter++), tileRegion, frameRegion, this);
	}

	/**
	 * Ends a touch during a drag. A chain of one tile is a tap: a special tile fires its effect
	 * and, outside BONUS mode, the board refills. A longer chain is spelled from selected and
	 * matched against the word source; a match is scored, then removed and refilled outside BONUS
	 * mode. A miss only plays the fail sound, and its tiles stay on the board.
	 */
	public final void submitSelection() {
		if (dragging) {
			// no longer dragging, selection has stopped
			dragging = false;

			// restore current chain
			int c = chain.size();
			for (int i = 0; i < c; i++) {
				LetterTile e = (LetterTile) chain.get(i);
				e.setSuppressed(false);
			}

			gridGroup.parent.focus(null);
			// top is the last tile touched, read before the tap branch clears selected.
			LetterTile top = (LetterTile) selected.peek();

			resetNeighbors(top);

			if (c == 1) {
				// reset word id
				wordId = 0;

				chain.clear();
				selected.clear();

				int ti = top.getTileIndex();

				if (ti > 4) {
					int cleared = 0;
					int line = 0;

					// Kinds 5–9 clear colour ti - 5, 10 the tile's column, 11 its row and 14 a 3×3
					// blast; any other kind, such as obstacles 12 and 13, returns without a
					// refill.
					switch (ti) {
					case 5:
					case 6:
					case 7:
					case 8:
					case 9: {
						// remove all tiles of the matching colour
						int color = ti - 5;

						for (int i = 0; i < 7; i++) {
							for (int j = 0; j < 7; j++) {

								LetterTile tile = tiles[i][j];

								if (!tile.isMoving()) {
									int kind = tile.getTileIndex();

									if (kind == color) {

										tiles[i][j] = null;

										tile.setEnabled(false);
										discarded.add(tile);

										cleared++;

										sparkEffects.spawnSmall(tile.x, tile.y);

									}

								}
							}
						}

						// send score
						listener.addScore(GameSettings.tileClearScore * cleared, 0);

						// In BONUS mode the tapped tile stays, and the break skips its sound and
						// spark.
						if (mode != TileKind.BONUS) {
							removeTile(top);
							discarded.add(top);
						} else
							break;

						if (!soundOff)
							assets.tileRemoveSound.play();

						sparkEffects.spawnSmall(top.x, top.y);
					}
					break;

					case 10:
						// clear column
						line = (int)(top.x / 64);
						cleared = 0;
						for (int i = 0; i < 7; i++) {
							LetterTile tile = tiles[line][i];

							if (!tile.isMoving()) {

								if (tile.getTileIndex() < 5)
									cleared++;

								tile.setEnabled(false);
								discarded.add(tile);

								tiles[line][i] = null;

								sparkEffects.spawnSmall(tile.x, tile.y);

							}

						}

						listener.addScore(GameSettings.tileClearScore * cleared, 0);

						if (!soundOff)
							assets.tileRemoveSound.play();

						break;

					case 11:
						// clear row
						line = (int)(top.y / 64);
						cleared = 0;
						for (int i = 0; i < 7; i++) {
							LetterTile tile = tiles[i][line];

							if (!tile.isMoving()) {
								if (tile.getTileIndex() < 5)
									cleared++;

								tile.setEnabled(false);
								discarded.add(tile);

								tiles[i][line] = null;

								sparkEffects.spawnSmall(tile.x, tile.y);
							}

						}

						listener.addScore(GameSettings.tileClearScore * cleared, 0);

						if (!soundOff)
							assets.tileRemoveSound.play();

						break;

					case 14:
						// clear surrounding tiles
						explodeAround(top);
						break;

					default:
						return;

					}

					// Each handled kind leaves holes, so outside BONUS mode the columns refill
					// once after the effect.
					if (mode != TileKind.BONUS)
						refillColumns();

				}
			} else {
				// build the selected word
				int length = selected.size();
				int i = 0;

				String word = "";

				while (i < length) {
					LetterTile tile = (LetterTile) selected.get(i);

					char letter = tile.getLetter();

					// wildcard tile matches any letter
					if (letter == '?')
						word += "[a-z]";
					else
						word += letter;

					i++;
				}

				// wordId also sets the strip tint in draw and tells recycleTiles whether the chain
				// was scored.
				wordId = GameSettings.wordSource.matchWord(word);

				if (wordId != 0) {

					int score = computeScore();

					if (mode != TileKind.BONUS) {
						// Chain tiles leave the grid without going to discarded; recycleTiles
						// releases them at the next selection.
						for (int j = 0; j < c; j++) {
							LetterTile tile = (LetterTile) chain.get(j);
							removeTile(tile);

							sparkEffects.spawnSmall(tile.x, tile.y);
						}

						refillColumns();

						if (!soundOff)
							assets.wordMatchedSound.play();

						// Praise needs three or more letters and an average above 30 per letter:
						// four letters scoring 150 beat 120.
						if ((length > 2) && (score > length * 30)) {

							// set initial conditions
							praiseLabel.color.a = 1.0f;
							praiseLabel.x = gridGroup.x + gridGroup.width * 0.5f;
							praiseLabel.y = gridGroup.y + 128.0f;

							// move up the screen
							praiseLabel.clearActions();
							praiseLabel.action(MoveBy.$(0.0f, 192.0f, 1.5f));

							// apply fadeout
							praiseLabel.action(Delay.$(FadeOut.$(0.5f), 1.0f));

							if (length == 3) {
								if (MathUtils.random(1) == 0)
									praiseLabel.setText("GOOD!");
								else
									praiseLabel.setText("NICE!");
							} else if (length == 4) {
								if (MathUtils.random(1) == 0)
									praiseLabel.setText("KEEP IT UP!");
								else
									praiseLabel.setText("GREAT!");
							} else if (length == 5) {
								if (MathUtils.random(1) == 0)
									praiseLabel.setText("AMAZING!");
								else
									praiseLabel.setText("EXCELLENT!");
							} else if (length == 6) {
								praiseLabel.setText("AWESOME!");
							} else if (length >= 7) {
								praiseLabel.setText("ZEN MASTER!");
							}

						}
					}
				} else {
					if (!soundOff)
						assets.wordFailedSound.play();

				}
			}
		}
	}
	
}
